/*
 * Layout item carrying a single height in dp; equality and hash use only that value, so
 * LineBreak(8) equals another LineBreak(8) and hashes to 8. toString is built through
 * text.MessageFormatter.
 */
package app.net;

public final class LineBreak extends LayoutItem {
    public final int heightDp;

    public LineBreak(int i) {
        this.heightDp = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineBreak)) {
            return false;
        }
        return this.heightDp == ((LineBreak) obj).heightDp;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.heightDp;
    }

    @Override // java.lang.Object
    public final String toString() {
        return text.MessageFormatter.format(new StringBuilder("LineBreak(heightDp="), this.heightDp, ")");
    }
}
