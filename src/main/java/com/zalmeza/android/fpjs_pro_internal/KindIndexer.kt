/*
 * Maps each Kind to a fixed index through a private chain of comparisons: First 0, Second 1, Third
 * 2, Fourth 3.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class KindIndexer private constructor(
) {
    companion object {
        /**
         * Maps a [Kind] to its index.
         */
        fun getKindIndex(input: Kind): Int {
            return kindIndexOf(input)
        }

        private fun kindIndexOf(input: Kind): Int {
            return if (input == Kind.First) {
                0
            } else {
                if (input == Kind.Second) {
                    1
                } else if (input == Kind.Third) {
                    2
                } else {
                    // First, Second and Third are already handled here, so only Fourth matches; a
                    // fifth Kind entry would throw NoWhenBranchMatchedException.
                    when (input) {
                        Kind.Fourth -> {
                            3
                        }

                        else -> {
                            throw kotlin.NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
    }
}
