/*
 * Sends form parameters by POST and streams a 200 response body into a file, blocking the calling
 * thread until done. The single download method reports back through the listener: a non-200 code
 * or an IOException gives ERROR with a short text, and a saved body gives OK with the file path
 * once the connection is closed.
 */
package app.radio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs form parameters and saves the response body to a file, on the calling thread.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";
    /**
     * Used for both connecting and reading, so a stalled server fails after 20 s with an
     * IOException, which is reported as ERROR.
     */
    private static final int TIMEOUT_MS = 20000;

    /**
     * Calls the listener before returning; returns whether the body was saved (HTTP 200).
     */
    public static boolean download(String url, String postParams, String filePath, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The parameters are sent unchanged as UTF-8 bytes, so they must already be
            // URL-encoded to match the content type.
            out.write(postParams.getBytes("UTF-8"));
            out.close();

            int code = connection.getResponseCode();
            // Example: a 404 reports "HTTP 404" as the error text, and no file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.warn(TAG, url, " answered ", code);
                listener.onRequestComplete("HTTP " + code, DownloadResult.ERROR);
                return false;
            }

            File file = new File(filePath);
            // Creates missing folders so the output file can be opened under a nested path;
            // filePath must have a parent folder.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    fos.write(buffer, 0, n);
            } finally {
                fos.close();
                in.close();
            }
        } catch (IOException e) {
            Logger.warn(TAG, url, " failed: ", e);
            listener.onRequestComplete(String.valueOf(e), DownloadResult.ERROR);
            return false;
        } finally {
            // Runs on every exit once the connection exists, including the early returns, so it is
            // always disconnected.
            if (connection != null)
                connection.disconnect();
        }

        // Reached only after the whole body was written and the connection released.
        listener.onRequestComplete(filePath, DownloadResult.OK);
        return true;
    }
}
