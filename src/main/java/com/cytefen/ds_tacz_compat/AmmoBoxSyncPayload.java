/*
 * Server-to-client packet carrying an entity id and an item stack. STREAM_CODEC writes the int and
 * then the stack, and handle stores the pair through AmmoBoxSync.clientCache.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C：按实体 id 同步一个 ItemStack，写入客户端缓存。
 */
public record AmmoBoxSyncPayload(int entityId, ItemStack stack) implements CustomPacketPayload {

    public static final Type<AmmoBoxSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "ammo_box_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AmmoBoxSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, AmmoBoxSyncPayload::entityId,
                    ItemStack.OPTIONAL_STREAM_CODEC, AmmoBoxSyncPayload::stack,
                    AmmoBoxSyncPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AmmoBoxSyncPayload message, IPayloadContext context) {
        // enqueueWork moves the cache write from the network thread onto the client main thread.
        context.enqueueWork(() -> AmmoBoxSync.clientCache(message.entityId, message.stack));
    }
}
