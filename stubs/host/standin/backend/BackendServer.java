// Stand-in for the app's server: REST API, chat socket and media store on this machine.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server on this machine: the REST API (base URL ending in /app/), the
 * chat socket and the media store (what the app's S3 uploads and media URLs point at), all on
 * free local ports of 127.0.0.1 and backed by one in-memory store. The app is pointed at it
 * through the system properties pukka.api.url, pukka.socket.url and pukka.media.url.
 *
 * <p>Media: HTTP PUT of a body to {@code mediaUrl() + key} stores it, GET of the same URL returns
 * it (keys as GeneralFunctions builds its URLs, e.g. user_photos/NAME, story_videos/NAME).
 */
public final class BackendServer {

    /**
     * The video service's server API, as the app's server uses it: a signal of the given type and
     * data to every connection of a video session (toConnectionId null) or to one connection.
     */
    public interface VideoService {
        void signal(String sessionId, String type, String data, String toConnectionId);
    }

    /**
     * The push service (Firebase Cloud Messaging), as the app's server uses it: a data message to
     * a device token, or to the member's id where the app gave no token at login or sign-up.
     */
    public interface PushService {
        void push(String to, Map<String, String> data);
    }

    private final Store store = new Store();
    private final HttpServer http;
    private final ChatSocket socket;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final int socketPort;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Router router = new Router(store);
        http.createContext("/app/", router);
        http.createContext("/oauth/", router);
        http.createContext("/media/", this::media);
        http.setExecutor(executor);
        socketPort = freePort();
        socket = new ChatSocket(store, socketPort);
    }

    /** Starts the API, socket and media servers on free local ports. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            server.socket.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The API base URL; it ends with /app/. */
    public String apiUrl() {
        return base() + "app/";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    /** The media base URL; it ends with /. */
    public String mediaUrl() {
        return base() + "media/";
    }

    /** The last OTP sent to this phone number (as it was given at login or sign-up), or null. */
    public String lastOtp(String phone) {
        synchronized (store) {
            return store.lastOtpByPhone.get(phone);
        }
    }

    /** The "locale" header of this member's last request, or null. */
    public String locale(String userId) {
        synchronized (store) {
            return store.user(userId).locale;
        }
    }

    /** Where the server sends its video-session signals (viewer counts, gifts, join requests, ...). */
    public void setVideoService(VideoService service) {
        synchronized (store) {
            store.video = service == null ? (s, t, d, c) -> { } : service;
        }
    }

    /** Where the server sends its pushes (incoming calls, new messages, likes, ...). */
    public void setPushService(PushService service) {
        synchronized (store) {
            store.pushService = service == null ? (t, d) -> { } : service;
        }
    }

    /**
     * What the payment provider tells the server when a coin purchase is paid (Stripe's webhook):
     * the coins of the purchase with this payment intent client secret (as coins/buyCoins answered
     * it) are added once. The payment sheet stand-in calls it only when a test let a payment
     * complete.
     */
    public boolean confirmPayment(String paymentIntent) {
        synchronized (store) {
            return store.confirmPayment(paymentIntent);
        }
    }

    /**
     * What the store tells the server when a subscription is paid (Play's developer notification):
     * the member whose id the purchase carries (its obfuscatedAccountId) becomes premium. The billing
     * stand-in calls it only when a test let a purchase be paid.
     */
    public boolean confirmSubscription(String member, String productId, String purchaseToken) {
        synchronized (store) {
            return store.confirmSubscription(member);
        }
    }

    public void stop() {
        socket.stop();
        http.stop(0);
        executor.shutdownNow();
    }

    private void media(HttpExchange ex) throws IOException {
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/media/".length()), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] reply = new byte[0];
        int status = 405;
        if (ex.getRequestMethod().equalsIgnoreCase("PUT")) {
            status = key.isEmpty() ? 400 : 200;
            if (!key.isEmpty()) {
                store.media.put(key, body);
            }
        } else if (ex.getRequestMethod().equalsIgnoreCase("GET")) {
            byte[] found = store.media.get(key);
            status = found == null ? 404 : 200;
            if (found != null) {
                reply = found;
                ex.getResponseHeaders().set("Content-Type", contentType(key));
            }
        }
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** Starts the stand-in and prints its three URLs; it runs until the process is stopped. */
    public static void main(String[] args) {
        BackendServer server = start();
        System.out.println("pukka.api.url=" + server.apiUrl());
        System.out.println("pukka.socket.url=" + server.socketUrl());
        System.out.println("pukka.media.url=" + server.mediaUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
