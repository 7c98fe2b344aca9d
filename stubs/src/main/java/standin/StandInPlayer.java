// Stand-in for the Minecraft server, not the real one: a player that prints what happens to it.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer implements Player {
    private final StandIn server;
    private final String name;
    private Location location;
    private boolean teleported;
    private Scoreboard scoreboard;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            say((position == ChatMessageType.ACTION_BAR ? "action bar: " : "chat: ") + component.toPlainText());
        }
    };

    StandInPlayer(StandIn server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.scoreboard = server.mainBoard;
    }

    private void say(String text) {
        System.out.println(name + " " + text);
    }

    /** Walks to the destination unless a handler of the move teleported the player elsewhere. */
    void move(Location to) {
        teleported = false;
        server.call(new PlayerMoveEvent(this, to.clone()));
        if (!teleported) {
            location = to;
        }
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return server.ops.contains(name);
    }

    public boolean hasPermission(String permission) {
        return server.permitted(permission, isOp());
    }

    public void sendMessage(String message) {
        say("chat: " + message);
    }

    public Spigot spigot() {
        return spigot;
    }

    public boolean performCommand(String command) {
        say("issued server command: /" + command);
        return server.dispatch(this, command);
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Unlike Bukkit, no PlayerTeleportEvent is fired and the teleport always succeeds; the flag
     * tells move that a move handler sent the player elsewhere.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        teleported = true;
        say("teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " "
                + to.getYaw() + " " + to.getPitch());
        return true;
    }

    public void setGameMode(GameMode mode) {
        say("game mode: " + mode);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        say("effect added: " + effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier());
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            say("effect removed: " + type.getName());
        }
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /** Prints the board's sidebar, when it has one. */
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
        String sidebar = ((Board) scoreboard).sidebar();
        if (sidebar != null) {
            say("sidebar: " + sidebar);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        say("sound: " + sound);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        say(StandInWorld.particle(particle, x, y, z, count, offsetX, offsetY, offsetZ, extra));
    }
}
