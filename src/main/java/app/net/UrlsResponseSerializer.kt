/*
 * Converts a UrlsResponse to and from any kotlinx.serialization format, with one nullable field,
 * "common", a list of nullable strings. deserialize reads element indexes until the decoder
 * reports the end and hands the UrlsResponse constructor a bitmask of the fields it saw. serialize
 * writes the field even when it is null. Both take the list serializer from
 * UrlsResponse.fieldSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.net

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UrlsResponseSerializer : GeneratedSerializer<UrlsResponse> {
    /**
     * Declares one element, "common", with its optional flag set to false.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("bet.twa.UrlsResponse", this, 1).apply { addElement("common", false) }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf((UrlsResponse.fieldSerializers[0] as KSerializer<Any>).nullable)
    }

    override fun deserialize(decoder: Decoder): UrlsResponse {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers: Array<KSerializer<*>?> = UrlsResponse.fieldSerializers
        // Bit 0 is set once "common" is read, so input without it gives 0.
        var seen: Int = 0
        var common: List<String?>? = null
        l@ while (true) {
            var index: Int = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> {
                    // -1 is the decoder's end-of-structure index.
                    break@l
                }
                0 -> {
                    // The current value is passed as the previous one, so a repeated key goes
                    // through the decoder's merge step.
                    common = input.decodeNullableSerializableElement(descriptor, 0, childSerializers[0] as KSerializer<List<String?>>, common) as List<String?>?
                    seen = seen or 1
                    continue
                }
                else -> {
                    // Only index 0 is known; any other index aborts decoding.
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return UrlsResponse(seen0 = seen, common = common)
    }

    override fun serialize(encoder: Encoder, value: UrlsResponse) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, UrlsResponse.fieldSerializers[0] as KSerializer<List<String?>>, value.common)
        output.endStructure(descriptor)
    }
}
