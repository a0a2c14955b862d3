/*
 * Reads one string value from a content provider and reports it as a FetchResult case. fetchDigest
 * wraps fetchResult in a lambda and hands it, with fixed arguments, to a static method found
 * through ReflectionCache. OutcomeUtils.valueOrDefault then unwraps the returned Outcome, falling back to
 * Failure. fetchResult first checks that a resolver exists. queryValue then runs the query, and
 * readCursorValueStatic takes column 1 of the first row.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1

class ContentProviderReader(private val resolver: ContentResolver?) {

    /**
     * Each non-success case overrides toString with a fixed string, so printing it gives that
     * string instead of the object name.
     */
    sealed interface FetchResult {
        data class Success(val digest: String) : FetchResult
        data object Missing : FetchResult {  // no row, too few columns or an empty value
            override fun toString(): String = "component5"
        }
        data object Unsupported : FetchResult {  // null cursor
            override fun toString(): String = "setPivotYN16904"
        }
        data object Empty : FetchResult {  // no content resolver
            override fun toString(): String = "vD14832N6715"
        }
        data object Failure : FetchResult {
            override fun toString(): String = "D8871"
        }
    }

    private fun fetchResult(): FetchResult {
        // A null resolver returns Empty without querying anything.
        val contentResolver = resolver ?: return FetchResult.Empty
        return queryValue(contentResolver)
    }

    // Runs the lookup through a reflectively resolved helper with its default options;
    // an error outcome falls back to Failure.
    fun fetchDigest(): FetchResult {
        // The lambda ignores its argument and only delays the lookup until the invoked method
        // calls it.
        val block = ContextLambda(this)
        val outcome = try {
            // The slots must match the parameter types passed to resolve, in order: Long, Boolean,
            // Boolean, Function1, Int, Any.
            val args = arrayOfNulls<Any>(6)
            args[5] = null
            args[4] = 7
            args[3] = block
            args[2] = false
            args[1] = false
            args[0] = 0L
            // The cached method is used when present, and resolve runs only when cached returns
            // null.
            val method = ReflectionCache.cached(1041937172)
                ?: ReflectionCache.resolve(
                    51 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 49849).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 224,
                    1838293857,
                    false,
                    "vD14832N6715",
                    arrayOf<Class<*>>(
                        java.lang.Long.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Function1::class.java,
                        Integer.TYPE,
                        Any::class.java
                    )
                )
            (method as Method).invoke(null, *args) as Outcome<*, *>
        } catch (e: Throwable) {
            // When invoke wraps an exception, its cause is rethrown, and any other throwable is
            // rethrown as is, so errors propagate instead of becoming Failure.
            throw e.cause ?: e
        }
        // The cast assumes a successful outcome carries a FetchResult.
        return OutcomeUtils.valueOrDefault(outcome, FetchResult.Failure) as FetchResult
    }

    companion object {

        fun fetch(reader: ContentProviderReader): FetchResult = reader.fetchResult()

        private fun queryValue(resolver: ContentResolver): FetchResult {
            return try {
                // A null projection asks for all columns, and a single selection argument is
                // passed with a null selection.
                val cursor = resolver.query(Uri.parse(ProviderQuery.uri()), null, null, arrayOf(ProviderQuery.selectionArgument()), null)
                    ?: return FetchResult.Unsupported
                // use closes the cursor even if reading it throws.
                cursor.use { readCursorValueStatic(it) }
            } catch (e: Exception) {
                FetchResult.Failure
            }
        }

        private fun readCursorValueStatic(cursor: Cursor): FetchResult {
            // Index 1 is read, so at least two columns are needed; a one-column cursor yields
            // Missing.
            val value = if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                cursor.getString(1)
            } else {
                null
            }
            return when {
                value == null -> FetchResult.Missing
                value.isEmpty() -> FetchResult.Missing
                else -> FetchResult.Success(value)
            }
        }
    }
}
