// Stand-in for the obfuscated name of ComponentActivity.
package androidx.activity

open class g_2 : ComponentActivity()
