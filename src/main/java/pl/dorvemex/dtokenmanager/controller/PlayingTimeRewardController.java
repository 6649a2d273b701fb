/*
 * Runs a repeating server task that pays tokens for time played today. It reads play time from the
 * time-manager plugin's player map and pays into this plugin's shared player map. Settings arrive
 * through loadSettings from the config controller. Until then enabled is false and each run
 * returns at once.
 */
package pl.dorvemex.dtokenmanager.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtimemanager.TimeEconomy;
import pl.dorvemex.dtokenmanager.DTokenManager;
import pl.dorvemex.dtokenmanager.Locale;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.data.Rank;
import pl.dorvemex.dtokenmanager.util.Utils;

public class PlayingTimeRewardController {

    private final Random random = new Random();
    private boolean enabled;
    private long requiredTime;
    private HashMap<String, Rank> playerRanks;

    public void loadSettings(boolean enabled, int requiredTime, HashMap<String, Rank> playerRanks) {
        this.enabled = enabled;
        this.requiredTime = requiredTime;
        this.playerRanks = playerRanks;
    }

    public PlayingTimeRewardController(DTokenManager plugin, HashMap<UUID, LocalPlayer> players) {
        // The first run is immediate, then one every 1200 ticks, which is one minute at the normal
        // 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                if(!enabled)
                    return;

                for (pl.dorvemex.dtimemanager.data.LocalPlayer player : TimeEconomy.players.values()) {
                    // The test is strictly greater: with requiredTime 60, a player at exactly 60
                    // is not yet eligible.
                    if(player.getPlayingTimeToday() > requiredTime) {
                        LocalPlayer localPlayer = players.get(player.getPlayer().getUniqueId());
                        if(localPlayer != null) {
                            Rank playerRank = Utils.getRank(playerRanks, localPlayer.rank);
                            // When no entry is returned for the player's rank, the player gets
                            // nothing this round.
                            if(playerRank == null){
                                continue;
                            }

                            // nextFloat(100) is uniform in [0,100), so chance works as a
                            // percentage: a chance of 25 pays on about a quarter of the checks.
                            // Play time is only reduced on a win, so a lost roll is tried again
                            // the next minute. At 130 with requiredTime 60, a win leaves 70, which
                            // is still eligible for another payout.
                            if(random.nextFloat(100.0F) < playerRank.chance){
                                localPlayer.giveBalance(playerRank.amount);
                                player.setPlayingTimeToday(player.getPlayingTimeToday()-requiredTime);
                                List<String> message = Locale.PLAYING_TIME_REWARD.getList();
                                for(String line : message){
                                    Message.sendMessage(player.getPlayer(), line.replace("{TOKENS}", String.valueOf(playerRank.amount)));
                                }
                            }
                        }
                    }
                }
            }
        }, 0L, 1200L);
    }
}
