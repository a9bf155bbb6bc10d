// Stand-in for Minecraft's AdvancementHolder: an advancement id and its criteria names.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the criteria names in this stub; Minecraft's record pairs the id with the whole
 * Advancement.
 */
public record AdvancementHolder(ResourceLocation id, Set<String> criteria) {}
