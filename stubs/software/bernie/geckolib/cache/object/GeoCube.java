// Stand-in for GeckoLib's GeoCube: a baked cube; pivot in pixels (16 per block), rotation in radians.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {
    /** Stand-in helper: an axis-aligned box from {@code from} (pixels) of {@code size} (pixels), six quads. */
    public static GeoCube box(Vec3 from, Vec3 size, Vec3 pivot, Vec3 rotation) {
        float[] p = {(float) from.x, (float) from.y, (float) from.z};
        float[] s = {(float) size.x, (float) size.y, (float) size.z};
        GeoQuad[] quads = new GeoQuad[6];
        for (int f = 0; f < 6; f++) {
            int axis = f / 2, a = (axis + 1) % 3, b = (axis + 2) % 3;
            GeoVertex[] vertices = new GeoVertex[4];
            for (int i = 0; i < 4; i++) {
                float[] c = new float[3];
                c[axis] = p[axis] + (f % 2 == 1 ? s[axis] : 0);
                c[a] = p[a] + (i == 1 || i == 2 ? s[a] : 0);
                c[b] = p[b] + (i >= 2 ? s[b] : 0);
                vertices[i] = new GeoVertex(new Vector3f(c[0], c[1], c[2]).div(16), 0, 0);
            }
            quads[f] = new GeoQuad(vertices, new Vector3f().setComponent(axis, f % 2 == 1 ? 1 : -1));
        }
        return new GeoCube(quads, pivot, rotation, size, 0, false);
    }
}
