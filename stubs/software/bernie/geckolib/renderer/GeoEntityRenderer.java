// Stand-in for GeckoLib's GeoEntityRenderer: walks a baked model's bones and calls its render layers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> implements GeoRenderer<T> {
    private static final RenderType RENDER_TYPE = new RenderType("entity_cutout_no_cull");
    private static final int NO_OVERLAY = 655360; // OverlayTexture.NO_OVERLAY

    protected final BakedGeoModel model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(BakedGeoModel model) { this.model = model; }

    public BakedGeoModel getBakedModel() { return model; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    public List<GeoRenderLayer<T>> getRenderLayers() { return layers; }

    /**
     * Turns the model (which faces -Z) by 180 - body yaw, gives each bone's pose to every layer's
     * renderForBone, then calls every layer's render with the starting pose.
     */
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        VertexConsumer buffer = bufferSource == null ? null : bufferSource.getBuffer(RENDER_TYPE);
        poseStack.pushPose();
        float yaw = entity instanceof LivingEntity living ? living.yBodyRot : entity.getYRot();
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - yaw));
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, entity, bone, bufferSource, buffer, partialTick, packedLight);
        }
        poseStack.popPose();
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, entity, model, RENDER_TYPE, bufferSource, buffer, partialTick, packedLight, NO_OVERLAY);
        }
    }

    protected void renderRecursively(PoseStack poseStack, T entity, GeoBone bone, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight) {
        poseStack.pushPose();
        // Rotate about the pivot: Z, then Y, then X.
        poseStack.translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        if (bone.getRotZ() != 0) poseStack.mulPose(Axis.ZP.rotation(bone.getRotZ()));
        if (bone.getRotY() != 0) poseStack.mulPose(Axis.YP.rotation(bone.getRotY()));
        if (bone.getRotX() != 0) poseStack.mulPose(Axis.XP.rotation(bone.getRotX()));
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        // Only the layers are called here, whereas GeckoLib's renderer also draws each bone's
        // cubes at this step.
        for (GeoRenderLayer<T> layer : layers) {
            layer.renderForBone(poseStack, entity, bone, RENDER_TYPE, bufferSource, buffer, partialTick, packedLight, NO_OVERLAY);
        }
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, entity, child, bufferSource, buffer, partialTick, packedLight);
        }
        poseStack.popPose();
    }
}
