// Stand-in for Minecraft's Component: a translatable key or literal text.
package net.minecraft.network.chat;

import java.util.Objects;

public final class Component {
    private final String key;
    private final String literal;

    private Component(String key, String literal) { this.key = key; this.literal = literal; }

    public static Component translatable(String key) { return new Component(key, null); }
    public static Component literal(String text) { return new Component(null, text); }
    public static Component empty() { return literal(""); }

    /** The literal text, or the translation key (no language is loaded). */
    public String getString() { return literal != null ? literal : key; }

    @Override public boolean equals(Object o) {
        return o instanceof Component c && Objects.equals(c.key, key) && Objects.equals(c.literal, literal);
    }
    @Override public int hashCode() { return Objects.hash(key, literal); }
    @Override public String toString() { return getString(); }
}
