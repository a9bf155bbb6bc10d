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

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "ds_tacz_compat");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CosmeticBackGun>> COSMETIC_BACK_GUN =
            ATTACHMENT_TYPES.register("cosmetic_back_gun", () -> AttachmentType.serializable(CosmeticBackGun::new).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CosmeticAmmoBox>> COSMETIC_AMMO_BOX =
            ATTACHMENT_TYPES.register("cosmetic_ammo_box", () -> AttachmentType.serializable(CosmeticAmmoBox::new).build());

    /** The gun marked to hang on the dragon's back, and whether it shows. */
    public static final class CosmeticBackGun implements INBTSerializable<CompoundTag> {
        private ItemStack markedGun = ItemStack.EMPTY;
        private boolean backGunVisible = true;

        public ItemStack getMarkedGun() { return markedGun; }
        public void setMarkedGun(ItemStack stack) { markedGun = stack; }
        public boolean isBackGunVisible() { return backGunVisible; }
        public void setBackGunVisible(boolean visible) { backGunVisible = visible; }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.put("gun", markedGun.saveOptional(provider));
            tag.putBoolean("visible", backGunVisible);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
            markedGun = ItemStack.parseOptional(provider, tag.getCompound("gun"));
            backGunVisible = tag.getBoolean("visible");
        }
    }

    /** The ammo box marked as the dragon's cosmetic box, and whether it shows. */
    public static final class CosmeticAmmoBox implements INBTSerializable<CompoundTag> {
        private ItemStack markedBox = ItemStack.EMPTY;
        private boolean visible = true;

        public ItemStack getMarkedBox() { return markedBox; }
        public void setMarkedBox(ItemStack stack) { markedBox = stack; }
        public boolean isVisible() { return visible; }
        public void setVisible(boolean visible) { this.visible = visible; }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.put("box", markedBox.saveOptional(provider));
            tag.putBoolean("visible", visible);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
            markedBox = ItemStack.parseOptional(provider, tag.getCompound("box"));
            visible = tag.getBoolean("visible");
        }
    }
}
