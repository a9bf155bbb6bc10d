// Stand-in for Minecraft's player Inventory: 36 slots, hotbar 0-8, selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    /**
     * There are no armour or offhand slots, unlike Minecraft's inventory.
     */
    public Inventory(Player player) { super(36); this.player = player; }

    public net.minecraft.world.item.ItemStack getSelected() { return getItem(selected); }
}
