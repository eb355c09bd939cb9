/*
 * A lazily created singleton owns a cached thread pool and a Handler on the main looper. Each
 * request runs fetch on a pool thread, which reads the whole body into memory, and then posts the
 * outcome back, so callbacks and view updates happen on the main thread. JSON results go to a
 * callback, while images go straight into an ImageView.
 */
package com.sysaria.sdk.external.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.dialog.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs HTTP requests off the main thread and hands their results back on it.
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";
    private static NetworkManager instance;
    /**
     * Threads are created as needed and reused when idle, so many requests can run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Fetches a JSON object by GET. A connection error, an HTTP error or a body that is not JSON
     * reaches onFailure with code "-1".
     */
    public void requestJSON(final String url, final RequestCallback<JSONObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole body is decoded as UTF-8 and must be a JSON object; a body that is
                    // an array throws JSONException.
                    final JSONObject result = new JSONObject(new String(fetch(url), "UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    SGameLog.e(TAG, "request failed " + url + " " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("-1", e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the image at url in imageView once it has loaded. A failure leaves the view as it was.
     */
    public void loadImage(final String url, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = fetch(url);
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // still posted to the view.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    SGameLog.e(TAG, "image failed " + url + " " + e);
                }
            }
        });
    }

    private byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 5 seconds to connect and 10 seconds for each blocking read, not for the
        // whole body.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // For an HTTP error status, getInputStream throws IOException, which is how those answers
        // become failures.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until -1 marks the end; a 10000-byte body might
            // arrive as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs after try-with-resources has closed the stream, on both success and error.
            connection.disconnect();
        }
    }
}
