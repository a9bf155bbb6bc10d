/*
 * Hooks TaCZ's crawl setter on the shooter. It holds a server player in the crawl while standing
 * would not fit, and mirrors accepted changes for server players into CrawlState and out to
 * clients.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.CrawlFit;
import com.cytefen.ds_tacz_compat.CrawlState;
import com.cytefen.ds_tacz_compat.NetworkHandler;
import com.tacz.guns.entity.shooter.LivingEntityCrawl;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks TaCZ's server-side crawl state. Leaving the crawl is refused while the player cannot
 * fit standing up, and every real change is sent to clients.
 */
@Mixin(value = LivingEntityCrawl.class, remap = false)
public class LivingEntityCrawlMixin {

    /**
     * The entity this crawl state belongs to. It may be any LivingEntity, so each use below checks
     * for ServerPlayer.
     */
    @Shadow @Final private LivingEntity shooter;

    @Inject(method = "setCrawling", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void ds_tacz_compat$trackCrawl(boolean crawling, CallbackInfo ci) {
        // The fit check runs before the side check. It applies only to a ServerPlayer that is
        // already marked crawling and is asking to stop.
        if (!crawling && shooter instanceof ServerPlayer sp
                && CrawlState.isCrawling(sp) && !CrawlFit.canExit(sp)) {
            ci.cancel();
            return;
        }
        // Client-side or non-player shooters fall through to TaCZ's setter without being recorded.
        if (shooter.level().isClientSide() || !(shooter instanceof ServerPlayer)) return;
        // set reports whether the stored value changed, so repeating the same value sends no
        // packet.
        if (CrawlState.set(shooter.getUUID(), crawling)) {
            NetworkHandler.sendCrawl(shooter, crawling);
        }
    }
}
