/*
 * Declares an empty final class with no members or behavior.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class Placeholder {}
