// Stand-in for TaCZ's GunData: a gun's data definition (times in seconds, melee, reload).
package com.tacz.guns.resource.pojo.data.gun;

public class GunData {
    private final float drawTime, putAwayTime;
    private final GunMeleeData meleeData;
    private final GunReloadData reloadData;

    public GunData(float drawTime, float putAwayTime, GunMeleeData meleeData, GunReloadData reloadData) {
        this.drawTime = drawTime;
        this.putAwayTime = putAwayTime;
        this.meleeData = meleeData;
        this.reloadData = reloadData;
    }

    public float getDrawTime() { return drawTime; }
    public float getPutAwayTime() { return putAwayTime; }
    public GunMeleeData getMeleeData() { return meleeData; }
    public GunReloadData getReloadData() { return reloadData; }
}
