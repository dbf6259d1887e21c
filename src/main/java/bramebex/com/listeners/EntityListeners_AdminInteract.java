/*
 * Gives permitted staff a management menu for shop NPCs and protects those NPCs, treating any
 * entity with a visible custom name as one. Sneak-right-clicking such an entity opens a five-slot
 * hopper menu with close, create-shop and remove buttons, and records the entity under the
 * player's name in map so the click handler can find it. Removing deletes the matching shop file
 * and kills the entity, while creating writes a shop file with one default entry. The menu and map
 * are static and replaced on each opening, so they hold only the latest admin session.
 */
package bramebex.com.listeners;

import bramebex.com.main.Main;
import bramebex.com.utils.apis.EntityModifier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EntityListeners_AdminInteract implements Listener {

	public EntityListeners_AdminInteract(Main main) {
		Bukkit.getPluginManager().registerEvents( this, main);
	}
	YamlConfiguration cfg = (YamlConfiguration) Main.getMain().getCfg();
	public static Inventory inv;
	public static Inventory adminInv;

	/**
	 * Rebuilt on every menu opening, so it holds only the last admin's entry and drops any earlier
	 * one.
	 */
	public static HashMap<String, Entity> map;
	@EventHandler
	public void onVillagerDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Entity) {
			Entity npc = e.getEntity();
			// Any entity whose custom name is shown takes no damage of any kind.
			if (npc.isCustomNameVisible()) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onVillagerInteract(PlayerInteractEntityEvent e) {
		final Player p = e.getPlayer();
		if (e.getRightClicked() instanceof Entity) {
			Entity npc = e.getRightClicked();
			// Players without the permission are not handled by this listener at all.
			if (p.hasPermission(Main.getMain().getCfg().getString("Settings.Perms.CreateNPC"))) {
				if (p.isSneaking()) {
					if (npc.isCustomNameVisible()) {
						e.setCancelled(true);

						adminInv = Bukkit.createInventory(null, InventoryType.HOPPER, npc.getCustomName());

						final ItemStack barrierItem = new ItemStack(Material.BARRIER);
						ItemMeta barrierMeta = barrierItem.getItemMeta();
						if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
							barrierMeta.setDisplayName("§cNPC entfernen");
						} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
							barrierMeta.setDisplayName("§cRemove NPC");
						} else {
							barrierMeta.setDisplayName("§cRemove NPC");
						}
						barrierItem.setItemMeta(barrierMeta);
						
						final ItemStack featherItem = new ItemStack(Material.FEATHER);
						ItemMeta featherMeta = featherItem.getItemMeta();
						if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
							featherMeta.setDisplayName("§cInventar schließen");
						} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
							featherMeta.setDisplayName("§cClose Inventory");
						} else {
							featherMeta.setDisplayName("§cClose Inventory");
						}
						featherItem.setItemMeta(featherMeta);
						
						final ItemStack signItem = new ItemStack(Material.OAK_SIGN);
						ItemMeta signMeta = signItem.getItemMeta();
						if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
							signMeta.setDisplayName("§cShop erstellen");
						} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
							signMeta.setDisplayName("§cCreate Shop");
						} else {
							signMeta.setDisplayName("§cCreate Shop");
						}
						signItem.setItemMeta(signMeta);
						
						
						// Slots 0, 2 and 4 of the hopper hold the buttons; the click handler tells
						// them apart by material, not by slot.
						adminInv.setItem(0, featherItem);
						adminInv.setItem(2,  signItem);
						adminInv.setItem(4, barrierItem);
						map = new HashMap<String, Entity>();
						map.put(p.getName(), npc);
						p.openInventory(adminInv);
					}
				} else {
					if (npc.isCustomNameVisible()) {
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onVillagerInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		try {
			// Only clicks in the most recently opened admin menu are handled; before any opening
			// adminInv is null and nothing matches.
			if (!e.getInventory().equals(adminInv)) {
				return;
			}
			e.setCancelled(true);

			// Clicking an empty slot gives a null current item, and the resulting
			// NullPointerException is swallowed at the end.
			if (e.getCurrentItem().getType().equals(Material.BARRIER)) {
				Entity npc = map.get(p.getName());
			
				// The shop name is the custom name minus either language's suffix:
				// "§aBob[§e§lRight Click§r]" becomes "§aBob", matching "shop_§aBob_VILLAGER.yml".
				// Colour codes stay in the name.
				String name = npc.getCustomName().replace("[§e§lRechtsklick§r]", "").replace("[§e§lRight Click§r]", "");
				File dir = new File(Main.getMain().getDataFolder() + "/shops");
				File[] directoryListing = dir.listFiles();
				if (directoryListing != null) {
					for (File child : directoryListing) {

						if (child.getName().equalsIgnoreCase("shop_"+name+"_" + npc.getType().toString() + ".yml")) {
							child.delete();
						}
					}
				}
				EntityModifier modifier = new EntityModifier(npc, Main.getMain());
				p.closeInventory();
				p.sendMessage(Main.getMain().getPrefix() + "Removed " + npc.getCustomName());
				// The name is read for the message before die() is queued and applied by build().
				modifier.modify().die();
				modifier.modify().build();
				map.remove(p.getName());
			} else if (e.getCurrentItem().getType().equals(Material.FEATHER)) {
				p.closeInventory();
			}else if (e.getCurrentItem().getType().equals(Material.OAK_SIGN)) {
				
				Entity npc = map.get(p.getName());
				
				String name = npc.getCustomName().replace("[§e§lRechtsklick§r]", "").replace("[§e§lRight Click§r]", "");
				File shopsDir = new File(Main.getMain().getDataFolder() + "/shops");
				File file = new File(shopsDir, "shop_" + name + "_" + npc.getType().toString() + ".yml");
				// The name comes from the entity's custom name, so a name holding ".." could
				// resolve outside the shops folder; such a path closes the menu without writing
				// anything.
				if (!isInsideFolder(shopsDir, file)) {
					p.closeInventory();
					return;
				}
			    // loadConfiguration gives an empty configuration when the file does not exist, so
			    // a new shop starts blank; an existing file keeps its other keys but its Shop list
			    // is replaced.
			    YamlConfiguration  config = YamlConfiguration.loadConfiguration(file);

				List<String> list = new ArrayList<String>();
			    list.add("dirt,1,1,1000");
			    config.set("Shop", list);
			    try {
			        config.save(file);
			    } catch (IOException ioe) {
			        ioe.printStackTrace();
			    }
			    
				// A failed save is only printed, and the menu closes either way.
				p.closeInventory();
			}
		} catch (NullPointerException ex) {

		}

	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and Path.startsWith compares whole name
	 * elements, so "shops2/x" is not inside "shops". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
		} catch (IOException ex) {
			return false;
		}
	}
}
