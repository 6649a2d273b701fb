/*
 * Reads config.yml and pushes the parsed settings into the block break, block place and entity
 * death listeners and the playing-time reward controller held by the plugin. Each section becomes
 * an enabled flag, any extra values, and a fresh map from rank name to a Rank built from its
 * chance and amount. A missing section is skipped, so the receiving component keeps whatever
 * settings it had before.
 */
package pl.dorvemex.dtokenmanager.controller;

import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;

import pl.dorvemex.dtokenmanager.DTokenManager;
import pl.dorvemex.dtokenmanager.data.Rank;

public class ConfigController {
    private final DTokenManager plugin;
    private FileConfiguration config;

    public ConfigController(DTokenManager plugin) {
        this.plugin = plugin;
        // Loads at once, so the plugin's listener and reward-controller fields must already be set
        // when this object is built.
        loadConfig();
    }

    public void loadConfig(){
        // getConfig returns the plugin's cached copy. reloadPlugin calls reloadConfig first so
        // that this call picks up edits made on disk.
        config = plugin.getConfig();
        loadEvents();
        loadPlayingTimeReward();
    }

    private void loadPlayingTimeReward() {
        // Once the section exists, its rank subsection is required: getConfigurationSection
        // returns null without it and the loop would throw.
        if(config.get("playingReward") != null){
            String path = "playingReward";
            boolean enabled = config.getBoolean(path+".enabled");
            // A missing number reads as 0 and a missing enabled flag reads as false, which are
            // Bukkit's defaults for these getters.
            int requiredTime = config.getInt(path+".requiredTime");

            HashMap<String, Rank> playerRanks = new HashMap<>();
            // getKeys(false) returns only the direct children of rank, so each child name becomes
            // one rank entry, read through its chance and amount.
            for(String rankName : config.getConfigurationSection(path+".rank").getKeys(false)){
                // The chance is read as a double and narrowed to float, so a value like 12.5 stays
                // 12.5.
                float chance = (float) config.getDouble(path+".rank."+rankName+".chance");
                int amount = config.getInt(path+".rank."+rankName+".amount");
                Rank rank = new Rank(chance, amount);
                playerRanks.put(rankName, rank);
            }

            plugin.playingTimeRewardController.loadSettings(enabled, requiredTime, playerRanks);
        }
    }

    private void loadEvents(){
        //Load Block break event
        if(config.get("events.blockBreakEvent") != null){
            String path = "events.blockBreakEvent";
            boolean enabled = config.getBoolean(path+".enabled");
            // Only the block break section has this extra hardness value. The other two events
            // take just the flag and the ranks.
            float hardness = (float) config.getDouble(path+".hardness");
            HashMap<String, Rank> playerRanks = new HashMap<>();
            for(String rankName : config.getConfigurationSection(path+".rank").getKeys(false)){
                float chance = (float) config.getDouble(path+".rank."+rankName+".chance");
                int amount = config.getInt(path+".rank."+rankName+".amount");
                Rank rank = new Rank(chance, amount);
                playerRanks.put(rankName, rank);
            }

            plugin.blockBreakListener.loadSettings(enabled, hardness, playerRanks);
        }

        //Load block place event
        if(config.get("events.blockPlaceEvent") != null){
            String path = "events.blockPlaceEvent";
            boolean enabled = config.getBoolean(path+".enabled");

            HashMap<String, Rank> playerRanks = new HashMap<>();
            for (String rankName : config.getConfigurationSection(path + ".rank").getKeys(false)) {
                float chance = (float) config.getDouble(path + ".rank." + rankName + ".chance");
                int amount = config.getInt(path + ".rank." + rankName + ".amount");
                Rank rank = new Rank(chance, amount);
                playerRanks.put(rankName, rank);
            }

            plugin.blockPlaceListener.loadSettings(enabled, playerRanks);
        }

        //Load entity death event
        if(config.get("events.entityDeathEvent") != null){
            String path = "events.entityDeathEvent";
            boolean enabled = config.getBoolean(path+".enabled");

            HashMap<String, Rank> playerRanks = new HashMap<>();
            for (String rankName : config.getConfigurationSection(path + ".rank").getKeys(false)) {
                float chance = (float) config.getDouble(path + ".rank." + rankName + ".chance");
                int amount = config.getInt(path + ".rank." + rankName + ".amount");
                Rank rank = new Rank(chance, amount);
                playerRanks.put(rankName, rank);
            }

            plugin.entityDeathListener.loadSettings(enabled, playerRanks);
        }
    }
}
