package com.zalmeza.android.fpjs_pro_internal

/** The four kinds StringDecryptor maps to their indexes. */
internal enum class Kind { First, Second, Third, Fourth }
