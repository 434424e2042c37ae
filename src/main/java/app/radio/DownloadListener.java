package app.radio;

/**
 * Told by FileDownloader how a download ended: the saved file's path on OK, else the error text.
 */
public interface DownloadListener {

    void onRequestComplete(String result, DownloadResult downloadResult);
}
