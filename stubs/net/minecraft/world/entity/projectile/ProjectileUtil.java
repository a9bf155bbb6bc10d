// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** Nearest entity (other than the shooter) in the box whose box the segment hits within maxDistanceSqr; null if none. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        EntityHitResult hit = null;
        // Target boxes are not grown by their pick radius, and vehicle rules are skipped, unlike
        // Minecraft's.
        for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
            Optional<Vec3> point = e.getBoundingBox().clip(start, end);
            if (point.isPresent() && start.distanceToSqr(point.get()) < best) {
                best = start.distanceToSqr(point.get());
                hit = new EntityHitResult(e, point.get());
            }
        }
        return hit;
    }
}
