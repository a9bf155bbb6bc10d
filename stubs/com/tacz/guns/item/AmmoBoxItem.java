// Stand-in for TaCZ's AmmoBoxItem: the ammo box item.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;

import net.minecraft.world.item.Item;

public class AmmoBoxItem extends Item implements IAmmoBox {
    public AmmoBoxItem() { super(new Properties()); }
}
