// Stand-in for TaCZ's MuzzleFlashRender: muzzle flash switch and shot record.
package com.tacz.guns.client.model.functional;

import net.minecraft.world.entity.LivingEntity;

public class MuzzleFlashRender {
    /** True while the flash may be drawn for the model being rendered. */
    public static boolean isSelf;
    /** The last shooter given to onEntityShoot. */
    public static LivingEntity lastShooter;
    private static boolean muzzleFlashStartMark;
    private static long shootTimeStamp = -1;

    /** Records a shot: the flash starts from now. */
    public static void onEntityShoot(LivingEntity shooter) {
        lastShooter = shooter;
        shootTimeStamp = System.currentTimeMillis();
        muzzleFlashStartMark = true;
    }
}
