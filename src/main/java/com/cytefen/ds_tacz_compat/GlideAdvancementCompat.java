/*
 * Listens for LivingDeathEvent and awards advancement criteria when the kill credit goes to a
 * gliding dragon player holding a gun in the main hand. The Vex award is checked first and does
 * not depend on config. The other two awards require the config switch, and the Phantom award also
 * needs the held gun's id to equal the RPG-7 location. Each award looks up the advancement by id
 * and grants one named criterion.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;

import com.tacz.guns.api.item.IGun;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Awards advancements for kills made with a gun by a gliding dragon player:
 * <ul>
 *   <li>{@code ds_tacz_compat:air_superiority} for killing a Vex.</li>
 *   <li>{@code tacz:gunship} for any such kill, and {@code tacz:wings_of_theve} for killing
 *       a Phantom with an RPG-7, both only when
 *       {@link ServerConfig#isTaczElytraAdvancementCompatEnabled} is on.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "ds_tacz_compat")
public final class GlideAdvancementCompat {
    private static final ResourceLocation GUNSHIP =
            ResourceLocation.fromNamespaceAndPath("tacz", "gunship");
    private static final ResourceLocation WINGS_OF_THEVE =
            ResourceLocation.fromNamespaceAndPath("tacz", "wings_of_theve");
    private static final ResourceLocation RPG7 =
            ResourceLocation.fromNamespaceAndPath("tacz", "rpg7");
    private static final ResourceLocation AIR_SUPERIORITY =
            ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "air_superiority");

    /**
     * Criterion names passed to award. They must match criterion keys defined in the target
     * advancements.
     */
    private static final String KILL_CRITERION = "kill";
    private static final String GLIDE_CRITERION = "glide_kill";

    private GlideAdvancementCompat() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only a ServerPlayer kill credit passes the instanceof check, so deaths seen on the
        // client are ignored. The dead == player check excludes a player credited with their own
        // death.
        if (!(dead.getKillCredit() instanceof ServerPlayer player) || dead == player
                || !DragonStateProvider.isDragon(player)
                || !ServerFlightHandler.isGliding(player)) {
            return;
        }
        ItemStack held = player.getMainHandItem();
        // Only the main hand is checked, so a gun held in the off hand does not count.
        if (!(held.getItem() instanceof IGun iGun)) {
            return;
        }

        if (dead.getType() == EntityType.VEX) {
            award(player, AIR_SUPERIORITY, GLIDE_CRITERION);
        }

        if (ServerConfig.isTaczElytraAdvancementCompatEnabled()) {
            award(player, GUNSHIP, KILL_CRITERION);
            if (dead.getType() == EntityType.PHANTOM && iGun.getGunId(held).equals(RPG7)) {
                award(player, WINGS_OF_THEVE, KILL_CRITERION);
            }
        }
    }

    private static void award(ServerPlayer player, ResourceLocation advancementId,
                              String criterion) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        // An advancement missing from the server's loaded set returns null and is skipped without
        // an error.
        AdvancementHolder advancement = server.getAdvancements().get(advancementId);
        if (advancement != null) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
