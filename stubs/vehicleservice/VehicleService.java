// Stand-in of the vehicle web service behind VehicleData.URL_VEHICLE, which can't be had here: an
// HTTPS server on 127.0.0.1:443 that serves a JSON data file at /mobilindonesia/services/getVehicleList.
// The JVM's hosts file (stubs/hosts) points api.vehicles.example here, and its trust store holds the
// certificate that android-build.sh makes. Alone: java -cp target/classes vehicleservice.VehicleService [data.json]
package vehicleservice;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VehicleService {

    public static final String PATH = "/mobilindonesia/services/getVehicleList";
    private final HttpsServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /** Serves the file's current content on each request. */
    public VehicleService(final Path data) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin/standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, exchange -> {
            requests.incrementAndGet();
            byte[] body = Files.readAllBytes(data);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new VehicleService(Paths.get(args.length > 0 ? args[0] : "stubs/vehicles.json"));
        System.out.println("Vehicle service stand-in on https://127.0.0.1:443" + PATH);
    }
}
