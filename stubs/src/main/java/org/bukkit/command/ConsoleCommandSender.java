// Stand-in for the Bukkit API: the console holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    public ConsoleCommandSender() {
        super("CONSOLE");
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
