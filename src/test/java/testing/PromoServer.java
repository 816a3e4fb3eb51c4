/*
 * Serves a promo list and its images over HTTP on the loopback address, for tests of PromoAds. The
 * constructor binds a free port and rewrites each "U/" in the list to the server's own base URL.
 * It serves /list, /a.png and /no.png from the files map. awaitLoad polls the private PromoAds
 * loading flag so a test can wait for the background load to end.
 */
package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import promo.ads.PromoAds;

/** Loopback server for the promo list ("/list", lines with "U" for its own address) and images. */
public final class PromoServer {
    public final Map<String, byte[]> files = new HashMap<>();
    public final HttpServer server;
    public final String url;

    public PromoServer(String list) throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bounds
        // Port 0 lets the system pick a free port, which url then carries.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InetSocketAddress a = server.getAddress();
        url = new URL("http", a.getAddress().getHostAddress(), a.getPort(), "").toString();
        files.put("/list", list.replace("U/", url + "/").getBytes());
        // /a.png holds real PNG bytes, while /no.png holds text that fails to decode.
        files.put("/a.png", png());
        files.put("/no.png", "not an image".getBytes());
        // Every request path is answered with status 200 and the bytes mapped to that path.
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    public static byte[] png() throws Exception {
        // Reads ic_launcher.png from the app assets on each call, returning a new array of the
        // same bytes.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ic_launcher.png")) {
            return in.readAllBytes();
        }
    }

    /** Waits for the background load PromoAds runs to end. */
    public static void awaitLoad() throws Exception {
        // Polls every 10 ms and fails if loading is still true after 10 s.
        for (long end = System.currentTimeMillis() + 10000; (boolean) AppState.get(PromoAds.class, "loading"); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("promo list still loading");
            Thread.sleep(10);
        }
    }
}
