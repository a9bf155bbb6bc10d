// Stand-in for Minecraft's DataSlot: an int synced from server menu to client menu.
package net.minecraft.world.inventory;

/**
 * There is no change flag here, unlike Minecraft's DataSlot.
 */
public abstract class DataSlot {
    public abstract int get();
    public abstract void set(int value);
}
