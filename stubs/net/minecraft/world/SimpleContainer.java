// Stand-in for Minecraft's SimpleContainer: a fixed array of stacks.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    /**
     * This stub stores the stack as given, whereas Minecraft also caps its count and calls
     * setChanged.
     */
    public void setItem(int index, ItemStack stack) { items[index] = stack; }
}
