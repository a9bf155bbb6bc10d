/*
 * Draws the player's held TaCZ gun as a floating model beside a Dragon Survival dragon, as a
 * GeckoLib render layer. renderForBone runs per bone and, for the configured anchor bone, stores
 * that bone's model matrix, an anchor point and a cube rotation in instance fields. render takes
 * those fields and resets them, so a pass in which the anchor bone was never seen falls back to
 * the default anchor above the dragon. It then adds the config offsets, the idle bob and the melee
 * and switch animation offsets, and turns the gun toward a smoothed look direction. Last, it draws
 * the gun through the item renderer with TaCZ's muzzle-flash and shell flags set, and restores
 * that shared state in a finally block.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.client.render.ClientDragonRenderer;
import by.dragonsurvivalteam.dragonsurvival.client.render.util.DragonAnimationState;
import by.dragonsurvivalteam.dragonsurvival.common.entity.DragonEntity;
import by.dragonsurvivalteam.dragonsurvival.compat.bettercombat.BetterCombat;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.model.functional.MuzzleFlashRender;
import com.tacz.guns.client.model.functional.ShellRender;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class DragonFloatingGunLayer extends GeoRenderLayer<DragonEntity> {
    /** MuzzleFlashRender's static fields, looked up by name; null when not found. */
    private static final Field MUZZLE_FLASH_START_MARK = findField("muzzleFlashStartMark");
    private static final Field SHOOT_TIME_STAMP = findField("shootTimeStamp");

    /**
     * Returns the named field of MuzzleFlashRender, made accessible. A failed lookup yields null
     * instead of throwing, so the class still loads and render simply skips setting that field.
     */
    private static Field findField(String name) {
        try {
            Field f = MuzzleFlashRender.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /** Model matrix captured when the anchor bone renders; lets offsets follow the bone's rotation. */
    private Matrix4f capturedBoneMatrix;

    /** Anchor position in the anchor bone's local frame, in blocks. */
    private Vector3f capturedCubeLocal = new Vector3f(0);
    /** Rotation of the anchor cube, used by the axis-following offset. */
    private Vec3 capturedCubeRotation = Vec3.ZERO;

    public DragonFloatingGunLayer(GeoRenderer<DragonEntity> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack poseStack, DragonEntity dragon, GeoBone bone, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        if (bone == null) return;

        // Record the configured anchor bone's pose for render().
        Player player = dragon.getPlayer();
        if (player == null) return;
        DragonModelConfig.FloatingGunConfig config = DragonModelConfig.floatingGunFor(player);
        String anchor = config.anchorBone;
        // Nothing is captured when the layer is off or no anchor bone is named. render then finds
        // no matrix and uses the default anchor.
        if (!config.enabled || anchor == null || anchor.isBlank()) return;

        if (bone.getName().equals(anchor)) {
            // The matrix is copied because the pose stack's top matrix keeps changing as later
            // bones render.
            this.capturedBoneMatrix = new Matrix4f(poseStack.last().pose());
            // Bone pivots are in model pixels, and dividing by 16 gives blocks: a pivot of (8, 24,
            // 0) becomes (0.5, 1.5, 0).
            this.capturedCubeLocal = new Vector3f(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F,
                    bone.getPivotZ() / 16.0F);
            // Reset here so a cube rotation from an earlier capture can't survive when the cube
            // index is not used.
            this.capturedCubeRotation = Vec3.ZERO;
            // An optional cube index picks a single cube of the bone as the anchor instead of its pivot.
            List<GeoCube> cubes = bone.getCubes();
            int cubeIndex = config.anchorBoneCubeIndex;
            // A negative or out-of-range index, such as -1 or one past the last cube, keeps the
            // pivot as the anchor.
            if (cubes != null && !cubes.isEmpty() && cubeIndex >= 0 && cubeIndex < cubes.size()) {
                GeoCube cube = cubes.get(cubeIndex);
                this.capturedCubeLocal = BoneAnchorHelper.cubeRenderAnchor(cube);
                this.capturedCubeRotation = cube.rotation();
            }
        }
    }

    @Override
    public void render(PoseStack poseStack, DragonEntity renderEntity, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Each captured value is read once and then cleared, so a stale bone pose is never reused
        // in a later pass. A null boneMatrix selects the default anchor below.
        Matrix4f boneMatrix = this.capturedBoneMatrix;
        this.capturedBoneMatrix = null;
        Vector3f cubeLocal = this.capturedCubeLocal;
        this.capturedCubeLocal = new Vector3f(0);
        Vec3 cubeRotation = this.capturedCubeRotation;
        this.capturedCubeRotation = Vec3.ZERO;

        if (GunRenderData.worldRenderDepth <= 0 && GunRenderData.paperDollRenderDepth <= 0) {
            return; // floating gun is a client-world rendering (and paper-doll preview) effect only
        }
        Player player = renderEntity.getPlayer();
        if (player == null) return;
        DragonModelConfig.FloatingGunConfig config = DragonModelConfig.floatingGunFor(player);
        if (!config.enabled) return;
        // Hidden while a BetterCombat attack is in progress.
        if (BetterCombat.isAttacking(player)) return;
        if (!ClientDragonRenderer.renderHeldItem) return;
        Minecraft mc = Minecraft.getInstance();
        boolean paperDollPreview = GunRenderData.paperDollRenderDepth > 0;
        // The local player's own first-person view gets no floating gun, except in the paper-doll preview.
        if (player == mc.player && mc.options.getCameraType().isFirstPerson() && !paperDollPreview) return;
        if (player == mc.player && RefitAnimHelper.isDragonRefitScreen()) return;
        if (Config.HIDE_THIRD_PERSON_GUNS.get()) return;

        var switchPose = SwitchAnimation.sample(player);
        // During a switch animation the sampled stack, which may be the gun being put away, is
        // drawn instead of the main-hand item.
        ItemStack stack = switchPose != null ? switchPose.stack() : player.getMainHandItem();
        if (!(stack.getItem() instanceof IGun iGun)) return;
        boolean switchingOut = switchPose != null && switchPose.stow();

        float dragonScale = renderEntity.getScale();
        // With scaling on, offsets grow with the dragon: offsetY 0.5 at scale 2 becomes 1.0.
        float offsetScaleFactor = Config.GUN_OFFSET_SCALE_WITH_DRAGON.get() ? dragonScale : 1.0f;

        float yOffsetAnimation = floatAnim();

        // Body yaw: the player's in the paper-doll preview, otherwise the dragon's sampled pose
        // or, failing that, the movement data.
        float bodyYaw;
        if (paperDollPreview) {
            bodyYaw = player.yBodyRot;
        } else {
            DragonAnimationState.Pose pose = renderEntity.isInInventory ? null : renderEntity.animationState.sample(partialTick);
            // Dragons drawn in the inventory skip the animation sample and use the movement data's
            // body yaw.
            bodyYaw = pose != null ? (float) pose.bodyYaw() : (float) MovementData.getData(player).bodyYaw;
        }
        var offsetVec = new Vector3f(config.offsetX * offsetScaleFactor, config.offsetY * offsetScaleFactor, config.offsetZ * offsetScaleFactor);
        if (boneMatrix != null && config.offsetFollowAxes != null && !config.offsetFollowAxes.isBlank()) {
            offsetVec = BoneAnchorHelper.followBoneAxes(offsetVec, boneMatrix, cubeRotation,
                    GunRenderData.worldMatrix, bodyYaw, config.offsetFollowAxes);
        }
        // Default anchor: the scaled bounding-box height plus the offset. Height 1.8, scale 2 and
        // offset y 1.0 give y = 4.6.
        Vector3f defaultAnchor = new Vector3f(offsetVec.x, renderEntity.getBbHeight() * dragonScale + offsetVec.y, offsetVec.z);
        Vector3f anchor;
        if (boneMatrix != null && config.anchorBone != null && !config.anchorBone.isBlank()) {
            Vector3f boneAnchor = BoneAnchorHelper.inBodyFrame(boneMatrix, cubeLocal, GunRenderData.worldMatrix, bodyYaw);
            // Mixes the bone anchor with the default anchor on the axes named in anchorBoneAxes.
            anchor = BoneAnchorHelper.blend(boneAnchor, config.anchorBoneAxes, defaultAnchor, offsetVec);
        } else {
            anchor = defaultAnchor;
        }
        anchor.y += yOffsetAnimation; // idle float bob

        // World position of the anchor, handed to the melee animation.
        Vector3f meleeAnchor = new Vector3f(anchor.x, anchor.y, anchor.z);
        // Applies the same body-yaw rotation and world matrix that the pose stack gets below. This
        // gives the anchor relative to the camera, and the camera position is then added to reach
        // world space.
        new Matrix4f().rotation(Axis.YN.rotationDegrees(bodyYaw)).transformPosition(meleeAnchor);
        GunRenderData.worldMatrix.transformPosition(meleeAnchor);
        Vec3 meleeAnchorWorld;
        if (paperDollPreview) {
            // The preview has no world camera to add, so the player's eye position stands in as
            // the melee anchor.
            meleeAnchorWorld = player.getEyePosition(1.0F);
        } else {
            Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
            meleeAnchorWorld = new Vec3(meleeAnchor.x + camera.x, meleeAnchor.y + camera.y, meleeAnchor.z + camera.z);
        }
        var meleePose = MeleeAnimation.sample(player, bodyYaw, paperDollPreview, meleeAnchorWorld);
        // Melee offsets are added unscaled, while the switch offsets below are multiplied by
        // offsetScaleFactor.
        if (meleePose != null) {
            anchor.x += meleePose.offsetX();
            anchor.y += meleePose.offsetY();
            anchor.z += meleePose.offsetZ();
        }
        if (switchPose != null) {
            anchor.x += switchPose.offsetX() * offsetScaleFactor;
            anchor.y += switchPose.offsetY() * offsetScaleFactor;
            anchor.z += switchPose.offsetZ() * offsetScaleFactor;
        }

        poseStack.pushPose();
        // Replaces whatever pose the layer received with the world matrix, so the gun is placed in
        // the same camera-relative frame used for meleeAnchor, not in the bone's frame.
        poseStack.last().pose().set(GunRenderData.worldMatrix);
        poseStack.mulPose(Axis.YN.rotationDegrees(bodyYaw));
        poseStack.translate(anchor.x, anchor.y, anchor.z);

        // Paper-doll preview uses the player's rotation directly; otherwise the look direction
        // is smoothed per player, and shadow passes reuse the last smoothed state.
        float yaw, pitch;
        if (paperDollPreview) {
            yaw = player.yBodyRot;
            pitch = player.getXRot();
        } else {
            float targetYaw = player.getViewYRot(partialTick);
            float targetPitch = player.getViewXRot(partialTick);
            // Smoothing state is kept per player UUID and persists across frames.
            var state = GunRenderData.smoothState(player.getUUID());
            if (!TaczMuzzleFlashCompat.isRenderShadow()) {
                if (Config.VISUAL_AIM_ENABLED.get()) {
                    // Aim from the gun's pivot at the crosshair target rather than along the camera look vector.
                    Vector3f pivotWorld = poseStack.last().pose().transformPosition(new Vector3f());
                    Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
                    Vec3 t = VisualAim.targetFor(player);
                    double tx = t.x - cam.x - pivotWorld.x;
                    double ty = t.y - cam.y - pivotWorld.y;
                    double tz = t.z - cam.z - pivotWorld.z;
                    // Full 3D distance, so ty / distance stays within [-1, 1] for asin. Targets
                    // within one block keep the camera angles, since the direction becomes
                    // unstable there.
                    double distance = Math.sqrt(tx * tx + ty * ty + tz * tz);
                    if (distance > 1.0) {
                        // Follows Minecraft's yaw convention: a target along +Z gives yaw 0, along
                        // -X gives 90. A target above gives a negative pitch.
                        targetYaw = (float) Math.toDegrees(Math.atan2(-tx, tz));
                        targetPitch = (float) -Math.toDegrees(Math.asin(ty / distance));
                    }
                }
                // Frame time in seconds, for the exponential smoothing below.
                float frameDt = mc.getTimer().getGameTimeDeltaTicks() / 20.0f;
                float tau = Config.AIM_SMOOTHING.get().floatValue();
                // With dt 0.05 and tau 0.1, alpha = 1 - e^-0.5 ≈ 0.39, so each frame covers about
                // 39% of the remaining gap. A tau of zero or below snaps straight to the target.
                float alpha = tau <= 0.0f ? 1.0f : 1.0f - (float) Math.exp(-frameDt / tau);
                if (!state.initialized) {
                    state.yaw = targetYaw;
                    state.pitch = targetPitch;
                    state.initialized = true; // first contact: snap, never lerp in from zero
                } else {
                    // Example: a target of 170 and a state of -170 give 340, which is wrapped to
                    // -20 so the gun turns 20 degrees instead of 340.
                    float dYaw = targetYaw - state.yaw;
                    while (dYaw > 180) dYaw -= 360;
                    while (dYaw < -180) dYaw += 360; // shortest way round the wrap
                    state.yaw += dYaw * alpha;
                    state.pitch += (targetPitch - state.pitch) * alpha;
                }
                if (Config.VISUAL_AIM_ENABLED.get()) {
                    state.pitch = Mth.clamp(state.pitch, -89.0F, 89.0F);
                } else {
                    // Configured cap on downward pitch.
                    float cap = Config.GUN_PITCH_CLAMP.get().floatValue();
                    // Only the positive, downward side is capped; upward pitch is not limited
                    // here.
                    if (state.pitch > cap) state.pitch = cap;
                }
            }
            // A shadow pass that runs before any main pass finds the state uninitialized and uses
            // the raw view angles.
            yaw = state.initialized ? state.yaw : targetYaw;
            pitch = state.initialized ? state.pitch : targetPitch;
        }
        // Shadow passes and stowing guns get no muzzle flash, shells or animation drive.
        boolean engaged = !TaczMuzzleFlashCompat.isRenderShadow() && !switchingOut;
        // Together with the YN(bodyYaw) above, the net yaw is 180 - yaw, which follows the look
        // yaw regardless of body yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - yaw + bodyYaw));
        // Taken between the yaw and the pitch rotation, so the correction is the pitch rotation
        // expressed in the yawed frame.
        GunRenderData.shellGravityCorrection = engaged ? shellPitchCorrection(poseStack, pitch) : null;
        poseStack.mulPose(Axis.XP.rotationDegrees(-pitch));

        float baseScale = config.scale;
        float scaleWithDragonFactor = Config.GUN_SCALE_WITH_DRAGON.get() ? renderEntity.getScale() : 1.0f;
        float scaleByState = switchPose != null ? switchPose.scale() : 1.0f;
        // Base 0.8, dragon scale 2 and switch scale 1 give 1.6.
        float renderScale = baseScale * scaleWithDragonFactor * scaleByState;
        poseStack.scale(renderScale, renderScale, renderScale);

        if (iGun.getGunId(stack).getPath().contains("minigun")) poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        if (switchPose != null) {
            poseStack.mulPose(Axis.YP.rotationDegrees(switchPose.yaw()));
            poseStack.mulPose(Axis.XP.rotationDegrees(switchPose.pitch()));
            poseStack.mulPose(Axis.ZP.rotationDegrees(switchPose.roll()));
        }
        float reloadRoll = RemoteReloadAnimation.sample(player);
        if (reloadRoll != 0.0f) poseStack.mulPose(Axis.ZP.rotationDegrees(reloadRoll));
        IdleAnimation.applySwirl(poseStack, player);
        if (meleePose != null && meleePose.flipDegrees() > 0.01f) {
            poseStack.mulPose(Axis.XP.rotationDegrees(meleePose.flipDegrees()));
        }

        // Skipped when TaCZ's third-person muzzle manager is in use.
        if (engaged && !TaczMuzzleFlashCompat.usesThirdPersonMuzzleManager()) {
            // Drive TaCZ's muzzle-flash trigger through its static fields, using this player's last shot time.
            try {
                // The fields are static, so the receiver is null. A field that failed lookup is
                // left unset.
                if (MUZZLE_FLASH_START_MARK != null) MUZZLE_FLASH_START_MARK.setBoolean(null, true);
                if (SHOOT_TIME_STAMP != null) SHOOT_TIME_STAMP.setLong(null, GunRenderData.shootTime(player.getUUID()));
            } catch (IllegalAccessException ignored) {
                // no muzzle flash then
            }
        }

        // Let TaCZ draw muzzle flash and shells for this render; reset in the finally block.
        MuzzleFlashRender.isSelf = engaged;
        ShellRender.isSelf = engaged && GunRenderData.hasRecentShell(player.getUUID());
        Object taczCtx = engaged ? TaczMuzzleFlashCompat.pushEntity(player) : null;
        // Only the local player's model gets its animation driven, and it always uses the
        // main-hand item, even during a switch.
        BedrockGunModel drivenGunModel = engaged && player == mc.player
                ? GunModelAnimation.drive(player, player.getMainHandItem(), partialTick) : null;

        // Raised before the draw and lowered in the finally block, so the depth stays balanced
        // even if rendering throws.
        GunRenderData.floatingGunModelDepth++;
        try {
            mc.getItemRenderer().renderStatic(player, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    false, poseStack, bufferSource, renderEntity.level(), packedLight, packedOverlay, renderEntity.getId());
        } finally {
            GunRenderData.floatingGunModelDepth--;
            // Every shared flag is cleared here so later item renders in the same frame don't
            // inherit this gun's state.
            GunRenderData.shellGravityCorrection = null;
            if (drivenGunModel != null) drivenGunModel.cleanAnimationTransform();
            if (engaged) TaczMuzzleFlashCompat.restoreEntity(taczCtx);
            MuzzleFlashRender.isSelf = false;
            ShellRender.isSelf = false;
        }

        // Matches the pushPose before the anchor translation.
        poseStack.popPose();
    }

    /** Rotation by {@code pitchDeg} about X, expressed in the current pose frame: A·X(pitch)·A⁻¹. */
    private static Matrix3f shellPitchCorrection(PoseStack poseStack, float pitchDeg) {
        // The upper-left 3x3 of the current pose is its rotation and scale part, without
        // translation.
        var rot = poseStack.last().pose();
        Matrix3f y = new Matrix3f(rot.m00(), rot.m01(), rot.m02(),
                rot.m10(), rot.m11(), rot.m12(), rot.m20(), rot.m21(), rot.m22());
        var rx = new Matrix4f().rotation(Axis.XP.rotationDegrees(pitchDeg));
        Matrix3f x = new Matrix3f(rx.m00(), rx.m01(), rx.m02(),
                rx.m10(), rx.m11(), rx.m12(), rx.m20(), rx.m21(), rx.m22());
        // Conjugation A·X·A⁻¹ gives the same pitch turn measured in the frame A maps into.
        return new Matrix3f(y).mul(x).mul(new Matrix3f(y).invert());
    }

    /**
     * Returns an idle vertical bob of ±0.06 blocks, driven by wall-clock time rather than
     * partialTick. Speed is in cycles per second, so speed 0.5 gives a 2000 ms cycle; zero or a
     * negative speed turns the bob off.
     */
    private static float floatAnim() {
        float speed = Config.GUN_FLOAT_SPEED.get().floatValue();
        if (speed <= 0.0f) return 0.0f;
        double cycleMs = 1000.0 / speed;
        double t = (System.currentTimeMillis() % cycleMs) / cycleMs;
        return (float) Math.sin(t * Math.PI * 2.0) * 0.06f;
    }
}
