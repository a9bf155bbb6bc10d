// Stand-in for TaCZ's EntityKineticBullet: a bullet with its shooter and motion.
package com.tacz.guns.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Entity {
    public static final EntityType<EntityKineticBullet> TYPE = new EntityType<>("bullet", 0.1F, 0.1F);

    private final LivingEntity owner;
    private Vec3 motion = Vec3.ZERO;

    /** Starts at the owner's eye, as a fired bullet does. */
    public EntityKineticBullet(Level level, LivingEntity owner) {
        super(TYPE, level);
        this.owner = owner;
        if (owner != null) {
            Vec3 eye = owner.getEyePosition();
            setPos(eye.x, eye.y, eye.z);
        }
    }

    public Entity getOwner() { return owner; }
    public Vec3 getDeltaMovement() { return motion; }
    public void setDeltaMovement(Vec3 motion) { this.motion = motion; }
}
