/*
 * Exposes three device identifier strings, each read on demand from its own source. The primary
 * and tertiary getters turn a null from their source into an empty string. The secondary getter
 * passes its source's value through unchanged. Each call also steps the shared static counter and
 * state mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringSignals {
    private static int counter;
    private static int state = 1;
    private final AndroidIdReader2 primarySource;
    private final AndroidIdReader secondarySource;
    private final MediaDrmIdProvider tertiarySource;

    public StringSignals(AndroidIdReader2 primarySource, AndroidIdReader secondarySource, MediaDrmIdProvider tertiarySource) {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.tertiarySource = tertiarySource;
    }

    /**
     * The source is queried on every call, with no caching in this method; a null id is returned
     * as "".
     */
    public final String getPrimary() {
        int counterValue = counter;
        int next = (counterValue & 0x51) + (counterValue | 0x51);
        state = next % 128;
        int parity = next % 2;
        String androidId = this.primarySource.getAndroidId();
        if (parity == 0) {
            int unused = 2 / 0;
        }
        if (androidId == null) {
            int current = counter;
            int fallback = ((current | 0x69) << 1) - (current ^ 0x69);
            state = fallback % 128;
            if (fallback % 2 == 0) {
                int unused = 32 / 0;
            }
            androidId = "";
        }
        int last = counter + 13;
        state = last % 128;
        if (last % 2 == 0) {
            int unused = 94 / 0;
        }
        return androidId;
    }

    /**
     * Returns whatever secondarySource gives, null included, with no empty-string fallback.
     */
    public final String getSecondary() {
        state = (counter + 35) % 128;
        String androidId = this.secondarySource.getAndroidId();
        counter = (state + 49) % 128;
        return androidId;
    }

    /**
     * Reads the id from tertiarySource on each call and returns "" when it yields null.
     */
    public final String getTertiary() {
        int stateValue = state;
        int next = (stateValue & 0x13) + (stateValue | 0x13);
        counter = next % 128;
        int parity = next % 2;
        MediaDrmIdProvider source = this.tertiarySource;
        if (parity != 0) {
            source.fetchDeviceId();
            throw null;
        }
        String deviceId = source.fetchDeviceId();
        if (deviceId == null) {
            int fallback = (state + 125) % 128;
            counter = fallback;
            state = ((fallback ^ 0x49) + ((fallback & 0x49) << 1)) % 128;
            deviceId = "";
        }
        return deviceId;
    }
}
