/*
 * Overrides the renew answer of TaCZ's muzzle flash while GunRenderData.paperDollRenderDepth is
 * positive.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.tacz.guns.client.resource.pojo.display.gun.MuzzleFlash;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * During paper-doll renders, a muzzle flash that has a texture reports itself as not renewed.
 */
@Mixin(value = MuzzleFlash.class, remap = false)
public class MuzzleFlashMixin {

    @Inject(method = "isRenew", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void ds_tacz_compat$quadFlashInPaperDoll(CallbackInfoReturnable<Boolean> cir) {
        // The double cast reaches the target type from the mixin class. Flashes without a texture,
        // and every flash outside a paper-doll render, keep TaCZ's own isRenew result.
        if (GunRenderData.paperDollRenderDepth > 0 && ((MuzzleFlash) (Object) this).getTexture() != null) {
            cir.setReturnValue(false);
        }
    }
}
