/*
 * Stores the reflective Field for its own public static vD14832N6715 into slot 0 of
 * MemberCache.members; the same name is passed to ReflectionCache.load in LocationSource2, and
 * failures propagate unchecked.
 */
package com.zalmeza.android.fpjs_pro_internal;

public class MemberCacheInitializer {
    public static int vD14832N6715 = 9;

    public static void initMemberCache() {
        try {
            MemberCache.members[0] = MemberCacheInitializer.class.getDeclaredField("vD14832N6715");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
