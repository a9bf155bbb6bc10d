/*
 * Tilts the rotation of the top PoseStack entry by a correction matrix from GunRenderData while
 * either ShellRender render overload runs, and puts it back afterwards. Each overload has a HEAD
 * injection that calls apply and a RETURN injection that calls restore. Three static fields shared
 * by both overloads hold copies of the original pose and normal matrices and a flag, so only one
 * correction is active between an apply and its restore.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.client.model.functional.ShellRender;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ShellRender.class, remap = false)
public class ShellRenderMixin {

    /**
     * Untouched copy of the pose matrix, taken before it is edited; null whenever no correction is
     * active.
     */
    @Unique private static Matrix4f ds_tacz_compat$savedPose;
    @Unique private static Matrix3f ds_tacz_compat$savedNormal;
    /**
     * True from a successful apply until the next restore. A second apply does nothing while it is
     * set, so the saved copies are never replaced by already-corrected matrices.
     */
    @Unique private static boolean ds_tacz_compat$applied;

    /**
     * With require = 0, Mixin does not fail if this overload cannot be found.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/world/item/ItemDisplayContext;II)V",
            at = @At("HEAD"), require = 0, remap = false)
    private static void ds_tacz_compat$alignShellGravity(
            PoseStack poseStack, VertexConsumer consumer,
            ItemDisplayContext displayContext,
            int light, int overlay,
            CallbackInfo ci) {
        ds_tacz_compat$apply(poseStack);
    }

    /**
     * Undoes the HEAD change on each normal return from the same overload.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/world/item/ItemDisplayContext;II)V",
            at = @At("RETURN"), require = 0, remap = false)
    private static void ds_tacz_compat$restoreShellGravity(
            PoseStack poseStack, VertexConsumer consumer,
            ItemDisplayContext displayContext,
            int light, int overlay,
            CallbackInfo ci) {
        ds_tacz_compat$restore(poseStack);
    }

    /**
     * Same HEAD and RETURN pair for the overload that also takes a MultiBufferSource.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/world/item/ItemDisplayContext;IILnet/minecraft/client/renderer/MultiBufferSource;)V",
            at = @At("HEAD"), require = 0, remap = false)
    private static void ds_tacz_compat$alignShellGravityWithBuffer(
            PoseStack poseStack, VertexConsumer consumer,
            ItemDisplayContext displayContext,
            int light, int overlay,
            MultiBufferSource bufferSource,
            CallbackInfo ci) {
        ds_tacz_compat$apply(poseStack);
    }

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/world/item/ItemDisplayContext;IILnet/minecraft/client/renderer/MultiBufferSource;)V",
            at = @At("RETURN"), require = 0, remap = false)
    private static void ds_tacz_compat$restoreShellGravityWithBuffer(
            PoseStack poseStack, VertexConsumer consumer,
            ItemDisplayContext displayContext,
            int light, int overlay,
            MultiBufferSource bufferSource,
            CallbackInfo ci) {
        ds_tacz_compat$restore(poseStack);
    }

    // Pre-multiplies the pose rotation and normal by the gravity correction, keeping the translation.
    private static void ds_tacz_compat$apply(PoseStack poseStack) {
        if (ds_tacz_compat$applied) return;

        Matrix3f correction = GunRenderData.shellGravityCorrection;
        // With no correction set, the flag stays false, so the matching restore also does nothing.
        if (correction == null) return;

        ds_tacz_compat$applied = true;
        PoseStack.Pose pose = poseStack.last();
        // The copies are needed because pose() and normal() return the live matrices that are
        // overwritten below.
        ds_tacz_compat$savedPose = new Matrix4f(pose.pose());
        ds_tacz_compat$savedNormal = new Matrix3f(pose.normal());

        Matrix4f pm = pose.pose();
        // Takes the upper-left 3x3 of the pose. It holds any scale as well as the rotation, and
        // the correction multiplies both.
        Matrix3f originalRot = new Matrix3f(
                pm.m00(), pm.m01(), pm.m02(),
                pm.m10(), pm.m11(), pm.m12(),
                pm.m20(), pm.m21(), pm.m22()
        );

        // Gives C·R, so a vertex is first rotated by the original pose and then by the correction.
        Matrix3f correctedRot = new Matrix3f(correction).mul(originalRot);

        // The last column is reset to (0,0,0,1), which drops any projective terms of the original.
        Matrix4f replacement = new Matrix4f(
                correctedRot.m00(), correctedRot.m01(), correctedRot.m02(), 0.0F,
                correctedRot.m10(), correctedRot.m11(), correctedRot.m12(), 0.0F,
                correctedRot.m20(), correctedRot.m21(), correctedRot.m22(), 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F
        );
        // In JOML, m30–m32 hold the translation, so the origin stays where it was. For example, a
        // translation of (1,2,3) is kept unchanged.
        replacement.m30(ds_tacz_compat$savedPose.m30());
        replacement.m31(ds_tacz_compat$savedPose.m31());
        replacement.m32(ds_tacz_compat$savedPose.m32());
        pm.set(replacement);

        // The normal matrix gets the same correction so that lighting follows the tilted geometry.
        pose.normal().set(new Matrix3f(correction).mul(ds_tacz_compat$savedNormal));
    }

    private static void ds_tacz_compat$restore(PoseStack poseStack) {
        if (!ds_tacz_compat$applied) return;

        ds_tacz_compat$applied = false;
        PoseStack.Pose pose = poseStack.last();
        // Writes the saved copies back into whatever entry is on top now. This matches the HEAD
        // entry only if render leaves its pushes and pops balanced.
        pose.pose().set(ds_tacz_compat$savedPose);
        pose.normal().set(ds_tacz_compat$savedNormal);
        ds_tacz_compat$savedPose = null;
        ds_tacz_compat$savedNormal = null;
    }
}
