// Stand-in for the Bukkit API: hands each event to the @EventHandler methods of the listeners of enabled plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Set<JavaPlugin> enabled = new HashSet<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public boolean isPluginEnabled(JavaPlugin plugin) {
        return enabled.contains(plugin);
    }

    public void enablePlugin(JavaPlugin plugin) {
        enabled.add(plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        enabled.remove(plugin);
        // Bukkit's disablePlugin also calls onDisable; this stub does not.
        listeners.values().removeIf(plugin::equals);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, JavaPlugin> entry : new ArrayList<>(listeners.entrySet())) {
            // Finds only public handlers, in registration order, ignoring priority and
            // ignoreCancelled; Bukkit also finds non-public ones and sorts by priority.
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        Bukkit.getConsoleSender().sendMessage("Could not pass event " + event.getClass().getSimpleName()
                                + " to " + entry.getValue().getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }
}
