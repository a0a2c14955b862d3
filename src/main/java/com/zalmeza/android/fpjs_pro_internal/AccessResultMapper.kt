/*
 * Turns a content-provider fetch result into a Signal tagged with the AccessResult key. Only
 * Success carries data, its digest. Each other case becomes a SignalFailure with a null value and
 * a status code: Empty gives Unavailable, Failure gives Timeout, Missing gives Denied and
 * Unsupported gives Unspecified.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.ContentProviderReader as AccessFetcher

object AccessResultMapper {

    private val tag = SignalKey.AccessResult.value

    fun mapAccessOutcome(result: AccessFetcher.FetchResult): Signal<*> {
        // The when is an expression, so it must cover every FetchResult case, and adding a case
        // there needs a branch here.
        return when (result) {
            is AccessFetcher.FetchResult.Success -> Signal.SignalSuccess(tag, result.digest)
            AccessFetcher.FetchResult.Empty -> {
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Unavailable,
                )
            }
            AccessFetcher.FetchResult.Failure -> {
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Timeout,
                )
            }
            AccessFetcher.FetchResult.Missing -> {
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Denied,
                )
            }
            AccessFetcher.FetchResult.Unsupported -> {
                Signal.SignalFailure(
                    tag,
                    null,
                    StatusCode.CodedStatus.Unspecified,
                )
            }
        }
    }
}
