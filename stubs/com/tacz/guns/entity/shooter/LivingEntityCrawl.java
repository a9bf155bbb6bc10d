// Stand-in for TaCZ's LivingEntityCrawl: a shooter's crawl flag on the server.
package com.tacz.guns.entity.shooter;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityCrawl {
    private final LivingEntity shooter;
    private boolean crawling;

    public LivingEntityCrawl(LivingEntity shooter) { this.shooter = shooter; }

    public void setCrawling(boolean crawling) { this.crawling = crawling; }
    public boolean isCrawling() { return crawling; }
}
