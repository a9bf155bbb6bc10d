// Stand-in for Minecraft's ParticleEngine: keeps the particles it created.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

/**
 * This stub always builds a particle, whereas Minecraft's returns null when no provider is
 * registered.
 */
public class ParticleEngine {
    public final List<Particle> created = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = new Particle(options, x, y, z, xd, yd, zd);
        created.add(particle);
        return particle;
    }
}
