/*
 * Keeps each client's view of every player's marked ammo box matching the server. The server calls
 * send when a player's box changes, and that reaches the player and everyone tracking them.
 * onStartTracking covers players who start tracking later, so a newcomer still gets a box that was
 * set before it arrived. On the client, clientCache stores each received stack by entity id, and
 * cached reads it back.
 */
package com.cytefen.ds_tacz_compat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** 同步各玩家标记的弹药箱：服务端变化时发给自己与追踪者，客户端按实体 id 缓存。 */
@EventBusSubscriber(modid = "ds_tacz_compat")
public final class AmmoBoxSync {
    private AmmoBoxSync() {}

    /** Client side: entity id to its marked box; an empty stack removes the entry. */
    private static final Map<Integer, ItemStack> CLIENT_CACHE = new ConcurrentHashMap<>();

    public static void clientCache(int entityId, ItemStack stack) {
        if (stack.isEmpty()) CLIENT_CACHE.remove(entityId);
        else CLIENT_CACHE.put(entityId, stack);
    }

    /** The cached box of the entity on the client, EMPTY when none. */
    public static ItemStack cached(int entityId) {
        return CLIENT_CACHE.getOrDefault(entityId, ItemStack.EMPTY);
    }

    /** Sends the player's marked box to the player and everyone tracking it. */
    public static void send(ServerPlayer player) {
        // The payload carries the stack as it is in the attachment at call time, so the attachment
        // must be updated before send is called.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new AmmoBoxSyncPayload(player.getId(), player.getData(Attachments.COSMETIC_AMMO_BOX).getMarkedBox()));
    }

    /** A new tracker gets the target's current box, empty included. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Both sides must be players: the target so it carries the attachment, and the tracker as
        // a ServerPlayer so it can receive a packet; non-player targets are ignored.
        if (event.getTarget() instanceof Player target && event.getEntity() instanceof ServerPlayer tracker) {
            PacketDistributor.sendToPlayer(tracker,
                    new AmmoBoxSyncPayload(target.getId(), target.getData(Attachments.COSMETIC_AMMO_BOX).getMarkedBox()));
        }
    }
}
