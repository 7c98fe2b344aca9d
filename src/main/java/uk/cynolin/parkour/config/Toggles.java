package uk.cynolin.parkour.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Static holder for Toggles.yml. Its state is shared by every caller.
 */
public class Toggles {

	private static  FileConfiguration toggles = null;
	private static  File togglesFile = null;

    /**
     * The first getConfig call runs reload, which sets togglesFile, so the save at the end has a
     * target. With copyDefaults(true), keys missing from the file are written and existing values
     * are kept.
     */
    public static void load() {
        toggles = Toggles.getConfig();
        toggles.options().header("############################################################\n" +
                "# +------------------------------------------------------+ #\n" +
                "# |                      messages File                   | #\n" +
                "# +------------------------------------------------------+ #\n" +
                "############################################################\n");
        Toggles.getConfig().addDefault("Vault", false);
        Toggles.getConfig().addDefault("Cynolin.Scoreboard.Enable", true);
        Toggles.getConfig().addDefault("Cynolin.Disable.Joinmessage", false);
        Toggles.getConfig().addDefault("Cynolin.Blocks.Enable", true);
        toggles.options().copyHeader();
        Toggles.getConfig().options().copyDefaults(true);
        save();
    }

    /**
     * togglesFile is set only once. Each call replaces the config from disk and drops unsaved
     * changes, and a missing file yields an empty config.
     */
    public static void reload() {
		if (togglesFile == null) {
            togglesFile = new File("plugins/cynolin-parkour/Toggles.yml");
        }
		toggles = YamlConfiguration.loadConfiguration(togglesFile);
    }


    public static FileConfiguration getConfig() {
        if (toggles == null) {
            reload();
        }
        return toggles;
    }
    
    public static void save() {
        // Saving before any getConfig call does nothing.
        if ((toggles == null) || (togglesFile == null)) {
            return;
        }
        try {
            toggles.save(togglesFile);
        } catch (IOException ex) {
            // A failed write is logged, not thrown, so the caller carries on.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save configFile to " + togglesFile, ex);
        }
    }
}
