package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.CrawlFit;
import com.cytefen.ds_tacz_compat.CrawlState;
import com.tacz.guns.client.gameplay.LocalPlayerCrawl;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the local player's crawl value whenever TaCZ sets it.
 */
@Mixin(value = LocalPlayerCrawl.class, remap = false)
public class LocalPlayerCrawlMixin {

    @Shadow @Final private LocalPlayer player;

    /**
     * Refuses to leave the crawl while the player cannot fit standing up; otherwise records
     * the new value.
     */
    @Inject(method = "setCrawling", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void ds_tacz_compat$trackCrawl(boolean crawling, CallbackInfo ci) {
        // Mirrors the server-side refusal, so the local player's crawl state matches the server's
        // when standing up is blocked.
        if (!crawling && CrawlState.isCrawling(player) && !CrawlFit.canExit(player)) {
            ci.cancel();
            return;
        }
        // Recorded locally only, and nothing is sent from the client. The return value is ignored,
        // so unchanged values are written too.
        CrawlState.set(player.getUUID(), crawling);
    }
}
