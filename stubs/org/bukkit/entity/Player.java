// Stand-in for the Bukkit API's Player: a named sender whose UUID is made from its name as on an
// offline-mode server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final UUID uuid;

    public Player(String name, Set<String> permissions, PrintStream out) {
        super(name, permissions, out);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
