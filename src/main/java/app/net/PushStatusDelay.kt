package app.net

import com.google.android.gms.internal.measurement.g1

/**
 * Forwards the call unchanged; the return type is inferred from it.
 */
suspend fun pushStatusDelay() = g1.S()
