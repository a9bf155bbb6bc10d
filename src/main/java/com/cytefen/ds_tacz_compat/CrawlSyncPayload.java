/*
 * Server-to-client packet holding a player's UUID and crawl flag. STREAM_CODEC writes the UUID and
 * then a boolean. handle applies the flag to CrawlState on the client main thread, where false
 * removes the player's entry.
 */
package com.cytefen.ds_tacz_compat;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C：同步某玩家的匍匐状态，客户端写入 {@link CrawlState}。 */
public record CrawlSyncPayload(UUID playerId, boolean crawling) implements CustomPacketPayload {
    public static final Type<CrawlSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "crawl_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CrawlSyncPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CrawlSyncPayload::playerId,
            ByteBufCodecs.BOOL, CrawlSyncPayload::crawling,
            CrawlSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CrawlSyncPayload message, IPayloadContext context) {
        // The changed result returned by set is not used here.
        context.enqueueWork(() -> CrawlState.set(message.playerId(), message.crawling()));
    }
}
