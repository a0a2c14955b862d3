/*
 * Wraps an array of java.security certificates in one public final field; the constructor keeps
 * the array reference it is given.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.security.cert.Certificate;

public final class CertificateHolder {
    public final Certificate[] certificates;

    public CertificateHolder(Certificate[] certificates) {
        this.certificates = certificates;
    }
}
