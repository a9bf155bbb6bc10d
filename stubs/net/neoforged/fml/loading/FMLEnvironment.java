// Stand-in for FML's FMLEnvironment: the physical side (a client here).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}
    /**
     * Always CLIENT in this stub; FML sets it from the side the game was launched on.
     */
    public static final Dist dist = Dist.CLIENT;
}
