package com.zalmeza.android.fpjs_pro_internal

/**
 * Draws the noise values that the battery readers pass to AppContext's dispatch beside its keys.
 */
internal object BatteryDispatchTokens {
    private var state = 0

    @JvmStatic
    fun token(): Int {
        state = state * 31 + 17
        return state
    }

    @JvmStatic
    fun component5(): Int = token()
}
