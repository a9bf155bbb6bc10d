// Stand-in for Minecraft's ItemRenderer: keeps what it was last asked to draw, with a copy of the
// pose, and hands items with a custom renderer to it as the game does.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Matrix4f;

public class ItemRenderer {
    public ItemStack lastStack = ItemStack.EMPTY;
    public ItemDisplayContext lastContext;
    public Matrix4f lastPose;
    public int renderCount;

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                             PoseStack poseStack, MultiBufferSource buffer, Level level, int light, int overlay, int seed) {
        // Records the call instead of drawing the model; the pose is copied so later pushes or
        // pops on the stack leave the record unchanged.
        lastStack = stack;
        lastContext = context;
        lastPose = new Matrix4f(poseStack.last().pose());
        renderCount++;
        if (!stack.isEmpty() && IClientItemExtensions.of(stack.getItem()).getCustomRenderer() != null) {
            IClientItemExtensions.of(stack.getItem()).getCustomRenderer().renderByItem(stack, context, poseStack, buffer, light, overlay);
        }
    }
}
