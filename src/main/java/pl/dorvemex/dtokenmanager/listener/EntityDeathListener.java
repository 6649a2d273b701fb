/*
 * Awards tokens to the player who killed a living entity, with the odds raised slightly by the
 * victim's maximum health. It uses the same shared player map and rank lookup as the block
 * listeners. It only acts once loadSettings has set enabled.
 */
package pl.dorvemex.dtokenmanager.listener;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

import pl.dorvemex.dreamlib.Message;
import pl.dorvemex.dtokenmanager.Locale;
import pl.dorvemex.dtokenmanager.data.LocalPlayer;
import pl.dorvemex.dtokenmanager.data.Rank;
import pl.dorvemex.dtokenmanager.util.Utils;

public class EntityDeathListener implements Listener {
    private final HashMap<UUID, LocalPlayer> players;
    private final Random random;

    private boolean enabled;

    private HashMap<String, Rank> playerRanks;

    public EntityDeathListener(HashMap<UUID, LocalPlayer> players) {
        this.players = players;
        this.random = new Random();
    }

    public void loadSettings(boolean enabled, HashMap<String, Rank> playerRanks) {
        this.enabled = enabled;
        this.playerRanks = playerRanks;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        if (e.isCancelled() || !enabled) return;
        LivingEntity entity = e.getEntity();
        Player killer = entity.getKiller();
        // Deaths with no player killer award nothing.
        if (killer == null) return;
        LocalPlayer localPlayer = players.get(killer.getUniqueId());
        Rank playerRank = Utils.getRank(playerRanks, localPlayer.rank);
        if (playerRank == null) return;

        // This default is used when the entity has no max-health attribute.
        float health = 20.0f;

        AttributeInstance attribute = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute != null) {
            health = (float) attribute.getValue();
        }

        // The bonus is in percentage points: a 20-health mob adds 0.2, and a 300-health one adds
        // 3.
        float bonus = health / 100;

        // For example, a rank chance of 10 and a 20-health victim pay when the roll is under 10.2.
        if (random.nextFloat(100) < playerRank.chance + bonus) {
            localPlayer.giveBalance(playerRank.amount);
            Message.sendMessage(killer, Locale.RECEIVE_ENTITY_DEATH.toString().replace("{TOKENS}", String.valueOf(playerRank.amount)));
        }
    }
}
