// Stand-in for the Bukkit API: what a sender is told is printed behind its name.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

public class CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }
}
