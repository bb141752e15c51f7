package config

import kotlinx.serialization.json.JsonBuilder

/** Json settings of the message bus: unknown keys are ignored, defaults and nulls written. */
class JsonConfigurator(private val kind: Int) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = true
    }
}
