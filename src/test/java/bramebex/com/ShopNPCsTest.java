/*
 * Drives the plugin end to end: each test assembles a script of console and player lines, run
 * replays it on a new StandInServer rooted in the test's temporary folder, and the assertions
 * search the captured standard output or the files the plugin left under plugins/ShopNPCs. The
 * scripts chain, since SHOP and MANAGE both begin with ADMIN, so most tests only append the clicks
 * and commands they care about. Files a test writes into the folder before calling run, such as
 * config.yml or shop files, are what the plugin finds when it starts. Several runs within one test
 * share that folder.
 */
package bramebex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.SpigotEndpoint;
import standin.StandInServer;

// Runs the plugin from target/classes on the stand-in server, fed the lines a server owner and players type.
class ShopNPCsTest {

    /**
     * Steve joins and gets both plugin permissions; a player without them, like Alex in later
     * tests, gets the no-permission reply instead.
     */
    static final String ADMIN = "join Steve\nperm Steve shopnpcs.create\nperm Steve shopnpcs.manage\n";
    /**
     * Creates Bob as entity 1, and a sneaking right-click opens the admin menu, whose slot 2 is
     * Create Shop. The final sneak ends sneaking, so an appended right-click opens the shop, while
     * one more sneak brings back the admin menu.
     */
    static final String SHOP = ADMIN + "Steve /npc create Bob\nSteve sneak\nSteve rightclick 1\nSteve click 2\nSteve sneak\n";
    /**
     * Leaves Steve with the 54-slot manage menu open, so appended clicks hit its slots: 11
     * language, 13 reload, 15 shop list, 31 disable and 53 close.
     */
    static final String MANAGE = ADMIN + "Steve /shopnpcs manage\n";

    /**
     * JUnit gives each test method a new empty folder, so no test sees another test's config or
     * shops.
     */
    @TempDir
    File folder;

    String run(String lines) throws Exception {
        return run(true, true, lines);
    }

    /**
     * The two flags go to StandInServer as whether Vault and an economy provider are present; only
     * the disabling test clears one of them.
     */
    String run(boolean vault, boolean economy, String lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush, together with UTF-8 here and again when decoding, keeps the § colour codes
        // intact in the returned text.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Creates the key store only when its file is absent, and does so before the server
            // starts, because starting already runs the plugin's update check.
            SpigotEndpoint.makeKeyStore();
            // Loads the plugin from the compiled classes in target/classes, so the main code must
            // be built before these tests run.
            StandInServer server = new StandInServer(folder, List.of(new File("target/classes").toURI().toURL()), vault, economy);
            // Lines run in order on this thread; an empty script only starts the plugin, which is
            // all the update-check test needs.
            lines.lines().forEach(server::dispatch);
            // Waits for asynchronous tasks such as the update check, so that their log lines are
            // in the output before it is read.
            server.getScheduler().joinTasks();
        } finally {
            // Restoring the console in finally keeps a failing line from leaving later output in
            // this buffer.
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * file("") is the data folder itself, which a test has to create before it can write
     * config.yml into it.
     */
    File file(String path) {
        return new File(folder, "plugins/ShopNPCs/" + path);
    }

    @Test
    void startFindsVaultEconomyWritesConfigAndRegistersCommands() throws Exception {
        String out = run("console /shopnpcs");
        assertTrue(out.contains("Vault supported Economy Plugin (StandInEconomy) is installed"));
        // The first start writes config.yml with English as its language.
        assertTrue(Files.readString(file("config.yml").toPath()).contains("Language: EN"));
        assertTrue(out.contains("§aShopNPCs §rversion §a1.0 §rbuild §a97"));
    }

    @Test
    void startDisablesThePluginWithoutVaultEconomyOrAKnownLanguage() throws Exception {
        // Once enabling fails, the command reaches a disabled plugin, and the server answers with
        // this line.
        String disabled = "Cannot execute command 'shopnpcs' in plugin ShopNPCs - plugin is disabled.";
        String out = run(false, true, "console /shopnpcs");
        assertTrue(out.contains("§cShopNPCs could not be loaded. Vault is not installed.") && out.contains(disabled));
        out = run(true, false, "console /shopnpcs");
        assertTrue(out.contains("A Vault supported economy plugin is not installed.") && out.contains(disabled));
        file("").mkdirs();
        // Written before the run, so the plugin reads FR instead of writing its default; EN and DE
        // are the only values the other tests see accepted.
        Files.writeString(file("config.yml").toPath(), "Main:\n  Prefix: x\n  NoPerm: y\nSettings:\n  Language: FR\n");
        out = run("console /shopnpcs");
        assertTrue(out.contains("Your Language is set to §cFR") && out.contains(disabled));
    }

    @ParameterizedTest
    @CsvSource({"1.0, No new version available.", "2.0, A never version has been found."})
    void updateCheckLogsWhetherSpigotHasAnotherVersion(String version, String line) throws Exception {
        // The plugin must ask about resource 93748, because the endpoint answers 404 for any other
        // resource. Since the plugin reports version 1.0, only the answer 2.0 counts as another
        // version.
        HttpsServer endpoint = SpigotEndpoint.start(Map.of("93748", version));
        try {
            // The result line has to come directly after the start line in the output.
            assertTrue(run("").contains("[ShopNPCs] Checking for updates ...\n[CONSOLE] [ShopNPCs] " + line + "\n"));
        } finally {
            // Frees port 443 at once, so that the next parameter set can bind it.
            endpoint.stop(0);
        }
    }

    @Test
    void npcCreateSpawnsAVillagerThatStaysWithoutAI() throws Exception {
        String out = run(ADMIN + "Steve /npc create Bob\nentities");
        // Bob is entity 1 as the first spawn. AI and despawning are switched off, so the NPC
        // stands still and stays, and its name carries the Right Click tag.
        assertTrue(out.contains("entity 1: VILLAGER Bob[§e§lRight Click§r] visible=true ai=false despawns=false"));
    }

    @Test
    void npcCreateWithAnEntityTypeSpawnsThatType() throws Exception {
        String out = run(ADMIN + "Steve /npc create Bob cow\nSteve /npc create Tom dragon\nentities");
        // Lower-case cow becomes COW, while dragon is refused and spawns nothing, so no entity 2
        // exists.
        assertTrue(out.contains("entity 1: COW Bob[§e§lRight Click§r] visible=true ai=false despawns=false"));
        assertTrue(out.contains("dragon §cis not a valid NPC."));
        assertFalse(out.contains("entity 2"));
    }

    @Test
    void npcCreateAnswersUsageOrNoPermission() throws Exception {
        String out = run(ADMIN + "Steve /npc\nSteve /npc make Bob\njoin Alex\nAlex /npc create Bob\nconsole /npc create Bob\nentities");
        // Counts matches: split with limit -1 keeps a trailing empty piece, so the number of
        // pieces minus one equals the number of matches, even at the end. The two matches come
        // from bare /npc and from the unknown subcommand make.
        assertEquals(2, out.split("\\[Steve] §8\\[§aShopNPCs§8] §r/npc create <name> \\[entity]", -1).length - 1);
        assertTrue(out.contains("[Alex] §cYou don't have permission to do that."));
        // Refused even though ConsoleCommandSender grants every permission.
        assertTrue(out.contains("[CONSOLE] §cYou don't have permission to do that."));
        assertFalse(out.contains("entity 1"));
    }

    @Test
    void npcCreateRefusesFromTheFortyFourthShop() throws Exception {
        file("shops").mkdirs();
        // Writes shop_0 to shop_43, which is 44 files each holding only an empty Shop list; with
        // that many present, creating Bob is refused.
        for (int i = 0; i < 44; i++) {
            Files.writeString(file("shops/shop_" + i + "_VILLAGER.yml").toPath(), "Shop: []\n");
        }
        String out = run(ADMIN + "Steve /npc create Bob\nentities");
        assertTrue(out.contains("shops is limited to 44. New shops can't be created."));
        assertFalse(out.contains("entity 1"));
    }

    @Test
    void npcsTakeNoDamage() throws Exception {
        // hit 1 damages entity 1, and the plugin cancels that damage.
        assertTrue(run(ADMIN + "Steve /npc create Bob\nhit 1").contains("damage to entity 1 cancelled"));
    }

    @Test
    void sneakingAdminGetsTheAdminMenuOthersTheShop() throws Exception {
        String out = run(ADMIN + "Steve /npc create Bob\nSteve sneak\nSteve rightclick 1\nSteve click 0\njoin Alex\nAlex sneak\nAlex rightclick 1");
        // Sneaking Steve gets the 5-slot admin menu, and slot 0 closes it; Alex, who sneaks
        // without permissions, gets no inventory at all.
        assertTrue(out.contains("Steve opens Bob[§e§lRight Click§r] (5 slots)\n  0: FEATHER x1 §cClose Inventory\n"
                + "  2: OAK_SIGN x1 §cCreate Shop\n  4: BARRIER x1 §cRemove NPC\nSteve closes"));
        assertFalse(out.contains("Alex opens"));
    }

    @Test
    void createShopWritesTheShopFile() throws Exception {
        run(SHOP);
        // Create Shop writes shop_<name>_<type>.yml with the single entry dirt,1,1,1000, which the
        // shop list reads back as item DIRT, slot 1, amount 1, price 1000.
        assertTrue(Files.readString(file("shops/shop_Bob_VILLAGER.yml").toPath()).contains("dirt,1,1,1000"));
    }

    @Test
    void removeNpcDeletesItsShopAndTheEntity() throws Exception {
        // One more sneak reopens the admin menu, and slot 4 removes the NPC along with its entity
        // and its shop file.
        String out = run(SHOP + "Steve sneak\nSteve rightclick 1\nSteve click 4\nentities");
        assertTrue(out.contains("Removed Bob[§e§lRight Click§r]"));
        assertFalse(out.contains("entity 1:"));
        assertFalse(file("shops/shop_Bob_VILLAGER.yml").exists());
    }

    @Test
    void rightClickOpensTheShop() throws Exception {
        String out = run(SHOP + "Steve rightclick 1");
        // Slot 1 is the dirt entry's slot, and its lore ends with the price of 1000.
        assertTrue(out.contains("Steve opens Bob[§e§lRight Click§r] (54 slots)\n  1: DIRT x1 §cDIRT [, §e-----------, §e1000$]\n"));
    }

    @Test
    void buyingTakesThePriceOrSaysTheMoneyIsShort() throws Exception {
        // Steve clicks before he has been given any money and is refused. After give 1500, his
        // next purchase leaves 1500 - 1000 = 500.0 and one DIRT. Alex has been given nothing and
        // must not be told he lacks permission.
        String out = run(SHOP + "Steve rightclick 1\nSteve click 1\ngive Steve 1500\njoin Alex\nAlex rightclick 1\nSteve click 1\nAlex click 1\nbalance Steve");
        assertTrue(out.contains("§cYou don't have enough money."));
        assertFalse(out.contains("[Alex] §cYou don't have permission"));
        assertTrue(out.contains("§c- 1000"));
        // balance prints the player's money first and then the inventory.
        assertTrue(out.contains("Steve has 500.0$\n  DIRT x1\n"));
    }

    @Test
    void shopnpcsShowsVersionToManagersOnly() throws Exception {
        String out = run(ADMIN + "Steve /shopnpcs\njoin Alex\nAlex /shopnpcs");
        // A manager sees the version behind the plugin's prefix, while Alex, who has no
        // permissions, is refused.
        assertTrue(out.contains("[Steve] §8[§aShopNPCs§8] §r§aShopNPCs §rversion §a1.0 §rbuild §a97"));
        assertTrue(out.contains("[Alex] §cYou don't have permission to do that."));
    }

    @Test
    void manageOpensTheMenuForPlayersOnly() throws Exception {
        String out = run(MANAGE + "console /shopnpcs manage");
        assertTrue(out.contains("Steve opens §aShopNPCs §rv.§a1.0 §rManage (54 slots)"));
        // Unused slots, such as 0, hold gray panes.
        assertTrue(out.contains("  11: PAPER x1 §aLanguage") && out.contains("  31: BARRIER x1 §4Disable")
                && out.contains("  53: RED_STAINED_GLASS_PANE x1 §cClose") && out.contains("  0: GRAY_STAINED_GLASS_PANE x1  "));
        // The console is refused here as well, since the menu opens only for players.
        assertTrue(out.contains("[CONSOLE] §cYou don't have permission to do that."));
    }

    @Test
    void languageMenuSwitchesToGermanAndBack() throws Exception {
        String out = run(MANAGE + "Steve click 11\nSteve click 0\nSteve click 4\nSteve click 11\nSteve click 2\n"
                + "Steve /npc create Bob\nSteve /shopnpcs manage\nSteve click 11\nSteve click 2\nentities");
        // Slot 11 opens the 5-slot Language menu with the current English enchanted. Choosing
        // English at slot 0 is refused, slot 2 switches to German, and choosing German again from
        // the menu opened by the command is refused.
        assertTrue(out.contains("Steve opens §aShopNPCs §rv.§a1.0 §rLanguage (5 slots)\n  0: PAPER x1 §aEnglish (enchanted)"));
        assertTrue(out.contains("§cThe Plugins language has already been set to English."));
        // Manage opens three times: once for each of the two commands and once from the Language
        // menu.
        assertEquals(3, out.split("Steve opens §aShopNPCs §rv.§a1.0 §rManage", -1).length - 1);
        assertTrue(out.contains("§aDie Sprache des Plugins wurde zu Deutsch geändert."));
        // The choice is saved to config.yml as DE.
        assertTrue(Files.readString(file("config.yml").toPath()).contains("Language: DE"));
        // The NPC created after the switch gets the German tag, so the change takes effect without
        // a restart.
        assertTrue(out.contains("entity 1: VILLAGER Bob[§e§lRechtsklick§r]"));
        assertTrue(out.contains("§cDie Sprache des Plugins ist bereits Deutsch."));
    }

    @Test
    void reloadRestartsThePlugin() throws Exception {
        String out = run(MANAGE + "Steve click 13");
        // Reload repeats the startup, so the Vault line appears twice in one run; it is counted
        // with the same split idiom.
        assertEquals(2, out.split("Vault is installed, continuing", -1).length - 1);
        assertTrue(out.contains("The plugin was reloaded §asuccessfully§r."));
    }

    @Test
    void shopListShowsEachShopAndItsItems() throws Exception {
        String out = run(MANAGE + "Steve click 15");
        // There is no shops folder yet, so the list shows this placeholder.
        assertTrue(out.contains("  31: BARRIER x1 §cNo active shop"));
        file("shops").mkdirs();
        // Tom's shop is written by hand beside Bob's, giving 2 shops. Each shop's name and type
        // come from its file name, so shop_Tom_COW.yml gives Tom and COW.
        Files.writeString(file("shops/shop_Tom_COW.yml").toPath(), "Shop: []\n");
        // Slots 0 and 1 open the two shops' item lists: one shows Bob's dirt entry and the other
        // Tom's empty list.
        out = run(SHOP + "Steve /shopnpcs manage\nSteve click 15\nSteve click 0\nSteve /shopnpcs manage\nSteve click 15\nSteve click 1");
        assertTrue(out.contains(": PLAYER_HEAD x1 §aBob [§fType: §aVILLAGER]") && out.contains("  49: GREEN_STAINED_GLASS_PANE x1 §rShops: §a2"));
        assertTrue(out.contains("§rItem: §aDIRT §rSlot §a1 §rAmount §a1 §rPrice §a1000"));
        assertTrue(out.contains("§rthere are §cno §ritems in this shop."));
    }

    @Test
    void disableStopsTheCommands() throws Exception {
        String out = run(MANAGE + "Steve click 31\nSteve /npc create Bob");
        // After Disable, /npc gets the server's disabled reply for the rest of the run.
        assertTrue(out.contains("§cPlugin disabled."));
        assertTrue(out.contains("[Steve] Cannot execute command 'npc' in plugin ShopNPCs - plugin is disabled."));
    }

    @Test
    void closeClosesTheMenu() throws Exception {
        // Slot 53 closes the manage menu.
        assertTrue(run(MANAGE + "Steve click 53").contains("Steve closes §aShopNPCs §rv.§a1.0 §rManage"));
    }
}
