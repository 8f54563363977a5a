package fr.daltevel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.gameplay.DaltevelProfile;

import host.HostOutput;
import host.Launcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Boots the mod once through the host launcher, as the start does, and logs a new player in for each test. */
public abstract class HostTestBase {
    /**
     * The launcher is static, so every test class shares one booted game; options and world
     * changes made by one test persist into the next.
     */
    protected static Launcher host;
    private static int players;
    protected List<String> seen = List.of();

    @BeforeAll
    static void bootHost() throws Exception {
        // Each test class runs its own @BeforeAll, so this check keeps the game to one boot per
        // JVM.
        if (host == null) {
            host = Launcher.boot();
        }
    }

    @BeforeEach
    void logInNewPlayer() {
        // Clears any screen left open by the previous test so it cannot take this test's keys and
        // clicks.
        host.minecraft.setScreen(null);
        // A new name per test (Tester1, Tester2 and so on) gives every test a player of its own.
        host.login("Tester" + ++players);
        // Draining drops the login output so saw() only sees what the test itself caused.
        seen = HostOutput.drain();
    }

    /** Runs launcher actions the way a player types them; returns (and keeps) what the player saw. */
    protected List<String> act(String... lines) {
        try {
            for (String line : lines) {
                // run returns false for an action the launcher does not know, failing with that
                // line.
                assertTrue(host.run(line), "unknown action " + line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // seen is replaced, not appended: saw() checks only the output of the latest act call.
        seen = HostOutput.drain();
        return seen;
    }

    protected boolean saw(String text) {
        return seen.stream().anyMatch(line -> line.contains(text));
    }

    protected ServerPlayer player() {
        return host.player;
    }

    protected int score(String objective) {
        return DaltevelProfile.get(host.player, objective);
    }

    protected void setScore(String objective, int value) {
        DaltevelProfile.set(host.player, objective, value);
    }

    /** Fills the player's tags up to the game's limit with a claim for each earlier day, as a long-time player's would be. */
    protected void fillWithEarlierDays(String prefix) {
        // Days are 24000 ticks, so game time 50000 is day 2 and tags start at day 1, then 0, -1
        // and so on; day numbers may go negative.
        long today = host.player.serverLevel().getGameTime() / 24000L;
        for (long day = today - 1; host.player.getTags().size() < 1024; day--) {
            host.player.addTag(prefix + day);
        }
    }

    /** How many of that item the player carries. */
    protected int count(Item item) {
        int total = 0;
        for (int slot = 0; slot < host.player.getInventory().getContainerSize(); slot++) {
            if (host.player.getInventory().getItem(slot).is(item)) {
                total += host.player.getInventory().getItem(slot).getCount();
            }
        }
        return total;
    }
}
