package com.zalmeza.android.fpjs_pro_internal

/** Holds the native source whose bytes ByteListLoader turns into a list. */
internal class ByteListProvider(private val source: DataSource) {
    companion object {
        fun sourceOf(owner: ByteListProvider): DataSource = owner.source
    }
}
