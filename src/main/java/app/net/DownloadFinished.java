/*
 * Stateless singleton update state that FinishedStateTask passes to showUpdateState; it extends
 * launcher.UpdateAvailable.
 */
package app.net;

public final class DownloadFinished extends launcher.UpdateAvailable {
    public static final DownloadFinished INSTANCE = new DownloadFinished();
}
