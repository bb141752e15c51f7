package app.net;

/**
 * Shared stateless state. The code here always uses INSTANCE.
 */
public final class DownloadFinished extends update.DownloadState {
    public static final DownloadFinished INSTANCE = new DownloadFinished();
}
