// Stand-in for TaCZ's ObjectAnimationRunner: plays one animation, optionally blending into another.
package com.tacz.guns.api.client.animation;

public class ObjectAnimationRunner {
    private final ObjectAnimation animation;
    private final long startNanos = System.nanoTime();
    private ObjectAnimationRunner transitionTo;
    private float transitionSeconds;
    private long transitionStartNanos;

    public ObjectAnimationRunner(ObjectAnimation animation) { this.animation = animation; }

    public ObjectAnimation getAnimation() { return animation; }

    /** The runner being blended to; null when no transition is pending. */
    public ObjectAnimationRunner getTransitionTo() { return transitionTo; }

    /** Starts blending from this animation into the target's over the given seconds. */
    public void transition(ObjectAnimationRunner target, float seconds) {
        transitionTo = target;
        transitionSeconds = seconds;
        transitionStartNanos = System.nanoTime();
    }

    /** Seconds since this runner started. */
    public float getProgress() { return (System.nanoTime() - startNanos) / 1e9F; }

    /** Transition progress in [0, 1]; 1 when the blend is over. */
    public float getTransitionProgress() {
        if (transitionSeconds <= 0) return 1;
        return Math.min(1, (System.nanoTime() - transitionStartNanos) / 1e9F / transitionSeconds);
    }

    /** Writes the animation's current values, or the blend while a transition is pending. */
    public void update() {
        if (transitionTo != null) {
            updateTransition(getTransitionProgress());
        } else {
            animation.update(true, getProgress());
        }
    }

    /** Gives each listener of the target the blend of this animation's values and the target's start values. */
    public void updateTransition(float progress) {
        float time = getProgress();
        for (AnimationListener listener : transitionTo.animation.listeners()) {
            float[] to = transitionTo.animation.valuesAt(listener, 0);
            float[] from = animation.valuesAt(listener, time);
            float[] values = new float[to.length];
            for (int i = 0; i < to.length; i++) values[i] = from == null ? to[i] : from[i] + (to[i] - from[i]) * progress;
            listener.update(values, true);
        }
    }
}
