// Stand-in for the Minecraft server, not the real one: a scoreboard whose sidebar the players print.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Keeps each objective's display name, slot and scores, and renders the sidebar one as text;
 * unlike Bukkit, registerNewObjective ignores the name and criteria, so a repeated name never
 * throws.
 */
class Board implements Scoreboard {
    private final List<Entries> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        Entries objective = new Entries();
        objectives.add(objective);
        return objective;
    }

    public void resetScores(String entry) {
        for (Entries objective : objectives) {
            objective.scores.remove(entry);
        }
    }

    public void clearSlot(DisplaySlot slot) {
        for (Entries objective : objectives) {
            if (objective.slot == slot) {
                objective.slot = null;
            }
        }
        // Unlike Bukkit, clearing a slot also prints a line.
        System.out.println("sidebar cleared");
    }

    /** "TITLE | ENTRY=SCORE | ...", highest score first; null when nothing is in the sidebar. */
    String sidebar() {
        for (Entries objective : objectives) {
            if (objective.slot == DisplaySlot.SIDEBAR) {
                StringBuilder text = new StringBuilder(objective.displayName);
                objective.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                        .forEach(score -> text.append(" | ").append(score.getKey()).append('=').append(score.getValue()));
                return text.toString();
            }
        }
        return null;
    }

    private class Entries implements Objective {
        private String displayName = "";
        private DisplaySlot slot;
        private final Map<String, Integer> scores = new LinkedHashMap<>();

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            this.slot = slot;
        }

        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }

        public Scoreboard getScoreboard() {
            return Board.this;
        }
    }
}
