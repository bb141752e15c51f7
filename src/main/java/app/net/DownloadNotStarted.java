/*
 * Stateless singleton update state used by the idle tasks and as the fallback in
 * LocalFileResolveTask; it extends launcher.UpdateAvailable.
 */
package app.net;

public final class DownloadNotStarted extends launcher.UpdateAvailable {
    public static final DownloadNotStarted INSTANCE = new DownloadNotStarted();
}
