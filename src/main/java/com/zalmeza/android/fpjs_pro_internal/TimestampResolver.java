/*
 * Runs the fileTimestamps command for a path and parses its output into timestamps. resolve builds
 * a two-element command from Commands.Entry.fileTimestamps and the path, runs it through
 * ProcessRunner, and on a SuccessResult hands the output string to
 * FileTimestampCollector.collectTimestamps, whose Outcome it returns. An ErrorResult from the
 * process is returned unchanged, and any other Outcome kind throws NoWhenBranchMatchedException.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class TimestampResolver {
    // Opaque control-flow state.
    private static int flowState;
    private static int flowSeed = 1;
    private final FileTimestampCollector collector;

    public TimestampResolver(FileTimestampCollector collector) {
        this.collector = collector;
    }

    public final Outcome resolve(String path) {
        int state = TimestampResolver.flowState;
        int step = (state & 0xb) + (state | 0xb);
        TimestampResolver.flowSeed = step % 128;
        Outcome<String, Throwable> outcome;
        success: {
            // Both branches build the identical command list, with the path as its own element
            // after the command value, so this parity only changes the static counter updates.
            if (step % 2 == 0) {
                String[] command = new String[2];
                command[0] = Commands.Entry.fileTimestamps.value();
                command[1] = path;
                outcome = ProcessRunner.INSTANCE.runCommand(CollectionsKt.listOf(command));
                if (!(outcome instanceof SuccessResult)) {
                    break success;
                }
            } else {
                outcome = ProcessRunner.INSTANCE.runCommand(CollectionsKt.listOf(new String[]{Commands.Entry.fileTimestamps.value(), path}));
                if (!(outcome instanceof SuccessResult)) {
                    break success;
                }
            }
            // The whole output goes to the collector as one string; an empty output still reaches
            // collectTimestamps, which decides how to treat it.
            String output = (String) ((SuccessResult) outcome).value;
            Outcome timestamps = collector.collectTimestamps(output);
            int current = TimestampResolver.flowState;
            TimestampResolver.flowSeed = (((current | 0x39) << 1) - (current ^ 0x39)) % 128;
            return timestamps;
        }
        // A process failure skips parsing, so callers get ProcessRunner's ErrorResult rather than
        // a parse error.
        if (!(outcome instanceof ErrorResult)) {
            throw new NoWhenBranchMatchedException();
        }
        int seed = TimestampResolver.flowSeed;
        TimestampResolver.flowState = ((seed ^ 0x73) + ((seed & 0x73) << 1)) % 128;
        return outcome;
    }
}
