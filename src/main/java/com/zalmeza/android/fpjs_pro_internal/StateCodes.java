/*
 * Turns a list of collection states into an int code through resolve, updating class-wide static
 * counters on every call.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public abstract class StateCodes {
    // Opaque control-flow state.
    private static int flowState;
    private static int flowSeed = 1;

    public static final int stateCode(List list) {
        int seed = StateCodes.flowSeed;
        int step = (seed & 0x6d) + (seed | 0x6d);
        flowState = step % 128;
        if (step % 2 != 0) {
            resolve(list);
            throw null;
        }
        int code = resolve(list);
        flowState = (StateCodes.flowSeed + 95) % 128;
        return code;
    }

    // 0 when the list holds the error state, 1 otherwise.
    private static final int resolve(List list) {
        int state = flowState;
        flowSeed = (((state | 0x1b) << 1) - (state ^ 0x1b)) % 128;
        // contains matches the ErrorState singleton through equals, so a list holding it among
        // other states still gives 0, an empty list gives 1, and a null list throws
        // NullPointerException.
        if (list.contains(CollectionState.ErrorState.INSTANCE)) {
            int current = flowState;
            flowSeed = ((current & 0x7d) + (current | 0x7d)) % 128;
            return 0;
        }
        flowState = (flowSeed + 7) % 128;
        return 1;
    }
}
