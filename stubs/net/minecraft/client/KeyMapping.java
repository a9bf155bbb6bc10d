// Stand-in for Minecraft's KeyMapping: a bound key code.
package net.minecraft.client;

public class KeyMapping {
    private final int keyCode;

    public KeyMapping(String name, int keyCode) { this.keyCode = keyCode; }

    /**
     * Compares only the key code; Minecraft falls back to the scan code when the key code is
     * unknown.
     */
    public boolean matches(int keyCode, int scanCode) { return keyCode == this.keyCode; }
}
