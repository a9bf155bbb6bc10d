package com.cytefen.ds_tacz_compat.mixin;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.cytefen.ds_tacz_compat.Config;
import com.cytefen.ds_tacz_compat.TracerRemap;
import com.cytefen.ds_tacz_compat.TracerTransform;
import com.tacz.guns.client.particle.AmmoParticleSpawner;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-anchors the particles TaCZ spawns for a dragon's bullet. While {@code addParticle} runs,
 * the tracer transform for the bullet is held, and every {@code ParticleEngine.createParticle}
 * call made by the spawner has its position and motion passed through that transform.
 */
@Mixin(value = AmmoParticleSpawner.class, remap = false)
public class AmmoParticleSpawnerMixin {

    /**
     * Shared by all calls and set only between the HEAD and RETURN hooks of addParticle. While it
     * is null, the redirect passes particles through unchanged.
     */
    @Unique
    private static TracerTransform ds_tacz_compat$active;

    @Inject(method = "addParticle", at = @At("HEAD"), remap = false)
    private static void ds_tacz_compat$begin(EntityKineticBullet bullet, CallbackInfo ci) {
        /* Clear first so a transform from an earlier bullet is never applied to this one. */
        ds_tacz_compat$active = null;

        // With third-person guns hidden, no transform is taken, so particles keep TaCZ's
        // placement.
        if (Config.HIDE_THIRD_PERSON_GUNS.get()) return;
        Entity owner = bullet.getOwner();
        if (owner instanceof Player p && DragonStateProvider.isDragon(p)) {
            // Uses 1f where the tracer render passes partialTicks. If transformFor returns null,
            // particles are not remapped.
            ds_tacz_compat$active = TracerRemap.transformFor(bullet, p, 1f);
        }
    }

    /**
     * RETURN hooks do not run if addParticle throws. The field then stays set until the next HEAD,
     * which is why begin clears it first.
     */
    @Inject(method = "addParticle", at = @At("RETURN"), remap = false)
    private static void ds_tacz_compat$end(EntityKineticBullet bullet, CallbackInfo ci) {
        ds_tacz_compat$active = null;
    }

    /**
     * Redirects the particle-creation call in {@code spawnParticle} or {@code createParticle}.
     * With require=0 a missing target only disables the remap, and particles keep TaCZ's
     * placement.
     */
    @Redirect(
            method = {"spawnParticle", "createParticle"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/particle/ParticleEngine;createParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)Lnet/minecraft/client/particle/Particle;"),
            require = 0, remap = false)
    private static Particle ds_tacz_compat$remapParticle(ParticleEngine engine, ParticleOptions options,
                                                         double x, double y, double z,
                                                         double vx, double vy, double vz) {
        TracerTransform t = ds_tacz_compat$active;
        if (t != null) {
            // Vector3f holds floats, so the doubles are narrowed before transforming.
            Vector3f pos = new Vector3f((float) x, (float) y, (float) z);
            // A position takes the full world transform, including translation.
            t.world().transformPosition(pos);
            x = pos.x; y = pos.y; z = pos.z;

            Vector3f vel = new Vector3f((float) vx, (float) vy, (float) vz);
            // Motion is a direction, so it takes only the rotation. Applying the translation would
            // change the particle's speed.
            t.rotation().transform(vel);
            vx = vel.x; vy = vel.y; vz = vel.z;
        }
        // Always calls the original, with the arguments unchanged when no transform is active.
        return engine.createParticle(options, x, y, z, vx, vy, vz);
    }
}
