/*
 * Closed set of collection states: empty or failed, each a singleton.
 */
package com.zalmeza.android.fpjs_pro_internal

internal sealed class CollectionState private constructor() {

    object EmptyState : CollectionState()
    object ErrorState : CollectionState() {
    }
}
