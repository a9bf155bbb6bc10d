// Stand-in for NeoForge's IClientItemExtensions: per-item client extensions, here the custom renderer.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};
    Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

    static IClientItemExtensions of(Item item) { return BY_ITEM.getOrDefault(item, DEFAULT); }

    /**
     * Null by default in this stub; NeoForge's default returns the item renderer's built-in block
     * entity renderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
