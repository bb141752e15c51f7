/*
 * Registers HTTPS origin strings for up to three hosts in a Ktor CORS configuration; allowHosts
 * builds a one-off configurer and applies it to its receiver at once, so it belongs inside the
 * CORS install block.
 */
package app.net

import io.ktor.features.CORS

// Adds the site, actual and redirect hosts to the CORS hosts.
private class AllowedHostsConfigurer(private val siteHost: String, private val actualHost: String, private val redirectHost: String) : (CORS.Configuration) -> Unit {
    override fun invoke(cors: CORS.Configuration) {
        cors.hosts.add("https://$siteHost")
        cors.hosts.add("https://$siteHost:443")
        cors.hosts.add("https://$siteHost/:443")
        // The actual and redirect hosts are optional: an empty string adds no entries for that
        // host.
        if (actualHost.isNotEmpty()) {
            cors.hosts.add("https://$actualHost")
            cors.hosts.add("https://$actualHost:433")
            cors.hosts.add("https://$actualHost/:433")
        }
        if (redirectHost.isNotEmpty()) {
            cors.hosts.add("https://$redirectHost")
            cors.hosts.add("https://$redirectHost:433")
            cors.hosts.add("https://$redirectHost/:433")
        }
    }
}

fun CORS.Configuration.allowHosts(siteHost: String, actualHost: String, redirectHost: String) =
    AllowedHostsConfigurer(siteHost, actualHost, redirectHost).invoke(this)
