/*
 * Returns the shared UrlsResponseSerializer instance as the kotlinx.serialization serializer for
 * URL responses.
 */
package app.net;

import org.jetbrains.annotations.NotNull;

public final class UrlsResponseSerializerHolder {
    @NotNull
    public final kotlinx.serialization.KSerializer serializer() {
        return UrlsResponseSerializer.INSTANCE;
    }
}
