/*
 * Removes a leaving player's record from the shared map and passes it to the database's
 * asynchronous save.
 */
package pl.dorvemex.dtokenmanager.listener;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import pl.dorvemex.dtokenmanager.SQLite;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;

public class PlayerQuitListener implements Listener {
    private final HashMap<UUID, LocalPlayer> players;
    private final SQLite database;

    public PlayerQuitListener(HashMap<UUID, LocalPlayer> players, SQLite database) {
        this.players = players;
        this.database = database;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        // Removing before saving means reward listeners can no longer reach this record through
        // the map.
        LocalPlayer lp = this.players.remove(player.getUniqueId());
        database.savePlayerAsynchronously(lp);
    }
}
