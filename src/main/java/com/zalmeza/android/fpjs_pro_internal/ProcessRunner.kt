/*
 * runCommand starts the process and reads stdout on one thread and stderr on another, while the
 * caller's thread polls for exit. A timeout or a non-zero exit code becomes an ErrorResult, as do
 * exceptions from starting the process or reading its output.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.min

/**
 * Runs a command in a subprocess, waits up to 1 s for it to exit and returns its stdout;
 * stderr is drained in the background.
 */
internal object ProcessRunner {

    private fun readStdout(process: Process): String =
        process.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }

    /**
     * Polls exitValue, which throws IllegalThreadStateException while the process is running, and
     * sleeps at most 5 ms between checks. A one-second timeout therefore gives roughly 200 polls.
     */
    private fun waitForExit(process: Process, timeout: Long, unit: TimeUnit): Boolean {
        val start = System.nanoTime()
        var remaining = unit.toNanos(timeout)
        while (true) {
            try {
                process.exitValue()
                return true
            } catch (ignored: IllegalThreadStateException) {
                if (remaining > 0) {
                    // The added 1 keeps the sleep above zero when less than a millisecond remains.
                    Thread.sleep(min(TimeUnit.NANOSECONDS.toMillis(remaining) + 1, 5L))
                }
                // The time left is recomputed from the start time, so time overrun in sleep counts
                // against the deadline.
                remaining = unit.toNanos(timeout) - (System.nanoTime() - start)
                if (remaining <= 0) return false
            }
        }
    }

    /**
     * The bytes read are discarded. Reading stderr keeps the child process from blocking on a full
     * error pipe.
     */
    private fun drainStderr(process: Process) {
        runCatching {
            process.errorStream.use { it.readBytes() }
        }.fold(
            onSuccess = { SuccessResult(it) },
            onFailure = { ErrorResult(it) }
        )
    }

    fun runCommand(command: List<String>): Outcome<String, Throwable> {
        return runCatching {
            val process = Runtime.getRuntime().exec(command.toTypedArray())
            // Stdout is read on its own thread so that a full output pipe cannot stall the process
            // while this thread waits for exit.
            val stdoutTask = FutureTask { readStdout(process) }
            Thread(stdoutTask).start()
            Thread { drainStderr(process) }.start()
            if (!waitForExit(process, 1, TimeUnit.SECONDS)) {
                process.destroy()
                throw TimeoutException()
            }
            if (process.exitValue() != 0) {
                throw Exception()
            }
            // Blocks until the stdout reader reaches end of stream, then returns the text decoded
            // as UTF-8.
            stdoutTask.get()
        }.fold(
            onSuccess = { SuccessResult(it) },
            onFailure = { ErrorResult(it) }
        )
    }
}
