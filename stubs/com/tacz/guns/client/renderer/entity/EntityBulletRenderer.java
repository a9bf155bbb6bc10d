// Stand-in for TaCZ's EntityBulletRenderer: draws bullet tracers; keeps the pose of the last one.
package com.tacz.guns.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.entity.EntityKineticBullet;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class EntityBulletRenderer {
    /** Copies of the pose and normal the last tracer was drawn with, and the number drawn. */
    public Matrix4f lastTracerPose;
    public Matrix3f lastTracerNormal;
    public int tracerCount;

    public void renderTracerAmmo(EntityKineticBullet bullet, float[] tracerColor, float partialTicks, PoseStack poseStack,
                                 int packedLight) {
        lastTracerPose = new Matrix4f(poseStack.last().pose());
        lastTracerNormal = new Matrix3f(poseStack.last().normal());
        tracerCount++;
    }
}
