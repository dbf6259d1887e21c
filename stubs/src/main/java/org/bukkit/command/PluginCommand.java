// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public PluginCommand(String usage, JavaPlugin owner) {
        super(usage);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!Bukkit.getPluginManager().isPluginEnabled(owner)) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
        } else if (!executor.onCommand(sender, this, label, args)) {
            // Sends the usage unchanged, unlike Bukkit, which first replaces <command> with the
            // label.
            sender.sendMessage(getUsage());
        }
    }
}
