/*
 * Client-to-server payload that marks a stack as the player's cosmetic ammo box, or clears the
 * mark when the stack is empty. On the server the handler writes the stack into the player's
 * COSMETIC_AMMO_BOX attachment. If a DragonGunManagementMenu is open, it mirrors the stack there
 * so the open screen agrees. It then calls AmmoBoxSync.send so clients receive the new state.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：标记（或以空堆清除）装饰弹药箱，并同步给自己与追踪者。 */
public record MarkCosmeticAmmoBox(ItemStack stack) implements CustomPacketPayload {
    /**
     * Shared empty-stack instance, so callers that clear the mark need not build a payload.
     */
    public static final MarkCosmeticAmmoBox CLEAR = new MarkCosmeticAmmoBox(ItemStack.EMPTY);
    public static final Type<MarkCosmeticAmmoBox> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "mark_cosmetic_ammo_box"));
    /**
     * OPTIONAL_STREAM_CODEC is the ItemStack codec that accepts empty stacks, which lets CLEAR be
     * encoded at all.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarkCosmeticAmmoBox> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC, MarkCosmeticAmmoBox::stack,
            MarkCosmeticAmmoBox::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MarkCosmeticAmmoBox message, IPayloadContext context) {
        // enqueueWork moves the body onto the main thread, so the attachment and menu are not
        // changed mid-tick from the network thread.
        context.enqueueWork(() -> {
            // Packets whose context player is not a ServerPlayer are dropped without any change.
            if (!(context.player() instanceof ServerPlayer player)) return;
            player.getData(Attachments.COSMETIC_AMMO_BOX).setMarkedBox(message.stack());
            if (player.containerMenu instanceof DragonGunManagementMenu menu) menu.setMarkedAmmoBox(message.stack());
            // Sync runs after both writes, so the state it sends already holds the new mark.
            AmmoBoxSync.send(player);
        });
    }
}
