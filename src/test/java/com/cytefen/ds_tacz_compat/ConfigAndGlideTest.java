/*
 * Tests live saving of the client config screen and the server switch for TaCZ elytra
 * advancements. The first test edits entries through the Cloth Config screen. It checks that
 * values apply at once while the TOML write is deferred, and that a floating-gun offset persists
 * across logout and reload; original values are restored at the end. The other tests kill a mob as
 * a dragon holding an RPG-7, gliding or not, and read three advancements' done flags. The last of
 * them also disables the switch by rewriting server.toml.
 */
package com.cytefen.ds_tacz_compat;

import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;
import com.tacz.guns.item.ModernKineticGunItem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.StandInHost;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigAndGlideTest {
    @BeforeAll
    static void load() throws Exception { StandInHost.load(); }

    /**
     * Maps a suffix to the config folder's ds_tacz_compat file, e.g. "client.toml" to
     * ds_tacz_compat-client.toml.
     */
    static Path file(String name) { return FMLPaths.CONFIGDIR.get().resolve("ds_tacz_compat-" + name); }

    /**
     * Searches every category for the entry whose field name is the ds_tacz_compat.config.<key>
     * translation, throws if none matches, and returns its first child widget, a Button or EditBox
     * as cast below.
     */
    static Object child(ClothConfigScreen s, String key) {
        return s.getCategorizedEntries().values().stream().flatMap(List::stream)
                .filter(e -> e.getFieldName().equals(Component.translatable("ds_tacz_compat.config." + key)))
                .findFirst().orElseThrow().children().get(0);
    }

    @Test
    void configScreenSavesLive() throws Exception {
        StandInHost.joinWorld();
        ClothConfigScreen s = (ClothConfigScreen) StandInHost.container.getCustomExtension(IConfigScreenFactory.class)
                .get().createScreen(StandInHost.container, null);
        Minecraft.getInstance().setScreen(s);
        // Saving first makes the file on disk match the current values, so later text checks see
        // only the test's own edits.
        s.saveAll();
        Path toml = file("client.toml");
        // Originals are captured here and written back at the end, so the test leaves config
        // unchanged for other tests.
        boolean tracer = Config.TRACER_VISIBLE.get();
        double smoothing = Config.AIM_SMOOTHING.get();
        float offsetY = DragonModelConfig.floatingGunFor(null).offsetY;
        Button toggle = (Button) child(s, "tracerVisible");
        // One draw lays out the widgets, giving the button a real position for the click below.
        StandInHost.drawScreen(0, 0, 0);
        StandInHost.click(toggle.getX() + 1, toggle.getY() + 1, 0);
        EditBox aim = (EditBox) child(s, "aimSmoothing");
        aim.setValue("0.25");
        // The click changes the config value immediately, before anything is written to disk.
        assertEquals(!tracer, Config.TRACER_VISIBLE.get());
        StandInHost.clientTick();
        // One tick after the edit the file still lacks the new value, showing the write is
        // deferred rather than done per change.
        assertFalse(Files.readString(toml).contains("tracerVisible = " + !tracer));
        Thread.sleep(650);
        // After the wait, the next tick writes both pending edits in one save.
        StandInHost.clientTick();
        String text = Files.readString(toml);
        assertTrue(text.contains("tracerVisible = " + !tracer) && text.contains("aimSmoothing = 0.25"), text);
        // Unparsable text such as "abc" is ignored, leaving the last valid value 0.25 in place.
        aim.setValue("abc");
        assertEquals(0.25, Config.AIM_SMOOTHING.get());
        ((EditBox) child(s, "offsetY")).setValue("0.7");
        // The offsetY edit is made just before logout, so the reload seeing 0.7 shows pending
        // edits reach disk by logout.
        StandInHost.logout();
        DragonModelConfig.load();
        assertEquals(0.7F, DragonModelConfig.floatingGunFor(null).offsetY);
        Config.TRACER_VISIBLE.set(tracer);
        Config.AIM_SMOOTHING.set(smoothing);
        DragonModelConfig.floatingGunFor(null).offsetY = offsetY;
        // saveNow writes the restored values straight away instead of waiting for the deferred
        // save.
        ConfigPersistence.saveNow();
    }

    /** Done flags of air_superiority, gunship, wings_of_theve after a dragon holding an RPG-7 kills one mob. */
    static List<Boolean> kill(boolean gliding, EntityType<LivingEntity> type) {
        ServerPlayer p = StandInHost.joinWorld();
        DragonStateProvider.getData(p).setDragon(true);
        ServerFlightHandler.setGliding(p, gliding);
        p.getInventory().setItem(p.getInventory().selected,
                new ItemStack(new ModernKineticGunItem(ResourceLocation.fromNamespaceAndPath("tacz", "rpg7"))));
        // Dying with a DamageSource from the player counts as a player kill for advancement
        // triggers.
        new LivingEntity(type, p.level()).die(new DamageSource(p));
        return Stream.of("ds_tacz_compat:air_superiority", "tacz:gunship", "tacz:wings_of_theve").map(id ->
                p.getAdvancements().isDone(StandInHost.server.getAdvancements().get(ResourceLocation.parse(id)))).toList();
    }

    @Test
    void glidingGunKillAwardsAdvancements() {
        // Gliding: a vex kill gives air_superiority and gunship, while a phantom kill gives
        // gunship and wings_of_theve.
        assertEquals(List.of(true, true, false), kill(true, EntityType.VEX));
        assertEquals(List.of(false, true, true), kill(true, EntityType.PHANTOM));
    }

    @Test
    void switchOffOrNotGlidingAwardsNothing() throws Exception {
        List<Boolean> none = List.of(false, false, false);
        // Without gliding, neither mob yields any of the three advancements.
        assertEquals(none, kill(false, EntityType.VEX));
        assertEquals(none, kill(false, EntityType.PHANTOM));
        Path toml = file("server.toml");
        String on = Files.readString(toml);
        try {
            String off = on.replace("taczElytraAdvancementCompat = true", "taczElytraAdvancementCompat = false");
            // Guards that the file really had the switch on; otherwise replace would change
            // nothing and the test would pass vacuously.
            assertNotEquals(on, off);
            Files.writeString(toml, off);
            // With the switch off, even a gliding phantom kill earns nothing.
            assertEquals(none, kill(true, EntityType.PHANTOM));
        } finally {
            // The original text is restored and the spec reloaded in finally, so the switch is on
            // again for other tests even after a failure.
            Files.writeString(toml, on);
            ServerConfig.SPEC.load(toml);
        }
    }
}
