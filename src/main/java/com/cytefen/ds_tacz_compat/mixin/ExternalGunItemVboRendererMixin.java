/*
 * Makes TaCZ's static VBO gun renderer decline to draw while a floating gun model is in progress,
 * which sends rendering down the animated path. The target is named as a string and marked
 * @Pseudo, so the mixin still loads when that class is absent.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.renderer.item.StaticGunRenderResult;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Turns off the static VBO render path while a floating gun model is being drawn, so the
 * animated path is used instead.
 */
@Pseudo
@Mixin(targets = "com.tacz.guns.client.renderer.item.ExternalGunItemVboRenderer", remap = false)
public class ExternalGunItemVboRendererMixin {

    @Inject(method = "tryRender", at = @At("HEAD"), cancellable = true, remap = false)
    private static void ds_tacz_compat$forceAnimatedPathForFloatingGun(ItemStack stack, ItemDisplayContext transformType,
                                                                       boolean useLod, PoseStack poseStack,
                                                                       MultiBufferSource buffer, int combinedLight,
                                                                       int combinedOverlay,
                                                                       CallbackInfoReturnable<StaticGunRenderResult> cir) {
        // floatingGunModelDepth is a nesting counter in GunRenderData, and any positive value
        // means a floating-gun draw is open. Setting the return value cancels the method before
        // the VBO attempt. At depth zero, tryRender proceeds as normal.
        if (GunRenderData.floatingGunModelDepth > 0) {
            cir.setReturnValue(StaticGunRenderResult.UNSUPPORTED);
        }
    }
}
