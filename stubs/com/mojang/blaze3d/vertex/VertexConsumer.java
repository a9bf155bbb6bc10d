// Stand-in for Mojang's VertexConsumer: where vertices would be written (nothing is drawn here).
package com.mojang.blaze3d.vertex;

/**
 * Unlike Minecraft's VertexConsumer, this declares no methods.
 */
public interface VertexConsumer {
}
