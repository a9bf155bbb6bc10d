// Stand-in for FML's IExtensionPoint: marks what a mod hands to the loader or other mods.
package net.neoforged.fml;

public interface IExtensionPoint {
}
