// Stand-in for TaCZ's ThirdPersonMuzzleParticleManager: the entity whose gun is being drawn.
package com.tacz.guns.client.particle;

import net.minecraft.world.entity.LivingEntity;

public class ThirdPersonMuzzleParticleManager {
    /** The entity muzzle particles belong to during a third-person gun render; null otherwise. */
    public static LivingEntity currentEntity;
}
