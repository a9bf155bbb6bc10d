// Stand-in for Minecraft's UUIDUtil: the UUID wire codec (two longs).
package net.minecraft.core;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    private UUIDUtil() {}
    public static final StreamCodec<FriendlyByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, id) -> { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); },
            buf -> new UUID(buf.readLong(), buf.readLong()));
}
