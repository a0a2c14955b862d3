package com.zalmeza.android.fpjs_pro_internal

/** Holders of the location source names; each answers with its own name (no decoded text). */
internal object LocationSources {
    enum class Source {
        FUSED;

        fun key(): String = name
    }
}
