/*
 * Robolectric unit tests that pin helper behaviour to exact values. Each test builds its inputs,
 * calls the helper once per case and asserts the result. Cases often come in threes: a matching
 * input, a non-matching one and a null one.
 */
package app.reflect

import app.delegate.DelegateHolder
import app.descriptors.TypeParameterDescriptor
import app.reflect2.ParameterUtils
import app.serializers.nullableSerializer
import app.types.ArrayTypeSubstitution
import app.types.KotlinType
import app.types.TypeConstructor
import app.types.TypeProjection
import b4.f_2
import b4.h
import e4.W_2
import httpclient.HttpClient
import kotlinx.serialization.builtins.serializer
import network.HttpSocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugins.HttpClientPlugin
import plugins.HttpTimeoutConfig
import plugins.PluginRegistry
import request.HttpRequestData
import urls.EncodeOptions
import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Robolectric supplies the Android classes used here, such as ListView, ArrayAdapter, View and the
 * application context, on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun switchLambdaCasesCompute() {
        val entries = arrayOf(Entry.FIRST, Entry.SECOND)
        // Selector 0 indexes the array, and an out-of-range index such as -1 yields Entry.DEFAULT.
        assertEquals(Entry.SECOND, SwitchLambda(0, entries).invoke(1))
        assertEquals(Entry.DEFAULT, SwitchLambda(0, entries).invoke(-1))

        val buffer = StringBuilder()
        // 321 is 0x141, and only its low byte, 0x41, is written as "%41".
        SwitchLambda(16, buffer).invoke(321)
        assertEquals("%41", buffer.toString())

        val encode = SwitchLambda(17, EncodeOptions(encodeKeys = true, encodeValues = true))
        // A pair with a null value encodes to the key alone.
        assertEquals("a", encode.invoke("a" to null))
        // A space becomes "+", and "&" (0x26) becomes "%26", in both the key and the value.
        assertEquals("a+b=1%262", encode.invoke("a b" to "1&2"))
        // With both options off, the text passes through unchanged.
        assertEquals("a b=1&2", SwitchLambda(17, EncodeOptions(false, false)).invoke("a b" to "1&2"))

        val request = HttpRequestData("http://h/x", HttpTimeoutConfig(5))
        // An IOException caused by a SocketTimeoutException is replaced by an
        // HttpSocketTimeoutException whose message carries the configured 5.
        val wrapped = SwitchLambda(21, request).invoke(IOException(SocketTimeoutException()))
        assertTrue(wrapped is HttpSocketTimeoutException && wrapped.message!!.contains("socket_timeout=5"))
        val other = IOException("x")
        // Any other IOException comes back as the same instance, and null stays null.
        assertSame(other, SwitchLambda(21, request).invoke(other))
        assertNull(SwitchLambda(21, request).invoke(null))
    }

    @Test
    fun pluginInstallRecordsThePreparedPlugin() {
        val installed = ArrayList<Any>()
        val plugin = object : HttpClientPlugin("retry") {
            // prepare runs the configuration block before returning its result, which is what
            // install should receive.
            override fun prepare(block: (Any?) -> Unit): Any = "prepared".also { block(null) }
            override fun install(plugin: Any, scope: HttpClient) { installed.add(plugin) }
        }
        val client = HttpClient()
        // The configuration is registered under the plugin's key "retry", the same key the
        // installed map is checked with.
        client.config.pluginConfigurations["retry"] = { _: Any? -> }
        SwitchLambda(5, plugin).invoke(client)
        assertEquals(listOf("prepared"), installed)
        // The prepared value is recorded in the client's installed-plugins attributes under the
        // plugin key.
        assertEquals("prepared", (client.attributes[PluginRegistry.INSTALLED_PLUGINS] as attributes.Attributes)["retry"])
    }

    @Test
    fun charBufferGrowsToTwiceItsSizeAndReturnsToThePool() {
        val holder = BuilderHolder()
        holder.appendText("x".repeat(100))
        // After 100 chars, the array length is 128.
        assertEquals(128, (holder.data as CharArray).size)
        holder.appendText("y".repeat(28))
        // Appending 28 more chars reaches 128 in total, and the array length becomes 200.
        assertEquals(200, (holder.data as CharArray).size)
        assertEquals("x".repeat(100) + "y".repeat(28), holder.toString())
        holder.recycleBuffer()
        // After recycleBuffer, the next new holder receives the same array instance.
        assertSame(holder.data, BuilderHolder().data)
        // With index 1 on a one-element list, hasNext is false.
        assertFalse(BuilderHolder(arrayListOf("r")).apply { index = 1 }.hasNext())
    }

    @Test
    fun functionsRankAndQualifyByTheirParameters() {
        val value = W_2(h.VALUE, String::class.java)
        val optional = W_2(h.VALUE, String::class.java, optional = true)
        val continuation = W_2(h.VALUE, L2.a_2::class.java)
        val leading = f_2(listOf(continuation))
        val two = f_2(listOf(value, value))
        val one = f_2(listOf(value))
        // Given leading, two and one, selectFunction returns one.
        assertSame(one, ParameterUtils.selectFunction(arrayListOf(leading, two, one)))
        // A suspend candidate and one are both rejected, while a candidate with an optional first
        // parameter and an h.INSTANCE second passes.
        assertFalse(ParameterUtils.isApplicableFunction(f_2(listOf(value), suspend = true)))
        assertFalse(ParameterUtils.isApplicableFunction(one))
        assertTrue(ParameterUtils.isApplicableFunction(f_2(listOf(optional, W_2(h.INSTANCE, String::class.java)))))
    }

    @Test
    fun substitutionNeedsTheSameIndexAndDeclaration() {
        val owner = Any()
        val parameter = TypeParameterDescriptor(0, owner)
        val argument = TypeProjection(KotlinType(TypeConstructor(null)))
        val substitution = ArrayTypeSubstitution(arrayOf(parameter), arrayOf(argument), false)
        // A match needs the same index and the same owner object; a new owner or index 1 gives
        // null.
        assertSame(argument, substitution.getSubstitution(KotlinType(TypeConstructor(TypeParameterDescriptor(0, owner)))))
        assertNull(substitution.getSubstitution(KotlinType(TypeConstructor(TypeParameterDescriptor(0, Any())))))
        assertNull(substitution.getSubstitution(KotlinType(TypeConstructor(TypeParameterDescriptor(1, owner)))))
    }

    @Test
    fun nullableWrappingAndDelegateValues() {
        val plain = String.serializer()
        val nullable = plain.nullableSerializer<String>()
        assertTrue(nullable.descriptor.isNullable)
        // Wrapping an already nullable serializer returns the same instance.
        assertSame(nullable, nullable.nullableSerializer<String>())
        // The results are 2 to false, 9 to 0L and 5 to true.
        assertEquals(false, DelegateHolder(2).value)
        assertEquals(0L, DelegateHolder(9).value)
        assertEquals(true, DelegateHolder(5).value)
    }

    @Test
    fun cacheSetsProvidersAndReleasingCases() {
        assertTrue("accept-language" in app.cache.CacheStrategy.varyFields)
        // Each set's size is pinned to 3.
        assertEquals(3, app.cache.CacheStrategy.cacheableMethods.size)
        assertEquals(3, app.cache.CacheStrategy.ignoredHeaders.size)
        // Id 1 gives a TelemetryRemoteDataSource, id 3 a HostInfoLocalDataSource, and an unknown
        // id such as 9 throws AssertionError.
        assertTrue(BuilderHolder(null, 1, 6).get() is app.remote.TelemetryRemoteDataSource)
        assertTrue(BuilderHolder(null, 3, 6).get() is app.local.HostInfoLocalDataSource)
        assertTrue(runCatching { BuilderHolder(null, 9, 6).get() }.exceptionOrNull() is AssertionError)

        val route = routing.Route()
        val interceptor = interceptors.RouteInterceptor("auth")
        // Invoking with a route installs the interceptor on it exactly once.
        SwitchLambda(interceptor).invoke(route)
        assertEquals(listOf<Any>(interceptor), route.installed)
        val connection = network.Connection()
        // Selector 20 releases the connection, and 99 closes the channel; the argument is null in
        // both cases.
        SwitchLambda(20, connection).invoke(null)
        assertTrue(connection.released)
        val channel = responses.ResponseChannel()
        SwitchLambda(99, channel).invoke(null)
        assertTrue(channel.closed)
    }

    @Test
    fun dialogTakesTitleOrCustomViewAndASingleChoiceList() {
        val context = RuntimeEnvironment.getApplication()
        val holder = BuilderHolder(context)
        // The holder's data is the parameter object whose fields are set below.
        val params = holder.data as g.c_2
        var picked = -1
        params.d = "Pick"
        params.g = ArrayAdapter(params.a, android.R.layout.simple_list_item_single_choice, arrayOf("a", "b"))
        params.h = DialogInterface.OnClickListener { _, which -> picked = which }
        params.i = true
        val dialog = holder.buildDialog()
        assertEquals("Pick", dialog.e.d)
        assertSame(params.g, dialog.e.o)
        val list = dialog.e.e!!
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.choiceMode)
        // A click at position 1 reaches the listener with which = 1.
        list.performItemClick(null, 1, 1)
        assertEquals(1, picked)

        // Here e is set to a view together with d, and the built dialog then has d null, n set and
        // e null.
        val custom = BuilderHolder(context).apply { (data as g.c_2).apply { e = View(context); d = "Ignored" } }.buildDialog()
        assertNull(custom.e.d)
        assertTrue(custom.e.n != null && custom.e.e == null)
    }
}
