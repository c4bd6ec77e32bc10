/*
 * Makes blocking HTTP GET and POST calls, with a 10 second connect and read timeout, and reads the
 * whole response body into memory. Every failure (an exception, a status other than 200, or a save
 * error) is logged and turned into null or false. Callers therefore test the result instead of
 * catching. get and post decode the bytes as UTF-8, and downloadAndSaveFile writes them to a file.
 */
package com.dorlebex.sdk.api.server_connect;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the SDK's server, made on the calling thread.
 */
public class BaseConnectionClient {
    public static final String SERVER_URL_PROPERTY = "dorlebex.server.url";
    private static final String TAG = BaseConnectionClient.class.getSimpleName();
    private static final int TIMEOUT_MS = 10000;

    /**
     * The server's base URL (ends with '/'), from the Java system property dorlebex.server.url.
     */
    public static String getServerUrl() {
        // Null when the property is not set.
        return System.getProperty(SERVER_URL_PROPERTY);
    }

    /**
     * Saves the URL's body into the file. Returns false (and leaves no file) when the request fails.
     */
    public static boolean downloadAndSaveFile(String url, File file) {
        byte[] body = request("GET", url, null);
        if (body == null) {
            return false;
        }
        // try-with-resources closes the stream before the result is returned.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
            return true;
        } catch (Exception e) {
            // A partly written file is deleted, so a failed save leaves nothing behind.
            file.delete();
            SDKLogger.printErrorLog(TAG, "Error when saving " + url + ": " + e.getMessage());
            return false;
        }
    }

    /** The response body, or null when the request fails. */
    public static String get(String url) {
        return asString(request("GET", url, null));
    }

    /** Posts the JSON body; returns the response body, or null when the request fails. */
    public static String post(String url, String body) {
        return asString(request("POST", url, body));
    }

    private static String asString(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            // Only post passes a body; a GET sends no output and no content type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any code other than 200, including 201 or 204, counts as a failure and yields null.
            if (code != HttpURLConnection.HTTP_OK) {
                SDKLogger.printErrorLog(TAG, method + " " + url + " answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, read);
                }
                return result.toByteArray();
            }
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, method + " " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early null returns and caught exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
