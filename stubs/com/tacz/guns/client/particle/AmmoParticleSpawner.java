// Stand-in for TaCZ's AmmoParticleSpawner: spawns a bullet's trail particle.
package com.tacz.guns.client.particle;

import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public class AmmoParticleSpawner {
    public static final ParticleOptions AMMO_PARTICLE = new ParticleOptions() {};

    /** One particle at the bullet's position, moving with the bullet. */
    public static void addParticle(EntityKineticBullet bullet) {
        spawnParticle(bullet.position(), bullet.getDeltaMovement());
    }

    private static void spawnParticle(Vec3 pos, Vec3 motion) {
        Minecraft.getInstance().particleEngine.createParticle(AMMO_PARTICLE, pos.x, pos.y, pos.z, motion.x, motion.y, motion.z);
    }
}
