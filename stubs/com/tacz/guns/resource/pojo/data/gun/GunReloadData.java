// Stand-in for TaCZ's GunReloadData: when the magazine is fed and when the reload ends.
package com.tacz.guns.resource.pojo.data.gun;

public class GunReloadData {
    private final GunReloadTime feed, cooldown;

    public GunReloadData(GunReloadTime feed, GunReloadTime cooldown) {
        this.feed = feed;
        this.cooldown = cooldown;
    }

    public GunReloadTime getFeed() { return feed; }
    public GunReloadTime getCooldown() { return cooldown; }
}
