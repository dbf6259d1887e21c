/*
 * Handles the shopnpcs command. With no arguments it replies with the plugin's name, version and
 * build, and with "manage" it builds a 54-slot inventory, fills it through
 * AddManageInventoryContents and opens it for the player. The inventory is kept in a static field.
 */
package bramebex.com.commands;

import bramebex.com.main.Main;
import bramebex.com.utils.AddManageInventoryContents;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CMD_ShopNPC implements CommandExecutor{

	public CMD_ShopNPC(Main main) {
		main.getCommand("shopnpcs").setExecutor(this);
	}
	/**
	 * Read once when this object is built, so later changes to Main's prefix or message are not
	 * seen here.
	 */
	String prefix = Main.getMain().getPrefix();
	
	String noperm = Main.getMain().getNoPerm();
	public static Inventory ManageInv;
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The permission node comes from the config key Settings.Perms.Manage on every call.
		if(sender.hasPermission(Main.getMain().getCfg().getString("Settings.Perms.Manage"))){
			if(args.length == 0){
				
				sender.sendMessage(prefix + "§a"+ Main.getMain().getName() + " §rversion §a"+ Main.getMain().getDescription().getVersion() + " §rbuild §a"+ Main.getMain().getBuild());
				return true;
			}if(args.length == 1){
				if(args[0].equalsIgnoreCase("manage")){
					if(sender instanceof Player){
						setManageInv( Bukkit.createInventory(null,54, "§aShopNPCs §rv.§a" + Main.getMain().getDescription().getVersion() + " §rManage") );
						
						if(!getManageInv().isEmpty()){
							getManageInv().clear();
							new AddManageInventoryContents().addManageItems(getManageInv());
						}else{
							new AddManageInventoryContents().addManageItems(getManageInv());
						}
						Main.getMain().setCfg(Main.getMain().getCfg());
						Main.getMain().setFile(Main.getMain().getFile());
						((Player)sender).openInventory(getManageInv());
						return false;
						
					}else{
						// Senders that are not players, such as the console, get the no-permission
						// message.
						sender.sendMessage(noperm);
						return true;
					}
				}
				
			}
			// Other argument counts or subcommands return false, so Bukkit shows the command's
			// usage text.
			return false;
		}else{
			sender.sendMessage(noperm);
		}
		return true;
	}
	// Getters and setters
	public Inventory getManageInv() {
		return ManageInv;
	}

	public void setManageInv(Inventory manageInv) {
		ManageInv = manageInv;
	}
}
