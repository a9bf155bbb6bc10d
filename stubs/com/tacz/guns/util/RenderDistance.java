// Stand-in for TaCZ's RenderDistance: whether a model is close enough for its high-poly form.
package com.tacz.guns.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

public final class RenderDistance {
    /** Blocks from the camera within which the high-poly model is used. */
    public static final double HIGH_POLY_DISTANCE = 16.0;

    private RenderDistance() {}

    /** True when the pose's camera-relative translation is within HIGH_POLY_DISTANCE. */
    public static boolean inRenderHighPolyModelDistance(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        double x = pose.m30(), y = pose.m31(), z = pose.m32();
        return x * x + y * y + z * z <= HIGH_POLY_DISTANCE * HIGH_POLY_DISTANCE;
    }
}
