/*
 * Runs the customer side of NPC shops: a right-click without sneaking opens a 54-slot inventory
 * for the clicked entity, and a click inside it buys one item. The inventory made on right-click
 * is remembered per player name in invs, and the click handler acts only when the clicked
 * inventory equals that stored one. Prices come from item lore and are charged through the Vault
 * economy held by Main.
 */
package bramebex.com.listeners;

import bramebex.com.main.Main;
import bramebex.com.utils.GetShop;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EntityListeners implements Listener {

	public EntityListeners(Main main) {
		Bukkit.getPluginManager().registerEvents( this, main);
	}
	/**
	 * One shop inventory per player name, replaced on every right-click, even of entities that are
	 * not shops.
	 */
	Map<String, Inventory> invs = new HashMap<String, Inventory>();
	YamlConfiguration cfg = (YamlConfiguration) Main.getMain().getCfg();
	@EventHandler
    public void onEntityInteract(PlayerInteractEntityEvent e){
		if(!e.getPlayer().isSneaking()){
			if(e.getRightClicked() instanceof Entity){
				Entity ent = e.getRightClicked();
		        Inventory inv = Bukkit.createInventory(null, 54, ent.getName());
		        invs.put(e.getPlayer().getName(), inv);
		        if (ent.isCustomNameVisible()){
		        	new GetShop().fromNPC( ent , e.getPlayer() , inv);
		        }
			}
		}
	}
	@EventHandler
    public void onInventoryInteract(InventoryClickEvent e){

		Player p = (Player) e.getWhoClicked();
		// A bank named "ShopNPCs" is requested for the clicker on every inventory click, before
		// any other check.
		Main.economy.createBank("ShopNPCs", p);
		// getInventory() is the view's top inventory, so clicks in the player's own lower
		// inventory while the shop is open also pass this check and are cancelled.
		if (e.getInventory().equals( invs.get(p.getName())) ){
        	e.setCancelled(true);
            if (e.getClickedInventory() == null || e.getCurrentItem() == null) 
                return;
            Material mat = e.getCurrentItem().getType();
            try{
            // The third lore line holds the price: "§e250$" becomes "250", then 250. Missing meta,
            // fewer than three lore lines or a non-number throws, and the catch ignores the click.
            String price_raw = e.getCurrentItem().getItemMeta().getLore().get(2).replace("§e", "").replace("$", "");
            int price = Integer.valueOf ( price_raw);
            // The buyer gets a single item of the clicked material; the amount and meta of the
            // shown item are not carried over.
            ItemStack item = new ItemStack(mat);
            
            final EconomyResponse response = Main.economy.withdrawPlayer( p , price );
			if(response.transactionSuccess()){
				if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")){
					p.sendMessage( String.format(Main.getMain().getPrefix() + "§c- " + price  ) );
				}else{
					if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")){
						p.sendMessage( String.format(Main.getMain().getPrefix() + "§c- " + price  ) );
					}
				}
				
				p.getInventory().addItem(item);
			}else{
				if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("EN")){
					p.sendMessage( String.format(Main.getMain().getPrefix() + "§cYou don't have enough money." ) );
				}else{
					if(Main.getMain().getCfg().getString("Settings.Language").equalsIgnoreCase("DE")){
						p.sendMessage( String.format(Main.getMain().getPrefix() + "§cDu hast nicht genug Geld." ) );
					}
				}
			}
			}catch (Exception ex){
				return;
			}
        }
	}
}
