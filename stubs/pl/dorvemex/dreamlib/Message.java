// Stand-in for the library plug-in's Message: sends a text, or each line of a list, to a sender.
package pl.dorvemex.dreamlib;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Message {
    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(message);
    }

    public static void sendMessage(CommandSender sender, List<String> lines) {
        for (String line : lines) sender.sendMessage(line);
    }
}
