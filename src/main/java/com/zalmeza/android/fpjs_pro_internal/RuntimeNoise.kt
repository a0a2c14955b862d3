package com.zalmeza.android.fpjs_pro_internal

/**
 * Draws the noise values passed beside the fixed keys of the dispatch calls and guard counters.
 * They only feed that opaque arithmetic, so a simple evolving value serves every draw.
 */
open class RuntimeNoise {
    private var state = 0

    fun next(): Int {
        state = state * 31 + 17
        return state
    }

    companion object : RuntimeNoise()
}
