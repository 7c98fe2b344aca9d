/*
 * Keeps the messages YAML file in two static fields shared by every caller. reload points at the
 * file and reads it, getConfig triggers that on first use, load registers default chat texts,
 * block names, help lines and reward commands, and save writes the config back. load's first
 * getConfig call sets msgFile, so its closing save has a target.
 */
package uk.cynolin.parkour.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class msg {

	private static  FileConfiguration msg = null;
	private static  File msgFile = null;

	/**
	 * addDefault only records fallbacks; copyDefaults(true) below makes save write keys missing
	 * from the file while keeping values already there.
	 */
	public static void load() {
		msg = getConfig();
		msg.options().header("############################################################\n"
				+ "# +------------------------------------------------------+ #\n"
				+ "# |                      messages File                   | #\n"
				+ "# +------------------------------------------------------+ #\n"
				+ "############################################################\n");
		// The key is the single character #, kept as an ordinary entry rather than a YAML comment.
		getConfig().addDefault("#", "Chat-Prefix");
		getConfig().addDefault("cynolin.prefix", "&d[&eSheepcraft&d]");
		getConfig().addDefault("cynolin.No Permission", "&cYou don't have permission to do that!");
		getConfig().addDefault("cynolin.reload.chat", "&bsheepcraft reloaded");

		getConfig().addDefault("cynolin.winmessage", "&bYou just won! &aCongratulations!");
		getConfig().addDefault("cynolin.Failmessage", "&cYou have failed! &8Back to the start!");
		getConfig().addDefault("cynolin.Join.message", "&bYou joined parkour! &aGood Luck!");
		getConfig().addDefault("cynolin.Quit.message", "&4You quit the parkour! &cTry again next time!");
		getConfig().addDefault("cynolin.Checkpoint.Message", "&3You have gone back to your last Checkpoint");

		getConfig().addDefault("cynolin.block.finishID", "diamond_block");
		getConfig().addDefault("cynolin.block.checkpointID", "gold_block");
		getConfig().addDefault("cynolin.block.speedID", "iron_block");
		getConfig().addDefault("cynolin.block.jumpboostID", "hay_block");
		getConfig().addDefault("cynolin.block.slowID", "bookshelf");
		getConfig().addDefault("cynolin.block.blidnessID", "sponge");
		getConfig().addDefault("cynolin.block.resetID", "redstone_block");
		
		getConfig().addDefault("cynolin.help.member.join", "/pk join <Map> - Join the parkour arena.");
		getConfig().addDefault("cynolin.help.member.quit", "/pk quit - Leave the parkour arena.");
		getConfig().addDefault("cynolin.help.member.list", "/pk list - View a list of arenas.");


		// Numbered keys under cynolin.reward.command; each value is a command string without a
		// leading slash.
		getConfig().addDefault("cynolin.reward.command.1", "say hello");
		getConfig().addDefault("cynolin.reward.command.2", "say this is the");
		getConfig().addDefault("cynolin.reward.command.3", "say command");
		getConfig().addDefault("cynolin.reward.command.4", "say rewards");

		msg.options().copyHeader();
		getConfig().options().copyDefaults(true);
		save();
	}

	/**
	 * msgFile is set only once; each call replaces the config with the file's contents, dropping
	 * unsaved changes, and a missing file gives an empty config.
	 */
	public static void reload() {
		if (msgFile == null) {
			msgFile = new File("plugins/cynolin-parkour/messages.yml");
		}
		msg = YamlConfiguration.loadConfiguration(msgFile);
	}

	public static FileConfiguration getConfig() {
		if (msg == null) {
			reload();
		}
		return msg;
	}

	/**
	 * Does nothing before any reload has run; a failed write is logged at SEVERE and not rethrown.
	 */
	public static void save() {
		if ((msg == null) || (msgFile == null)) {
			return;
		}
		try {
			msg.save(msgFile);
		} catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save configFile to " + msgFile,
					ex);
		}
	}
}
