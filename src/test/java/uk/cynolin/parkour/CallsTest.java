/*
 * Drives the plug-in inside this JVM through one StandIn server shared by every test, and captures
 * all that server prints by pointing System.out at the OUT buffer. start wipes the plug-in's data
 * folder, loads and enables the plug-in, then makes Alex an operator who has joined; clear empties
 * OUT before each test so checks see only that test's output. Config files written by one test
 * stay on disk for later ones, and a test that disables the server must enable it again. Tests
 * call plug-in entry points directly and check printed lines with ParkourTest.expect.
 */
package uk.cynolin.parkour;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.cynolin.parkour.ParkourTest.expect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIn;
import uk.cynolin.parkour.API.ColoredParticle;
import uk.cynolin.parkour.API.ScoreboardLib;

/** The calls other code makes, on the plug-in as the stand-in server loads it in this JVM. */
class CallsTest {
    static final Path DATA = Path.of("plugins/cynolin-parkour");
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static PrintStream console;
    static StandIn server;

    @BeforeAll
    static void start() throws Exception {
        // Leftovers from an earlier run are removed so enable writes fresh defaults; walking in
        // reverse order lists children before their folder, and a folder can only be deleted once
        // empty.
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        console = System.out;
        // Autoflush makes every println land in OUT at once, so output is complete as soon as a
        // command returns.
        System.setOut(new PrintStream(OUT, true, UTF_8));
        server = new StandIn();
        // Loading through this class's loader means the plug-in's classes are the ones this test
        // sees, which the cast to Main below relies on.
        server.load(CallsTest.class.getClassLoader());
        server.enable();
        typed("op Alex", "join Alex");
    }

    @AfterAll
    static void stop() {
        server.disable();
        // Restoring the real stream keeps JUnit's own output visible after this class ends.
        System.setOut(console);
    }

    @BeforeEach
    void clear() {
        OUT.reset();
    }

    /**
     * Returns the whole buffer since the last reset, not only what these lines produced.
     */
    static String typed(String... lines) {
        for (String line : lines) {
            server.type(line);
        }
        return OUT.toString(UTF_8);
    }

    @Test
    void disableSavesConfig() throws Exception {
        Files.delete(DATA.resolve("config.yml"));
        // The file is checked before enable runs again, and enable comes before the assertion so a
        // failure still leaves the server running for the other tests.
        server.disable();
        boolean saved = Files.exists(DATA.resolve("config.yml"));
        server.enable();
        assertTrue(saved);
    }

    @Test
    void reloadCallRereadsConfigAndRestartsThePlugin() throws Exception {
        // After Reload the listed arena must be x, and the file must still hold the text written
        // here rather than be overwritten with defaults.
        Files.writeString(DATA.resolve("config.yml"), "arenas:\n- x\n");
        ((Main) Main.getPluginInstance()).Reload();
        expect(OUT.toString(UTF_8), "=       Cynolin has been Enabled!       =");
        assertTrue(Files.readString(DATA.resolve("config.yml")).contains("arenas:\n- x\n"));
        expect(typed("Alex /pk list"), "Alex chat: [x]");
    }

    @Test
    void pkReloadShowsMessagesAndArenasEditedOnDisk() throws Exception {
        Path messages = DATA.resolve("messages.yml");
        Files.writeString(messages, Files.readString(messages).replace("&3You have gone back", "&3Back"));
        Files.writeString(DATA.resolve("config.yml"), "arenas:\n- y\narenasdata:\n  y:\n    world: world\n    resetlvl: 0\n");
        expect(typed("Alex /pk checkpoint"), "Alex action bar: §3You have gone back to your last Checkpoint");
        expect(typed("Alex /pk reload", "Alex /pk checkpoint", "Alex /pk join y"), "Alex chat: §d[§eSheepcraft§d]§bsheepcraft reloaded",
                "Alex action bar: §3Back to your last Checkpoint", "Alex teleported to world 0.0 0.0 0.0 0.0 0.0");
    }

    @Test
    void coloredParticleToTheWorldAndToOnePlayer() {
        // Colour 255, 0, 51 shows up as 255/255 = 1.0, 0 as -1/255 = -0.0039..., and 51/255 = 0.2,
        // with count 0 and extra 1.0.
        ColoredParticle particle = new ColoredParticle(Particle.REDSTONE,
                new Location(Bukkit.getServer().getWorld("world"), 1, 2, 3, 0, 0), 255, 0, 51);
        particle.send();
        particle.send(server.getPlayer("Alex"));
        expect(OUT.toString(UTF_8), "particle: REDSTONE 1.0 2.0 3.0 0 1.0 -0.00392156862745098 0.2 1.0",
                "Alex particle: REDSTONE 1.0 2.0 3.0 0 1.0 -0.00392156862745098 0.2 1.0");
    }

    @Test
    void scoreboardLibShowsTheSharedBoard() {
        ScoreboardLib.scoreboardInfo();
        ScoreboardLib.UpdateSB(server.getPlayer("Alex"));
        // The buffer is passed as the failure message so a mismatch shows what was printed.
        assertTrue(OUT.toString(UTF_8).startsWith("Alex sidebar: Parkour"), OUT.toString(UTF_8));
    }
}
