package com.zalmeza.android.fpjs_pro_internal

/**
 * A reading of a signal level (see AnalysisResultMapper): Available holds the level read, null when
 * the reading gave none.
 */
sealed class SignalReading {

    class Available(private val level: Number?) : SignalReading() {
        fun level(): Number? = level
    }
}
