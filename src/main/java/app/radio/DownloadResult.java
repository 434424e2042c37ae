/*
 * The two outcomes FileDownloader reports to a DownloadListener.
 */
package app.radio;

public enum DownloadResult {
    OK,
    ERROR
}
