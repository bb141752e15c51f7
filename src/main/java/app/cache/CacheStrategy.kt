/*
 * Holds cache settings: mutable header name and value collections per instance, a fixed max age
 * and enabled flag, and companion sets of response validators, vary header names and content
 * types. The companion's initializers and init blocks run once, in the order written, when the
 * companion is first accessed.
 */
package app.cache

import app.collections.NameSet
import app.http.BinaryContentType
import app.http.ContentType
import app.http.ContentTypeDefaults
import app.http.ResponseValidator
import app.http.TextContentType
import app.util.RouteHelper

class CacheStrategy {

    /**
     * These collections are public and mutable, so any code holding the instance can change them.
     */
    val headerNames = HashSet<String>()
    val headerValues = NameSet()
    val requestHeaderNames = HashSet<String>()
    val requestHeaderValues = NameSet()
    val pendingResponses = ArrayList<String>()

    /**
     * 86400 seconds is 24 × 60 × 60, one day.
     */
    val maxAgeSeconds: Long = 86400L
    val enabled: Boolean = true

    companion object {
        val cacheableMethods: Set<ResponseValidator> = setOf(
            ResponseValidator.ETAG,
            ResponseValidator.LAST_MODIFIED,
            ResponseValidator.EXPIRES
        )

        /**
         * This block runs before varyFields is assigned, because companion initializers execute
         * from top to bottom.
         */
        init {
            // Built and discarded
            NameSets.of("Cache-Control", "Content-Language", "Content-Type", "Expires", "Last-Modified", "Pragma")
        }

        val varyFields: NameSet = NameSets.of("Accept", "Accept-Language", "Content-Language", "Content-Type")

        init {
            // Built and discarded
            NameSets.of("Cache-Control", "Content-Language", "Content-Type", "Expires", "Last-Modified", "Pragma")
        }

        val ignoredHeaders: Set<ContentType> = RouteHelper.copyOf(
            setOf(
                ContentTypeDefaults.DEFAULT,
                TextContentType,
                BinaryContentType
            )
        )
    }
}
