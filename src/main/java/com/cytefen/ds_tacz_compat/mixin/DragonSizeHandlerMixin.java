/*
 * Overrides the pose DS's getOverridePose returns, but only after that method has run to
 * completion, because the hook sits at its return. With require=0, the hook is skipped if the
 * method is absent.
 */
package com.cytefen.ds_tacz_compat.mixin;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonSizeHandler;

import com.cytefen.ds_tacz_compat.CrawlState;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps a crawling dragon in the SWIMMING pose, whatever pose DS's
 * {@code getOverridePose} would otherwise return.
 */
@Mixin(value = DragonSizeHandler.class, remap = false)
public class DragonSizeHandlerMixin {

    @Inject(method = "getOverridePose", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private static void ds_tacz_compat$keepCrawlPose(Player player, CallbackInfoReturnable<Pose> cir) {
        // Both checks must hold. A crawling non-dragon, or a dragon that is not crawling, keeps
        // DS's own result unchanged.
        if (DragonStateProvider.isDragon(player) && CrawlState.isCrawling(player)) {
            cir.setReturnValue(Pose.SWIMMING);
        }
    }
}
