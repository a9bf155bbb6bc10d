// Stand-in for TaCZ's AnimationListener: receives animated values (e.g. a bone's rotation).
package com.tacz.guns.api.client.animation;

public interface AnimationListener {
    void update(float[] values, boolean override);
}
