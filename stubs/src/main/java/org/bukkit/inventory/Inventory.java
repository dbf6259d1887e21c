// Stand-in for the Bukkit API: an inventory holds an item or nothing in each slot.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /**
     * Uses only the first empty slot and drops the item when full; Bukkit merges stacks and
     * returns what did not fit.
     */
    public void addItem(ItemStack item) {
        int slot = Arrays.asList(items).indexOf(null);
        if (slot >= 0) {
            items[slot] = item;
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(item -> item == null);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
