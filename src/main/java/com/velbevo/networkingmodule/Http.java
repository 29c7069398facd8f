/*
 * Runs form-encoded POST requests one at a time on a single background thread and hands each
 * parsed reply or failure to a callback on the main looper. The public methods post and call adapt
 * send to an xUtils RequestCallBack or a retrofit Callback. send queues fetch on EXECUTOR and
 * posts the outcome back through a main-looper Handler. fetch builds the form from key, value
 * pairs, sends the token as a header and decodes the body.
 */
package com.velbevo.networkingmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mylibrary.ServerUrl;
import com.velbevo.mylibrary.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import retrofit2.Callback;
import retrofit2.mock.Calls;

/**
 * Posts a form to the server with the member's token, on a background thread, and hands the
 * reply, parsed from JSON (or as text for String), to the callback on the main thread.
 */
public final class Http {
    /** Requests run one after another on this thread. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * One Gson instance is shared by every fetch, and fetch only runs on the executor thread.
     */
    private static final Gson GSON = new Gson();

    private Http() {
    }

    /** Sends the member's token; params are key, value pairs, and a null value is left out. */
    public static <T> void post(Context context, String path, Class<T> type, RequestCallBack<T> callback,
                                String... params) {
        // onStart runs on the caller's thread before anything is queued, so it always comes before
        // onSuccess or onFailure, which arrive later on the main thread.
        callback.onStart();
        // The token is read here, on the calling thread, and is an empty string when none is
        // stored.
        send(SharedPreferencesUtils.getString("token", context, ""), path, type, params, new Consumer<T>() {
            @Override
            public void accept(T result) {
                callback.onSuccess(new ResponseInfo<>(result));
            }
        }, new Consumer<Exception>() {
            @Override
            public void accept(Exception e) {
                // The exception is wrapped for the xUtils callback; its message can be null, for
                // example for a runtime exception thrown without one.
                callback.onFailure(new HttpException(e), e.getMessage());
            }
        });
    }

    /** The same for a retrofit callback, handed a call that holds the reply. */
    public static <T> void call(String token, String path, Class<T> type, Callback<T> callback, String... params) {
        send(token, path, type, params, new Consumer<T>() {
            @Override
            public void accept(T body) {
                // Wraps the parsed body in a successful retrofit call, so the callback receives it
                // through its usual onResponse path.
                Calls.response(body).enqueue(callback);
            }
        }, new Consumer<Exception>() {
            @Override
            public void accept(Exception e) {
                // A non-200 status or a parse error reaches the callback's onFailure through a
                // failed call.
                Calls.<T>failure(e).enqueue(callback);
            }
        });
    }

    private static <T> void send(String token, String path, Class<T> type, String[] params, Consumer<T> onResult,
                                 Consumer<Exception> onError) {
        // Results must be delivered on the main looper, whichever thread called send.
        Handler main = new Handler(Looper.getMainLooper());
        // EXECUTOR has one thread, so a slow request delays every later one; the tests rely on
        // this to hold back or drain requests.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = fetch(token, path, type, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onResult.accept(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    // Gson parse errors are RuntimeExceptions, so they reach onError just as
                    // network and status failures do.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onError.accept(e);
                        }
                    });
                }
            }
        });
    }

    private static <T> T fetch(String token, String path, Class<T> type, String[] params) throws IOException {
        // Pairs with a null value are skipped, and & is placed only between kept pairs:
        // userId,7,page,null,type,0 gives userId=7&type=0.
        StringBuilder form = new StringBuilder();
        // Stepping by two while i + 1 < length ignores a trailing key that has no value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Only values are URL-encoded, so "a b" becomes a+b; keys are appended as given.
                form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        }
        // path is appended to the base URL exactly as passed, for example v2/summary.
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token travels in a header, not in the form.
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream ends the request body before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 becomes an IOException such as "v2/summary: HTTP 500", which
        // send routes to onError.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(path + ": HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String text = body.toString("UTF-8");
        // Passing String.class returns the raw text; any other type is parsed from JSON by Gson.
        return type == String.class ? type.cast(text) : GSON.fromJson(text, type);
    }
}
