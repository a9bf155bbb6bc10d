/*
 * Declares two per-player attachments, the cosmetic back gun and the cosmetic ammo box, each
 * holding a marked stack and a visibility flag. Both share MarkedCosmetic's fields and NBT form
 * and differ only in accessor names. ATTACHMENT_TYPES must be registered on the mod bus before the
 * holders resolve to a value.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** 玩家数据附件：装饰背枪与弹药箱（随玩家存档）。 */
public final class Attachments {
    private Attachments() {}

    /**
     * Bound to the mod id; DsTaczCompat registers it on the mod bus in its constructor, and until
     * then neither holder has a value.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "ds_tacz_compat");

    /**
     * AttachmentType.serializable builds each attachment through its no-argument constructor and
     * stores it through serializeNBT and deserializeNBT, which is how the data is kept with the
     * player's save.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CosmeticBackGun>> COSMETIC_BACK_GUN =
            ATTACHMENT_TYPES.register("cosmetic_back_gun", () -> AttachmentType.serializable(CosmeticBackGun::new).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CosmeticAmmoBox>> COSMETIC_AMMO_BOX =
            ATTACHMENT_TYPES.register("cosmetic_ammo_box", () -> AttachmentType.serializable(CosmeticAmmoBox::new).build());

    /** A marked stack and whether it shows; saved as {stack, visible}. */
    private abstract static class MarkedCosmetic implements INBTSerializable<CompoundTag> {
        /**
         * Fresh attachments start empty and visible.
         */
        ItemStack stack = ItemStack.EMPTY;
        boolean visible = true;

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            // saveOptional writes an empty tag for an empty stack, and parseOptional turns that
            // back into EMPTY, so an unmarked slot survives a save and load.
            tag.put("stack", stack.saveOptional(provider));
            tag.putBoolean("visible", visible);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
            stack = ItemStack.parseOptional(provider, tag.getCompound("stack"));
            // getBoolean returns false for a missing key, so a tag without "visible" loads as
            // hidden, not as the field's initial true.
            visible = tag.getBoolean("visible");
        }
    }

    /** The gun marked to hang on the dragon's back, and whether it shows. */
    public static final class CosmeticBackGun extends MarkedCosmetic {
        public ItemStack getMarkedGun() { return stack; }
        public void setMarkedGun(ItemStack stack) { this.stack = stack; }
        public boolean isBackGunVisible() { return visible; }
        public void setBackGunVisible(boolean visible) { this.visible = visible; }
    }

    /** The ammo box marked as the dragon's cosmetic box, and whether it shows. */
    public static final class CosmeticAmmoBox extends MarkedCosmetic {
        public ItemStack getMarkedBox() { return stack; }
        public void setMarkedBox(ItemStack stack) { this.stack = stack; }
        public boolean isVisible() { return visible; }
        public void setVisible(boolean visible) { this.visible = visible; }
    }
}
