package com.zalmeza.android.fpjs_pro_internal

/** The coroutine continuation a callback resumes. */
internal typealias ContinuationInterface<T> = kotlin.coroutines.Continuation<T>
