/*
 * Client-to-server request with no fields that opens DragonGunManagementMenu for any ServerPlayer
 * sender, titled by the gun_management translation key. Once open, that menu becomes
 * player.containerMenu. The Mark and Toggle payload handlers check containerMenu to mirror their
 * changes into the menu.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：从龙族背包的武器标签页打开枪械管理菜单。 */
public record OpenGunManagement() implements CustomPacketPayload {
    public static final OpenGunManagement INSTANCE = new OpenGunManagement();
    public static final Type<OpenGunManagement> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "open_gun_management"));
    /**
     * Unit codec: no bytes on the wire, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGunManagement> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenGunManagement message, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The factory runs on the server; the resulting menu is what the Mark and Toggle
                // handlers find when they test containerMenu.
                player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new DragonGunManagementMenu(id, inventory),
                        Component.translatable("ds_tacz_compat.gui.gun_management")));
            }
        });
    }
}
