/*
 * Runs the plug-in inside org.bukkit.Server and compares what it prints. Each test writes
 * config.yml into a fresh temporary plugins folder, feeds console lines and reads the collected
 * output, and two run calls in one test act as a restart on the same database file. CONFIG uses
 * chances of 100 or 0, so most outcomes are fixed.
 */
package pl.dorvemex.dtokenmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.dorvemex.dtokenmanager.exception.NumberLessThanZeroException;

/**
 * Drives the plug-in through the stand-in server, as its console does.
 */
class DTokenManagerTest {
    /**
     * Rewards go to the player rank only, and the short message texts keep expected outputs exact.
     * HELP and PLAYING_TIME_REWARD are lists, so each of their lines is sent on its own.
     */
    private static final String CONFIG = """
            events:
              blockBreakEvent: {enabled: true, hardness: 1.5, rank: {player: {chance: 100, amount: 2}}}
              blockPlaceEvent: {enabled: true, rank: {player: {chance: 100, amount: 3}}}
              entityDeathEvent: {enabled: true, rank: {player: {chance: 0, amount: 4}}}
            playingReward: {enabled: true, requiredTime: 90, rank: {player: {chance: 100, amount: 5}}}
            messages:
              NO_PERMISSION: no permission
              RELOAD: reloaded
              NO_PLAYER: no player
              BALANCE: "{PLAYER}: {BALANCE}"
              NUMBER_LESS_THAN_ZERO: negative
              NUMBER_FORMAT_EXCEPTION: not a number
              SUCCESS: done
              HELP: [help 1, help 2]
              BALANCE_MAX: max
              RECEIVE_BREAK_BLOCK: "break {TOKENS}"
              RECEIVE_PLACE_BLOCK: "place {TOKENS}"
              RECEIVE_ENTITY_DEATH: "kill {TOKENS}"
              PLAYING_TIME_REWARD: ["time {TOKENS}"]
            """;

    /**
     * JUnit makes a new folder for each test, so no config or database carries over.
     */
    @TempDir
    File root;
    /**
     * start clears this, so run returns only its own server's output.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private File dataFile(String name) {
        return new File(root, "plugins/DTokenManager/" + name);
    }

    private void writeConfig(String config) throws Exception {
        dataFile("").mkdirs();
        Files.writeString(dataFile("config.yml").toPath(), config);
    }

    private Server start() throws Exception {
        output.reset();
        return new Server(root, new PrintStream(output, true));
    }

    private String run(String... lines) throws Exception {
        // Each line runs after the previous one's asynchronous tasks finish, and stop disables the
        // plug-in, so the returned text is complete.
        Server server = start();
        for (String line : lines) server.dispatch(line);
        server.stop();
        return output.toString();
    }

    @Test
    void enableWritesTheDefaultConfigAndOpensTheDatabase() throws Exception {
        // With no config written, the bundled one is copied in, and the bare command prints HELP,
        // whose first default line is checked.
        String out = run("dtokenmanager");
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("database.db").isFile());
        assertTrue(out.startsWith("[CONSOLE] /dtokenmanager get <player>\n"), out);
    }

    @Test
    void getShowsTheBalanceOfAFirstJoin() throws Exception {
        writeConfig(CONFIG);
        // A first join finds no stored row, so the balance stays 0.0.
        assertEquals("[CONSOLE] Steve: 0.0\n", run("join Steve", "dtokenmanager get Steve"));
    }

    @Test
    void setGiveAndTakeChangeTheBalance() throws Exception {
        writeConfig(CONFIG);
        // 5 plus 2.5 gives 7.5, and taking 10 from 7.5 stops at 0.0. Adding 1E308 to the largest
        // double would give Infinity, so Steve gets max, the console still gets done, and the
        // balance stays 1.7976931348623157E308.
        assertEquals("""
                [CONSOLE] done
                [CONSOLE] done
                [CONSOLE] Steve: 7.5
                [CONSOLE] done
                [CONSOLE] Steve: 0.0
                [CONSOLE] done
                [Steve] max
                [CONSOLE] done
                [CONSOLE] Steve: 1.7976931348623157E308
                """, run("join Steve", "dtokenmanager set Steve 5", "dtokenmanager give Steve 2.5", "dtokenmanager get Steve",
                "dtokenmanager take Steve 10", "dtokenmanager get Steve",
                "dtokenmanager set Steve 1.7976931348623157E308", "dtokenmanager give Steve 1E308", "dtokenmanager get Steve"));
    }

    @Test
    void commandErrorPaths() throws Exception {
        writeConfig(CONFIG);
        // Steve joins with dtokenmanager.manage and Alex with no permissions, so only Alex is
        // refused, and 10 minus 3 leaves 7.0. A negative amount, a non-number and an unknown
        // player each get their message, and a bare command or a missing amount prints both HELP
        // lines.
        assertEquals("""
                [CONSOLE] done
                [Alex] no permission
                [Steve] done
                [CONSOLE] Steve: 7.0
                [CONSOLE] negative
                [CONSOLE] not a number
                [CONSOLE] no player
                [CONSOLE] help 1
                [CONSOLE] help 2
                [CONSOLE] help 1
                [CONSOLE] help 2
                """, run("join Steve dtokenmanager.manage", "join Alex", "dtokenmanager give Steve 10",
                "as Alex dtokenmanager get Steve", "as Steve dtokenmanager take Steve 3", "dtokenmanager get Steve",
                "dtokenmanager give Steve -1", "dtokenmanager give Steve abc", "dtokenmanager get Nobody",
                "dtokenmanager", "dtokenmanager give Steve"));
    }

    @Test
    void tokenEconomyChangesAJoinedPlayersBalance() throws Exception {
        writeConfig(CONFIG);
        Server server = start();
        server.dispatch("join Steve");
        UUID uuid = Bukkit.getPlayer("Steve").getUniqueId();
        TokenEconomy.deposit(uuid, 10);
        // Withdrawing more than the balance returns false and leaves 10, while withdrawing exactly
        // 10 succeeds.
        assertFalse(TokenEconomy.withdraw(uuid, 11));
        assertEquals(10, TokenEconomy.getBalance(uuid));
        assertTrue(TokenEconomy.withdraw(uuid, 10));
        TokenEconomy.setBalance(uuid, 4);
        assertEquals(4, TokenEconomy.getBalance(uuid));
        // Negative amounts throw instead of returning false, and none of them changes the balance.
        assertThrows(NumberLessThanZeroException.class, () -> TokenEconomy.deposit(uuid, -1));
        assertThrows(NumberLessThanZeroException.class, () -> TokenEconomy.withdraw(uuid, -1));
        assertThrows(NumberLessThanZeroException.class, () -> TokenEconomy.setBalance(uuid, -1));
        assertEquals(4, TokenEconomy.getBalance(uuid));
        server.stop();
    }

    @Test
    void quitSavesTheBalanceAndJoinLoadsIt() throws Exception {
        writeConfig(CONFIG);
        // quit saves the balance. The second run is a new Server on the same file, where join
        // loads it back.
        run("join Steve", "dtokenmanager give Steve 7.5", "quit Steve");
        assertEquals("[CONSOLE] Steve: 7.5\n", run("join Steve", "dtokenmanager get Steve"));
    }

    @Test
    void disableSavesPlayersStillOnline() throws Exception {
        writeConfig(CONFIG);
        // There is no quit here, so 7.5 survives only through the save made when the plug-in is
        // disabled.
        run("join Steve", "dtokenmanager give Steve 7.5");
        assertEquals("[CONSOLE] Steve: 7.5\n", run("join Steve", "dtokenmanager get Steve"));
    }

    @Test
    void breakRewardsBlocksAtLeastAsHardAsTheThreshold() throws Exception {
        writeConfig(CONFIG);
        // DIRT's hardness 0.5 is under the 1.5 threshold, while STONE, at exactly 1.5, pays 2.
        assertEquals("[Steve] break 2\n[CONSOLE] Steve: 2.0\n",
                run("join Steve", "break Steve DIRT", "break Steve STONE", "dtokenmanager get Steve"));
    }

    @Test
    void placeRewards() throws Exception {
        writeConfig(CONFIG);
        assertEquals("[Steve] place 3\n[CONSOLE] Steve: 3.0\n", run("join Steve", "place Steve DIRT", "dtokenmanager get Steve"));
    }

    @Test
    void killRewardsTheKillerWithAChanceGrowingWithMaxHealth() throws Exception {
        writeConfig(CONFIG);
        // Although the configured chance is 0, the mob of max health 0 gives nothing and the one
        // of 10000 pays 4. The reward goes to the killer, as the event carries no player.
        assertEquals("[Steve] kill 4\n[CONSOLE] Steve: 4.0\n",
                run("join Steve", "kill Steve 0", "kill Steve 10000", "dtokenmanager get Steve"));
    }

    @Test
    void playingTimeRewardTakesRequiredTimeFromTheTimePlayed() throws Exception {
        writeConfig(CONFIG);
        // Checked at 60 s (too little), 120 s (rewarded, 30 s left) and 90 s (not over 90).
        assertEquals("[Steve] time 5\n[CONSOLE] Steve: 5.0\n", run("join Steve", "tick 3600", "dtokenmanager get Steve"));
    }

    @Test
    void reloadRereadsSettingsAndMessages() throws Exception {
        writeConfig(CONFIG);
        Server server = start();
        server.dispatch("join Steve");
        server.dispatch("break Steve STONE");
        // The file changes while the server runs, so only the break after reload uses amount 9 and
        // the new text.
        writeConfig(CONFIG.replace("amount: 2", "amount: 9").replace("break {TOKENS}", "broke {TOKENS}"));
        server.dispatch("dtokenmanager reload");
        server.dispatch("break Steve STONE");
        server.stop();
        assertEquals("[Steve] break 2\n[CONSOLE] reloaded\n[Steve] broke 9\n", output.toString());
    }

    @Test
    void ranksFallBackToPlayerAndElseGiveNothing() throws Exception {
        // Only the break section loses its player entry. Steve, set to vip, gets 6 there and falls
        // back to player for place, while Alex, whose rank is untouched, gets nothing from break.
        writeConfig(CONFIG.replace("player: {chance: 100, amount: 2}", "vip: {chance: 100, amount: 6}"));
        Server server = start();
        server.dispatch("join Steve");
        server.dispatch("join Alex");
        DTokenManager.players.get(Bukkit.getPlayer("Steve").getUniqueId()).rank = "vip";
        server.dispatch("break Steve STONE");
        server.dispatch("place Steve STONE");
        server.dispatch("break Alex STONE");
        server.stop();
        assertEquals("[Steve] break 6\n[Steve] place 3\n", output.toString());
    }

    @Test
    void disabledSectionGivesNothing() throws Exception {
        writeConfig(CONFIG.replace("blockPlaceEvent: {enabled: true", "blockPlaceEvent: {enabled: false"));
        // A disabled section gives neither tokens nor a message.
        assertEquals("", run("join Steve", "place Steve STONE"));
    }
}
