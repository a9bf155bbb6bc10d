/*
 * Loads the mod through StandInHost and checks each registration it makes: both config specs, with
 * the client one loaded; the eight payloads, with crawl_sync sent to the client; the gun
 * management menu type and its screen; both cosmetic attachment types; the floating gun layer on
 * the dragon renderer; and a config screen factory. It then scans the main source folder and
 * requires every top-level class annotated with @EventBusSubscriber to be among the host's
 * registered subscribers.
 */
package com.cytefen.ds_tacz_compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.client.DragonSurvivalClient;

import java.io.File;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.StandInHost;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** Loading the mod through the stand-in host registers everything it sets out to. */
class ModLoadTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", path);
    }

    @Test
    void loadingRegistersConfigsPayloadsMenuAttachmentsLayerAndSubscribers() throws Exception {
        StandInHost.load();

        // Each config must be registered with the matching type and the exact SPEC instance, not
        // just any spec.
        assertTrue(ModConfig.REGISTERED.stream().anyMatch(c -> c.getType() == ModConfig.Type.CLIENT && c.getSpec() == Config.SPEC));
        assertTrue(ModConfig.REGISTERED.stream().anyMatch(c -> c.getType() == ModConfig.Type.SERVER && c.getSpec() == ServerConfig.SPEC));
        assertTrue(Config.SPEC.isLoaded());
        for (String p : List.of("crawl_sync", "ammo_box_sync", "toggle_back_gun_visibility", "toggle_ammo_box_visibility",
                "mark_cosmetic_back_gun", "mark_cosmetic_ammo_box", "open_dragon_backpack", "open_gun_management")) {
            // The payload id is passed as the failure message, so a failure names the missing
            // payload.
            assertTrue(PayloadRegistrar.REGISTERED.containsKey(id(p)), p);
        }
        assertTrue(PayloadRegistrar.REGISTERED.get(id("crawl_sync")).toClient());
        // Compares the holder's value with a registry lookup by id, which proves the menu sits
        // under dragon_gun_management.
        assertEquals(DragonGunManagementMenus.DRAGON_GUN_MANAGEMENT.get(), BuiltInRegistries.MENU.get(id("dragon_gun_management")));
        assertTrue(MenuScreens.isRegistered(DragonGunManagementMenus.DRAGON_GUN_MANAGEMENT.get()));
        assertEquals(Attachments.COSMETIC_BACK_GUN.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("cosmetic_back_gun")));
        assertEquals(Attachments.COSMETIC_AMMO_BOX.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("cosmetic_ammo_box")));
        assertTrue(DragonSurvivalClient.dragonRenderer.getRenderLayers().stream().anyMatch(l -> l instanceof DragonFloatingGunLayer));
        assertTrue(StandInHost.container.getCustomExtension(IConfigScreenFactory.class).isPresent());

        // The path is relative to the working directory, so the test must run from the project
        // root. If the folder is missing, listFiles returns null and the loop throws a
        // NullPointerException.
        File[] sources = new File("src/main/java/com/cytefen/ds_tacz_compat").listFiles((d, n) -> n.endsWith(".java"));
        for (File f : sources) {
            // Class names come from file names, so only each file's top-level class is checked,
            // and Class.forName also initializes it.
            Class<?> c = Class.forName("com.cytefen.ds_tacz_compat." + f.getName().replace(".java", ""));
            if (c.isAnnotationPresent(EventBusSubscriber.class)) assertTrue(StandInHost.SUBSCRIBERS.contains(c), c.getName());
        }
    }
}
