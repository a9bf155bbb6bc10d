// Stand-in for Minecraft's LivingEntity: held item, body yaw, activity flags, kill credit and death.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public float yBodyRot;
    public boolean swinging;
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean usingItem, sprinting;
    private Player lastHurtByPlayer;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack getMainHandItem() { return mainHand; }
    public void setMainHandItem(ItemStack stack) { mainHand = stack; }
    public boolean isUsingItem() { return usingItem; }
    public void setUsingItem(boolean using) { usingItem = using; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; }
    /**
     * Only the last player is credited here; Minecraft also credits other attackers.
     */
    public LivingEntity getKillCredit() { return lastHurtByPlayer; }

    /** Dies from the source, posting NeoForge's LivingDeathEvent first as the game does. */
    public void die(DamageSource source) {
        if (source.getEntity() instanceof Player player) lastHurtByPlayer = player;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        // The entity is removed at once here, while Minecraft keeps a dying entity until its death
        // animation ends.
        discard();
    }
}
