package app.net;

import org.jetbrains.annotations.NotNull;

public final class LineBreakSerializerHolder {
    /**
     * Returns the shared RemoteVersionInfoSerializer instance on every call.
     */
    @NotNull
    public final q5.a_2 serializer() {
        return RemoteVersionInfoSerializer.INSTANCE;
    }
}
