@file:Suppress("EnumEntryName")

package com.zalmeza.android.fpjs_pro_internal

/**
 * Holders of the signal tags, map keys and line patterns the mappers use. Their text is hidden,
 * so each answers with its own name.
 */
enum class MapperTags {
    B6_2, D1_2, D4_2, E1_2, G1_2, G2_2, G5_2, I2_2, K2_2, L2_2, N2_2, O2_2, Q6_2, R2_2, R6_2, U2_2,
    V2_2, W2_2, X2_2, Y1_2, Z2_2, a2_2, a3_2, c3_2, c7_2, d4_2, e3_2, h_2, i1_2, p3_2, r6_2, t,
    u6_2, v6_2, v7_2, w1_2, w7_2, z_2;

    val g: MapperTags get() = this

    fun component9(): String = name
}
