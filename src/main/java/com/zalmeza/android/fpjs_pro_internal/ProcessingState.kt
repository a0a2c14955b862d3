/*
 * Two singleton states, Idle and Active; because the class is sealed, a when over them needs no
 * else branch.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class ProcessingState {
    object Idle : ProcessingState()
    object Active : ProcessingState()
}
