package com.zalmeza.android.fpjs_pro_internal;

/**
 * The block state of ReflectiveStringDecoder's table decoder: the word index and the two halves.
 * Its S-boxes are part of the code's hidden string tables, which are not written here, so
 * substitute has nothing to work with.
 */
final class BlockCipher2 {
    int index;
    int left;
    int right;

    // Reverses the subkeys in place, as BlockCipher does for decryption; a second call restores
    // them.
    static void expandKey(int[] keys) {
        for (int i = 0; i < keys.length / 2; i++) {
            int tmp = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = tmp;
        }
    }

    static int substitute(int half) {
        throw new UnsupportedOperationException("hidden S-boxes");
    }
}
