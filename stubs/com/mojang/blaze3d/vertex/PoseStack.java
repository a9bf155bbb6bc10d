// Stand-in for Mojang's PoseStack: a stack of pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void pushPose() { Pose p = last(); poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void popPose() { poses.removeLast(); }
    public Pose last() { return poses.getLast(); }
    public boolean clear() { return poses.size() == 1; }

    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // Uniform negative scales leave the normal matrix unchanged here, while Minecraft's
        // PoseStack negates it in that case.
        if (x != y || y != z) last().normal.scale(1 / x, 1 / y, 1 / z);
    }
    public void mulPose(Quaternionf q) { last().pose.rotate(q); last().normal.rotate(q); }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f pose() { return pose; }
        public Matrix3f normal() { return normal; }
    }
}
