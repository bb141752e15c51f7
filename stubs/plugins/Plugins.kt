// Stand-in: client plugins and their configurations.
package plugins

import httpclient.HttpClient

object PluginRegistry {
    /**
     * A plain string here, where Ktor keys this registry with an AttributeKey.
     */
    @JvmField val INSTALLED_PLUGINS = "ApplicationPluginRegistry"
}

abstract class HttpClientPlugin(val key: Any) {
    abstract fun prepare(block: (Any?) -> Unit): Any
    abstract fun install(plugin: Any, scope: HttpClient)
}

class HttpCallValidatorConfig {
    var expectSuccess = false
    val responseValidators = ArrayList<Any>()
}

class DefaultResponseValidator(val block: Any?)

class HttpTimeoutConfig(val socketTimeoutMillis: Long? = null)
