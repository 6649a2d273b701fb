package pl.dorvemex.dtokenmanager.util;

import java.util.HashMap;

import pl.dorvemex.dtokenmanager.data.Rank;

public class Utils {
    /**
     * Looks up a rank by name, using "player" as fallback; returns null if both are absent.
     */
    public static Rank getRank(HashMap<String, Rank> playerRanks, String rankName) {
        Rank rank = playerRanks.get(rankName);
        if (rank == null) {
            // If rank not exists, get "player" fallback rank
            rank = playerRanks.get("player");
        }
        return rank;
    }
}
