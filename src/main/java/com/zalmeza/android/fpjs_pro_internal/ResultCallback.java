package com.zalmeza.android.fpjs_pro_internal;

public interface ResultCallback {
    void onResult(Object result);
}
