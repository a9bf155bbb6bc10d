// Stand-in for TaCZ's GunMeleeData: melee cooldown (s) and the gun's own melee (null if none).
package com.tacz.guns.resource.pojo.data.gun;

public class GunMeleeData {
    private final float cooldown;
    private final GunDefaultMeleeData defaultMeleeData;

    public GunMeleeData(float cooldown, GunDefaultMeleeData defaultMeleeData) {
        this.cooldown = cooldown;
        this.defaultMeleeData = defaultMeleeData;
    }

    public float getCooldown() { return cooldown; }
    public GunDefaultMeleeData getDefaultMeleeData() { return defaultMeleeData; }
}
