/*
 * Runs a parkour arena plugin. On enable it registers itself and PlayerListener for events, sets
 * up FileManager, writes the default plugin config and loads the saved arena names. onCommand
 * handles the /pk subcommands. Admin subcommands add or remove arena names and store each arena's
 * start location and reset Y level under "arenasdata.<name>" in the plugin config. User
 * subcommands join, quit, list and return to a checkpoint. Joining fills four public static maps
 * keyed by player name, and quitting empties them; reply texts come from FileManager's main
 * config, with "&" turned into "§" so colour codes work.
 */
package uk.cynolin.parkour;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;

import uk.cynolin.parkour.API.ScoreboardLib;
import uk.cynolin.parkour.config.FileManager;
import uk.cynolin.parkour.config.Toggles;
import uk.cynolin.parkour.config.msg;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Maps a player name to the arena that player joined; a key being present is what join and
	 * quit treat as "in game". Entries are added only by join and removed only by quit.
	 */
	public static Map<String, String> players = new HashMap<String, String>();
	/**
	 * Where the player stood just before join teleported them; quit sends the player back here.
	 */
	public static Map<String, Location> playertp = new HashMap<String, Location>();
	/**
	 * The arena start built from config at join time; the checkpoint subcommand teleports the
	 * player here.
	 */
	public static Map<String, Location> playerstart = new HashMap<String, Location>();
	/**
	 * The reset Y level copied from the arena's "resetlvl" key at join time.
	 */
	public static Map<String, Integer> playerlvl = new HashMap<String, Integer>();
	
	/**
	 * Arena names in memory, read from the config list "arenas" on enable and on reload; create
	 * and remove change it and write it back under the same key.
	 */
	public static ArrayList<String> arenas = new ArrayList<String>();
	public static String ver = "0";
	public static int resetlvl = 0;
	public static Location start = null;
	
	public FileConfiguration arenasData;
	
	public final Logger logger = Logger.getLogger("Minecraft");

	ChatColor Black = ChatColor.BLACK, white = ChatColor.WHITE, red = ChatColor.RED, aqua = ChatColor.AQUA, 
			blue = ChatColor.BLUE, dark_aqua = ChatColor.DARK_AQUA, dark_blue = ChatColor.DARK_BLUE,
			dark_gray = ChatColor.DARK_GRAY, dark_green = ChatColor.DARK_GREEN,	dark_purple = ChatColor.DARK_PURPLE, 
			dark_red = ChatColor.DARK_RED, light_purple = ChatColor.LIGHT_PURPLE, yellow = ChatColor.YELLOW, 
			green = ChatColor.GREEN, gray = ChatColor.GRAY;
	
	public File configFile;
    public FileConfiguration Config;
    public File msgFile;
    public FileConfiguration msgF;
    
    /**
     * Set at the start of onEnable; getPluginInstance returns it, so it is null until the plugin
     * has been enabled.
     */
    public static Main instance;

	/**
	 * The instance is stored before anything else. FileManager.setup then runs before the plugin
	 * config is written and the arena list is read.
	 */
	public void onEnable(){
		
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new uk.cynolin.parkour.PlayerListener(), this);
		 FileManager.getInstance().setup(this);
		
		System.out.println("=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=");
		System.out.println("=       Cynolin has been Enabled!       =");
		System.out.println("=     Plugin by: DevAlpha, DevBravo        =");
		System.out.println("=                DevCharlie                =");
		System.out.println("=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=");
		
		FileConfiguration config = this.getConfig();
		
		  config.options().header("############################################################\n# +------------------------------------------------------+ #\n"
				  				+ "# |           Config File/ Don't edit this File          | #\n# +------------------------------------------------------+ #\n"
				  				+ "############################################################\n");
		  
		  
		  // Adds an empty section whose key is the plugin name followed by " Arenas:".
		  config.createSection(this.getName() + " Arenas:");
		  
		  config.options().header();

		  // With copyDefaults on, saveConfig writes the defaults along with the header and section
		  // set above, before the arena list is read back.
		  this.getConfig().options().copyDefaults(true);
		  saveConfig();
		  
		  // Replaces the in-memory list with the names stored under "arenas"; getStringList gives
		  // an empty list when the key is missing.
		  arenas = (ArrayList<String>) getConfig().getStringList("arenas");
		
	}
	public static Plugin getPluginInstance() {
		return instance;
	}
	
	public void onDisable(){
		
		// Writes the plugin config to disk, including the arena list and "arenasdata" values set
		// by commands.
		saveConfig();
		
	}
	
	public void Reload() {
		
		reloadConfig();
		Bukkit.getServer().reload();
		
	}
	
	public int i = 5;
	public int ii = 5;
	
	/**
	 * Handles only the "pk" command and only when a Player sends it. Any other command or sender
	 * gets false, so Bukkit shows its usage text. Every path inside the pk branch returns true.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args){
	
		ItemStack checkpoint = new ItemStack(Material.APPLE);
	
		ItemMeta checkpointM = checkpoint.getItemMeta();
	
		checkpointM.setDisplayName(ChatColor.GREEN + "Return to checkpoint");
		checkpointM.setLore(Arrays.asList("This will allow you to return","to the checkpoint"));
		
		checkpoint.setItemMeta(checkpointM);
		
		if (cmd.getName().equalsIgnoreCase("pk") && (sender instanceof Player)){
	
			Player player = (Player) sender;
	
			// With no arguments the player runs "pk ?" again, which lands in the help branch
			// below.
			if (args.length < 1){
				player.performCommand("pk ?");
			}else{	
			
			String subcommand = args[0];
			// The chat prefix is read once and reused by the help branch. Every other message in
			// this method reads it again from the main config and applies the same "&" to "§"
			// swap.
			String prefix = FileManager.getInstance().getMainConfig().getString("cynolin.prefix");

				if (subcommand.equalsIgnoreCase("help") || (args[0].equalsIgnoreCase("?"))){

					// Help has three tiers. Players with pk.admin or pk.* get the full list
					// written in code; players with only pk.user get three lines from the config
					// keys "cynolin.help.member.*"; everyone else gets the no-permission message.
					if ( (player.hasPermission("pk.admin")) || (player.hasPermission("pk.*")) ) {	

						player.sendMessage( prefix.replace("&", "§") + "");
						player.sendMessage("§bCommands:");
						player.sendMessage("§6/pk create <Map> - Create a parkour arena.");
						player.sendMessage("§6/pk remove <Map> - Removes a parkour arena and all the data for the map.");
						player.sendMessage("§6/pk setstart <Map> - Set an arenas starting point.");
						player.sendMessage("§6/pk setlvl <Level> - Set the Y-Level that will reset the player.");
						player.sendMessage("§6/pk reload - Reloads the plugin." );

						player.sendMessage("§6/pk join <Map> - Join the parkour arena.");
						player.sendMessage("§6/pk quit - Leave the parkour arena.");
						player.sendMessage("§6/pk list - View a list of arenas.");
						player.sendMessage( prefix.replace("&", "§") + "");
					}else if ((player.hasPermission("pk.user"))) {

						player.sendMessage( prefix.replace("&", "§") + "");
						player.sendMessage("Commands:");
						
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.help.member.join").replace("&", "§"));
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.help.member.quit").replace("&", "§"));
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.help.member.list").replace("&", "§"));

						player.sendMessage( prefix.replace("&", "§") + "");
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					
					return true;
				} else if (subcommand.equalsIgnoreCase("reload")){
					
					if ( (player.hasPermission("pk.admin")) || (player.hasPermission("pk.*")) ) {	
						
						FileManager.getInstance().getMainConfig();
						
						// The confirmation is sent first. The plugin config is then reloaded, the
						// arena list is rebuilt from it, and the msg and Toggles settings are
						// reloaded.
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.reload.chat").replace("&", "§"));

						reloadConfig();	
						arenas = (ArrayList<String>) getConfig().getStringList("arenas");
						
						msg.reload();
						Toggles.reload();
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					
					return true;
				} else if (subcommand.equalsIgnoreCase("list")){
				
					if ((player.hasPermission("pk.user"))) {
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§"));
						// Reads the list straight from the plugin config, not from the arenas
						// field, and prints it in Java list form, for example "[lava, sky]".
						player.sendMessage(getConfig().getStringList("arenas").toString() + "");
						player.sendMessage("");
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("checkpoint")){
					
					if ((player.hasPermission("pk.user"))) {
						
						// The action-bar message goes to every pk.user, but only a player with a
						// start location stored by join is teleported.
						player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(FileManager.getInstance().getMainConfig().getString("cynolin.Checkpoint.Message").replace("&", "§")));
						
						// Only players inside an arena have a checkpoint
						Location checkpointLocation = Main.playerstart.get(player.getPlayer().getName());
						if (checkpointLocation != null) {
							player.getPlayer().teleport(checkpointLocation);
						}
						
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("create")){
					
					if ( (player.hasPermission("pk.create")) || (player.hasPermission("pk.*")) ){
						if (args.length == 2) {
							
							// There is no duplicate check, so running create twice with "sky"
							// stores "sky" twice. No start location or reset level is set here;
							// setstart and setlvl fill those in.
							arenas.add(args[1]);
							getConfig().set("arenas", arenas);
							
							saveConfig();
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green + "The parkour map has been created!" );
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + "Missing argument! Correct usage /pk create {MapName}" );
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("remove")){
					
					if ( (player.hasPermission("pk.create")) || (player.hasPermission("pk.*")) ){
						if (args.length == 2) {
							
							// ArrayList.remove drops the first entry equal to the name; an unknown
							// name leaves the list as it is, and the success message is still
							// sent.
							arenas.remove(args[1]);
							getConfig().set("arenas", arenas);
							
							// Clears each stored key under "arenasdata.<name>", then the section
							// itself, before saving.
							getConfig().set("arenasdata." + args[1] + ".resetlvl", null);
							getConfig().set("arenasdata." + args[1] + ".x", null);
							getConfig().set("arenasdata." + args[1] + ".y", null);
							getConfig().set("arenasdata." + args[1] + ".z", null);
							getConfig().set("arenasdata." + args[1] + ".yaw", null);
							getConfig().set("arenasdata." + args[1] + ".pitch", null);
							getConfig().set("arenasdata." + args[1] + ".world", null);
							getConfig().set("arenasdata." + args[1], null);
							
							saveConfig();
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green + "The parkour map has been Removed!" );
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + "Missing argument! Correct usage /pk remove {MapName}" );
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("setlvl")){
					
					if ( (player.hasPermission("pk.create")) || (player.hasPermission("pk.*")) ){
						// Needs the arena name and a signed integer of at most 9 digits, so
						// parseInt cannot overflow: "-12" stores -12, while "1234567890" fails the
						// regex and gets the usage message. The name is not checked against the
						// arena list.
						if (args.length == 3 && args[2].matches("[-+]?\\d{1,9}")) {
							
							getConfig().set("arenasdata." + args[1] + ".resetlvl", Integer.parseInt(args[2]));
							saveConfig();
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green + "Done. Please reload config as soon as you are done." );
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + "Missing argument! Correct usage /pk setlvl {MapName} {Y-Level}" );
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("setstart")){
					
					if ( (player.hasPermission("pk.create")) || (player.hasPermission("pk.*")) ){
						if (args.length == 2) {
							
							// Saves the player's current position, facing and world name; join
							// rebuilds a Location from these six keys.
							Location tmp = player.getLocation();
							getConfig().set("arenasdata." + args[1] + ".x", tmp.getX());
							getConfig().set("arenasdata." + args[1] + ".y", tmp.getY());
							getConfig().set("arenasdata." + args[1] + ".z", tmp.getZ());
							getConfig().set("arenasdata." + args[1] + ".yaw", tmp.getYaw());
							getConfig().set("arenasdata." + args[1] + ".pitch", tmp.getPitch());
							getConfig().set("arenasdata." + args[1] + ".world", tmp.getWorld().getName());
							
							saveConfig();
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green + "Done. Please reload config as soon as you are done." );
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + "Missing argument! Correct usage /pk setstart {MapName}" );
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") 
								+ FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
					}
					return true;
				} else if (subcommand.equalsIgnoreCase("join")){
					if ( (player.hasPermission("pk.user")) ) {
						if (args.length != 2){
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + "Please specify the arena name." );
						}else if (arenas.contains(args[1])) {
							
							// A player already in the players map is refused, so the start and
							// return locations of an ongoing run are never overwritten.
							if (!players.containsKey(player.getName())) {
								
								// The world is looked up by the stored name. getDouble gives 0 for
								// a missing coordinate, so an arena that has never had setstart
								// resolves to 0, 0, 0.
								Location start = new Location(Bukkit.getServer().getWorld((String) getConfig().get("arenasdata." + args[1] + ".world")), 
										getConfig().getDouble("arenasdata." + args[1] + ".x"), 
										getConfig().getDouble("arenasdata." + args[1] + ".y"), 
										getConfig().getDouble("arenasdata." + args[1] + ".z"),
										(float) getConfig().getDouble("arenasdata." + args[1] + ".yaw"),
										(float) getConfig().getDouble("arenasdata." + args[1] + ".pitch"));
								
								// The return point is captured here, before the teleport at the
								// end of this branch moves the player.
								playertp.put(player.getName(), player.getLocation());
								playerstart.put(player.getName(), start);
								// Without setlvl the reset level reads as 0, like the fields above.
								playerlvl.put(player.getName(), getConfig().getInt("arenasdata." + args[1] + ".resetlvl"));
								players.put(player.getName(), args[1]);
								
								// Adventure mode plus Regeneration and Absorption at amplifier 2
								// (level III) for 99999 ticks, about 83 minutes at 20 ticks per
								// second. Quit removes both effects.
								player.setGameMode(GameMode.ADVENTURE);
								
								player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 99999, 2));
								player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 99999, 2));
								
								// Scores go onto ScoreboardLib.randomObjective after
								// scoreboardInfo has run. The sidebar lists higher scores first,
								// so the arena name at 13 sits under "Map: " at 14. The blank
								// entries use different numbers of spaces so each one has its own
								// score.
								ScoreboardLib.scoreboardInfo();
								
								ScoreboardLib.randomObjective.getScore(" ").setScore(15);
						        ScoreboardLib.randomObjective.getScore("Map: ").setScore(14);
						        ScoreboardLib.randomObjective.getScore("  " + args[1]).setScore(13);
						        ScoreboardLib.randomObjective.getScore("Effect: ").setScore(12);
						        ScoreboardLib.randomObjective.getScore("  ").setScore(0);
								
								player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(FileManager.getInstance().getMainConfig().getString("cynolin.Join.message").replace("&", "§")));
								player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.Join.message").replace("&", "§"));
								
								// The scoreboard is attached only when the toggle config sets
								// "Cynolin.Scoreboard.Enable" to true; the scores above are
								// written either way.
								if (FileManager.getInstance().getToggleConfig().getBoolean("Cynolin.Scoreboard.Enable")) {
									
									player.setScoreboard(ScoreboardLib.scoreboard);
									
								}
								
								// Teleporting comes last, after all four maps have been filled for
								// this player.
								player.teleport(start);
								
								
							} else {
								
								player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You are already in game!");
								
							}
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " I can't find that arena.");
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You don't have permission to do that!");
					}
					
					return true;
				} else if (subcommand.equalsIgnoreCase("quit")){
					
					if ( (player.hasPermission("pk.user")) ) {
						// Only players found in the players map can quit; the others get "You are
						// not in game!".
						if (players.containsKey(player.getName())) {
							
							players.remove(player.getName());
							// The return location is read from playertp before its entry is
							// removed on the next line.
							player.teleport(playertp.get(player.getName()));
							playertp.remove(player.getName());
							playerstart.remove(player.getName());
							playerlvl.remove(player.getName());
							
							// Clears the sidebar on whatever scoreboard the player currently has.
							// The game mode is then set to survival, whatever mode the player had
							// before joining.
							player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
							
							player.setGameMode(GameMode.SURVIVAL);
							
							player.getPlayer().removePotionEffect(PotionEffectType.REGENERATION);
							player.getPlayer().removePotionEffect(PotionEffectType.ABSORPTION);
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.Quit.message").replace("&", "§"));
							player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(FileManager.getInstance().getMainConfig().getString("cynolin.Quit.message").replace("&", "§")));
							
						} else {
							
							player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You are not in game!");
							
						}
					}else{
						player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You don't have permission to do that!");
					}
					return true;
				} else{
					// Unknown subcommands return true without sending any message.
					return true;
				}
			}	
			// Reached after the no-argument case has redirected to "pk ?".
			return true;
		}
	return false;
	}

}
