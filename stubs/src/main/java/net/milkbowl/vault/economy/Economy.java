// Stand-in for Vault's economy API: keeps each player's balance, 0 at first.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * A concrete in-memory class here, whereas Vault declares Economy as an interface that economy
 * plug-ins implement.
 */
public class Economy {
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, String> banks = new HashMap<>();

    public String getName() {
        return "StandInEconomy";
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public EconomyResponse depositPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
        return new EconomyResponse(true);
    }

    public EconomyResponse withdrawPlayer(Player player, double amount) {
        if (getBalance(player) < amount) {
            return new EconomyResponse(false);
        }
        balances.put(player.getName(), getBalance(player) - amount);
        return new EconomyResponse(true);
    }

    public EconomyResponse createBank(String name, Player player) {
        return new EconomyResponse(banks.putIfAbsent(name, player.getName()) == null);
    }
}
