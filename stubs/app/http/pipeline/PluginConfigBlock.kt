// Stand-in: the shared empty configuration block.
package app.http.pipeline

class PluginConfigBlock private constructor() {
    companion object {
        @JvmField val sharedBlock = PluginConfigBlock()
    }
}
