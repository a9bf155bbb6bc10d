/*
 * Client-to-server request with no fields that flips the back gun visibility flag in the player's
 * COSMETIC_BACK_GUN attachment. On the main thread it writes the flipped value and, when a
 * DragonGunManagementMenu is open, pushes the same value into it. Repeated requests alternate the
 * flag.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：切换背枪的可见性，写入附件与打开的菜单。 */
public record ToggleBackGunVisibility() implements CustomPacketPayload {
    public static final ToggleBackGunVisibility INSTANCE = new ToggleBackGunVisibility();
    public static final Type<ToggleBackGunVisibility> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "toggle_back_gun_visibility"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleBackGunVisibility> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleBackGunVisibility message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Attachments.CosmeticBackGun data = player.getData(Attachments.COSMETIC_BACK_GUN);
            // Flipping inside the queued task keeps read and write together, so true becomes false
            // and a second request makes it true again.
            data.setBackGunVisible(!data.isBackGunVisible());
            // The menu receives the attachment's post-toggle value rather than computing its own,
            // keeping both in step.
            if (player.containerMenu instanceof DragonGunManagementMenu menu) menu.setBackGunVisible(data.isBackGunVisible());
        });
    }
}
