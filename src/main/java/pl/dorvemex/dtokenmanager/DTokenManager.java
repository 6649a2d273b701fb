/*
 * Bukkit plugin entry point that builds one map of loaded player data keyed by UUID and hands that
 * same map to the static economy API, the command executor, the event listeners and the
 * playing-time reward timer, then opens the SQLite store. The config controller pushes settings
 * from config.yml into the listeners and the reward controller. On shutdown each player still in
 * the map is written back before the connection closes.
 */
package pl.dorvemex.dtokenmanager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

import pl.dorvemex.dtokenmanager.command.DTokenManagerCommand;
import pl.dorvemex.dtokenmanager.controller.ConfigController;
import pl.dorvemex.dtokenmanager.controller.PlayingTimeRewardController;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.listener.BlockBreakListener;
import pl.dorvemex.dtokenmanager.listener.BlockPlaceListener;
import pl.dorvemex.dtokenmanager.listener.EntityDeathListener;
import pl.dorvemex.dtokenmanager.listener.PlayerJoinListener;
import pl.dorvemex.dtokenmanager.listener.PlayerQuitListener;

public final class DTokenManager extends JavaPlugin {

    private static DTokenManager plugin;
    /**
     * Shared by reference, not copied. Every component built in onEnable works on this one
     * instance, so replacing it would leave them holding different maps.
     */
    public static HashMap<UUID, LocalPlayer> players;
    public ConfigController configController;
    public SQLite database;
    public BlockBreakListener blockBreakListener;
    public BlockPlaceListener blockPlaceListener;
    public EntityDeathListener entityDeathListener;
    public PlayingTimeRewardController playingTimeRewardController;

    @Override
    public void onEnable() {
        plugin = this;
        players = new HashMap<>();
        // Must come after the map is created so that the static economy API sees the same instance
        // as everything else.
        TokenEconomy.players = players;
        database = new SQLite(this);
        database.connect();
        blockBreakListener = new BlockBreakListener(players);
        blockPlaceListener = new BlockPlaceListener(players);
        entityDeathListener = new EntityDeathListener(players);
        playingTimeRewardController = new PlayingTimeRewardController(this, players);
        // Its constructor already calls loadConfig, which reads the listener and reward-controller
        // fields, so those fields must be assigned before this line.
        configController = new ConfigController(this);
        getCommand("dtokenmanager").setExecutor(new DTokenManagerCommand(this, players));
        loadListeners();
        // Runs after loadListeners has replaced the listener fields, so the settings reach the
        // instances that are actually registered with the server.
        loadPlugin();
    }

    @Override
    public void onDisable() {
        // All saves run before the connection is closed.
        for (LocalPlayer lp : players.values())
            database.savePlayer(lp);
        database.disconnect();
    }

    public void reloadPlugin() {
        // Re-reads config.yml from disk so that getConfig inside loadConfig returns the edited
        // values instead of the cached ones.
        reloadConfig();
        loadPlugin();
    }

    private void loadPlugin() {
        // Writes the bundled default config only if none exists yet. Messages and event settings
        // are then loaded from it.
        saveDefaultConfig();
        Locale.loadMessages(this);
        configController.loadConfig();
    }

    private void loadListeners() {
        PlayerJoinListener playerJoinListener = new PlayerJoinListener(players, database);
        getServer().getPluginManager().registerEvents(playerJoinListener, this);
        PlayerQuitListener playerQuitListener = new PlayerQuitListener(players, database);
        getServer().getPluginManager().registerEvents(playerQuitListener, this);
        blockBreakListener = new BlockBreakListener(players);
        getServer().getPluginManager().registerEvents(blockBreakListener, this);
        blockPlaceListener = new BlockPlaceListener(players);
        getServer().getPluginManager().registerEvents(blockPlaceListener, this);
        entityDeathListener = new EntityDeathListener(players);
        getServer().getPluginManager().registerEvents(entityDeathListener, this);
    }

    public static DTokenManager getPlugin() {
        return plugin;
    }
}
