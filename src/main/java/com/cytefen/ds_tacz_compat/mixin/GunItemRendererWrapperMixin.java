/*
 * Turns the camera-relative third-person muzzle pose TaCZ captures into a world position, stored
 * per player UUID in GunRenderData. Paper-doll renders are cancelled first. After that, only
 * dragon players are recorded, and captures for other entities run TaCZ's code unchanged.
 */
package com.cytefen.ds_tacz_compat.mixin;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.cytefen.ds_tacz_compat.TaczMuzzleFlashCompat;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records the world position of a dragon's third-person muzzle from the camera-relative pose
 * TaCZ captures it with. Captures during paper-doll renders are cancelled.
 */
@Mixin(value = GunItemRendererWrapper.class, remap = false)
public class GunItemRendererWrapperMixin {

    @Inject(method = "captureThirdPersonMuzzle(Lorg/joml/Matrix4f;)V", at = @At("HEAD"),
            cancellable = true, require = 0, remap = false)
    private static void ds_tacz_compat$captureMuzzle(Matrix4f accumulatedPose, CallbackInfo ci) {
        // Cancelling here also stops TaCZ's own capture, not just the recording below.
        if (GunRenderData.paperDollRenderDepth > 0) {
            ci.cancel();
            return;
        }

        // The entity whose gun is being drawn comes from TaczMuzzleFlashCompat. Anything that is
        // not a Player passes through untouched.
        if (!(TaczMuzzleFlashCompat.currentEntity() instanceof Player player)) return;
        if (!DragonStateProvider.isDragon(player)) return;

        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // m30, m31 and m32 form the translation column, which is the muzzle relative to the
        // camera. Adding the camera position gives world coordinates: for example, m30 = 1.5 with
        // camera x = 100 stores x = 101.5, narrowed to float.
        GunRenderData.setMuzzlePos(player.getUUID(),
                (float) (accumulatedPose.m30() + camera.x),
                (float) (accumulatedPose.m31() + camera.y),
                (float) (accumulatedPose.m32() + camera.z));
    }
}
