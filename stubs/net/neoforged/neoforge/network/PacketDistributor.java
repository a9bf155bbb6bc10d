// Stand-in for NeoForge's PacketDistributor. Client and server share this process: a sent payload is
// encoded with its registered codec, decoded, and handed to its handler on the other side (the
// server's player with the client's UUID, or the local client for each receiving player).
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Every payload a server player received, with its receiver, in order. */
    public record Delivery(ServerPlayer receiver, CustomPacketPayload payload) {}

    public static final List<Delivery> DELIVERED_TO_CLIENTS = new ArrayList<>();
    /** The server the client is connected to, set by the stand-in host. */
    public static ServerLevel serverLevel;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player sender = serverLevel.getPlayerByUUID(Minecraft.getInstance().player.getUUID());
        for (CustomPacketPayload p : all(payload, payloads)) deliver(p, false, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload p : all(payload, payloads)) {
            DELIVERED_TO_CLIENTS.add(new Delivery(player, p));
            deliver(p, true, Minecraft.getInstance().player);
        }
    }

    /** The entity's own player and every player tracking it (all server players in its level here). */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player p : entity.level().players()) {
            if (p instanceof ServerPlayer sp) sendToPlayer(sp, payload, payloads);
        }
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload first, CustomPacketPayload... rest) {
        List<CustomPacketPayload> list = new ArrayList<>(List.of(rest));
        list.add(0, first);
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to " + (toClient ? "client" : "server"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) reg.codec()).encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(buf);
        ((IPayloadHandler) reg.handler()).handle(decoded, new IPayloadContext() {
            public Player player() { return receiver; }
            // Runs the task at once on the calling thread; NeoForge queues it for the receiving
            // side's main thread.
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
