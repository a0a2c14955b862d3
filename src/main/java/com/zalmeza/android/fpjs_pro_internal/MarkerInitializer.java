/*
 * Stores the reflective Field for its own public static D8871 into slot 0 of
 * MarkerRegistry.members; a lookup failure propagates unchecked through rethrow, and calling
 * initMarker again overwrites the same slot.
 */
package com.zalmeza.android.fpjs_pro_internal;

public class MarkerInitializer {
    public static int D8871 = 9;

    public static void initMarker() {
        try {
            MarkerRegistry.members[0] = MarkerInitializer.class.getDeclaredField("D8871");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
