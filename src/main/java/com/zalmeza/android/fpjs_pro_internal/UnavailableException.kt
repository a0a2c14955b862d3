/*
 * Lets the source-unavailable exception be thrown or caught under this name.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias UnavailableException = SourceUnavailableException
