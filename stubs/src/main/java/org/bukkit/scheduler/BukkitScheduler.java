// Stand-in for the Bukkit API: each asynchronous task runs in a thread of its own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Thread> tasks = new ArrayList<>();

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getName() + " task");
        tasks.add(thread);
        thread.start();
    }

    public void joinTasks() throws InterruptedException {
        for (Thread task : tasks) {
            task.join();
        }
    }
}
