// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(task, plugin.getName() + " task").start();
    }
}
