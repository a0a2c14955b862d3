/*
 * Supplies the held context's ContentResolver when invoked, so callers can obtain it through a
 * deferred Function0.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.content.Context
import kotlin.jvm.functions.Function0

internal class ContentResolverLambda(private val context: Context) : Function0<ContentResolver> {

    override fun invoke(): ContentResolver {
        return context.getContentResolver()
    }
}
