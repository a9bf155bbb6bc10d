// Stand-in for TaCZ's MeleeData: an attachment's melee (prep and cooldown in s, reach in blocks, angle in degrees).
package com.tacz.guns.resource.pojo.data.attachment;

public class MeleeData {
    private final float prepTime, cooldown, distance, rangeAngle;

    public MeleeData(float prepTime, float cooldown, float distance, float rangeAngle) {
        this.prepTime = prepTime;
        this.cooldown = cooldown;
        this.distance = distance;
        this.rangeAngle = rangeAngle;
    }

    public float getPrepTime() { return prepTime; }
    public float getCooldown() { return cooldown; }
    public float getDistance() { return distance; }
    public float getRangeAngle() { return rangeAngle; }
}
