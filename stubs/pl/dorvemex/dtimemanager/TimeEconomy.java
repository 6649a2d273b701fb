// Stand-in for the time-keeping plug-in's TimeEconomy: its records of the online players, by UUID,
// which the stand-in Server keeps from join to quit.
package pl.dorvemex.dtimemanager;

import java.util.HashMap;
import java.util.UUID;

import pl.dorvemex.dtimemanager.data.LocalPlayer;

public class TimeEconomy {
    public static HashMap<UUID, LocalPlayer> players = new HashMap<>();
}
