/*
 * Awards tokens when a player breaks a block at least as hard as the configured threshold. The
 * player map is shared and comes in at construction, and the settings come through loadSettings.
 * Until loadSettings runs, enabled is false and every event is ignored.
 */
package pl.dorvemex.dtokenmanager.listener;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtokenmanager.Locale;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.data.Rank;
import pl.dorvemex.dtokenmanager.util.Utils;

public class BlockBreakListener implements Listener {
    private final HashMap<UUID, LocalPlayer> players;
    private final Random random;

    private boolean enabled;
    /**
     * Minimum block hardness, compared with >=; for example, 1.5 lets blocks of hardness 1.5 or
     * more pay out.
     */
    private float hardness;

    private HashMap<String, Rank> playerRanks;

    public BlockBreakListener(HashMap<UUID, LocalPlayer> players) {
        this.players = players;
        this.random = new Random();
    }

    public void loadSettings(boolean enabled, float hardness, HashMap<String, Rank> playerRanks) {
        this.enabled = enabled;
        this.hardness = hardness;
        this.playerRanks = playerRanks;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // Cancelled breaks pay nothing, and neither does anything while disabled.
        if (e.isCancelled() || !enabled) return;
        if (e.getBlock().getType().getHardness() >= hardness) {
            Player player = e.getPlayer();
            LocalPlayer localPlayer = players.get(player.getUniqueId());
            // An unknown rank name falls back to the "player" entry; the result is null only if
            // that entry is missing too, which ends the handler.
            Rank playerRank = Utils.getRank(playerRanks, localPlayer.rank);
            if (playerRank == null) return;

            // nextFloat(100) is uniform in [0, 100), so chance works as a percentage: a chance of
            // 5 pays on about 5 of every 100 qualifying breaks.
            if (random.nextFloat(100) < playerRank.chance) {
                localPlayer.giveBalance(playerRank.amount);
                Message.sendMessage(player, Locale.RECEIVE_BREAK_BLOCK.toString().replace("{TOKENS}", String.valueOf(playerRank.amount)));
            }
        }
    }
}
