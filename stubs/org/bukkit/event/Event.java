// Stand-in for the Bukkit API's Event: what the events here share: the player where there is one, and no
// event is ever cancelled.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
    private final Player player;

    public Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return false;
    }
}
