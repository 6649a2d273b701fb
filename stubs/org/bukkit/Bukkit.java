// Stand-in for the Bukkit API's Bukkit: static access to the stand-in Server that is running.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Server getScheduler() {
        return server;
    }
}
