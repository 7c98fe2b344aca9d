/*
 * Creates the plugin folder, then prepares the messages and toggles files in turn and exposes
 * their configurations through a single shared instance.
 */
package uk.cynolin.parkour.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class FileManager {


    static FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    public void setup(Plugin p) {

    	// Relative to the working directory; mkdir creates only the last folder, so plugins must
    	// already exist.
    	File directory = new File("plugins/cynolin-parkour");
    	if (!directory.exists()) {
    		directory.mkdir();
    	}

        // messages file
        msg.load();
        msg.save();
        msg.reload();
        
       //Toggles File 
        Toggles.load();
        Toggles.save();
        Toggles.reload();
        
       
    }
    public FileConfiguration getMainConfig() {
        return msg.getConfig();
    }
    
    public FileConfiguration getToggleConfig() {
        return Toggles.getConfig();
    }
  
}
