/*
 * Awards tokens on any block placement, using the placing player's rank chance, with no filter on
 * the block. It shares the player map with the join and quit listeners. Settings come through
 * loadSettings, and until then enabled is false so placements are ignored.
 */
package pl.dorvemex.dtokenmanager.listener;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtokenmanager.Locale;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.data.Rank;
import pl.dorvemex.dtokenmanager.util.Utils;

public class BlockPlaceListener implements Listener {
    private final HashMap<UUID, LocalPlayer> players;
    private final Random random;

    private boolean enabled;

    private HashMap<String, Rank> playerRanks;

    public BlockPlaceListener(HashMap<UUID, LocalPlayer> players) {
        this.players = players;
        this.random = new Random();
    }

    public void loadSettings(boolean enabled, HashMap<String, Rank> playerRanks) {
        this.enabled = enabled;
        this.playerRanks = playerRanks;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (e.isCancelled() || !enabled) return;
        Player player = e.getPlayer();
        LocalPlayer localPlayer = players.get(player.getUniqueId());
        // The rank falls back to the "player" entry when the name is unknown; if that entry is
        // missing too, nothing is paid.
        Rank playerRank = Utils.getRank(playerRanks, localPlayer.rank);
        if (playerRank == null) return;

        // The roll is uniform in [0, 100); for example, a chance of 25 with an amount of 3 gives 3
        // tokens on roughly a quarter of placements.
        if (random.nextFloat(100) < playerRank.chance) {
            localPlayer.giveBalance(playerRank.amount);
            Message.sendMessage(player, Locale.RECEIVE_PLACE_BLOCK.toString().replace("{TOKENS}", String.valueOf(playerRank.amount)));
        }
    }
}
