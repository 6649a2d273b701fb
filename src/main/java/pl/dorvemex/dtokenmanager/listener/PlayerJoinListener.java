/*
 * Creates the in-memory record for each joining player and stores it in the map shared with the
 * reward and quit listeners.
 */
package pl.dorvemex.dtokenmanager.listener;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import pl.dorvemex.dtokenmanager.SQLite;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;

public class PlayerJoinListener implements Listener {
    private final HashMap<UUID, LocalPlayer> players;
    private final SQLite database;

    public PlayerJoinListener(HashMap<UUID, LocalPlayer> players, SQLite database) {
        this.players = players;
        this.database = database;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // The record starts with rank "player" and a zero balance. The same object goes to the
        // database loader and is then stored, so later events read whatever values it holds at
        // that time.
        LocalPlayer lp = new LocalPlayer(player);
        database.loadPlayerAsynchronously(lp);
        this.players.put(player.getUniqueId(), lp);
    }
}
