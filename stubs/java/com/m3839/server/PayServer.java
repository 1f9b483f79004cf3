// Stand-in for the payment module's server: a small HTTP server on 127.0.0.1, on a port chosen at
// start, that start() names in the module's setting (the system property hykb.pay.server). It
// answers the pay config, places orders (1000 with pay params per pay type), answers every order
// unpaid (2199) unless a test's own markPaid call marks it paid, accepts the reports, and keeps
// each call it gets in `requests`.
package com.m3839.server;

import com.google.gson.Gson;
import com.m3839.sdk.pay.PayRequestApi;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {

    public final List<String> channels = new ArrayList<>(Arrays.asList("wechatH5", "alipay", "applet", "alipayH5"));
    public final List<String> retryChannels = new ArrayList<>(Arrays.asList("wechatH5", "applet"));
    public String contactQq = "10001";
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    private final HttpServer server;
    private final String address;
    private final AtomicInteger orderCount = new AtomicInteger();
    private final Map<String, String> orderKeys = new ConcurrentHashMap<>(); // order id or mark -> order id
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, String> nextAnswers = new ConcurrentHashMap<>();

    private PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            requests.add(path + " " + params);
            String answer = nextAnswers.remove(path);
            byte[] body = (answer != null ? answer : answer(path, params)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static PayServer start() throws IOException {
        PayServer payServer = new PayServer();
        System.setProperty(PayRequestApi.SERVER_SETTING, payServer.address);
        return payServer;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(PayRequestApi.SERVER_SETTING);
    }

    /** For tests only: marks the order with this id or mark paid. */
    public void markPaid(String orderIdOrMark) {
        paidOrders.add(orderKeys.get(orderIdOrMark));
    }

    /** For tests only: the next call on this path gets this JSON instead of the server's own answer. */
    public void answerNext(String path, String json) {
        nextAnswers.put(path, json);
    }

    private String answer(String path, Map<String, String> params) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/pay/config":
                data.put("channels", channels);
                data.put("retryChannels", retryChannels);
                data.put("contactQq", contactQq);
                return json(1000, "ok", data);
            case "/pay/order":
                String orderId = "hykb" + orderCount.incrementAndGet();
                String mark = "mark-" + orderId;
                orderKeys.put(orderId, orderId);
                orderKeys.put(mark, orderId);
                String payType = params.get("payType");
                Map<String, String> payParams = new LinkedHashMap<>();
                if ("alipay".equals(payType)) {
                    payParams.put("params", "orderId=" + orderId + "&money=" + params.get("money"));
                } else if ("applet".equals(payType)) {
                    payParams.put("openlink", "weixin://dl/business/?t=" + orderId);
                    payParams.put("ext", mark);
                } else {
                    payParams.put("url", address + "/h5/" + payType + "?orderId=" + orderId);
                }
                data.put("orderId", orderId);
                data.put("payType", payType);
                data.put("payParams", payParams);
                return json(1000, "ok", data);
            case "/pay/query":
                String key = params.containsKey("mark") ? params.get("mark") : params.get("orderId");
                String queried = key == null ? null : orderKeys.get(key);
                return queried != null && paidOrders.contains(queried) ? json(1000, "paid", null) : json(2199, "order not paid", null);
            default:
                return json(1000, "ok", null);
        }
    }

    private static String json(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return new Gson().toJson(answer);
    }
}
