// Stand-in for Minecraft's Player: inventory, open menu; the main hand is the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    /**
     * This starts null, while Minecraft's player starts with its own inventory menu here.
     */
    public AbstractContainerMenu containerMenu;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory getInventory() { return inventory; }

    @Override public ItemStack getMainHandItem() { return inventory.getSelected(); }
    @Override public void setMainHandItem(ItemStack stack) { inventory.setItem(inventory.selected, stack); }
}
