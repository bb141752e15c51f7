/*
 * Binder subclass that adds no members and only inherits Binder behaviour.
 */
package app.net;

import android.os.Binder;

public final class LocalBinder extends Binder {
}
