// Stand-in for Minecraft's Particle: position and motion.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Fields are final here; Minecraft's particles move each tick.
 */
public class Particle {
    public final ParticleOptions options;
    public final double x, y, z, xd, yd, zd;

    public Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.options = options;
        this.x = x; this.y = y; this.z = z;
        this.xd = xd; this.yd = yd; this.zd = zd;
    }
}
