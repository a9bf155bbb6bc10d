package com.cytefen.ds_tacz_compat;

import com.tacz.guns.entity.EntityKineticBullet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TracerRemap {
    /**
     * An entry older than 8000 ms is evicted on the next call, so a bullet that is still alive
     * then gets a freshly computed transform.
     */
    private static final long TTL_MS = 8000L;
    private static final Map<Integer, TracerTransform> TRANSFORMS = new HashMap<>();

    private TracerRemap() {}

    /**
     * The re-aimed transform for a bullet's tracer, cached per bullet id for {@code TTL_MS}.
     * Null when visual aim is disabled, when the shooter is the local player in first person,
     * or when the shooter's muzzle position is unknown.
     */
    public static TracerTransform transformFor(EntityKineticBullet bullet, Player shooter, float partialTicks) {
        if (!Config.VISUAL_AIM_ENABLED.get()) return null;

        // The local player's own tracer in first person is left to TACZ.
        if (shooter == Minecraft.getInstance().player
                && Minecraft.getInstance().options.getCameraType().isFirstPerson()) {
            return null;
        }

        // Wall-clock millis, matching the timestamp stored by compute().
        long now = System.currentTimeMillis();
        TRANSFORMS.entrySet().removeIf(entry -> now - entry.getValue().created() > TTL_MS);

        // Cached so a tracer keeps the aim from its first frame rather than following the shooter
        // as they turn.
        TracerTransform cached = TRANSFORMS.get(bullet.getId());
        if (cached != null) return cached;

        TracerTransform computed = compute(shooter, partialTicks);
        // A null result is not cached, so the next frame tries again, once the muzzle position may
        // be known.
        if (computed != null) TRANSFORMS.put(bullet.getId(), computed);
        return computed;
    }

    private static TracerTransform compute(Player shooter, float partialTicks) {
        // The shooter's rendered muzzle position. Without it there is nothing to re-aim from.
        Vector3f muzzle = GunRenderData.getMuzzlePos(shooter.getUUID());
        if (muzzle == null) return null;

        Vec3 eye = shooter.getEyePosition(partialTicks);
        Vec3 aim = VisualAim.targetFor(shooter);
        Vec3 direction = aim.subtract(muzzle.x, muzzle.y, muzzle.z);
        double distance = direction.length();

        Vec3 center = shooter.getViewVector(partialTicks);
        double centerLength = center.length();
        // Targets nearer than 0.5 blocks to the muzzle are not re-aimed. The length check keeps
        // the normalisation below from dividing by zero.
        if (distance < 0.5 || centerLength < 1.0e-4) return null;

        // Rotate the view direction onto the muzzle->target direction.
        Quaternionf rotation = new Quaternionf().rotationTo(
                (float) (center.x / centerLength), (float) (center.y / centerLength), (float) (center.z / centerLength),
                (float) (direction.x / distance), (float) (direction.y / distance), (float) (direction.z / distance)
        );

        Matrix4f rotMatrix = new Matrix4f().rotation(rotation);
        // The 3x3 part of the same rotation, for directions, which take the rotation but no
        // translation.
        Matrix3f rotation3 = new Matrix3f(
                rotMatrix.m00(), rotMatrix.m01(), rotMatrix.m02(),
                rotMatrix.m10(), rotMatrix.m11(), rotMatrix.m12(),
                rotMatrix.m20(), rotMatrix.m21(), rotMatrix.m22()
        );

        // Move eye-relative tracer geometry to the muzzle, rotated onto the new direction.
        Matrix4f world = new Matrix4f()
                .translation(muzzle.x, muzzle.y, muzzle.z)
                .rotate(rotation)
                .translate((float) -eye.x, (float) -eye.y, (float) -eye.z);

        return new TracerTransform(world, rotation3, System.currentTimeMillis());
    }
}
