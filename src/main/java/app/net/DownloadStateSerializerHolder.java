package app.net;

import org.jetbrains.annotations.NotNull;

public final class DownloadStateSerializerHolder {
    /**
     * Returns the shared ButtonDTOSerializer instance. No serializer is created per call.
     */
    @NotNull
    public final q5.a_2 serializer() {
        return ButtonDTOSerializer.INSTANCE;
    }
}
