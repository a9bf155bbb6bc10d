/*
 * Works out where the floating gun sits relative to a dragon bone, in the body frame that the
 * render layer draws in. cubeRenderAnchor gives a point in the bone's own frame. inBodyFrame
 * carries such a point through the bone matrix into the body frame. followBoneAxes turns an offset
 * by the bone's rotation, limited to chosen axes, and blend mixes a bone anchor with the default
 * anchor per axis. The shared step is toBodyFrame, which removes the world matrix and the body yaw
 * so that bone poses become relative to the body.
 */
package com.cytefen.ds_tacz_compat;

import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * 悬浮枪锚点的矩阵运算。The layer draws in the "body frame": the world matrix, then the body yaw
 * about {@code Axis.YN}; these helpers express bone poses in that frame.
 */
public final class BoneAnchorHelper {
    private BoneAnchorHelper() {}

    /**
     * The cube's centre in its bone's frame, in blocks: the mean of its vertices, turned by the cube's
     * rotation (radians, Z then Y then X) about its pivot (pixels), as GeckoLib draws the cube.
     */
    public static Vector3f cubeRenderAnchor(GeoCube cube) {
        Vector3f centre = new Vector3f();
        int count = 0;
        for (GeoQuad quad : cube.quads()) {
            for (GeoVertex vertex : quad.vertices()) {
                centre.add(vertex.position());
                count++;
            }
        }
        // count is zero only for a cube with no vertices; the centre then stays at the origin
        // instead of becoming NaN from 0/0.
        if (count > 0) centre.div(count);
        Vec3 pivot = cube.pivot();
        Vec3 rotation = cube.rotation();
        // The matrix moves the pivot to the origin, rotates, and moves back. Dividing by 16
        // converts pixels to blocks, e.g. a pivot of (8, 16, 0) becomes (0.5, 1, 0).
        return new Matrix4f()
                .translation((float) pivot.x / 16.0F, (float) pivot.y / 16.0F, (float) pivot.z / 16.0F)
                .rotateZ((float) rotation.z).rotateY((float) rotation.y).rotateX((float) rotation.x)
                .translate((float) -pivot.x / 16.0F, (float) -pivot.y / 16.0F, (float) -pivot.z / 16.0F)
                .transformPosition(centre);
    }

    /** The bone-local point through the bone matrix, expressed in the body frame. */
    public static Vector3f inBodyFrame(Matrix4f bone, Vector3f local, Matrix4f world, float bodyYaw) {
        // local is copied, so the caller's vector is left unchanged.
        return toBodyFrame(bone, world, bodyYaw).transformPosition(new Vector3f(local));
    }

    /**
     * The offset turned with the bone's and the cube's rotation in the body frame, only about the
     * axes named in {@code axes} (letters x, y, z).
     */
    public static Vector3f followBoneAxes(Vector3f offset, Matrix4f bone, Vec3 cubeRotation, Matrix4f world,
                                          float bodyYaw, String axes) {
        // The cube's own rotation is applied after the bone pose, so the offset turns with the
        // cube and not only with its bone.
        Matrix4f turn = toBodyFrame(bone, world, bodyYaw)
                .rotateZ((float) cubeRotation.z).rotateY((float) cubeRotation.y).rotateX((float) cubeRotation.x);
        // Normalizing removes scale before the rotation is read. The ZYX Euler angles match the
        // order that rotationZYX rebuilds, so naming all three axes gives back the full rotation.
        // Naming only "y" turns the offset by the yaw part alone.
        Vector3f euler = turn.getNormalizedRotation(new Quaternionf()).getEulerAnglesZYX(new Vector3f());
        // Lowercasing makes "XZ" equal to "xz"; characters other than x, y and z have no effect.
        String named = axes.toLowerCase(Locale.ROOT);
        return new Quaternionf().rotationZYX(
                named.indexOf('z') >= 0 ? euler.z : 0.0F,
                named.indexOf('y') >= 0 ? euler.y : 0.0F,
                named.indexOf('x') >= 0 ? euler.x : 0.0F).transform(new Vector3f(offset));
    }

    /** Per axis: the bone anchor plus the offset on the axes named in {@code axes}, the default anchor on the others. */
    public static Vector3f blend(Vector3f boneAnchor, String axes, Vector3f defaultAnchor, Vector3f offset) {
        // Null axes act as empty, so every component takes the default anchor. Example: axes "y",
        // bone (1, 2, 3), offset (0, 0.5, 0) and default (4, 5, 6) give (4, 2.5, 6).
        String named = axes == null ? "" : axes.toLowerCase(Locale.ROOT);
        return new Vector3f(
                named.indexOf('x') >= 0 ? boneAnchor.x + offset.x : defaultAnchor.x,
                named.indexOf('y') >= 0 ? boneAnchor.y + offset.y : defaultAnchor.y,
                named.indexOf('z') >= 0 ? boneAnchor.z + offset.z : defaultAnchor.z);
    }

    /** inverse(world * YN(bodyYaw)) * bone, a new matrix. */
    private static Matrix4f toBodyFrame(Matrix4f bone, Matrix4f world, float bodyYaw) {
        // world is copied before rotating, so the caller's matrix is unchanged. Inverting world
        // times the yaw turn maps camera-relative space back into the body frame, and multiplying
        // by bone then gives the bone's pose in that frame.
        return new Matrix4f(world).rotate(Axis.YN.rotationDegrees(bodyYaw)).invert().mul(bone);
    }
}
