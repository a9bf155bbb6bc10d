/*
 * Temporarily rewrites the top PoseStack entry around TaCZ's tracer draw for a dragon-owned
 * bullet. The HEAD hook decides whether to act, copies the current matrices into static fields and
 * writes the remapped ones in place. The RETURN hook copies them back and clears the fields. The
 * two hooks share their state through static fields, so this works for one tracer render at a time
 * on the render thread.
 */
package com.cytefen.ds_tacz_compat.mixin;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.cytefen.ds_tacz_compat.Config;
import com.cytefen.ds_tacz_compat.TracerRemap;
import com.cytefen.ds_tacz_compat.TracerTransform;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.renderer.entity.EntityBulletRenderer;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps a dragon's tracer render in the transform from {@link TracerRemap}: the current pose
 * and normal matrices are saved, replaced by the transformed ones for the draw, and restored
 * on return.
 */
@Mixin(value = EntityBulletRenderer.class, remap = false)
public class EntityBulletRendererMixin {

    /**
     * Copies of the top entry's matrices, taken before that entry is overwritten in place; restore
     * needs them because the writes below are destructive.
     */
    @Unique private static Matrix4f ds_tacz_compat$savedPose;
    @Unique private static Matrix3f ds_tacz_compat$savedNormal;
    /**
     * True only after the matrices were actually replaced, so restore leaves untouched every
     * bullet the HEAD hook skipped or cancelled.
     */
    @Unique private static boolean ds_tacz_compat$applied;

    @Inject(method = "renderTracerAmmo", at = @At("HEAD"), cancellable = true, remap = false)
    private void ds_tacz_compat$head(EntityKineticBullet bullet, float[] tracerColor, float partialTicks,
                                     PoseStack poseStack, int packedLight, CallbackInfo ci) {
        // While third-person guns are hidden, every tracer keeps TaCZ's own placement.
        if (Config.HIDE_THIRD_PERSON_GUNS.get()) {
            return;
        }
        Entity owner = bullet.getOwner();
        if (!(owner instanceof Player p) || !DragonStateProvider.isDragon(p)) return;

        // Only the local player's own tracers can be hidden by config. Cancelling skips the whole
        // draw, and since applied stays false there is nothing to restore.
        boolean isLocal = p == Minecraft.getInstance().player;
        if (isLocal && !Config.TRACER_VISIBLE.get()) {
            ci.cancel();
            return;
        }

        // A null transform leaves the draw unmodified, and applied stays false.
        TracerTransform t = TracerRemap.transformFor(bullet, p, partialTicks);
        if (t == null) return;

        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        PoseStack.Pose pose = poseStack.last();

        ds_tacz_compat$savedPose = new Matrix4f(pose.pose());
        ds_tacz_compat$savedNormal = new Matrix3f(pose.normal());

        // Set before the writes so the RETURN hook knows the saved copies are valid.
        ds_tacz_compat$applied = true;
        // In JOML, a.mul(b) is a × b. So a vertex v is drawn at cameraRelative(cam) × savedPose ×
        // v: TaCZ's local placement is applied first, then the dragon transform relative to the
        // camera.
        pose.pose().set(t.cameraRelative(cam).mul(ds_tacz_compat$savedPose));
        // Normals take only the rotational part. It is copied into a new Matrix3f so that mul does
        // not modify the transform's own rotation.
        pose.normal().set(new Matrix3f(t.rotation()).mul(ds_tacz_compat$savedNormal));
    }

    @Inject(method = "renderTracerAmmo", at = @At("RETURN"), require = 0, remap = false)
    private void ds_tacz_compat$restore(EntityKineticBullet bullet, float[] tracerColor, float partialTicks,
                                        PoseStack poseStack, int packedLight, CallbackInfo ci) {
        // Without this guard, a bullet that was left alone would be overwritten with null or stale
        // matrices.
        if (!ds_tacz_compat$applied) return;
        ds_tacz_compat$applied = false;
        poseStack.last().pose().set(ds_tacz_compat$savedPose);
        poseStack.last().normal().set(ds_tacz_compat$savedNormal);
        ds_tacz_compat$savedPose = null;
        ds_tacz_compat$savedNormal = null;
    }
}
