/*
 * Supplies the InputManager system service from the held context when invoked; a missing or
 * differently typed service makes the cast throw.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.hardware.input.InputManager
import kotlin.jvm.functions.Function0

internal class InputManagerLambda(private val context: Context) : Function0<InputManager> {

    override fun invoke(): InputManager {
        val systemService = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        System.identityHashCode(this)
        System.identityHashCode(this)
        return systemService
    }
}
