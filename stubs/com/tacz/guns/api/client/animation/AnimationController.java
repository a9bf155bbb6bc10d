// Stand-in for TaCZ's AnimationController: runs animation runners and queues particle events.
package com.tacz.guns.api.client.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationController {
    private final List<ObjectAnimationRunner> runners = new ArrayList<>();
    private final List<String> pendingParticles = new ArrayList<>();

    public void addRunner(ObjectAnimationRunner runner) { runners.add(runner); }

    public List<ObjectAnimationRunner> getRunners() { return runners; }

    /** Updates every runner; a runner whose transition is over is replaced by its target. */
    public void update() {
        for (int i = 0; i < runners.size(); i++) {
            ObjectAnimationRunner runner = runners.get(i);
            runner.update();
            if (runner.getTransitionTo() != null && runner.getTransitionProgress() >= 1) {
                runners.set(i, runner.getTransitionTo());
            }
        }
    }

    /** Queues a particle effect raised by an animation. */
    public void queueParticle(String effect) { pendingParticles.add(effect); }

    /** Returns the queued particle effects and clears the queue. */
    public List<String> consumePendingParticles() {
        List<String> drained = new ArrayList<>(pendingParticles);
        pendingParticles.clear();
        return drained;
    }
}
