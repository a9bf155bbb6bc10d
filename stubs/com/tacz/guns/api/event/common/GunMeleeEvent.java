// Stand-in for TaCZ's GunMeleeEvent: posted when a shooter starts a melee attack with a gun; cancellable.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.LogicalSide;

public class GunMeleeEvent extends Event implements ICancellableEvent {
    private final LivingEntity shooter;
    private final ItemStack gunItemStack;
    private final LogicalSide side;

    public GunMeleeEvent(LivingEntity shooter, ItemStack gunItemStack, LogicalSide side) {
        this.shooter = shooter;
        this.gunItemStack = gunItemStack;
        this.side = side;
    }

    public LivingEntity getShooter() { return shooter; }
    public ItemStack getGunItemStack() { return gunItemStack; }
    public LogicalSide getLogicalSide() { return side; }
}
