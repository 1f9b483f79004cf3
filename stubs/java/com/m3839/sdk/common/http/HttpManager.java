// Stand-in for the payment module's common library: its HTTP client. post sends the params (null
// ones left out) as a form over HttpURLConnection on a worker thread and hands the answer to the
// listener on the main thread: the body of a 200 to onResult, else the HTTP status (or -1 when the
// request failed) to onError.
package com.m3839.sdk.common.http;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.HandlerUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static void post(final String url, final Map<String, String> params, final SimpleHttpRequestListener listener) {
        WORKERS.execute(() -> {
            int code = -1;
            String msg;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() == null) {
                        continue;
                    }
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    HandlerUtils.runOnMainThread(() -> listener.onResult(body));
                    return;
                }
                msg = connection.getResponseMessage();
            } catch (IOException e) {
                code = -1;
                msg = String.valueOf(e);
            }
            final int errorCode = code;
            final String errorMsg = msg;
            HandlerUtils.runOnMainThread(() -> listener.onError(errorCode, errorMsg));
        });
    }
}
