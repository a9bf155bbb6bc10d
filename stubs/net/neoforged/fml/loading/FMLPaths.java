// Stand-in for FML's FMLPaths: the config folder, "config" under the game directory
// (system property fml.gameDir, default "run").
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        // FML takes the game folder from its launch arguments, not from this property.
        Path game = Path.of(System.getProperty("fml.gameDir", "run"));
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
