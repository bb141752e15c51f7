// Stand-in: the HTTP client's plugin-installation pieces that SwitchLambda calls.
package httpclient

import app.delegate.DelegateHolder
import attributes.Attributes
import kotlinx.coroutines.Job
import kotlin.reflect.KProperty

/**
 * This stub has no engine, unlike ktor's HttpClient, which is built on an engine that sends its
 * requests.
 */
class HttpClient(val config: HttpClientConfig = HttpClientConfig()) {
    val clientJob = Job()
    val attributes = Attributes()
}

class HttpClientConfig {
    val pluginConfigurations = LinkedHashMap<Any, Any>()
    val expectSuccessDelegate = DelegateHolder(6)
    var followRedirects = true
    var useDefaultTransformers = true
    var developmentMode = false
    var expectSuccess: Any? by expectSuccessDelegate

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            HttpClientConfig::followRedirects, HttpClientConfig::useDefaultTransformers,
            HttpClientConfig::developmentMode, HttpClientConfig::expectSuccess,
        )
    }
}

/** Creates the registry of installed plugins. */
object AttributesFactory : () -> Any {
    override fun invoke(): Any = Attributes()
}

open class ClientFeature(val name: String)
