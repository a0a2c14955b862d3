package com.zalmeza.android.fpjs_pro_internal

/**
 * A supplier of one value; compute may be called more than once. The subclasses, in Java, pass
 * null for the constructor marker.
 */
internal abstract class BaseFetcher<T>(@Suppress("UNUSED_PARAMETER") marker: Nothing? = null) {
    abstract fun compute(): T
}
