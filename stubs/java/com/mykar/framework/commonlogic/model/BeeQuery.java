// Stand-in for the mykar framework's request runner (outside code that no registry serves).
// ajax(cb) sends the callback's form fields to <server address><relative path> on a worker thread,
// keeps the login session's cookies, and hands the parsed reply back on the main thread.
package com.mykar.framework.commonlogic.model;

import android.os.Handler;
import android.os.Looper;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BeeQuery {

    /** The environment this build talks to: 1 the real backend, 2 a debug one. */
    private static final int ENVIRONMENT = 1;

    private static String serverAddress;
    private static final CookieManager COOKIES = new CookieManager();
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    public static int environment() {
        return ENVIRONMENT;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setServerAddress(String address) {
        serverAddress = address.endsWith("/") ? address : address + "/";
    }

    /** Requests sent whose callback has not run yet. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public <T> void ajax(final BeeCallback<T> cb) {
        IN_FLIGHT.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                T reply = null;
                AjaxStatus status;
                try {
                    String body = send(cb);
                    reply = parse(cb.type, body);
                    status = new AjaxStatus(200, "OK");
                } catch (Exception e) {
                    status = new AjaxStatus(AjaxStatus.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
                final T result = reply;
                final AjaxStatus finalStatus = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cb.callback(cb.url, result, finalStatus);
                        } finally {
                            IN_FLIGHT.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    private static String send(BeeCallback<?> cb) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : cb.params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        boolean post = cb.method == 1;
        String address = serverAddress + cb.url;
        URL url = new URL(post || form.length() == 0 ? address : address + "?" + form);
        URI uri = url.toURI();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        for (Map.Entry<String, List<String>> header : COOKIES.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
            for (String value : header.getValue()) {
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        COOKIES.put(uri, connection.getHeaderFields());
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + code);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(Class<T> type, String body) throws Exception {
        if (type == JSONObject.class) {
            return (T) new JSONObject(body);
        }
        return (T) body;
    }
}
