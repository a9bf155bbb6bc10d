/*
 * Value type for a tracer's re-aim, built elsewhere and read while rendering. cameraRelative
 * adapts the world-space matrix to the camera-relative coordinates used by the render pose stack.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A tracer's re-aim: {@code world} maps world positions from the eye onto the muzzle, {@code rotation}
 * turns directions the same way; {@code created} is wall-clock ms.
 */
public record TracerTransform(Matrix4f world, Matrix3f rotation, long created) {
    /** The world transform for camera-relative coordinates: T(-camera) * world * T(camera), a new matrix. */
    public Matrix4f cameraRelative(Vec3 camera) {
        // Applied to a camera-relative point, T(camera) first turns it into a world point, world
        // moves it, and T(-camera) makes it relative again; with world equal to identity the
        // result is identity for any camera.
        return new Matrix4f()
                .translation((float) -camera.x, (float) -camera.y, (float) -camera.z)
                .mul(world)
                .translate((float) camera.x, (float) camera.y, (float) camera.z);
    }
}
