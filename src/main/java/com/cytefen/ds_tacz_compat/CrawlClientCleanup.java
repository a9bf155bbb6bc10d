/*
 * Empties all client-side crawl state when the client logs out, so entries that CrawlSyncPayload
 * put into CrawlState do not carry into the next session.
 */
package com.cytefen.ds_tacz_compat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** 客户端登出时清空 {@link CrawlState}，防止旧缓存带进下次会话。 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class CrawlClientCleanup {
    private CrawlClientCleanup() {}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        CrawlState.clearAll();
    }
}
