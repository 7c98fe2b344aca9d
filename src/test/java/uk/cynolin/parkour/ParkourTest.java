/*
 * End-to-end tests that launch the server jar as a separate java process, working in a new
 * temporary folder for each test, with the packaged plug-in jar copied into its plugins folder.
 * run writes a whole script to the process's input, closes it, reads all combined output until the
 * process exits and requires exit code 0. Two run calls in one test share the folder, so files the
 * first run wrote are what the second one reads. ARENA is the common prelude; edit changes a
 * plug-in file between runs, and expect checks that lines appear in order.
 */
package uk.cynolin.parkour;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each run starts the stand-in server on the packaged jar and types lines into it, as a user does. */
class ParkourTest {
    /**
     * Alex, an operator, builds arena a with its start at 10 70 10 and reset level 60, then Sam
     * joins as a plain player; a later move to y 40, below 60, counts as a fall.
     */
    static final String ARENA = """
            op Alex
            join Alex
            Alex /pk create a
            Alex move 10 70 10
            Alex /pk setstart a
            Alex /pk setlvl a 60
            join Sam
            """;

    /**
     * JUnit gives each test method a new empty folder, used as the server's working folder.
     */
    @TempDir
    Path server;

    String run(String lines) throws Exception {
        Path plugins = Files.createDirectories(server.resolve("plugins"));
        // REPLACE_EXISTING lets a second run in the same test copy the jar over the first one's
        // copy.
        Files.copy(Path.of("cynolin-parkour.jar"), plugins.resolve("cynolin-parkour.jar"), StandardCopyOption.REPLACE_EXISTING);
        // Using java.home starts the child on the same Java as the tests.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                new File("../stubs/target/server-stand-in.jar").getAbsolutePath())
                .directory(server.toFile()).redirectErrorStream(true).start();
        // Closing the input signals its end; scripts without a stop line depend on that for the
        // process to exit with 0.
        try (OutputStream in = process.getOutputStream()) {
            in.write(lines.getBytes(UTF_8));
        }
        // All output is read before waiting, so the child never blocks on a full pipe while this
        // side waits for it to exit.
        String out = new String(process.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    Path file(String name) {
        return server.resolve("plugins/cynolin-parkour/" + name);
    }

    void edit(String name, String from, String to) throws IOException {
        String text = Files.readString(file(name));
        // Asserting the old text first makes a change to the default files fail here instead of
        // silently editing nothing.
        assertTrue(text.contains(from), text);
        Files.writeString(file(name), text.replace(from, to));
    }

    /** The lines appear in this order. */
    static void expect(String out, String... lines) {
        // Each search resumes at the previous match, so the lines must appear in the order given.
        int at = 0;
        for (String line : lines) {
            // The appended newline means a match must end a line, though it may begin partway
            // through one.
            at = out.indexOf(line + "\n", at);
            assertTrue(at >= 0, "missing \"" + line + "\" in order in:\n" + out);
        }
    }

    @Test
    void enableWritesDefaultsAndEditedMessagesSurviveRestart() throws Exception {
        // The first start, in an empty folder, is what writes the default files checked below.
        expect(run("stop\n"), "=       Cynolin has been Enabled!       =");
        assertTrue(Files.readString(file("messages.yml")).contains("    finishID: diamond_block\n"));
        assertTrue(Files.readString(file("Toggles.yml")).contains("  Scoreboard:\n    Enable: true\n"));
        String config = Files.readString(file("config.yml"));
        // The config gets a header of # lines, and the arena section, still empty, is written in
        // flow style as {}.
        assertTrue(config.startsWith("#####") && config.contains("'cynolin-parkour Arenas:': {}"), config);

        // The edited message must reach Sam on the second start, and the file must still hold it
        // afterwards, so enabling does not overwrite existing messages.
        edit("messages.yml", "&bYou joined parkour!", "&bWelcome!");
        expect(run(ARENA + "Sam /pk join a\n"), "Sam chat: §bWelcome! §aGood Luck!");
        assertTrue(Files.readString(file("messages.yml")).contains("&bWelcome!"));
    }

    @Test
    void adminsCreateSetUpListAndRemoveArenas() throws Exception {
        // Arena b is created, given a start and removed; list and config.yml must then show only
        // a, with the coordinates from Alex's move and the level from setlvl.
        String out = run(ARENA + """
                Alex /pk create b
                Alex /pk setstart b
                Alex /pk remove b
                Alex /pk list
                """);
        expect(out, "Alex chat: §d[§eSheepcraft§d]§aThe parkour map has been created!",
                "Alex chat: §d[§eSheepcraft§d]§aThe parkour map has been Removed!", "Alex chat: [a]");
        assertTrue(Files.readString(file("config.yml")).endsWith("""
                arenas:
                - a
                arenasdata:
                  a:
                    x: 10.0
                    y: 70.0
                    z: 10.0
                    yaw: 0.0
                    pitch: 0.0
                    world: world
                    resetlvl: 60
                """), Files.readString(file("config.yml")));
    }

    @Test
    void helpDependsOnPermission() throws Exception {
        String out = run(ARENA + "Alex /pk\nSam /pk help\n");
        // A bare /pk is handled as /pk ?; Alex gets the gold admin lines as well, while Sam gets
        // only the player lines.
        expect(out, "Alex issued server command: /pk ?", "Alex chat: §6/pk create <Map> - Create a parkour arena.",
                "Sam chat: /pk join <Map> - Join the parkour arena.", "Sam chat: /pk list - View a list of arenas.");
        assertFalse(out.contains("Sam chat: §6/pk create"));
    }

    @Test
    void commandErrors() throws Exception {
        String noPermission = "§d[§eSheepcraft§d]§cYou don't have permission to do that!";
        // In order: Sam without permission tries create and reload, Alex leaves out arguments, Sam
        // joins with no name or an unknown one, quits while not in a game and joins twice; the
        // console's pk list gets the usage line.
        String out = run(ARENA + """
                Sam /pk create b
                Sam /pk reload
                Alex /pk create
                Alex /pk setlvl a
                Sam /pk join
                Sam /pk join nowhere
                Sam /pk quit
                Sam /pk join a
                Sam /pk join a
                pk list
                Sam /pk dance
                """);
        expect(out, "Sam chat: " + noPermission, "Sam chat: " + noPermission,
                "Alex chat: §d[§eSheepcraft§d]§cMissing argument! Correct usage /pk create {MapName}",
                "Alex chat: §d[§eSheepcraft§d]§cMissing argument! Correct usage /pk setlvl {MapName} {Y-Level}",
                "Sam chat: §d[§eSheepcraft§d]§cPlease specify the arena name.",
                "Sam chat: §d[§eSheepcraft§d]§c I can't find that arena.",
                "Sam chat: §d[§eSheepcraft§d]§c You are not in game!",
                "Sam chat: §d[§eSheepcraft§d]§c You are already in game!",
                "console: /pk [help|join <Map>|quit|list|checkpoint|create <Map>|setstart <Map>|setlvl <Map> <Y-Level>|remove <Map>|reload]");
        // An unknown subcommand prints nothing after the line announcing it.
        assertTrue(out.endsWith("Sam issued server command: /pk dance\n"), out);
        assertFalse(Files.readString(file("config.yml")).contains("- b"));
    }

    @Test
    void aRunThroughEveryBlock() throws Exception {
        // Sidebar prefix shared by every board check below; the line scored 11 names the current
        // effect and changes with each block.
        String board = "Sam sidebar: Parkour |  =15 | Map: =14 |   a=13 | Effect: =12 | ";
        // Blocks are set one below the path at y 70, so each move puts Sam on the next one: hay,
        // iron, bookshelf and sponge give jump, speed, slowness and blindness, each replacing the
        // one before; gold plays a sound.
        String out = run(ARENA + """
                setblock 11 69 10 hay_block
                setblock 12 69 10 iron_block
                setblock 13 69 10 bookshelf
                setblock 14 69 10 sponge
                setblock 15 69 10 gold_block
                setblock 16 69 10 redstone_block
                setblock 17 69 10 diamond_block
                Sam /pk join a
                Sam move 11 70 10
                Sam move 12 70 10
                Sam move 13 70 10
                Sam move 14 70 10
                Sam move 15 70 10
                Sam move 15 40 10
                Sam move 16 70 10
                Sam /pk checkpoint
                Sam move 17 70 10
                Sam move 15 40 10
                Sam /pk checkpoint
                """);
        // The fall to y 40 and the redstone block both bring Sam back to 15 70 10, where the gold
        // block is; the diamond block sends him to 0 64 0, where he stood before joining, and runs
        // the reward commands.
        expect(out, "Alex chat:         §eThis server is using         ",
                "Sam game mode: ADVENTURE", "Sam effect added: REGENERATION 99999 2", "Sam effect added: ABSORPTION 99999 2",
                "Sam action bar: §bYou joined parkour! §aGood Luck!", "Sam chat: §bYou joined parkour! §aGood Luck!",
                board + "  =0", "Sam teleported to world 10.0 70.0 10.0 0.0 0.0",
                "Sam effect added: JUMP 100 8", board + "  Jump Boost=11 |   =0",
                "Sam effect added: SPEED 100 7", board + "  Speed Boost=11 |   =0", "Sam effect removed: JUMP",
                "Sam effect added: SLOW 100 2", board + "  Slowness=11 |   =0", "Sam effect removed: SPEED",
                "Sam effect added: BLINDNESS 100 2", board + "  Blindness=11 |   =0", "Sam effect removed: SLOW",
                "Sam sound: ENTITY_FIREWORK_ROCKET_LARGE_BLAST", "Sam effect removed: BLINDNESS",
                "Sam teleported to world 15.0 70.0 10.0 0.0 0.0",
                "Sam teleported to world 15.0 70.0 10.0 0.0 0.0", board + "  `=11 |   =0",
                "Sam action bar: §3You have gone back to your last Checkpoint", "Sam teleported to world 15.0 70.0 10.0 0.0 0.0",
                "Sam teleported to world 0.0 64.0 0.0 0.0 0.0", "Sam action bar: §bYou just won! §aCongratulations!",
                "Sam issued server command: /say hello", "Sam issued server command: /say this is the",
                "Sam issued server command: /say command", "Sam issued server command: /say rewards",
                "sidebar cleared", "Sam effect removed: REGENERATION", "Sam effect removed: ABSORPTION");
        // After winning, the fall to y 40 prints nothing and /pk checkpoint only shows its
        // message, with no teleport.
        assertTrue(out.endsWith("Sam effect removed: ABSORPTION\nSam issued server command: /pk checkpoint\n"
                + "Sam action bar: §3You have gone back to your last Checkpoint\n"), out);
    }

    @Test
    void togglesTurnOffBannerAndSidebar() throws Exception {
        run("stop\n");
        // One edit flips both keys, so its text must match the indentation of Toggles.yml exactly.
        edit("Toggles.yml", "Enable: true\n  Disable:\n    Joinmessage: false", "Enable: false\n  Disable:\n    Joinmessage: true");
        String out = run(ARENA + "setblock 11 69 10 hay_block\nSam /pk join a\nSam move 11 70 10\n");
        expect(out, "Sam teleported to world 10.0 70.0 10.0 0.0 0.0", "Sam effect added: JUMP 100 8");
        // With these toggles the hay block still gives its effect, but the This server is using
        // banner and the sidebar never appear.
        assertFalse(out.contains("This server is using") || out.contains("sidebar:"), out);
    }

    @Test
    void quittingAndDisconnectingEndTheRun() throws Exception {
        // Sam stands at 3 64 3 before joining, and quitting must return him there; arena c starts
        // at 10 70 10 because Alex has not moved since setting up a.
        String out = run(ARENA + """
                Alex /pk create c
                Alex /pk setstart c
                Sam move 3 64 3
                Sam /pk join a
                Sam /pk quit
                Sam /pk checkpoint
                Sam /pk join c
                quit Sam
                """);
        // After quitting, /pk checkpoint must not teleport Sam.
        assertFalse(out.contains("Checkpoint\nSam teleported"), out);
        // Disconnecting while in arena c runs /pk quit for Sam and again returns him to 3 64 3.
        expect(out, "Sam issued server command: /pk quit", "Sam teleported to world 3.0 64.0 3.0 0.0 0.0",
                "sidebar cleared", "Sam game mode: SURVIVAL", "Sam effect removed: REGENERATION", "Sam effect removed: ABSORPTION",
                "Sam chat: §4You quit the parkour! §cTry again next time!",
                "Sam action bar: §4You quit the parkour! §cTry again next time!",
                "Sam teleported to world 10.0 70.0 10.0 0.0 0.0",
                "Sam issued server command: /pk quit", "Sam teleported to world 3.0 64.0 3.0 0.0 0.0");
    }

    @Test
    void signsForAdminsOnlyAndTheirClicks() throws Exception {
        // Parts after the coordinates are the four sign lines split at |; Alex's [pk] signs are
        // rewritten, while Sam, who is not an operator, keeps his raw text.
        String out = run(ARENA + """
                Alex sign 0 64 5 [pk]|join|a|
                Alex sign 0 64 6 [pk]|leave||
                Alex sign 0 64 7 [pk]|list||
                Alex sign 0 64 8 [pk]|win||
                Sam sign 0 64 9 [pk]|join|a|
                Sam click 0 64 9
                Sam click 0 64 5
                Sam click 0 64 7
                Sam click 0 64 6
                """);
        // Clicking Sam's own sign does nothing; the join sign runs /pk join a, the list sign
        // answers SOON and the leave sign runs /pk quit.
        expect(out, "sign at 0 64 5: [Parkour]|§aJoin|a|", "sign at 0 64 6: [Parkour]|§cLeave||",
                "sign at 0 64 7: [Parkour]|§9List||", "sign at 0 64 8: [Parkour]|§aWin||", "sign at 0 64 9: [pk]|join|a|",
                "Sam issued server command: /pk join a", "Sam teleported to world 10.0 70.0 10.0 0.0 0.0",
                "Sam chat: SOON", "Sam issued server command: /pk quit", "Sam teleported to world 0.0 64.0 0.0 0.0 0.0");
        // Splitting gives one more part than there are matches as long as other lines follow the
        // last one: a text such as x/pk join ay splits into 2 parts, which counts as 1.
        assertEquals(1, out.split("/pk join a").length - 1, out);
    }
}
