// Stand-in for the Bukkit API: a player; what it is told and the inventories it opens are printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends CommandSender {
    private final World world;
    private final Inventory inventory = new Inventory(36, null);
    private Inventory openInventory;
    private boolean sneaking;

    public Player(String name, World world) {
        super(name);
        this.world = world;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Gives a new Location without world or coordinates, unlike Bukkit's.
     */
    public Location getLocation() {
        return new Location();
    }

    public World getWorld() {
        return world;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Returns the inventory itself, or null when none is open, unlike Bukkit, which returns an
     * InventoryView.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(getName() + " opens " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println("  " + slot + ": " + item.getType() + " x" + item.getAmount() + " " + meta.getDisplayName()
                        + (meta.getLore() == null ? "" : " " + meta.getLore()) + (meta.hasEnchants() ? " (enchanted)" : ""));
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            System.out.println(getName() + " closes " + openInventory.getTitle());
        }
        openInventory = null;
    }
}
