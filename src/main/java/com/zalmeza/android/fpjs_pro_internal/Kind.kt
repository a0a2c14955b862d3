package com.zalmeza.android.fpjs_pro_internal

/** The four kinds KindIndexer maps to their indexes. */
internal enum class Kind { First, Second, Third, Fourth }
