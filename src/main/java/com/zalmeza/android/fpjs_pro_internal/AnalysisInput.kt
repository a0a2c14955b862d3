/*
 * Gives Outcome a second name, used as the result mappers' input type.
 */
package com.zalmeza.android.fpjs_pro_internal

typealias AnalysisInput<V, E> = Outcome<V, E>
