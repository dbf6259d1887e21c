/*
 * Builds the contents of the plugin's admin GUI screens: a management menu, a language picker and
 * a list of shop files. Each public method takes an inventory that already exists and writes items
 * into fixed slots. Labels depend on the Settings.Language config value, EN or DE with case
 * ignored; any other value leaves the labeled slots empty. All items come from the two private
 * helpers, which share the same name, lore, glint and flag logic.
 */
package bramebex.com.utils;

import bramebex.com.main.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AddManageInventoryContents {
    /**
     * Expects an inventory of at least 54 slots, since the close button goes into slot 53.
     */
    public void addManageItems(Inventory inv) {


        if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
            inv.setItem(11, item(Material.PAPER, "§aLanguage", false, "§fChange the language\nSupported Languages: EN, DE"));
            inv.setItem(13, item(Material.PAPER, "§aReload", false, "§fReload the plugin"));
            inv.setItem(15, item(Material.PAPER, "§aShop list", false, "§fSee a list of available shops"));
            inv.setItem(31, item(Material.BARRIER, "§4Disable", false, "§fDisable the plugin"));
            inv.setItem(53, item(Material.RED_STAINED_GLASS_PANE, "§cClose", false, "§fClose inventory"));
        } else if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
            inv.setItem(11, item(Material.PAPER, "§aSprache", false, "§fÄndere die Sprache\nUnterstütze Sprachen: EN, DE"));
            inv.setItem(13, item(Material.PAPER, "§aNeuladen", false, "§fLade das Plugin neu"));
            inv.setItem(15, item(Material.PAPER, "§aShopliste", false, "§fZeigt eine Liste von verfügbaren Shops an"));
            inv.setItem(31, item(Material.BARRIER, "§4Deaktivieren", false, "§fDeaktiviere das Plugin"));
            inv.setItem(53, item(Material.RED_STAINED_GLASS_PANE, "§cSchließen", false, "§fInventar schließen"));
        }

        // The slot index is kept by hand because the for-each over the inventory yields only
        // items. Every slot still null after the labeled items are placed becomes a nameless gray
        // pane, so this fill must run last.
        int i = 0;
        for (ItemStack slotItem : inv) {
            if (slotItem == null) {
                inv.setItem(i, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
            }
            i++;
        }
    }
    /**
     * Writes into slots 0, 2 and 4, so the inventory needs at least 5 slots. The entry for the
     * active language gets the hidden-enchant glint to mark it as selected.
     */
    public void addLangItems(Inventory inv) {
        if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
            inv.setItem(0, item(Material.PAPER, "§aEnglish", true, null));
            inv.setItem(2, item(Material.PAPER, "§aGerman", false, null));
            inv.setItem(4, item(Material.RED_STAINED_GLASS_PANE, "§cBack", false, "§fGet back to the previous menu"));
        } else if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
            inv.setItem(0, item(Material.PAPER, "§aEnglisch", false, null));
            inv.setItem(2, item(Material.PAPER, "§aDeutsch", true, null));
            inv.setItem(4, item(Material.RED_STAINED_GLASS_PANE, "§cZurück", false, "§fGeh zurück zum vorherigen Menü"));
        }

        int i = 0;
        for (ItemStack slotItem : inv) {
            if (slotItem == null) {
                inv.setItem(i, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
            }
            i++;
        }
    }

    /**
     * Shows one player head per file in the shops folder, then a fixed bottom row from slot 45 to
     * 53 with the shop count and a back button.
     */
    public void addListItems(Inventory inv) {

        File dir = new File(Main.getMain().getDataFolder() + "/shops"); //folder where the shop files can be found
        File[] directoryListing = dir.listFiles();
        int i = 0;
        // listFiles returns null when the folder is missing or is not a directory, and only then
        // is the barrier shown; an empty folder gives an empty array, so the screen shows just a
        // count of 0.
        if (directoryListing != null) {
            for (File child : directoryListing) {
                i++;
                // File names need at least two underscores: for shop_Market_VILLAGER.yml, index 1
                // gives Market and index 2 gives VILLAGER once .yml is stripped.
                String[] shopname_raw = child.getName().split("_");
                String shopname = shopname_raw[1];
                String entity = shopname_raw[2].replace(".yml", "");
                // addItem puts each head into the first free slot, and the bottom row is set only
                // after the loop, so the heads start at slot 0.
                inv.addItem(skull("§a" + shopname, false, "§fType: §a" + entity));

            }
        } else if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
            inv.setItem(31, item(Material.BARRIER, "§cNo active shop", false, null));

        } else if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
            inv.setItem(31, item(Material.BARRIER, "§cKeine aktiven Shops", false, null));

        }
        inv.setItem(45, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        inv.setItem(46, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        inv.setItem(47, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        inv.setItem(48, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        // i ends as the number of files listed, or 0 when the listing was null.
        inv.setItem(49, item(Material.GREEN_STAINED_GLASS_PANE, "§rShops: §a" + i, false, null));
        inv.setItem(50, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        inv.setItem(51, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        inv.setItem(52, item(Material.GRAY_STAINED_GLASS_PANE, " ", false, null));
        if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
            inv.setItem(53, item(Material.RED_STAINED_GLASS_PANE, "§cBack", false, "§fGet back to the previous menu"));
        } else if (Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
            inv.setItem(53, item(Material.RED_STAINED_GLASS_PANE, "§cZurück", false, "§fGeh zurück zum vorherigen Menü"));
        }
    }

    /**
     * Builds one GUI item: the given name, the lore string as a single lore entry when it is not
     * null and, when isEnchanted, a level 1 Lure enchantment with its tooltip hidden so only the
     * glint shows.
     */
    private static ItemStack item(Material mat, String displayName, boolean isEnchanted, String lore) {
        ItemStack itemToAdd = new ItemStack(mat);
        ItemMeta itemMeta = itemToAdd.getItemMeta();
        itemMeta.setDisplayName(displayName);

        if (lore != null) {
            List<String> list = new ArrayList<>();
            list.add(lore);

            itemMeta.setLore(list);
        }
        if (isEnchanted) {
            itemMeta.addEnchant(Enchantment.LURE, 1, false);
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        // A name of a single space marks a filler pane, which also gets its attribute lines
        // hidden.
        if (displayName.equalsIgnoreCase(" ")) {
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        }

        itemToAdd.setItemMeta(itemMeta);

        return itemToAdd;
    }

    /**
     * Same steps as item, fixed to a player head; addListItems calls it with no glint.
     */
    private static ItemStack skull(String displayName, boolean isEnchanted, String lore) {
        ItemStack itemToAdd = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta itemMeta = itemToAdd.getItemMeta();
        itemMeta.setDisplayName(displayName);

        if (lore != null) {
            List<String> list = new ArrayList<>();
            list.add(lore);

            itemMeta.setLore(list);
        }
        if (isEnchanted) {
            itemMeta.addEnchant(Enchantment.LURE, 1, false);
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        if (displayName.equalsIgnoreCase(" ")) {
            itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        }

        itemToAdd.setItemMeta(itemMeta);

        return itemToAdd;
    }
}
