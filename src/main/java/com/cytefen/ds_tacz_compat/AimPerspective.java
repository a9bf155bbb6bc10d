/*
 * On each client tick, forces first-person view while a dragon-form player aims a gun with the
 * config option on, and puts back the earlier camera type once aiming stops or the player leaves
 * the world. onClientTick decides what to do each tick, while setFirstPerson and restore switch
 * the camera and refresh the post effect and level renderer. savedType and forced are shared
 * static state: forced is true only between a takeover and its undo, and savedType holds the view
 * to return to.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 瞄准时自动切第一人称：
 * 仅「该开关开启 + 龙族龙形态」下，瞄准且当前非第一人称 → 强制第一人称；停止瞄准后恢复原视角。
 * 瞄准开始时已在第一人称则不接管。离开世界时也恢复原视角。
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class AimPerspective {
    private AimPerspective() {}

    /** 强制第一人称前保存的原视角。 */
    private static CameraType savedType;
    /**
     * True only while this class has taken over the camera, so a view that was already first
     * person is never changed back later.
     */
    private static boolean forced;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Without a player or level, any takeover is undone by resetting just the camera type and
        // state, without touching the renderers.
        if (player == null || mc.level == null) {
            if (forced) {
                if (savedType != null) mc.options.setCameraType(savedType);
                savedType = null;
                forced = false;
            }
            return;
        }

        // 开关关 / 非龙形态 / 未瞄准 -> 不触发，已动过视角则复原
        boolean active = Config.AIM_AUTO_FIRST_PERSON.get()
                && DragonStateProvider.isDragon(player)
                && IGunOperator.fromLivingEntity(player).getSynIsAiming();

        if (active) {
            if (!forced) {
                CameraType current = mc.options.getCameraType();
                if (!current.isFirstPerson()) {
                    savedType = current;
                    forced = true;
                    setFirstPerson(mc);
                }
                // 已在第一人称 -> 不接管
            } else if (!mc.options.getCameraType().isFirstPerson()) {
                setFirstPerson(mc); // 保持
            }
        } else if (forced) {
            restore(mc);
        }
    }

    private static void setFirstPerson(Minecraft mc) {
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.gameRenderer.checkEntityPostEffect(mc.getCameraEntity());
        mc.levelRenderer.needsUpdate();
    }

    private static void restore(Minecraft mc) {
        if (savedType != null) mc.options.setCameraType(savedType);
        savedType = null;
        forced = false;
        // Null clears the post effect check instead of tying it to the camera entity.
        mc.gameRenderer.checkEntityPostEffect(null);
        mc.levelRenderer.needsUpdate();
    }
}
