// Stand-in for Minecraft's Item: an item kind; its id comes from the item registry.
package net.minecraft.world.item;

public class Item {
    /**
     * The properties are ignored here.
     */
    public Item(Properties properties) {}

    public static class Properties {}
}
