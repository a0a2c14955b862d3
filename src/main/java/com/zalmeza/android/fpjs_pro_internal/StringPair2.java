package com.zalmeza.android.fpjs_pro_internal;

public final class StringPair2 {
    private final String first;
    private final String second;
    private static int lastState;
    private static int state = 1;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getSecond() {
        int location = (state + 97) % 128;
        lastState = location;
        int i = location ^ 59;
        String returning = this.second;
        int bend = (location & 59) << 1;
        state = (((bend + i) & 127)) % 128;
        if (((i + bend) % 2) == 0) {
            throw null;
        }
        return returning;
    }
}
