package com.zalmeza.android.fpjs_pro_internal

/** The mutable position ReflectiveDecoder moves through its decoded characters. */
internal class IndexHolder {
    var value: Int = 0
}
