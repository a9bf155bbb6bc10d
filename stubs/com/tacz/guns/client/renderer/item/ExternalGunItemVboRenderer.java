// Stand-in for TaCZ's ExternalGunItemVboRenderer: the static (VBO) render path for guns that have one.
package com.tacz.guns.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.IGun;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ExternalGunItemVboRenderer {
    /** Gun ids that have a baked static model; stand-in loading adds to it. */
    public static final Set<ResourceLocation> BAKED_GUNS = new HashSet<>();

    /** RENDERED when the stack's gun has a baked model, else UNSUPPORTED. */
    public static StaticGunRenderResult tryRender(ItemStack stack, ItemDisplayContext context, boolean useLod,
                                                  PoseStack poseStack, MultiBufferSource buffer, int combinedLight,
                                                  int combinedOverlay) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun != null && BAKED_GUNS.contains(gun.getGunId(stack))
                ? StaticGunRenderResult.RENDERED : StaticGunRenderResult.UNSUPPORTED;
    }
}
