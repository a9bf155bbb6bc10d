// Stand-in for TaCZ's LocalPlayerCrawl: the local player's crawl flag.
package com.tacz.guns.client.gameplay;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerCrawl {
    private final LocalPlayer player;
    private boolean crawling;

    public LocalPlayerCrawl(LocalPlayer player) { this.player = player; }

    public void setCrawling(boolean crawling) { this.crawling = crawling; }
    public boolean isCrawling() { return crawling; }
}
