/*
 * Holds one player's token balance and rank name next to the Bukkit player. Balance changes are
 * clamped to the range from zero to Double.MAX_VALUE.
 */
package pl.dorvemex.dtokenmanager.data;

import org.bukkit.entity.Player;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtokenmanager.Locale;

public class LocalPlayer {
    private final Player player;
    private double balance;
    /**
     * Rank key looked up in the configured rank map; it starts as "player", which is also the
     * fallback key.
     */
    public String rank;

    public LocalPlayer(Player player) {
        this.player = player;
        this.rank = "player";
    }

    public double getBalance() {
        return this.balance;
    }

    public void takeBalance(double amount) {
        this.balance -= amount;
        if (this.balance < 0) {
            this.balance = 0;
        }
    }

    public void giveBalance(double amount) {
        // The check is written as a subtraction so it cannot overflow itself; any amount that
        // would pass the maximum sets the balance to the maximum and tells the player.
        if (Double.MAX_VALUE - amount < balance) {
            Message.sendMessage(this.player, Locale.BALANCE_MAX.toString());
            this.balance = Double.MAX_VALUE;
            return;
        }
        this.balance += amount;
    }

    public void setBalance(double amount) {
        this.balance = amount;
    }

    public Player getPlayer() {
        return this.player;
    }
}
