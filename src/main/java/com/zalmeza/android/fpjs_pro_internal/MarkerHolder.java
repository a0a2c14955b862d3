/*
 * Holds a static int set to 9 at class load and publishes its reflective Field into the first slot
 * of MemberSlots when registerMarker runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

public class MarkerHolder {
    // Looked up by name through reflection.
    public static int D8871;

    static {
        MarkerHolder.D8871 = 9;
    }

    /**
     * MemberSlots calls this from its static block; a failed field lookup is rethrown unchecked.
     */
    public static void registerMarker() {
        try {
            MemberSlots.slots[0] = MarkerHolder.class.getDeclaredField("D8871");
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
