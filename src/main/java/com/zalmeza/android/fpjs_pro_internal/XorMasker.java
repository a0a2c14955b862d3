/*
 * Xors key into each array byte whose index has a set bit in keyMatrix; for example, 0b101 masks
 * bytes 0 and 2. Indices of 64 or more reuse bit j mod 64, because Java masks long shift counts to
 * six bits.
 */
package com.zalmeza.android.fpjs_pro_internal;

public class XorMasker
{
    public static void applyXorMask(byte[] array, byte key, long keyMatrix)
    {
        for (int j = 0; j < array.length; j ++) {
            if ((1L << j & keyMatrix) != 0L)
                array[j] ^= key;
        }
    }
}
