/*
 * Keeps every plug-in message read from the config. loadMessages must run before toString or
 * getList, which give null until then, and each later call replaces every message.
 */
package pl.dorvemex.dtokenmanager;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Messages read from the config under messages.<CONSTANT>: a text, or a list of lines.
 */
public enum Locale {
    NO_PERMISSION,
    RELOAD,
    NO_PLAYER,
    BALANCE,
    NUMBER_LESS_THAN_ZERO,
    NUMBER_FORMAT_EXCEPTION,
    SUCCESS,
    HELP,
    BALANCE_MAX,
    RECEIVE_BREAK_BLOCK,
    RECEIVE_PLACE_BLOCK,
    RECEIVE_ENTITY_DEATH,
    PLAYING_TIME_REWARD;

    private String text;
    private List<String> list;

    public static void loadMessages(DTokenManager plugin) {
        FileConfiguration config = plugin.getConfig();
        for (Locale locale : values()) {
            locale.text = config.getString("messages." + locale.name());
            // Both forms are read for every key, so a caller takes whichever matches the key's
            // YAML shape.
            locale.list = config.getStringList("messages." + locale.name());
        }
    }

    public List<String> getList() {
        return this.list;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
