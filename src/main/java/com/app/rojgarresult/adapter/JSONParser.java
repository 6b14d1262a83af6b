/*
 * Sends a blocking form POST and returns the reply parsed as one JSON object, or null on any
 * failure. It runs on the caller's thread, so callers must run it off the main thread.
 */
package com.app.rojgarresult.adapter;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Blocking POST for the background tasks: sends the pairs form-encoded and parses the reply.
 */
public class JSONParser {

    /**
     * Returns the reply as a JSONObject, or null when the call or the parse fails.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The request body is written and its stream closed before the reply is read; the
            // pairs are URL-encoded as UTF-8, so [action=home] becomes action=home.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, and the loop stops on any count of 0
                // or less.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", String.valueOf(e));
            return null;
        }
    }
}
