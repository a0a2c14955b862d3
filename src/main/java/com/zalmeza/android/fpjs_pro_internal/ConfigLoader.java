/*
 * Runs a command through ProcessRunner whose single argument is the name of JsonKeys.ConfigKey.
 * Successful output goes to the SegmentParser, and a failed run's ErrorResult is returned
 * unchanged. cursor and state are shared static counters advanced mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class ConfigLoader {
    
    private final SegmentParser parser;
        private static int cursor = 0;
        private static int state = 1;
        public ConfigLoader(SegmentParser parser) {
        this.parser = parser;
    }
    
    /**
     * An Outcome that is neither SuccessResult nor ErrorResult ends in
     * NoWhenBranchMatchedException. The parser's own Outcome is returned as is, so parse failures
     * surface in whatever form SegmentParser reports them.
     */
    public final Outcome loadResult() {
        int next = state + 25;
        cursor = next % 128;
        if (next % 2 != 0) {
            ProcessRunner.INSTANCE.runCommand(CollectionsKt.listOf(JsonKeys.ConfigKey.INSTANCE.getName()));
            throw null;
        }
        Outcome<String, Throwable> segment = ProcessRunner.INSTANCE.runCommand(
            CollectionsKt.listOf(JsonKeys.ConfigKey.INSTANCE.getName())
        );
        if (segment instanceof SuccessResult) {
            String json = (String) ((SuccessResult) segment).value;
            Outcome result = parser.invoke(json);
            int mod = cursor;
            state = ((mod ^ 0x13) + ((mod & 0x13) << 1)) % 128;
            return result;
        } else if (segment instanceof ErrorResult) {
            int mod = cursor;
            int mixed = ((mod ^ 0x55) + ((mod & 0x55) << 1)) % 128;
            state = mixed;
            cursor = ((mixed ^ 0x19) + ((mixed & 0x19) << 1)) % 128;
            return segment;
        } else {
            throw new NoWhenBranchMatchedException();
        }

    }



}
