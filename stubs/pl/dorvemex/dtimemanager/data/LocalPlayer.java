// Stand-in for the time-keeping plug-in's LocalPlayer: a player's seconds played today.
package pl.dorvemex.dtimemanager.data;

import org.bukkit.entity.Player;

public class LocalPlayer {
    private final Player player;
    private long playingTimeToday;

    public LocalPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public long getPlayingTimeToday() {
        return playingTimeToday;
    }

    public void setPlayingTimeToday(long playingTimeToday) {
        this.playingTimeToday = playingTimeToday;
    }
}
