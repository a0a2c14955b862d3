/*
 * Defines one conversion from an Outcome to an object, which may throw StacklessException.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ResultConverter2 {
    Object convert(Outcome outcome) throws StacklessException;
}
