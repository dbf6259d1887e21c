/*
 * Drives the management menus opened from the shop command: a main menu, a language picker and a
 * shop list, all reached through one click handler. The handler first checks whether the clicked
 * inventory is one of the three, then checks a permission from the config, then branches on the
 * clicked item's material and display name. The language and list inventories are rebuilt on each
 * open and stored in fields shared by every player, and later clicks are matched against them.
 * Language changes are written to the config file and followed by a plugin disable and enable.
 */
package bramebex.com.listeners;

import bramebex.com.commands.CMD_ShopNPC;
import bramebex.com.main.Main;
import bramebex.com.utils.AddManageInventoryContents;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class ManageInventoryListeners implements Listener {

	/**
	 * Registers this instance with Bukkit, so one listener object, and one pair of inventory
	 * fields, serves every player.
	 */
	public ManageInventoryListeners(Main m) {
		Bukkit.getPluginManager().registerEvents(this, m);
	}
	
	/**
	 * These initializers run when the listener is constructed, so Main.getMain() must already be
	 * set; Main.onEnable calls setMain before creating this listener.
	 */
	String noperm = Main.getMain().getNoPerm();
	String prefix = Main.getMain().getPrefix();
	/**
	 * Taken from getConfig(), which is a different object from the one Main.getCfg() returns;
	 * language checks in this class read this snapshot.
	 */
	YamlConfiguration cfg = (YamlConfiguration) Main.getMain().getConfig();
	File file = Main.getMain().getFile();
	Inventory langInv;
	Inventory listInv;
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		try {
		Player p = (Player) e.getWhoClicked();
		// Clicks in any other inventory, including the player's own, return here untouched.
		if(!e.getClickedInventory().equals(CMD_ShopNPC.ManageInv) && !e.getClickedInventory().equals(langInv) && !e.getClickedInventory().equals(listInv)) {
			return;
		}
		// The permission node is read from the config on every click rather than cached.
		if(p.hasPermission(cfg.getString("Settings.Perms.Manage"))) {
			if (e.getClickedInventory().equals(CMD_ShopNPC.ManageInv)) {
				e.setCancelled(true);
				// A barrier item disables the whole plugin, not just the menu.
				if(e.getCurrentItem().getType().equals(Material.BARRIER)) {
					p.sendMessage(prefix + "§cPlugin disabled.");
					p.closeInventory();
					Main.getMain().getServer().getPluginManager().disablePlugin(Main.getMain());
					return;
				}
				if(e.getCurrentItem().getType().equals(Material.RED_STAINED_GLASS_PANE)) {
					p.closeInventory();
					return;
				}
				if(e.getCurrentItem().getType().equals(Material.PAPER)) {
					// Names are matched in both languages, so the same branch works whichever
					// language built the menu.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aLanguage") || e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aSprache")) {
						// Only EN and DE build an inventory; Main.onEnable refuses to enable for
						// any other language value.
						if(cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
							langInv = Bukkit.createInventory(null, InventoryType.HOPPER, "§aShopNPCs §rv.§a"+Main.getMain().getDescription().getVersion()+" §rLanguage");
						} else if(cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
							langInv = Bukkit.createInventory(null, InventoryType.HOPPER, "§aShopNPCs §rv.§a"+Main.getMain().getDescription().getVersion()+" §rSprache");
						}
						new AddManageInventoryContents().addLangItems(langInv);
						p.openInventory(langInv);
					}
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aReload") || e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aNeuladen")) {
						// Reload is a disable followed by an enable; the message then reads
						// Main.getCfg(), which onEnable has just reloaded from the file.
						Main.getMain().getServer().getPluginManager().disablePlugin(Main.getMain());
						Main.getMain().getServer().getPluginManager().enablePlugin(Main.getMain());
						if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
							p.sendMessage(prefix + "The plugin was reloaded §asuccessfully§r.");
							p.closeInventory();
							return;
						} else if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
							p.sendMessage(prefix + "Das Plugin wurde erfolgreich §aneugeladen§r.");
							p.closeInventory();
							return;
						}
					}
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aShop list") || e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aShopliste")) {
						if(cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
							// 6*9 is a full double chest of 54 slots.
							listInv = Bukkit.createInventory(null, 6*9, "§aShopNPCs §rv.§a"+Main.getMain().getDescription().getVersion()+" §rShop list");
						} else if(cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
							listInv = Bukkit.createInventory(null, 6*9, "§aShopNPCs §rv.§a"+Main.getMain().getDescription().getVersion()+" §rShopliste");
						}
						new AddManageInventoryContents().addListItems(listInv);
						p.openInventory(listInv);
						return;
					}
				}
			} else if(e.getClickedInventory().equals(langInv)) {
				e.setCancelled(true);
				// Selecting the language that is already set only sends a message, with no save or
				// reload.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aEnglish") || e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aEnglisch")) {
					if(!cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
						cfg.set("Settings.Language", "EN");
						try {
							// The file is written before the disable and enable, so onEnable reads
							// the new language from disk.
							cfg.save(file);
						} catch (IOException e1) {
						}
						p.sendMessage(prefix + "§aThe Plugins language has been set to English.");
						p.closeInventory();
						Main.getMain().getServer().getPluginManager().disablePlugin(Main.getMain());
						Main.getMain().getServer().getPluginManager().enablePlugin(Main.getMain());
						// This runs after enablePlugin, so Main ends up holding this listener's
						// config object instead of the one onEnable just loaded.
						Main.getMain().setCfg(cfg);
						Main.getMain().setFile(file);
					} else {
						p.sendMessage(prefix + "§cThe Plugins language has already been set to English.");
						return;
					}
				} else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aGerman") || e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aDeutsch")) {
					if(!cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
						cfg.set("Settings.Language", "DE");
						try {
							cfg.save(file);
						} catch (IOException e1) {
						}
						p.sendMessage(prefix + "§aDie Sprache des Plugins wurde zu Deutsch geändert.");
						p.closeInventory();
						Main.getMain().getServer().getPluginManager().disablePlugin(Main.getMain());
						Main.getMain().getServer().getPluginManager().enablePlugin(Main.getMain());
						Main.getMain().setCfg(cfg);
						Main.getMain().setFile(file);
					} else {
						p.sendMessage(prefix + "§cDie Sprache des Plugins ist bereits Deutsch.");
						return;
					}
				} else if(e.getCurrentItem().getType().equals(Material.RED_STAINED_GLASS_PANE)) {
					// The red pane in a submenu goes back to the main menu instead of closing it.
					p.openInventory(CMD_ShopNPC.ManageInv);
				}
			} else if(e.getClickedInventory().equals(listInv)) {
				e.setCancelled(true);
				if(e.getCurrentItem().getType().equals(Material.RED_STAINED_GLASS_PANE)) {
					p.openInventory(CMD_ShopNPC.ManageInv);
					return;
				}
				if(e.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
					// Color codes are stripped to recover the shop name and type; e.g. display
					// "§aFarm" and first lore line "§fType: §aItems" give name "Farm" and type
					// "Items".
					String name = e.getCurrentItem().getItemMeta().getDisplayName().replace("§a", "");
					String type = e.getCurrentItem().getItemMeta().getLore().get(0).replace("§fType: §a", "");
					p.closeInventory();
					File dir = new File(Main.getMain().getDataFolder() + "/shops");
					// Every file in the shops folder is checked; a match needs the
					// case-insensitive name "shop_Farm_Items.yml" for the example above.
					for(File child : dir.listFiles()) {
						// Rebuilds the displayed name from the file name itself, so the header
						// keeps the file's own casing.
						String shopname =  child.getName().replace("shop_", "").replace("_"+type, "").replace(".yml", "");
						if(child.getName().equalsIgnoreCase("shop_"+name+"_"+type+".yml")) {
							YamlConfiguration config = YamlConfiguration.loadConfiguration(child);
							List<String> items = config.getStringList("Shop");
							if(items.size() != 0 && items != null) {
								p.sendMessage(prefix + "---------- §a"+shopname+"§r ----------");
								for(String s : items) {
									// Each entry has the form material,slot,amount,price; e.g.
									// "diamond,4,1,100" prints DIAMOND, slot 4, amount 1, price
									// 100. An unknown material or non-numeric field throws and
									// ends the listing through the outer catch.
									String itm[] = s.split(",");
									Material mat = Material.valueOf(itm[0].toUpperCase());
									int slot = Integer.valueOf(itm[1]);
									int amount = Integer.valueOf(itm[2]);
									int price = Integer.valueOf(itm[3]);
									if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
										p.sendMessage(prefix + "§rItem: §a"+mat.toString()+" §rSlot §a"+slot+" §rAmount §a"+amount+" §rPrice §a"+price);
									} else if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
										p.sendMessage(prefix + "§rItem: §a"+mat.toString()+" §rSlot §a"+slot+" §rAnzahl §a"+amount+" §rPreis §a"+price);
									}
								}
							} else {
								if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
								p.sendMessage(prefix + "§rthere are §cno §ritems in this shop.");
								return;
								} else if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")) {
								p.sendMessage(prefix + "§rEs gibt §ckeine §rItems in diesem Shop.");
								return;
								}
								// Reached only when the language is neither EN nor DE.
								return;
							}
						}
					} 
				}
			}
		} else {
			// Sent for any click in these menus by a player without the permission.
			p.sendMessage(noperm);
			return;
		}
		} catch (Exception e1) {
		}
	}

}
