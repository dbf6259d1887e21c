/*
 * Stand-in for a Minecraft server, the host that runs Bukkit plug-ins: it adds a plugin named Vault and a Vault
 * Economy (--no-vault and --no-economy leave them out), loads each plug-in jar by its plugin.yml and enables it,
 * then reads the actions of players and of the console from standard input, a line each (see README.md).
 * Arguments <resource>=<version> set what the SpigotMC endpoint stand-in, started with it, answers.
 */
package standin;

import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {
    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final Economy economy = new Economy();

    public StandInServer(File folder, List<URL> jars, boolean vault, boolean economy) throws Exception {
        Bukkit.setServer(this);
        if (vault) {
            add(new JavaPlugin(), new PluginDescriptionFile(new ByteArrayInputStream("name: Vault".getBytes())), folder);
        }
        if (economy) {
            // Registers without a providing plug-in or a priority, both of which Bukkit's
            // ServicesManager.register takes.
            getServicesManager().register(Economy.class, this.economy);
        }
        for (URL jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar}, getClass().getClassLoader());
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                add((JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance(), description, folder);
            }
        }
        // Enables plug-ins in the order they were added, Vault first, without the depend and
        // softdepend ordering a Bukkit server applies.
        for (JavaPlugin plugin : getPluginManager().getPlugins()) {
            getPluginManager().enablePlugin(plugin);
        }
    }

    private void add(JavaPlugin plugin, PluginDescriptionFile description, File folder) {
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        getPluginManager().addPlugin(plugin);
    }

    public void dispatch(String line) {
        if (line.isBlank() || line.startsWith("#")) {
            return;
        }
        String[] words = line.trim().split(" ");
        try {
            switch (words[0]) {
                case "join" -> players.put(words[1], new Player(words[1], world));
                case "perm" -> players.get(words[1]).addPermission(words[2]);
                case "console" -> command(getConsoleSender(), words);
                case "give" -> economy.depositPlayer(players.get(words[1]), Double.parseDouble(words[2]));
                case "balance" -> {
                    Player player = players.get(words[1]);
                    System.out.println(player.getName() + " has " + economy.getBalance(player) + "$");
                    for (ItemStack item : player.getInventory()) {
                        if (item != null) {
                            System.out.println("  " + item.getType() + " x" + item.getAmount());
                        }
                    }
                }
                case "hit" -> {
                    EntityDamageEvent event = new EntityDamageEvent(entity(words[1]));
                    getPluginManager().callEvent(event);
                    System.out.println("damage to entity " + words[1] + (event.isCancelled() ? " cancelled" : " dealt"));
                }
                case "entities" -> {
                    for (Entity entity : world.getEntities()) {
                        LivingEntity living = (LivingEntity) entity;
                        System.out.println("entity " + entity.getEntityId() + ": " + entity.getType() + " " + entity.getCustomName()
                                + " visible=" + entity.isCustomNameVisible() + " ai=" + living.hasAI() + " despawns=" + living.getRemoveWhenFarAway());
                    }
                }
                default -> act(players.get(words[0]), words);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private void act(Player player, String[] words) {
        if (words[1].startsWith("/")) {
            command(player, words);
        } else if (words[1].equals("sneak")) {
            player.setSneaking(!player.isSneaking());
            System.out.println(player.getName() + (player.isSneaking() ? " sneaks" : " stands up"));
        } else if (words[1].equals("rightclick")) {
            getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity(words[2])));
        } else if (words[1].equals("click")) {
            int slot = Integer.parseInt(words[2]);
            Inventory inventory = player.getOpenInventory();
            ItemStack item = inventory.getItem(slot);
            InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
            getPluginManager().callEvent(event);
            if (!event.isCancelled() && item != null) {
                inventory.setItem(slot, null);
                player.getInventory().addItem(item);
            }
        } else {
            System.out.println("unknown action: " + String.join(" ", words));
        }
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[1].substring(1);
        String[] args = Arrays.copyOfRange(words, 2, words.length);
        // Matches the label exactly against each plug-in's commands in load order, without the
        // aliases, case folding or plugin:name form a Bukkit server accepts.
        for (JavaPlugin plugin : getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private Entity entity(String id) {
        return world.getEntities().stream().filter(entity -> entity.getEntityId() == Integer.parseInt(id)).findFirst().orElseThrow();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Map<String, String> versions = new HashMap<>();
        for (String arg : args) {
            if (arg.contains("=")) {
                versions.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
        }
        HttpsServer endpoint = SpigotEndpoint.start(versions);
        List<URL> jars = new ArrayList<>();
        File[] files = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File file : files == null ? new File[0] : files) {
            jars.add(file.toURI().toURL());
        }
        List<String> options = List.of(args);
        StandInServer server = new StandInServer(new File("."), jars, !options.contains("--no-vault"), !options.contains("--no-economy"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.dispatch(line);
        }
        server.getScheduler().joinTasks();
        endpoint.stop(0);
    }
}
