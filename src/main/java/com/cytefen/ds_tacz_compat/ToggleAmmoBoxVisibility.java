/*
 * Client-to-server request with no fields that flips the ammo box visibility flag in the player's
 * COSMETIC_AMMO_BOX attachment on the main thread. If a DragonGunManagementMenu is open, the new
 * value is also copied into it. Because the change is relative, two requests cancel each other
 * out.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：切换弹药箱的可见性，写入附件与打开的菜单。 */
public record ToggleAmmoBoxVisibility() implements CustomPacketPayload {
    public static final ToggleAmmoBoxVisibility INSTANCE = new ToggleAmmoBoxVisibility();
    public static final Type<ToggleAmmoBoxVisibility> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "toggle_ammo_box_visibility"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleAmmoBoxVisibility> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleAmmoBoxVisibility message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Attachments.CosmeticAmmoBox data = player.getData(Attachments.COSMETIC_AMMO_BOX);
            // Read and write happen in one main-thread task, so two quick requests go true to
            // false, then false to true, rather than both reading the old value.
            data.setVisible(!data.isVisible());
            // The menu is given the value read back from the attachment after the flip, so menu
            // and attachment cannot disagree.
            if (player.containerMenu instanceof DragonGunManagementMenu menu) menu.setAmmoBoxVisible(data.isVisible());
        });
    }
}
