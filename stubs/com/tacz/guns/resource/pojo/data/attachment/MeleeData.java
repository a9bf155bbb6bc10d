// Stand-in for TaCZ's MeleeData: an attachment's melee, with the same values as a gun's default melee.
package com.tacz.guns.resource.pojo.data.attachment;

import com.tacz.guns.resource.pojo.data.gun.GunDefaultMeleeData;

public class MeleeData extends GunDefaultMeleeData {
    public MeleeData(float prepTime, float cooldown, float distance, float rangeAngle) {
        super(prepTime, cooldown, distance, rangeAngle);
    }
}
