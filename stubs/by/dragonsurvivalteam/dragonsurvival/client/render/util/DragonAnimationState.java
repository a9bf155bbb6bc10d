// Stand-in for Dragon Survival's DragonAnimationState: the dragon's sampled render pose.
package by.dragonsurvivalteam.dragonsurvival.client.render.util;

public class DragonAnimationState {
    /** Body yaw in degrees. */
    public record Pose(double bodyYaw) {}

    private volatile Pose pose;

    /** The last set pose, or null before any. */
    public Pose sample(float partialTick) { return pose; }

    /** Stand-in setter. */
    public void set(Pose pose) { this.pose = pose; }
}
