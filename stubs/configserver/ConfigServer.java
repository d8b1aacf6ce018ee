/*
 * Stand-in for the app's config server, the address in R.string.url_parse, which can't be had here.
 * A small HTTPS server on this machine (https://localhost:8443/config.json) that answers {"url": "<value>"},
 * the value being whatever its starter gives, empty or not. Its key is the self-signed localhost key
 * that build-resources.sh makes in target/stub.p12.
 * On its own, from the project's root after a build: java stubs/configserver/ConfigServer.java [url]
 */
package configserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConfigServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static HttpsServer start(String url) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        byte[] body = ("{\"url\": \"" + url.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}\n")
                .getBytes(StandardCharsets.UTF_8);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/config.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "");
        System.out.println("Config stand-in serving https://localhost:8443/config.json");
    }
}
