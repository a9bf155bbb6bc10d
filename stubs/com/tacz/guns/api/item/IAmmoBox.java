// Stand-in for TaCZ's IAmmoBox: marks ammo box items.
package com.tacz.guns.api.item;

public interface IAmmoBox {
}
