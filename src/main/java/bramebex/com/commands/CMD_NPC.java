/*
 * Handles the /npc command, which lets a permitted player spawn a shop NPC at their own position,
 * either a villager or a named entity type. onCommand checks the sender type and the permission,
 * and refuses once the shops folder holds 44 or more entries. Otherwise it spawns the entity and
 * passes it to EntityModifier to stop despawning, turn off AI and set the shown name. The
 * right-click suffix appended to that name is the exact text the admin listener strips to find the
 * shop file, so the two must stay in step.
 */
package bramebex.com.commands;

import bramebex.com.main.Main;
import bramebex.com.utils.apis.EntityModifier;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CMD_NPC implements CommandExecutor {

	/**
	 * Registers this instance as executor of "npc". Field initializers run before this body, so
	 * Main.getMain() must already return the plugin when this is constructed.
	 */
	public CMD_NPC(Main main) {
		main.getCommand("npc").setExecutor(this);
	}

	YamlConfiguration cfg = (YamlConfiguration) Main.getMain().getCfg();

	/**
	 * Prefix and no-permission text are copied once, at construction, so later changes to the
	 * plugin's values are not seen by this executor.
	 */
	String prefix = Main.getMain().getPrefix();
	String noperm = Main.getMain().getNoPerm();

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			final Player p = (Player) sender;
			// Check perms
			if (p.hasPermission(Main.getMain().getCfg().getString("Settings.Perms.CreateNPC"))) {
				File dir = new File(Main.getMain().getDataFolder() + "/shops");
				File[] directoryListing = dir.listFiles();
				// A missing or unreadable shops folder gives null, which counts as zero shops and
				// allows creation.
				int filecount = directoryListing != null ? directoryListing.length : 0;
				// More than 43 entries blocks creation, matching the limit of 44 in the messages:
				// with 43 files a 44th can still be made, with 44 none can. Only DE and EN get a
				// message here, and any other language is refused silently.
				if (directoryListing != null && filecount > 43) {// maximum
																	// number of
																	// shops
					// Shop limit reached
					if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
						p.sendMessage(prefix + "§cDie derzeitige Anzahl an §lein" + "zigartiger §r§cShops ist auf 44 begrenzt. Es können keine neuen Shops erstellt werden.");
					} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
						p.sendMessage(prefix + "§cThe curent number of §lunique §r§cshops is limited to 44. New shops can't be created.");
					}
				} else {
					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("create")) {
							// Create simple NPC
							String name_NPC = args[1];
							Location loc = p.getLocation();

							Entity npc = p.getWorld().spawnEntity(loc, EntityType.VILLAGER);

							// Initialize minecraft implementation class
							EntityModifier modifier = new EntityModifier(npc, Main.getMain());
							modifier.modify().setCanDespawn(false);
							modifier.modify().setNoAI(true);
							if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
								// '&' becomes the '§' colour prefix, so "&aBob" shows as green Bob
								// followed by the localized right-click hint.
								modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRechtsklick§r]");
							} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
								modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRight Click§r]");
							} else {
								modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRight Click§r]");
							}
							// build() comes last, after every modify() setting has been made on
							// the spawned entity.
							modifier.modify().build();
						} else {
							p.sendMessage(prefix + cmd.getUsage());
						}
					} else if (args.length == 3) {
						if (args[0].equalsIgnoreCase("create")) {
							// Create NPC with also specified entity
							try {
								String name_NPC = args[1];
								Location loc = p.getLocation();

								// Upper-casing makes the type name case-insensitive, so "cow"
								// finds COW. An unknown name throws and lands in the catch below,
								// as does any failure while spawning or modifying.
								EntityType type = EntityType.valueOf(args[2].toUpperCase());
								Entity npc = p.getWorld().spawnEntity(loc, type);

								// Initialize minecraft implementation class
								EntityModifier modifier = new EntityModifier(npc, Main.getMain());
								modifier.modify().setCanDespawn(false);
								modifier.modify().setNoAI(true);
								if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
									modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRechtsklick§r]");
								} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
									modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRight Click§r]");
								} else {
									modifier.modify().setDisplayName(name_NPC.replace('&', '§') + "[§e§lRight Click§r]");
								}
								modifier.modify().build();
							} catch (Exception ex) {
								// Entity type not found
								if (cfg.getString("Settings.Language").equalsIgnoreCase("DE")) {
									p.sendMessage(prefix + args[2] + " §cist kein passender NPC.");
								} else if (cfg.getString("Settings.Language").equalsIgnoreCase("EN")) {
									p.sendMessage(prefix + args[2] + " §cis not a valid NPC.");
								} else {
									p.sendMessage(prefix + args[2] + " §cis not a valid NPC.");
								}
							}
						} else {
							p.sendMessage(prefix + cmd.getUsage());
						}
					} else {
						p.sendMessage(prefix + cmd.getUsage());
					}
				}
			} else {
				p.sendMessage(noperm);
			}
		} else {
			sender.sendMessage(noperm);
		}
		// Always true, so Bukkit never prints its own usage text; usage is sent manually in the
		// branches above.
		return true;
	}
}
