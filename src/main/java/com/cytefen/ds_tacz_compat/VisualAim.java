/*
 * Finds the point under the crosshair. It casts a ray from the eye along the view for REACH
 * blocks, shortens the ray to the first block hit, then looks for a live, pickable entity along
 * that shortened ray. The result is the entity hit point if there is one, otherwise the block hit,
 * otherwise the far end of the ray.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** 准星瞄准点：沿视线从眼睛出发，遇到的第一个方块或实体，否则为最大距离处。 */
public final class VisualAim {
    private VisualAim() {}

    /**
     * Ray length in blocks, also used to inflate the entity search box so every point of the ray
     * lies inside it.
     */
    private static final double REACH = 128.0;

    public static Vec3 targetFor(Player player) {
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(REACH));
        // COLLIDER with Fluid.NONE means only collision shapes stop the ray; water and lava are
        // passed through.
        HitResult block = player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
        // Entities are searched only up to the block hit, so one behind a wall is not aimed at.
        AABB area = player.getBoundingBox().inflate(REACH);
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(player, eye, end, area,
                e -> e.isAlive() && e.isPickable(), eye.distanceToSqr(end));
        // An entity hit takes priority, since it can only lie in front of the block hit.
        return entity != null ? entity.getLocation() : end;
    }
}
