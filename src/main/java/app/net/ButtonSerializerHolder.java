/*
 * Gives kotlinx.serialization the serializer for button data by returning the shared
 * ButtonDTOSerializer instance.
 */
package app.net;

import org.jetbrains.annotations.NotNull;

public final class ButtonSerializerHolder {
    @NotNull
    public final kotlinx.serialization.KSerializer serializer() {
        return ButtonDTOSerializer.INSTANCE;
    }
}
