package com.zalmeza.android.fpjs_pro_internal

/**
 * The platform a config payload names (see JsonResponseParser), kept as the name the payload gives.
 */
class PlatformType private constructor(val name: String?) {

    class Factory {
        companion object {
            @JvmStatic
            fun fromString(value: String?): PlatformType = PlatformType(value)
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
