/*
 * Caches the process uid in static fields and holds an immutable set of fourteen configuration
 * values compared by value. getCachedUid reads android.os.Process.myUid only when a static call
 * counter lands on a multiple of its interval and otherwise returns the stored copy. Instances are
 * plain value holders: equals and hashCode both cover all fourteen fields in declaration order, so
 * two instances built from equal arguments behave as the same map key.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class DataComponent {

    public static int uidCounter;
    public static int cachedUid;

    // Refreshes the cached uid once every 9841196 calls.
    public static int getCachedUid() {
        // The counter is read before it is incremented, so the very first call sees 0, gets phase
        // 0 and reads the real uid before any cached value is returned; calls seeing 1 to 9841195
        // return the copy, and the call seeing 9841196 refreshes it.
        int counter = DataComponent.uidCounter;
        int phase = counter % 9841196;
        // This is a plain int add, so after Integer.MAX_VALUE calls the counter wraps negative;
        // the Java remainder is then zero or negative, and a refresh still happens only when it is
        // exactly zero.
        DataComponent.uidCounter = counter + 1;
        if (phase != 0) {
            return cachedUid;
        }
        return cachedUid = android.os.Process.myUid();
    }

    private final boolean enabled;
    private final long startTime;
    private final int sampleCount;
    private final int sampleRate;
    private final boolean verbose;
    private final long endTime;
    private final int level;
    private final int limit;
    private final boolean strict;
    private final boolean async;
    private final long timeout;
    private final int retries;
    private final boolean cacheEnabled;
    private final boolean debug;

    public DataComponent(boolean enabled, long startTime, int sampleCount, int sampleRate, boolean verbose, long endTime, int level, int limit, boolean strict, boolean async, long timeout, int retries, boolean cacheEnabled, boolean debug) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.sampleCount = sampleCount;
        this.sampleRate = sampleRate;
        this.verbose = verbose;
        this.endTime = endTime;
        this.level = level;
        this.limit = limit;
        this.strict = strict;
        this.async = async;
        this.timeout = timeout;
        this.retries = retries;
        this.cacheEnabled = cacheEnabled;
        this.debug = debug;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final boolean getDebug() {
        return this.debug;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataComponent)) {
            return false;
        }
        // Fields are compared with == in declaration order and the first mismatch returns false;
        // longs and booleans are compared by value, so no boxing is involved.
        DataComponent dataComponent = (DataComponent) other;
        if (this.enabled != dataComponent.enabled) {
            return false;
        }
        if (this.startTime != dataComponent.startTime) {
            return false;
        }
        if (this.sampleCount != dataComponent.sampleCount) {
            return false;
        }
        if (this.sampleRate != dataComponent.sampleRate) {
            return false;
        }
        if (this.verbose != dataComponent.verbose) {
            return false;
        }
        if (this.endTime != dataComponent.endTime) {
            return false;
        }
        if (this.level != dataComponent.level) {
            return false;
        }
        if (this.limit != dataComponent.limit) {
            return false;
        }
        if (this.strict != dataComponent.strict) {
            return false;
        }
        if (this.async != dataComponent.async) {
            return false;
        }
        if (this.timeout != dataComponent.timeout) {
            return false;
        }
        if (this.retries != dataComponent.retries) {
            return false;
        }
        if (this.cacheEnabled != dataComponent.cacheEnabled) {
            return false;
        }
        return this.debug == dataComponent.debug;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public final int hashCode() {
        // Folds each field's hash with a multiply-by-31 step in the same field order as equals, so
        // equal instances get equal hashes; for example enabled true hashes to 1231, and a
        // startTime of 0 adds Long.hashCode 0, giving 1231 * 31 + 0 = 38161 before the next field
        // is folded in. The int arithmetic wraps silently on overflow.
        return ((((((((((((Boolean.hashCode(this.enabled) * 31 + Long.hashCode(this.startTime)) * 31
                + Integer.hashCode(this.sampleCount)) * 31 + Integer.hashCode(this.sampleRate)) * 31
                + Boolean.hashCode(this.verbose)) * 31 + Long.hashCode(this.endTime)) * 31
                + Integer.hashCode(this.level)) * 31 + Integer.hashCode(this.limit)) * 31
                + Boolean.hashCode(this.strict)) * 31 + Boolean.hashCode(this.async)) * 31
                + Long.hashCode(this.timeout)) * 31 + Integer.hashCode(this.retries)) * 31
                + Boolean.hashCode(this.cacheEnabled)) * 31 + Boolean.hashCode(this.debug);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final boolean getStrict() {
        return this.strict;
    }

    public final int getSampleCount() {
        return this.sampleCount;
    }

    public final boolean getAsync() {
        return this.async;
    }

    public final boolean getVerbose() {
        return this.verbose;
    }

    @Override
    public final String toString() {
        // Always returns the empty string, so logging an instance shows none of its field values.
        return "";
    }
}
