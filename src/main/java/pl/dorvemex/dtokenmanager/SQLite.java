/*
 * Keeps each player's token balance as one row keyed by UUID text in an SQLite file, over a single
 * JDBC connection opened by connect and closed by disconnect, so connect must run first. Saves
 * replace the row, loads copy a stored balance into the player object, and SQL errors are printed
 * and swallowed.
 */
package pl.dorvemex.dtokenmanager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

import pl.dorvemex.dtokenmanager.data.LocalPlayer;

/**
 * Balances by player UUID in database.db in the plugin's data folder. The asynchronous members share
 * the one connection, so every use of it is synchronized.
 */
public class SQLite {
    private final DTokenManager plugin;
    private Connection connection;

    public SQLite(DTokenManager plugin) {
        this.plugin = plugin;
    }

    public synchronized void connect() {
        plugin.getDataFolder().mkdirs();
        try {
            // The mkdirs above is needed first, because the SQLite driver does not create missing
            // folders for the database file.
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS players (uuid TEXT PRIMARY KEY, balance REAL NOT NULL)");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void disconnect() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void savePlayer(LocalPlayer lp) {
        // INSERT OR REPLACE on the uuid primary key adds the row on a first save and overwrites
        // its balance on later saves.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO players (uuid, balance) VALUES (?, ?)")) {
            statement.setString(1, lp.getPlayer().getUniqueId().toString());
            statement.setDouble(2, lp.getBalance());
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void savePlayerAsynchronously(LocalPlayer lp) {
        // The balance is read when the task runs, not when it is scheduled.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> savePlayer(lp));
    }

    /**
     * A player with no stored row keeps the balance of 0.
     */
    public void loadPlayerAsynchronously(LocalPlayer lp) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> loadPlayer(lp));
    }

    private synchronized void loadPlayer(LocalPlayer lp) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT balance FROM players WHERE uuid = ?")) {
            statement.setString(1, lp.getPlayer().getUniqueId().toString());
            ResultSet result = statement.executeQuery();
            if (result.next()) {
                // This runs on a scheduler worker thread, so the player object changes off the
                // main thread.
                lp.setBalance(result.getDouble("balance"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
