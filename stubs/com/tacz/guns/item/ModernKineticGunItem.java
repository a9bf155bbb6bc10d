// Stand-in for TaCZ's ModernKineticGunItem: a gun item of one gun id, drawn by the gun renderer.
package com.tacz.guns.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ModernKineticGunItem extends Item implements IGun {
    private final ResourceLocation gunId;
    private final Map<AttachmentType, ResourceLocation> attachments = new EnumMap<>(AttachmentType.class);

    /** Also gives the item the shared gun renderer as its custom renderer. */
    public ModernKineticGunItem(ResourceLocation gunId) {
        super(new Properties());
        this.gunId = gunId;
        IClientItemExtensions.BY_ITEM.put(this, new IClientItemExtensions() {
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return GunItemRendererWrapper.INSTANCE; }
        });
    }

    @Override public ResourceLocation getGunId(ItemStack stack) { return gunId; }

    @Override public ResourceLocation getAttachmentId(ItemStack stack, AttachmentType type) {
        return attachments.getOrDefault(type, DefaultAssets.EMPTY_ATTACHMENT_ID);
    }

    /** Stand-in: fits an attachment (for every stack of this item). */
    public void setAttachment(AttachmentType type, ResourceLocation id) { attachments.put(type, id); }
}
