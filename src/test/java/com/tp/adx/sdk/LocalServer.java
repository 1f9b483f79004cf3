/*
 * Serves the tests over HTTP on a loopback port chosen by the system and lets them watch the
 * traffic. The handler records every request's path and query in requests, which tests read in
 * order with take() or check by membership. bodies decides each answer by path alone, so query
 * strings never change it. waitFor advances Robolectric's main looper so posted UI work runs while
 * worker threads make requests, and payload() builds ad JSON whose every URL points back here.
 */
package com.tp.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A small HTTP server on 127.0.0.1 for the tests and the example: it answers each path put in
 * bodies with that body (200; the tracking paths of payload() are there, empty), every other path
 * with 404, and keeps each request's path and query.
 */
public class LocalServer implements AutoCloseable {
    /**
     * A blocking queue lets handler threads add requests while the test thread polls with a
     * timeout. Each request is recorded before it is answered.
     */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Concurrent because tests put bodies while handler threads read them.
     */
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, read back later through url().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The lookup uses the path without its query, so /imp?w=320&h=50 is answered by the
            // "/imp" entry.
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // -1 means no body at all, so empty entries send bare 200 responses; other bodies
                // are sent with their exact length.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        // A cached pool answers concurrent requests, such as a download alongside tracking,
        // without making them queue.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Tracking and page paths get empty 200 answers. /image.png, /video.mp4 and /app.apk are
        // left out, so they answer 404 until a test puts a body for them.
        for (String path : new String[]{"/win", "/imp", "/click", "/click2", "/dp_start", "/dp_ok", "/wx", "/dl_start",
                "/dl_finish", "/dl_fail", "/v0", "/v50", "/landing", "/privacy"}) {
            bodies.put(path, new byte[0]);
        }
    }

    /** A small PNG image. */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed as PNG at quality 100.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, within 5 s, or null. */
    public String take() throws InterruptedException {
        // Returning null after 5 s lets an assertEquals fail instead of hanging the test.
        return requests.poll(5, TimeUnit.SECONDS);
    }

    /** Runs the main looper, 10 ms of its clock a step, until the condition holds; false after 5 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(10, condition);
    }

    /** The same with steps of the given ms, false after 500 steps. */
    public static boolean waitFor(int stepMs, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // idleFor runs the main-looper tasks due within the step. The real 10 ms sleep gives
            // worker threads time, so 500 steps mean at least 5 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * An ad payload whose media, pages and tracking URLs point at this server (paths /win, /imp,
     * /click, /click2, /dp_start, /dp_ok, /wx, /dl_start, /dl_finish, /dl_fail, /v0, /v50, /image.png,
     * /video.mp4 for ad type 2, /app.apk, /landing, /privacy).
     */
    public String payload(int adType, int interactType, int clickType) {
        // Only ad type 2 gets a video block, with progress URLs at 0 and 50.
        String video = adType == 2 ? ",\"video\":{\"url\":\"S/video.mp4\",\"progress_urls\":{\"0\":[\"S/v0\"],\"50\":[\"S/v50\"]}}" : "";
        return ("{\"id\":\"req-1\",\"seatbid\":[{\"bidcn\":{\"interact_type\":" + interactType + ",\"nurl\":\"S/win\","
                + "\"imp_urls\":[\"S/imp?w=__WIDTH__&h=__HEIGHT__\"],\"click_urls\":[\"S/click?dx=__DOWN_X__&id=__REQUEST_ID__\",\"S/click2\"],"
                + "\"dp_start_urls\":[\"S/dp_start\"],\"dp_success_urls\":[\"S/dp_ok\"],\"wx_open_urls\":[\"S/wx\"],"
                + "\"dl_start_urls\":[\"S/dl_start\"],\"dl_finish_urls\":[\"S/dl_finish\"],\"dl_fail_urls\":[\"S/dl_fail\"],"
                + "\"ad\":{\"adtype\":" + adType + ",\"title\":\"Demo game\",\"desc\":\"Build your town\",\"images\":[{\"url\":\"S/image.png\"}]" + video + "},"
                + "\"action\":{\"landingpage_url\":\"S/landing\",\"deeplink_url\":\"demo://open\",\"download_url\":\"S/app.apk\","
                + "\"wxoid\":\"gh_1\",\"wxp\":\"pages/index\"},"
                + "\"downloadapp\":{\"app_name\":\"Demo\",\"privacy_agreement\":\"S/privacy\"}}}],"
                + "\"ext\":{\"cn_splash_config\":{\"click_type\":" + clickType + ",\"click_area\":2,\"slide_up_distance\":20,\"countdown\":3}}}")
                .replace("S/", url("/"));
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
