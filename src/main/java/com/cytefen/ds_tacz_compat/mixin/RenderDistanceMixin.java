/*
 * Overrides TaCZ's high-poly distance test based on GunRenderData.floatingGunModelDepth.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.util.RenderDistance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forces the high-poly model while a floating gun model is being drawn; other guns keep
 * TaCZ's normal distance check.
 */
@Mixin(value = RenderDistance.class, remap = false)
public class RenderDistanceMixin {

    @Inject(method = "inRenderHighPolyModelDistance",
            at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void ds_tacz_compat$forceHighPolyForFloatingGun(PoseStack poseStack,
                                                                   CallbackInfoReturnable<Boolean> cir) {
        // Any open floating-gun draw returns true before TaCZ inspects the pose stack. At depth
        // zero, the original distance check decides.
        if (GunRenderData.floatingGunModelDepth > 0) {
            cir.setReturnValue(true);
        }
    }
}
