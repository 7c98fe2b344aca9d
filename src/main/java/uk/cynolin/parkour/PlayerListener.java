/*
 * Drives a parkour run from player events. Signs that an admin letters "[pk]" become clickable
 * signs that run the pk join and quit commands, and leaving the server runs pk quit as well. While
 * a player's name is a key in Main.players, each move is checked against a fall level in
 * Main.playerlvl. It is also checked against the block under the destination, whose type is
 * compared with block names from the main config to pick checkpoint, effect, reset or finish
 * handling. The per-name maps in Main hold the checkpoint (playerstart), the return point
 * (playertp) and the fall level, and finishing removes all of them. Effect pads also rewrite a
 * line of the shared ScoreboardLib objective and hand the player the shared scoreboard through
 * UpdateSB.
 */
package uk.cynolin.parkour;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;

import uk.cynolin.parkour.API.ScoreboardLib;
import uk.cynolin.parkour.config.FileManager;

public class PlayerListener implements Listener {
    /**
     * Nothing in this class assigns the array, so getInstance returns whatever other code stored
     * here.
     */
    static String[] instance;
    public static String[] getInstance(){
        return instance;
    }
    @EventHandler
    public void quit(PlayerQuitEvent e){
        // Disconnecting ends a run through the same command that a Leave sign runs.
        e.getPlayer().performCommand("pk quit");
    }
    /**
     * Every player is given the one shared ScoreboardLib.scoreboard object, and only while the
     * toggles enable scoreboards.
     */
    public void UpdateSB(Player player){
        if(FileManager.getInstance().getToggleConfig().getBoolean("Cynolin.Scoreboard.Enable")) {
            player.setScoreboard(ScoreboardLib.scoreboard);
        }
    }
    @EventHandler
    public void onSignChange(SignChangeEvent e){
        // Each of the four blocks fires only when the first line is "[pk]", compared without case,
        // and the second line picks the label. Without pk.admin the sign keeps its typed text, so
        // onPlayerInteract never matches it. The third line (index 2) is left alone, so a join
        // sign keeps the course name typed there.
        if(e.getLine(0).equalsIgnoreCase("[pk]")&&e.getLine(1).equalsIgnoreCase("join")){
            if(e.getPlayer().hasPermission("pk.admin")){
                e.setLine(0,"[Parkour]");
                // The colour prefix becomes part of the stored text. onPlayerInteract compares
                // against the same ChatColor plus label string, so a sign lettered "[Parkour]" and
                // "Join" by hand without the colour code is not recognised.
                e.setLine(1, ChatColor.GREEN+"Join");
            }
        }
        if(e.getLine(0).equalsIgnoreCase("[pk]")&&e.getLine(1).equalsIgnoreCase("leave")){
            if(e.getPlayer().hasPermission("pk.admin")){
                e.setLine(0,"[Parkour]");
                e.setLine(1, ChatColor.RED+"Leave");
            }
        }
        if(e.getLine(0).equalsIgnoreCase("[pk]")&&e.getLine(1).equalsIgnoreCase("List")){
            if(e.getPlayer().hasPermission("pk.admin")){
                e.setLine(0,"[Parkour]");
                e.setLine(1, ChatColor.BLUE+"List");
            }
        }
        if(e.getLine(0).equalsIgnoreCase("[pk]")&&e.getLine(1).equalsIgnoreCase("win")){
            if(e.getPlayer().hasPermission("pk.admin")){
                e.setLine(0,"[Parkour]");
                e.setLine(1, ChatColor.GREEN+"Win");
            }
        }
    }
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e){
        if(e.getAction()== Action.RIGHT_CLICK_BLOCK){
            // getClickedBlock is set for RIGHT_CLICK_BLOCK. The block state is read twice, first
            // to test for a sign and then to read its lines.
            if(e.getClickedBlock().getState() instanceof Sign){
                Sign s = (Sign)e.getClickedBlock().getState();
                if (s.getLine(0).equalsIgnoreCase("[Parkour]")&&s.getLine(1).equalsIgnoreCase(ChatColor.GREEN+"Join")){
                    // The third sign line is appended as the argument. For example, a sign reading
                    // "[Parkour]", green "Join", "castle" makes the clicker run "pk join castle".
                    e.getPlayer().performCommand("pk join "+s.getLine(2));
                }
                if (s.getLine(0).equalsIgnoreCase("[Parkour]")&&s.getLine(1).equalsIgnoreCase(ChatColor.RED+"Leave")){
                    e.getPlayer().performCommand("pk quit");
                }
                if (s.getLine(0).equalsIgnoreCase("[Parkour]")&&s.getLine(1).equalsIgnoreCase(ChatColor.BLUE+"List")){
                    // List signs reply with a fixed message and run no command.
                    e.getPlayer().sendMessage("SOON");
                }
            }
        }
    }
    @EventHandler
    public void Join(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // The banner is sent to operators unless this key is true.
        if(!FileManager.getInstance().getToggleConfig().getBoolean("Cynolin.Disable.Joinmessage")){
            if(p.isOp()) {
                p.sendMessage("§======================================");
                p.sendMessage("        §eThis server is using         ");
                p.sendMessage("        §csheepcraft-parkour           ");
                p.sendMessage("§======================================");
            }
        }
    }
    @EventHandler
    public void MoveEvent(PlayerMoveEvent e){
        // loc is a copy of the destination, so the subtract calls below can move it without
        // changing the event's target location.
        Location loc= e.getTo().clone();
        if (Main.players.containsKey(e.getPlayer().getName())){
            // intValue drops any fractional part of the stored level. With a level of 60, a move
            // to y 60.0 or lower sends the player back to their playerstart location. The checks
            // below still test the destination block, not the teleport target.
            if (e.getTo().getY() <= Main.playerlvl.get(e.getPlayer().getName()).intValue()) {
                e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
            }
            // loc is moved to the block below the player; the following checks reuse that position
            if (loc.subtract(0,1,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.checkpointID"))){
                // A copy one block up, at the player's feet, is stored as the new start point.
                Main.playerstart.put(e.getPlayer().getName(),loc.clone().add(0,1,0));
                // A checkpoint clears speed, slowness, CONFUSION, jump and blindness, but not
                // regeneration or absorption, which only the finish branch removes.
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST, 1, 0 );
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);

            }
            // subtract(0,0,0) leaves loc in place, so this check and every later one test the same
            // block under the player. The checks are separate ifs, not else-if, so if two config
            // keys name the same material, each matching branch runs in order. An unknown material
            // name makes matchMaterial return null, which no block type equals, so that pad is
            // never triggered.
            if (loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.jumpboostID"))){
                // 100 ticks is five seconds at the normal 20 ticks per second, and amplifier 8
                // shows in game as level 9. The branch runs again on every move whose destination
                // lies above the pad, so standing on it keeps re-adding the effect.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 100, 8));
                // randomObjective is one shared objective. Setting this label at score 11 and
                // resetting the other effect labels and the "  `" reset label changes the sidebar
                // for everyone shown that scoreboard, so the sidebar reflects the last pad touched
                // by any running player.
                ScoreboardLib.randomObjective.getScore("  Jump Boost").setScore(11);
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Speed Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Slowness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Blindness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  `");
                UpdateSB(e.getPlayer());
                // Other effects are removed after the new one is added, and JUMP is left out of
                // this list so the effect just granted survives. Each pad branch follows this
                // pattern, leaving out its own type.
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
            }
            if (loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.speedID"))){
                // Amplifier 7 shows as level 8 and lasts the same 100 ticks.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 7));
                ScoreboardLib.randomObjective.getScore("  Speed Boost").setScore(11);
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Jump Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Slowness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Blindness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  `");
                UpdateSB(e.getPlayer());
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
            }
            if (loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.slowID"))){
                // Slowness here and blindness below both use amplifier 2, which is level 3 in
                // game.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 2));
                ScoreboardLib.randomObjective.getScore("  Slowness").setScore(11);
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Jump Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Speed Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Blindness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  `");
                UpdateSB(e.getPlayer());
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
            }
            if (loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.blidnessID"))){
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 2));
                ScoreboardLib.randomObjective.getScore("  Blindness").setScore(11);
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Jump Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Speed Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Slowness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  `");
                UpdateSB(e.getPlayer());
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
            }
            if(loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.resetID"))){
                // A reset pad sends the player to the same playerstart location that the fall
                // check uses.
                e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
                // The reset pad's sidebar label is "  `", and it takes score 11 in place of any
                // effect label.
                ScoreboardLib.randomObjective.getScore("  `").setScore(11);
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Jump Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Speed Boost");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Slowness");
                ScoreboardLib.randomObjective.getScoreboard().resetScores("  Blindness");
                UpdateSB(e.getPlayer());
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
            }
            if (loc.subtract(0,0,0).getBlock().getType() == Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.finishID"))){
                if (Main.players.containsKey(e.getPlayer().getName())){
                    // Removing the name ends the run, so later moves skip every check. The saved
                    // return point is used and then dropped, with the checkpoint and reset level.
                    Main.players.remove(e.getPlayer().getName());
                        // playertp is read here, before its entry is removed on the next line.
                        // Swapping the two lines would leave no return point to teleport to.
                        e.getPlayer().teleport(Main.playertp.get(e.getPlayer().getName()));
                    Main.playertp.remove(e.getPlayer().getName());
                    Main.playerstart.remove(e.getPlayer().getName());
                    Main.playerlvl.remove(e.getPlayer().getName());
                }
                // Everything from here runs once per run. This branch sits inside the Main.players
                // check, and the name was just removed, so later moves never reach it. The & signs
                // in the win message become §, so "&aWell done" shows in green.
                e.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent((FileManager.getInstance().getMainConfig().getString("cynolin.winmessage")).replace("&", "§")));
                // The four reward commands are dispatched as the player, not the console, so each
                // runs with that player's own permissions.
                e.getPlayer().performCommand(FileManager.getInstance().getMainConfig().getString("cynolin.reward.command.1"));
                e.getPlayer().performCommand(FileManager.getInstance().getMainConfig().getString("cynolin.reward.command.2"));
                e.getPlayer().performCommand(FileManager.getInstance().getMainConfig().getString("cynolin.reward.command.3"));
                e.getPlayer().performCommand(FileManager.getInstance().getMainConfig().getString("cynolin.reward.command.4"));
                // This clears the sidebar of whatever scoreboard the player currently holds. If
                // UpdateSB gave them the shared ScoreboardLib board, the slot is cleared on that
                // shared board.
                e.getPlayer().getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
                e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
                e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
                e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
                e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
                e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
                e.getPlayer().removePotionEffect(PotionEffectType.REGENERATION);
                e.getPlayer().removePotionEffect(PotionEffectType.ABSORPTION);
            }
        }
    }
}
