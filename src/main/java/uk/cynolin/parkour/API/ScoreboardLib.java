/*
 * Keeps one scoreboard shared by all callers, with one objective; scoreboardInfo titles it and
 * puts it in the sidebar, and UpdateSB shows that same board to the given player.
 */
package uk.cynolin.parkour.API;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardLib {
	public static Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	public static Objective randomObjective = scoreboard.registerNewObjective("dummy", "parkour");

	public static void scoreboardInfo() {
		randomObjective.setDisplayName("Parkour");
		randomObjective.setDisplaySlot(DisplaySlot.SIDEBAR);
	}

	public static void UpdateSB(Player player) {
		player.setScoreboard(scoreboard);
	}

}
