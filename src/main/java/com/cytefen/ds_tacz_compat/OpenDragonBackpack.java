/*
 * Client-to-server request with no fields that opens Dragon Survival's DragonContainer for the
 * sender. The handler runs on the main thread. It opens the menu only for a ServerPlayer who is
 * currently a dragon; any other sender gets no response. The menu title is an empty component.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.server.containers.DragonContainer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：为龙打开 DS 的龙族背包（DragonContainer），与 DS 自己的打开请求相同。 */
public record OpenDragonBackpack() implements CustomPacketPayload {
    public static final OpenDragonBackpack INSTANCE = new OpenDragonBackpack();
    public static final Type<OpenDragonBackpack> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "open_dragon_backpack"));
    /**
     * A unit codec writes no bytes and always decodes to INSTANCE, since the payload has nothing
     * to carry.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDragonBackpack> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenDragonBackpack message, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Non-dragon players fall through, so this request never opens the dragon inventory
            // for them.
            if (context.player() instanceof ServerPlayer player && DragonStateProvider.isDragon(player)) {
                // openMenu on the server allocates the container id passed to the factory and has
                // the client open the matching screen; the factory's third argument is not used.
                player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new DragonContainer(id, inventory), Component.empty()));
            }
        });
    }
}
