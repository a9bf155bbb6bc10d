// Stand-in for Minecraft's EntityAttachments: attachment points carried by EntityDimensions.
package net.minecraft.world.entity;

/**
 * No attachment points are stored here, unlike Minecraft's.
 */
public class EntityAttachments {
    public static final EntityAttachments NONE = new EntityAttachments();
}
