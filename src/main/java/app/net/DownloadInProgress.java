/*
 * Update state holding a download percentage, passed both to the superclass and to its own field.
 * equals and hashCode use only that value, so two instances with percent 42 are equal and both
 * hash to 42.
 */
package app.net;

public final class DownloadInProgress extends launcher.UpdateDownloading {
    public final int percentProgress;

    public DownloadInProgress(int i) {
        super(i);
        this.percentProgress = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInProgress)) {
            return false;
        }
        return this.percentProgress == ((DownloadInProgress) obj).percentProgress;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.percentProgress;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text is built by text.MessageFormatter from the prefix, the percent and a closing
        // parenthesis.
        return text.MessageFormatter.format(new StringBuilder("DownloadInProgress(percentProgress="), this.percentProgress, ")");
    }
}
