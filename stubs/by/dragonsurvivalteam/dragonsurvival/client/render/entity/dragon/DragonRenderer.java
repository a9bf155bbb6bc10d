// Stand-in for Dragon Survival's DragonRenderer: the dragon's GeckoLib renderer over a small dragon model.
package by.dragonsurvivalteam.dragonsurvival.client.render.entity.dragon;

import java.util.List;

import by.dragonsurvivalteam.dragonsurvival.common.entity.DragonEntity;

import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DragonRenderer extends GeoEntityRenderer<DragonEntity> {
    public DragonRenderer() { super(dragonModel()); }

    /**
     * BodyMain (two cubes, the second tilted) with Neck > Head (one cube), Tail1, LeftWing, RightWing.
     * Pixels; the model faces -Z and its left is -X until the renderer turns it 180 degrees.
     */
    static BakedGeoModel dragonModel() {
        GeoBone body = new GeoBone(null, "BodyMain", 0, 14, 0);
        body.getCubes().add(GeoCube.box(new Vec3(-6, 8, -12), new Vec3(12, 12, 24), new Vec3(0, 14, 0), Vec3.ZERO));
        body.getCubes().add(GeoCube.box(new Vec3(-1, 20, -8), new Vec3(2, 3, 16), new Vec3(0, 20, 0), new Vec3(0.2, 0, 0)));
        GeoBone neck = new GeoBone(body, "Neck", 0, 18, -12);
        GeoBone head = new GeoBone(neck, "Head", 0, 22, -20);
        head.getCubes().add(GeoCube.box(new Vec3(-4, 20, -28), new Vec3(8, 6, 8), new Vec3(0, 22, -20), Vec3.ZERO));
        new GeoBone(body, "Tail1", 0, 14, 12);
        new GeoBone(body, "LeftWing", -6, 20, -4);
        new GeoBone(body, "RightWing", 6, 20, -4);
        return new BakedGeoModel(List.of(body));
    }
}
