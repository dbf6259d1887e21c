/*
 * Plugin entry point that sets up the economy link, configuration, commands, listeners and an
 * update check. onEnable stops and disables the plugin when Vault or an economy provider is
 * missing, or when the configured language is neither EN nor DE. It stores itself in a static
 * field that the other classes read through getMain(), and that field is set before any command or
 * listener is created. Prefix, permission message, config and file are held here and read by the
 * listeners.
 */
package bramebex.com.main;

import bramebex.com.commands.CMD_NPC;
import bramebex.com.commands.CMD_ShopNPC;
import bramebex.com.listeners.EntityListeners;
import bramebex.com.listeners.EntityListeners_AdminInteract;
import bramebex.com.listeners.ManageInventoryListeners;
import bramebex.com.utils.apis.UpdateChecker;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main main;
	
	private String prefix;
	private String noPerm;
	private Integer build;

	private FileConfiguration cfg;
	private File file;
	
	private FileConfiguration userCfg;
	private File userFile;
	
	/**
	 * Set by setupEconomy to the registered Vault provider and stays null if setup fails.
	 */
	public static Economy economy = null;

	public void onEnable() {
		
		if(!setupEconomy()) {
			Bukkit.getConsoleSender().sendMessage("§c"+getName()+" could not be loaded. Vault is not installed.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		// Writes the bundled config.yml only when no file exists, so the load below always has a
		// file.
		saveDefaultConfig();
		
		setMain(this);
		
		setFile(new File(getDataFolder(), "config.yml"));
		setCfg(YamlConfiguration.loadConfiguration(file));
		// '&' is turned into the '§' color sign and " §r" is appended; e.g. "&a[Shop]" becomes
		// "§a[Shop] §r".
		setPrefix(cfg.getString("Main.Prefix").replace('&', '§') + " §r");
		setNoPerm(cfg.getString("Main.NoPerm").replace('&', '§'));
		
		// The check ignores case, so "en" or "De" pass.
		if(!getCfg().getString("Settings.Language").equalsIgnoreCase("DE") && !getCfg().getString("Settings.Language").equalsIgnoreCase("EN")) {
			Bukkit.getConsoleSender().sendMessage(getPrefix()+"Your Language is set to §c"+getCfg().getString("Settings.Language")+" §rplease change it to either §cEnglish (EN) §ror §cGerman (DE)§r. The Plugin will be §cdisabled§r, please restart the server after you changed the settings.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		new CMD_NPC(this);
		new CMD_ShopNPC(this);
		new EntityListeners_AdminInteract(this);
		new EntityListeners(this);
		new ManageInventoryListeners(this);
		
		setBuild(97);
		
		// The callback gets the published version string; any case-insensitive mismatch with the
		// plugin description version logs the found message.
		new UpdateChecker(this, 93748).getVersion(version -> {
			Logger logger = getLogger();
			logger.info("Checking for updates ...");
			if(this.getDescription().getVersion().equalsIgnoreCase(version)) {
				logger.info("No new version available.");
			} else {
				logger.info("A never version has been found.");
			}
		});
		
	}
	
	private boolean setupEconomy() {
		Bukkit.getConsoleSender().sendMessage("["+getName()+"]" + " checking if Vault is installed...");
        // A missing Vault plugin and a missing economy registration both make onEnable disable the
        // plugin.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
        	Bukkit.getConsoleSender().sendMessage("§c"+getName()+" could not be loaded. Vault is not installed.");
            return false;
        }
        
        Bukkit.getConsoleSender().sendMessage("["+getName()+"]" + " Vault is installed, continuing...");
        Bukkit.getConsoleSender().sendMessage("["+getName()+"]" + " checking if an Economy Plugin is installed...");
		
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        
        if (rsp == null) {
        	Bukkit.getConsoleSender().sendMessage("§c"+getName()+" could not be loaded. A Vault supported economy plugin is not installed.");
            return false;
        }
        
        economy = rsp.getProvider();
    	Bukkit.getConsoleSender().sendMessage("["+getName()+"]" + " Vault supported Economy Plugin (" + economy.getName() + ") is installed");
        if (economy != null) {
        	return true;
        }
        return false;
	}


	public static Main getMain() {
		return main;
	}

	public static void setMain(Main main) {
		Main.main = main;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getNoPerm() {
		return noPerm;
	}

	public void setNoPerm(String noPerm) {
		this.noPerm = noPerm;
	}

	public FileConfiguration getCfg() {
		return cfg;
	}

	public void setCfg(FileConfiguration cfg) {
		this.cfg = cfg;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public Integer getBuild() {
		return build;
	}

	public void setBuild(Integer build) {
		this.build = build;
	}

	public FileConfiguration getUserCfg() {
		return userCfg;
	}

	public void setUserCfg(FileConfiguration userCfg) {
		this.userCfg = userCfg;
	}

	public File getUserFile() {
		return userFile;
	}

	public void setUserFile(File userFile) {
		this.userFile = userFile;
	}

}
