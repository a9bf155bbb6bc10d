// Stand-in for Dragon Survival's DragonContainer: the dragon inventory menu over the player's 36 slots.
package by.dragonsurvivalteam.dragonsurvival.server.containers;

import by.dragonsurvivalteam.dragonsurvival.registry.DSContainers;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DragonContainer extends AbstractContainerMenu {
    public final Player player;
    public final Inventory playerInventory;

    public DragonContainer(int containerId, Inventory inventory) {
        super(DSContainers.DRAGON_CONTAINER, containerId);
        this.playerInventory = inventory;
        this.player = inventory.player;
        // Only inventory slots; Dragon Survival's menu also has crafting and armor slots.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) { return true; }
}
