/*
 * Debounces config saves. markDirty starts a 600 ms deadline, the client tick saves once it
 * passes, and logout or saveNow saves at once. saveAt is the shared deadline, where 0 means
 * nothing is pending.
 */
package com.cytefen.ds_tacz_compat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 配置防抖持久化（CLIENT 总线，由客户端 tick 驱动）。
 * 修改配置后 markDirty()，防抖到期后保存；登出时立即保存。
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class ConfigPersistence {
    private ConfigPersistence() {}

    private static final long DEBOUNCE_MS = 600;
    private static long saveAt = 0; // 0=无挂起保存

    /** 修改配置后调用：防抖地写盘（连续修改只写最后一次）。 */
    public static void markDirty() {
        // Only the first mark sets the deadline, so later edits never push it back: a mark at
        // t=1000 saves at or after t=1600 even if more edits arrive at t=1500.
        if (saveAt == 0) saveAt = System.currentTimeMillis() + DEBOUNCE_MS;
    }

    /** 每个客户端 tick 推进：防抖到期后落一次盘。 */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (saveAt != 0 && System.currentTimeMillis() >= saveAt) {
            // Cleared before saving so each deadline triggers one save.
            saveAt = 0;
            save();
        }
    }

    /** 登出时即刻落盘，不等防抖。 */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        saveNow();
    }

    /** 主动立即落盘。 */
    public static void saveNow() {
        saveAt = 0;
        save();
    }

    private static void save() {
        // Each spec is written only when loaded, and the dragon model config is always saved.
        if (Config.SPEC.isLoaded()) Config.SPEC.save();
        if (ServerConfig.SPEC.isLoaded()) ServerConfig.SPEC.save();
        DragonModelConfig.save();
    }
}
