/*
 * A container menu for the gun cosmetics. Two display-only slots mirror the player's marked back
 * gun and marked ammo box, two int data slots carry their visibility flags, and the player's 27
 * inventory and 9 hotbar slots follow. The constructor seeds every value from the player's
 * attachments. Each setter changes the local copy and calls broadcastChanges so the client
 * receives the update. Shift-clicking does nothing, and the menu never reports itself invalid.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DragonGunManagementMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    /**
     * A separate one-slot container: changing what it shows does not touch the attachment it was
     * seeded from.
     */
    private final SimpleContainer cosmeticSlot = new SimpleContainer(1);
    /** Display-only mirror of the marked ammo box. */
    private final SimpleContainer ammoBoxSlot = new SimpleContainer(1);
    /** Visibility flags, synced to the client through data slots. */
    private int backGunVisible;
    private int ammoBoxVisible;

    public DragonGunManagementMenu(int containerId, Inventory playerInventory) {
        super(DragonGunManagementMenus.DRAGON_GUN_MANAGEMENT.get(), containerId);
        this.playerInventory = playerInventory;

        this.cosmeticSlot.setItem(0, playerInventory.player.getData(Attachments.COSMETIC_BACK_GUN).getMarkedGun());
        // The gun slot is menu index 0 and the ammo box slot index 1, so player slots start at
        // index 2.
        this.addSlot(new CosmeticSlot(this.cosmeticSlot, 8, 9));
        this.ammoBoxSlot.setItem(0, playerInventory.player.getData(Attachments.COSMETIC_AMMO_BOX).getMarkedBox());
        this.addSlot(new CosmeticSlot(this.ammoBoxSlot, 26, 9));

        // The flags are stored as 0/1 because data slots sync ints.
        this.backGunVisible = playerInventory.player.getData(Attachments.COSMETIC_BACK_GUN).isBackGunVisible() ? 1 : 0;
        this.addDataSlot(new DataSlot() {
            public int get() {
                return DragonGunManagementMenu.this.backGunVisible;
            }

            public void set(int value) {
                DragonGunManagementMenu.this.backGunVisible = value;
            }
        });
        this.ammoBoxVisible = playerInventory.player.getData(Attachments.COSMETIC_AMMO_BOX).isVisible() ? 1 : 0;
        this.addDataSlot(new DataSlot() {
            public int get() {
                return DragonGunManagementMenu.this.ammoBoxVisible;
            }

            public void set(int value) {
                DragonGunManagementMenu.this.ammoBoxVisible = value;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices 9–35 in rows at y 31, 49 and 67; row 1, column 0 is index
                // 18 at (8, 49).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 31 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 sit on one row at y 89.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 89));
        }
    }

    public void setMarkedGun(ItemStack stack) {
        // Null is stored as EMPTY, so the slot never holds null.
        this.cosmeticSlot.setItem(0, stack == null ? ItemStack.EMPTY : stack);
        this.broadcastChanges();
    }

    public void setMarkedAmmoBox(ItemStack stack) {
        this.ammoBoxSlot.setItem(0, stack == null ? ItemStack.EMPTY : stack);
        this.broadcastChanges();
    }

    public boolean isBackGunVisible() {
        // Any nonzero synced value counts as visible.
        return this.backGunVisible != 0;
    }

    public void setBackGunVisible(boolean visible) {
        this.backGunVisible = visible ? 1 : 0;
        this.broadcastChanges();
    }

    public boolean isAmmoBoxVisible() {
        return this.ammoBoxVisible != 0;
    }

    public void setAmmoBoxVisible(boolean visible) {
        this.ammoBoxVisible = visible ? 1 : 0;
        this.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-click a no-op and ends the base class's quick-move loop at
        // once.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu never closes on its own, whatever the player's position or state.
        return true;
    }

    /** Display-only slot: nothing can be placed in or taken out. */
    private static final class CosmeticSlot extends Slot {
        private CosmeticSlot(SimpleContainer container, int x, int y) {
            super(container, 0, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }
}
