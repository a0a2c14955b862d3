package com.zalmeza.android.fpjs_pro_internal;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class EmptyMarkerC {}
