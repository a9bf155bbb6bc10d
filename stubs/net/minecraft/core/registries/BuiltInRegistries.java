// Stand-in for Minecraft's BuiltInRegistries: the registries this mod and its stand-ins use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<MenuType<?>> MENU = new Registry<>("menu");
}
