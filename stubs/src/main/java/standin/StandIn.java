// Stand-in for the Minecraft server, not the real one: loads plugins/*.jar and plays players from typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the plug-in jars found in the plugins folder against typed console lines. main loads each
 * jar's plugin.yml main class, enables all plug-ins, turns each line into an event, a player
 * action or a command until stop or end of input, then disables them. One object serves as server,
 * plug-in manager and scoreboard manager, and its op set and main board are read by the player
 * class.
 */
public class StandIn implements Server, PluginManager, ScoreboardManager {
    final StandInWorld world = new StandInWorld();
    final Board mainBoard = new Board();
    final Set<String> ops = new HashSet<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<JavaPlugin, Map<String, Object>> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("console: " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    public StandIn() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        StandIn server = new StandIn();
        File folder = new File("plugins");
        folder.mkdirs();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandIn.class.getClassLoader()));
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop");) {
            if (!line.isEmpty()) {
                server.type(line);
            }
        }
        server.disable();
    }

    /** Reads plugin.yml through the loader, creates the main class and hands it its name, server and folder. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File("plugins", name));
        plugins.put(plugin, description);
    }

    public void enable() {
        for (JavaPlugin plugin : plugins.keySet()) {
            plugin.onEnable();
        }
    }

    public void disable() {
        for (JavaPlugin plugin : plugins.keySet()) {
            plugin.onDisable();
        }
        listeners.clear();
    }

    @Override
    public void reload() {
        disable();
        enable();
    }

    /** One typed line, as shared/stand-in.md lists them. */
    public void type(String line) {
        String[] w = line.split(" ");
        StandInPlayer player = players.get(w[0]);
        if (w[0].equals("join") && w.length == 2) {
            player = new StandInPlayer(this, w[1], new Location(world, 0, 64, 0, 0, 0));
            players.put(w[1], player);
            call(new PlayerJoinEvent(player));
        } else if (w[0].equals("quit") && w.length == 2 && players.containsKey(w[1])) {
            call(new PlayerQuitEvent(players.get(w[1])));
            players.remove(w[1]);
        } else if (w[0].equals("op") && w.length == 2) {
            ops.add(w[1]);
        } else if (w[0].equals("deop") && w.length == 2) {
            ops.remove(w[1]);
        } else if (w[0].equals("setblock") && w.length == 5) {
            world.set(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.matchMaterial(w[4]), null);
        } else if (w[0].equals("reload")) {
            reload();
        } else if (player != null && w.length > 1 && w[1].startsWith("/")) {
            player.performCommand(line.substring(line.indexOf('/') + 1));
        } else if (player != null && w.length == 5 && w[1].equals("move")) {
            player.move(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    player.getLocation().getYaw(), player.getLocation().getPitch()));
        } else if (player != null && w.length >= 5 && (w[1].equals("sign") || w[1].equals("click"))) {
            int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), z = Integer.parseInt(w[4]);
            if (w[1].equals("click")) {
                call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z)));
                return;
            }
            String[] parts = line.split(" ", 6);
            String[] lines = Arrays.copyOf((parts.length == 6 ? parts[5] : "").split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) {
                lines[i] = lines[i] == null ? "" : lines[i];
            }
            SignChangeEvent event = new SignChangeEvent(player, lines);
            call(event);
            world.set(x, y, z, Material.OAK_SIGN, lines);
            System.out.println("sign at " + x + " " + y + " " + z + ": " + String.join("|", lines));
        } else {
            dispatch(console, line);
        }
    }

    /** Hands the command to the plug-in that declares it; sends its usage when that returns false. */
    boolean dispatch(CommandSender sender, String line) {
        String[] args = line.split(" ");
        for (Map.Entry<JavaPlugin, Map<String, Object>> plugin : plugins.entrySet()) {
            Map<String, Object> commands = section(plugin.getValue(), "commands");
            // Only declared command names are matched, lower-cased; unlike Bukkit, aliases from
            // plugin.yml are not looked up.
            if (commands != null && commands.containsKey(args[0].toLowerCase())) {
                Command command = new Command(args[0].toLowerCase()) {
                };
                try {
                    if (!plugin.getKey().onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length))) {
                        Map<String, Object> details = section(commands, command.getName());
                        if (details != null && details.get("usage") != null) {
                            sender.sendMessage(details.get("usage").toString().replace("<command>", args[0]));
                        }
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: /" + line + ": " + e);
                }
                return true;
            }
        }
        System.out.println("unknown command: " + line);
        return false;
    }

    /** plugin.yml's default for a declared permission (true, false, op, not op); undeclared ones are for ops. */
    boolean permitted(String permission, boolean op) {
        for (Map<String, Object> description : plugins.values()) {
            Map<String, Object> permissions = section(description, "permissions");
            if (permissions != null && permissions.containsKey(permission)) {
                Map<String, Object> details = section(permissions, permission);
                String value = details == null || details.get("default") == null ? "op" : details.get("default").toString();
                return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
            }
        }
        return op;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** Calls every registered @EventHandler method that takes this event. */
    void call(Object event) {
        // Unlike Bukkit, handlers run in registration order with no EventPriority sorting, and
        // only public methods are found.
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        System.out.println("error: could not pass " + event.getClass().getSimpleName() + ": "
                                + (e.getCause() != null ? e.getCause() : e));
                    }
                }
            }
        }
    }

    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plug-in argument is ignored, so listeners are not tied to their plug-in.
        listeners.add(listener);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new Board();
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }
}
