/*
 * Builds a URL by filling the template's first two format arguments with the SeedProvider result
 * for idRange and rawId, then rawId, and appending one query parameter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.Uri
import kotlin.ranges.IntRange

internal class TrackingUrlBuilder(
    private val urlTemplate: String,
    private val rawId: String,
    private val paramValue: String,
    private val idRange: IntRange,
) {

    fun buildUrl(): String {

        val id = SeedProvider(idRange, rawId)()
        val baseUrl = String.format(
            urlTemplate,
            id,
            rawId
        )

        // appendQueryParameter percent-encodes the joined value and keeps any query already in the
        // template.
        return Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter(
                SdkStrings.UrlParams.instance.value(),
                PathBuilder.joinPath(paramValue)
            )
            .build()
            .toString()

    }

}
