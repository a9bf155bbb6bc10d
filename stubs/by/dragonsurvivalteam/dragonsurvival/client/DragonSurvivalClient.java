// Stand-in for Dragon Survival's client entry point: holds the dragon renderer.
package by.dragonsurvivalteam.dragonsurvival.client;

import by.dragonsurvivalteam.dragonsurvival.client.render.entity.dragon.DragonRenderer;

public final class DragonSurvivalClient {

    public static DragonRenderer dragonRenderer = new DragonRenderer();
}
