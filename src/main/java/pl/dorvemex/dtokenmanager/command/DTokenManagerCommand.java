/*
 * Handles the admin command. After a permission check it reloads the plugin, reports a player's
 * balance, or sets, adds to or subtracts from it, and it falls back to the help text for anything
 * it does not recognise. The target must be online and must have an entry in the shared player
 * map.
 */
package pl.dorvemex.dtokenmanager.command;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtokenmanager.DTokenManager;
import pl.dorvemex.dtokenmanager.Locale;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;

public class DTokenManagerCommand implements CommandExecutor {

    private final HashMap<UUID, LocalPlayer> players;
    private final DTokenManager plugin;

    public DTokenManagerCommand(DTokenManager plugin, HashMap<UUID, LocalPlayer> players) {
        this.plugin = plugin;
        this.players = players;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // Checked before any argument parsing, so a sender without the permission never sees the
        // help text or the error messages.
        if (!sender.hasPermission("dtokenmanager.manage")) {
            Message.sendMessage(sender, Locale.NO_PERMISSION.toString());
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadPlugin();
            Message.sendMessage(sender, Locale.RELOAD.toString());
            return true;
        }

        // Both forms put the player name in args[1]. Bukkit only finds online players by name.
        if (args.length == 2 || args.length == 3) {
            Player player = Bukkit.getPlayer(args[1]);
            if (player == null) {
                Message.sendMessage(sender, Locale.NO_PLAYER.toString());
                return true;
            }

            LocalPlayer localPlayer = players.get(player.getUniqueId());
            // An online player without a loaded entry gets the same message as an unknown name.
            if (localPlayer == null) {
                Message.sendMessage(sender, Locale.NO_PLAYER.toString());
                return true;
            }

            // Two arguments only mean something for get. Any other word falls through to the help
            // text.
            if (args.length == 2) {
                if (args[0].equalsIgnoreCase("get")) {
                    double balance = localPlayer.getBalance();
                    Message.sendMessage(sender, Locale.BALANCE.toString().replace("{PLAYER}", args[1]).replace("{BALANCE}", String.valueOf(balance)));
                    return true;
                }
            } else {
                // The amount is checked before the subcommand word, so '/dtokenmanager foo Steve
                // x' reports a format error rather than help. A negative value such as -3 is
                // rejected for set, give and take alike.
                double value;
                try {
                    value = Double.parseDouble(args[2]);
                    if (value < 0) {
                        Message.sendMessage(sender, Locale.NUMBER_LESS_THAN_ZERO.toString());
                        return true;
                    }
                } catch (NumberFormatException e) {
                    Message.sendMessage(sender, Locale.NUMBER_FORMAT_EXCEPTION.toString());
                    return true;
                }

                if (args[0].equalsIgnoreCase("set")) {
                    localPlayer.setBalance(value);
                    Message.sendMessage(sender, Locale.SUCCESS.toString());
                    return true;
                } else if (args[0].equalsIgnoreCase("give")) {
                    localPlayer.giveBalance(value);
                    Message.sendMessage(sender, Locale.SUCCESS.toString());
                    return true;
                } else if (args[0].equalsIgnoreCase("take")) {
                    localPlayer.takeBalance(value);
                    Message.sendMessage(sender, Locale.SUCCESS.toString());
                    return true;
                }
            }
        }

        // Reached for a wrong argument count or an unknown subcommand. Returning true keeps Bukkit
        // from printing the command's usage line.
        Message.sendMessage(sender, Locale.HELP.getList());
        return true;
    }


}
