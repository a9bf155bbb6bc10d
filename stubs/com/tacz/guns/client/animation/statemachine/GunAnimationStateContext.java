// Stand-in for TaCZ's GunAnimationStateContext: what a gun's animation state machine sees.
package com.tacz.guns.client.animation.statemachine;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GunAnimationStateContext {
    /** Set by the gun renderer's updateContext. */
    public ItemStack currentGunItem = ItemStack.EMPTY;
    public Player player;
    public float partialTicks;
}
