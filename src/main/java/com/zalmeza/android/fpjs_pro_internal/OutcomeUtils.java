/*
 * Unwraps an Outcome by testing whether it is a SuccessResult or an ErrorResult; any other
 * subtype, and a null argument, end in NoWhenBranchMatchedException.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class OutcomeUtils {
    /**
     * Returns the stored success value, which may itself be null, so a null result does not always
     * mean an error.
     */
    public static final Object valueOrNull(Outcome outcome) {
        if(outcome instanceof SuccessResult) {
            return ((SuccessResult)outcome).value;
        } else if (outcome instanceof ErrorResult) {
            return null;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
    /**
     * Same dispatch as valueOrNull, except an error gives defaultValue instead of null.
     */
    public static final <V, E> V valueOrDefault(@NotNull Outcome<? extends V, ? extends E> result, V defaultValue) {
        if(result instanceof  SuccessResult) {
            return (V) ((SuccessResult) result).value;
        } else if(result instanceof ErrorResult) {
            return defaultValue;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
