/*
 * Runs a Feistel-style transform over two 32-bit halves. Each round uses one subkey, and the round
 * function draws on four 256-entry S-box tables. Two final subkeys are XORed in after the rounds.
 * The same routine encrypts or decrypts, depending on the order of the subkeys.
 */
package com.zalmeza.android.fpjs_pro_internal;

public abstract class BlockCipher {

    /**
     * Swaps mirrored pairs in place; an odd length leaves the middle item, and an empty array is
     * untouched.
     */
    private static void reverseArray(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int tmp = values[i];
            values[i] = values[(values.length - i) - 1];
            values[(values.length - i) - 1] = tmp;
        }
    }

    // Round function: mixes the four bytes of a half-block through the S-boxes.
    private static int substitute(int half, int[][] sBoxes) {
        return (sBoxes[0][half >>> 24] + sBoxes[1][half >>> 16 & 0xff] ^ sBoxes[2][half >>> 8 & 0xff]) + sBoxes[3][half & 0xff];
    }

    
    /**
     * subkeys must have at least rounds entries, and its last two are XORed in after the rounds.
     * Decryption reverses the array in place and restores it before returning. out needs two slots
     * and receives the halves swapped.
     */
    public static void crypt(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] out) {
        // Decryption runs the subkeys in reverse order.
        if (!encrypt) {
            reverseArray(subkeys);
        }
        for (int round = 0; round < rounds; round++) {
            int mixed = left ^ subkeys[round];
            left = right ^ substitute(mixed, sBoxes);
            right = mixed;
        }
        int finalLeft = subkeys[subkeys.length - 2] ^ left;
        int finalRight = subkeys[subkeys.length - 1] ^ right;
        if (!encrypt) {
            reverseArray(subkeys);
        }
        out[0] = finalRight;
        out[1] = finalLeft;
    }



}
