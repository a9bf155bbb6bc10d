// Stand-in for TaCZ's ObjectAnimation: a named animation whose tracks feed listeners.
package com.tacz.guns.api.client.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ObjectAnimation {
    public final String name;
    private final float length;
    /** Per listener: values at time 0 and at {@link #length}. */
    private final Map<AnimationListener, float[][]> tracks = new LinkedHashMap<>();

    /** Length in seconds. */
    public ObjectAnimation(String name, float length) {
        this.name = name;
        this.length = length;
    }

    /** Adds a track that moves linearly from {@code from} to {@code to} over the length. */
    public void addTrack(AnimationListener listener, float[] from, float[] to) {
        tracks.put(listener, new float[][] {from, to});
    }

    public Set<AnimationListener> listeners() { return tracks.keySet(); }

    /** The listener's values at the time (seconds, clamped to the length); null when it has no track. */
    public float[] valuesAt(AnimationListener listener, float time) {
        float[][] track = tracks.get(listener);
        if (track == null) return null;
        float t = length <= 0 ? 1 : Math.max(0, Math.min(1, time / length));
        float[] values = new float[track[0].length];
        for (int i = 0; i < values.length; i++) values[i] = track[0][i] + (track[1][i] - track[0][i]) * t;
        return values;
    }

    /** Writes every track's values at the time to its listener. */
    public void update(boolean override, float time) {
        for (AnimationListener listener : tracks.keySet()) listener.update(valuesAt(listener, time), override);
    }
}
