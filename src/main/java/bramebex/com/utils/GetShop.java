/*
 * Fills the given inventory with priced items read from a per-NPC YAML shop file, then opens it
 * for the player. The file is picked from the entity's custom name, minus its click-hint label,
 * plus the entity type.
 */
package bramebex.com.utils;

import bramebex.com.main.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GetShop {

    public void fromNPC(Entity entity, Player player, Inventory inv) {
        // Both label variants are removed so the bare name matches the file name.
        String name = entity.getCustomName().replace("[§e§lRechtsklick§r]", "").replace("[§e§lRight Click§r]", "");

        // For example, a VILLAGER named Bob loads shops/shop_Bob_VILLAGER.yml.
        File file = new File(Main.getMain().getDataFolder() + "/shops", "shop_" + name + "_" + entity.getType().toString() + ".yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // A missing file or key gives an empty list, so the inventory opens unchanged.
        List<String> list = config.getStringList("Shop");
        for (String line : list) {
            // Each entry reads material,slot,amount,price; "diamond,4,2,100" puts two DIAMOND in
            // slot 4 with a 100$ lore line.
            String[] itm = line.split(",");
            Material mat = Material.valueOf(itm[0].toUpperCase());
            int slot = Integer.valueOf(itm[1]);
            int amount = Integer.valueOf(itm[2]);
            int price = Integer.valueOf(itm[3]);
            ItemStack item = new ItemStack(mat);
            item.setAmount(amount);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§c" + itm[0].toUpperCase());
            ArrayList<String> lore = new ArrayList<>();
            lore.add("");
            lore.add("§e-----------");
            lore.add("§e" + price + "$");
            meta.setLore(lore);
            item.setItemMeta(meta);
            inv.setItem(slot, item);
        }
        // Opened only after every entry has been placed.
        player.openInventory(inv);
    }
}
