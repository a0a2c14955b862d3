/*
 * Defines a named source that exposes attribute maps, certificate-derived maps and a
 * ProcessingState.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Map;

public interface FingerprintSource {

    Map extractFromCertificates(CertificateHolder cert);

    Map getAttributes();

    ProcessingState getState();

    String getName();
}
