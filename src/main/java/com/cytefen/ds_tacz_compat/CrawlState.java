/*
 * Tracks crawling players by UUID in a concurrent map that only ever holds true entries. set
 * reports whether anything changed, and isCrawling reads the map. Entries are dropped on server
 * logout or by clearAll. When a player starts tracking another player, the server sends the
 * tracker the target's current state as a CrawlSyncPayload.
 */
package com.cytefen.ds_tacz_compat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 按 UUID 记录谁在匍匐；玩家登出时移除。
 */
@EventBusSubscriber(modid = "ds_tacz_compat")
public final class CrawlState {
    private CrawlState() {}

    private static final Map<UUID, Boolean> CRAWLING = new ConcurrentHashMap<>();

    /** 返回状态是否发生了变化。 */
    public static boolean set(UUID playerId, boolean crawling) {
        if (crawling) {
            // put returns null only when no entry existed, so setting true twice reports a change
            // only the first time.
            return CRAWLING.put(playerId, Boolean.TRUE) == null;
        }
        // Removal reports a change only if the player was marked as crawling.
        return CRAWLING.remove(playerId) != null;
    }

    public static boolean isCrawling(Player player) {
        // A null player or an unknown UUID counts as not crawling.
        return player != null && CRAWLING.getOrDefault(player.getUUID(), Boolean.FALSE);
    }

    public static void clearAll() {
        CRAWLING.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        CRAWLING.remove(event.getEntity().getUUID());
    }

    /** 开始追踪某玩家时，向追踪者补发其当前匍匐状态。 */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only a server player can be sent packets. The state is sent even when it is false, so
        // the tracker's copy is overwritten either way.
        if (event.getTarget() instanceof Player target && event.getEntity() instanceof ServerPlayer tracker) {
            PacketDistributor.sendToPlayer(tracker, new CrawlSyncPayload(target.getUUID(), isCrawling(target)));
        }
    }
}
