// Stand-in for TaCZ's MuzzleFlash: a gun's muzzle flash display entry.
package com.tacz.guns.client.resource.pojo.display.gun;

import net.minecraft.resources.ResourceLocation;

public class MuzzleFlash {
    private final ResourceLocation texture;
    private final boolean renew;

    public MuzzleFlash(ResourceLocation texture, boolean renew) {
        this.texture = texture;
        this.renew = renew;
    }

    /** Null when the flash has no texture. */
    public ResourceLocation getTexture() { return texture; }
    public boolean isRenew() { return renew; }
}
