/*
 * Builds a URL-encoded form from the given map and POSTs it to the API path appended to the
 * configured base URL. It reads the whole body only on a 200 answer. The synced flag picks which
 * of the caller's two messages is toasted. The toast is posted to the main thread, so the method
 * returns its result without waiting for it.
 */
package com.galnelin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galnelin.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the feed server, whose address is the apiUrl string resource. Called off
 * the UI thread, so its toasts are posted to the main looper.
 */
public class ApiHandler {

    /**
     * Returns the response body, or "" when the server cannot be reached or does not answer 200.
     * Either way one toast tells the user which it was.
     */
    public String sendPostRequest(final Context context, String successMessage, String errorMessage,
                                  String api, HashMap<String, String> data) {
        String response = "";
        boolean synced = false;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Separators go only between pairs, so the pairs a=1 and b=2 become a=1&b=2; pairs
                // come in HashMap iteration order, not insertion order.
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }

            // The api argument is appended to the resource text as is, with no slash added between
            // the two.
            URL url = new URL(context.getString(R.string.apiUrl) + api);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // Any status other than 200, such as 403, leaves synced false and response empty. An
            // unreachable host throws instead and reaches the catch with the same result.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the stream in 4096-byte chunks until read returns -1, and decodes UTF-8
                // only once the body is whole, so a multi-byte character is never split across
                // chunks.
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                in.close();
                response = body.toString("UTF-8");
                synced = true;
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message goes into a final local so the Runnable can capture it.
        final String message = synced ? successMessage : errorMessage;
        // A Toast needs a looper thread; posting to the main looper lets a background task call
        // this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        return response;
    }
}
