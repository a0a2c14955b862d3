/*
 * Runs real host commands through ProcessRunner.runCommand: exit 0 returns stdout with its
 * newline, exit 3 an ErrorResult of plain Exception, and a three-second sleep a TimeoutException,
 * so the runner's time limit is under three seconds.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.TimeoutException
import org.junit.Assert.assertEquals
import org.junit.Test

class ProcessRunnerTest {
    @Test
    fun stdoutOnSuccessAndErrorsForExitStatusAndTimeout() {
        assertEquals(SuccessResult("hi\n"), ProcessRunner.runCommand(listOf("echo", "hi")))
        assertEquals(Exception::class.java, (ProcessRunner.runCommand(listOf("sh", "-c", "exit 3")) as ErrorResult).error.javaClass)
        assertEquals(TimeoutException::class.java, (ProcessRunner.runCommand(listOf("sleep", "3")) as ErrorResult).error.javaClass)
    }
}
