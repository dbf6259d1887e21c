/*
 * Stand-in for SpigotMC's update API (https://api.spigotmc.org/legacy/update.php?resource=N), which can't be
 * reached here: an HTTPS server on 127.0.0.1:443 that answers the version given at its start for each resource,
 * and 404 for any other. The JVM points api.spigotmc.org at 127.0.0.1 (jdk.net.hosts.file) and names one key store
 * as javax.net.ssl.keyStore and trustStore; where it is missing, the JDK's keytool makes it, with a self-signed
 * certificate for api.spigotmc.org.
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class SpigotEndpoint {

    public static void makeKeyStore() throws Exception {
        File file = new File(System.getProperty("javax.net.ssl.keyStore"));
        if (!file.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.getPath(),
                    "-storepass", System.getProperty("javax.net.ssl.keyStorePassword"), "-alias", "spigotmc", "-keyalg", "RSA",
                    "-dname", "CN=api.spigotmc.org", "-ext", "SAN=dns:api.spigotmc.org", "-validity", "3650").inheritIO().start().waitFor();
        }
    }

    public static HttpsServer start(Map<String, String> versions) throws Exception {
        makeKeyStore();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/legacy/update.php", exchange -> {
            String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replace("resource=", ""));
            byte[] body = (version == null ? "Not found" : version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
