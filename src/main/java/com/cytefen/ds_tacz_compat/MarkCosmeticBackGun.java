/*
 * Client-to-server payload that marks a gun stack as the player's cosmetic back gun, or clears it
 * with an empty stack. On the main thread the handler stores the stack in the player's
 * COSMETIC_BACK_GUN attachment. When the player has a DragonGunManagementMenu open, it also copies
 * the stack into that menu, so the screen shows the same gun.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S：标记（或以空堆清除）装饰背枪。 */
public record MarkCosmeticBackGun(ItemStack stack) implements CustomPacketPayload {
    public static final MarkCosmeticBackGun CLEAR = new MarkCosmeticBackGun(ItemStack.EMPTY);
    public static final Type<MarkCosmeticBackGun> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "mark_cosmetic_back_gun"));
    /**
     * The optional codec is needed because CLEAR carries ItemStack.EMPTY, which the plain stack
     * codec does not accept.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarkCosmeticBackGun> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC, MarkCosmeticBackGun::stack,
            MarkCosmeticBackGun::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MarkCosmeticBackGun message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The attachment is written before the menu, so the menu only ever mirrors a value the
            // attachment already holds.
            player.getData(Attachments.COSMETIC_BACK_GUN).setMarkedGun(message.stack());
            if (player.containerMenu instanceof DragonGunManagementMenu menu) menu.setMarkedGun(message.stack());
        });
    }
}
