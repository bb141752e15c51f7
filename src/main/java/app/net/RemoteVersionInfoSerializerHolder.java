/*
 * Gives kotlinx.serialization the remote version info serializer by returning the
 * RemoteVersionInfoSerializer singleton.
 */
package app.net;

import org.jetbrains.annotations.NotNull;

public final class RemoteVersionInfoSerializerHolder {
    @NotNull
    public final kotlinx.serialization.KSerializer serializer() {
        return RemoteVersionInfoSerializer.INSTANCE;
    }
}
