package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.tacz.guns.client.renderer.item.AnimateGeoItemRenderer;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips {@code visualUpdate} when the gun animation has already been updated in the current
 * frame, i.e. when {@link GunRenderData#gunAnimationFrame} equals
 * {@link GunRenderData#frameIndex}.
 */
@Mixin(value = AnimateGeoItemRenderer.class, remap = false)
public class AnimateGeoItemRendererMixin {

    /**
     * With require=0, a missing visualUpdate only disables the skip, and the animation updates on
     * every call.
     */
    @Inject(method = "visualUpdate", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void ds_tacz_compat$skipVisualUpdate(ItemStack stack, CallbackInfo ci) {
        // Equal counters mean an update already ran this frame. A second render in the same frame
        // then does not advance the animation again.
        if (GunRenderData.gunAnimationFrame == GunRenderData.frameIndex) {
            ci.cancel();
        }
    }
}
