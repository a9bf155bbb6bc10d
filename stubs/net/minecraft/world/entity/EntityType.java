// Stand-in for Minecraft's EntityType: the kinds the mod names, with their standing size.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    /**
     * Eye height here is 85% of 1.8, about 1.53, not the game's 1.62 for players.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F);
    public static final EntityType<LivingEntity> VEX = new EntityType<>("vex", 0.4F, 0.8F);
    public static final EntityType<LivingEntity> PHANTOM = new EntityType<>("phantom", 0.9F, 0.5F);
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>("zombie", 0.6F, 1.95F);

    private final String name;
    private final EntityDimensions dimensions;

    public EntityType(String name, float width, float height) {
        this.name = name;
        this.dimensions = EntityDimensions.scalable(width, height);
    }

    public EntityDimensions getDimensions() { return dimensions; }
    @Override public String toString() { return name; }
}
