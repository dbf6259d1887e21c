/*
 * Fetches the latest published version string of a Spigot resource, by its numeric id, from the
 * SpigotMC update endpoint without blocking the server thread.
 */
package bramebex.com.utils.apis;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private JavaPlugin plugin;
    private int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(final Consumer<String> consumer) {
        // The request runs in a Bukkit async task, so the consumer is called on a worker thread
        // rather than the main server thread.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream()) {
                Scanner scanner = new Scanner(inputStream);
                try {
                    // Only the first whitespace-delimited token is passed on; an empty response or
                    // an IOException means the consumer is never called, and the failure is only
                    // logged.
                    if (scanner.hasNext()) {
                        consumer.accept(scanner.next());
                    }
                } finally {
                    scanner.close();
                }
            } catch (IOException e) {
                this.plugin.getLogger().info("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
