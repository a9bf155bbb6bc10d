// Stand-in for TaCZ's ShellRender: draws ejected shells; keeps the pose of the last draw.
package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ShellRender {
    /** True while shells may be drawn for the model being rendered. */
    public static boolean isSelf;
    /** Copies of the pose and normal of the last draw, and the number of draws. */
    public static Matrix4f lastPose;
    public static Matrix3f lastNormal;
    public static int renderCount;

    public static void render(PoseStack poseStack, VertexConsumer consumer, ItemDisplayContext context, int light, int overlay) {
        draw(poseStack);
    }

    public static void render(PoseStack poseStack, VertexConsumer consumer, ItemDisplayContext context, int light, int overlay,
                              MultiBufferSource bufferSource) {
        draw(poseStack);
    }

    private static void draw(PoseStack poseStack) {
        lastPose = new Matrix4f(poseStack.last().pose());
        lastNormal = new Matrix3f(poseStack.last().normal());
        renderCount++;
    }
}
