/*
 * Wraps a string map that has already been collected in a successful check result under this
 * mapper's tag; there is no failure path.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Signal.SignalSuccess as SuccessCheck

internal object MapResultWrapper {
    private val TAG: String = MapperTags.h_2.g.component9()

    @JvmStatic
    fun wrapMap(result: Map<String?, String>): AnalysisResult {
        return SuccessCheck(TAG, result)
    }
}
