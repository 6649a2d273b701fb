/*
 * Static balance API over the same player map the plugin fills. Negative amounts are rejected with
 * a checked exception before any balance is touched.
 */
package pl.dorvemex.dtokenmanager;

import java.util.HashMap;
import java.util.UUID;

import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.exception.NumberLessThanZeroException;

public class TokenEconomy {

    public static HashMap<UUID, LocalPlayer> players;

    /**
     * Returns false and leaves the balance unchanged when it would drop below zero: with balance
     * 5, amount 7 gives false, while amount 5 succeeds and leaves 0. The UUID must be in the map,
     * otherwise lp is null and the call throws.
     */
    public static boolean withdraw(UUID uuid, double amount) throws NumberLessThanZeroException {
        if (amount < 0) {
            throw new NumberLessThanZeroException();
        }

        LocalPlayer lp = players.get(uuid);
        if (lp.getBalance() < amount) {
            return false;
        }
        lp.takeBalance(amount);
        return true;
    }

    public static void deposit(UUID uuid, double amount) throws NumberLessThanZeroException {
        if (amount < 0) {
            throw new NumberLessThanZeroException();
        }

        LocalPlayer lp = players.get(uuid);
        lp.giveBalance(amount);
    }

    public static double getBalance(UUID uuid) {
        LocalPlayer lp = players.get(uuid);
        return lp.getBalance();
    }

    public static void setBalance(UUID uuid, double value) throws NumberLessThanZeroException {
        if (value < 0) {
            throw new NumberLessThanZeroException();
        }

        LocalPlayer lp = players.get(uuid);
        lp.setBalance(value);
    }
}
