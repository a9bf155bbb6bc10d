// Stand-in for TaCZ's IGun: what a gun item tells about a stack.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation getGunId(ItemStack stack);

    /** The attachment in the slot, or DefaultAssets.EMPTY_ATTACHMENT_ID when there is none. */
    ResourceLocation getAttachmentId(ItemStack stack, AttachmentType type);

    /** The stack's item when it is a gun, else null (also for a null or empty stack). */
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.getItem() instanceof IGun gun ? gun : null;
    }
}
