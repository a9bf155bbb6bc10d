// Stand-in for TaCZ's ClientGunIndex: a loaded gun on the client.
package com.tacz.guns.client.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

public class ClientGunIndex {
    private final GunData gunData;

    public ClientGunIndex(GunData gunData) { this.gunData = gunData; }

    public GunData getGunData() { return gunData; }
}
