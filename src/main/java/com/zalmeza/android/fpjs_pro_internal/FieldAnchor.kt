package com.zalmeza.android.fpjs_pro_internal

/** Class whose static field (hidden name) ReflectiveStringDecoder reads before it stores a value. */
internal class FieldAnchor
