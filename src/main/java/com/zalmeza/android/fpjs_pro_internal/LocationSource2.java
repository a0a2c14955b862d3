/*
 * Collects a device location under a permission gate and a time budget, and packs it with the
 * permission list, enabled flag, timeout and timing into a LocationState returned as an Outcome.
 * collect() first asks PermissionChecker for the permission list; when it is non-empty and the
 * source is enabled it calls dispatch, which routes to one of two reflective lookups, and if the
 * first yields no Location while time remains it retries once with the leftover budget. Each
 * lookup invokes a reflectively resolved static method with a callback and the timeout, then turns
 * its Outcome into a Location or null. Throwables along the way become a failure Outcome. The
 * static flow fields are class-wide, shared by every instance.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.List;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class LocationSource2 {
    // Opaque control-flow state.
    private static int flowState;
    private static int flowSeed = 1;
    /**
     * Held for the static getLocationCollector accessor; collect() itself never reads it.
     */
    private final LocationCollector2 locationCollector;
    private final PermissionChecker permissionChecker;
    /**
     * When false, collect() skips both lookups and returns a state with a null location and zero
     * timing, even if permissions are present.
     */
    private final boolean enabled;
    /**
     * Total budget in milliseconds for both lookups together, measured against
     * System.currentTimeMillis in collect().
     */
    private final long timeout;

    public LocationSource2(LocationCollector2 locationCollector, PermissionChecker permissionChecker, boolean enabled, long timeout) {
        this.locationCollector = locationCollector;
        this.permissionChecker = permissionChecker;
        this.enabled = enabled;
        this.timeout = timeout;
    }

    /**
     * Reads the args array built by collect(): index 0 is the owning LocationSource2, index 1 the
     * timeout read through Number.longValue, so a boxed Long or Integer both work.
     */
    private static Object lookupLocation(Object[] args) {
        try {
            LocationSource2 locationSource2 = (LocationSource2) args[0];
            long timeout = ((Number) args[1]).longValue();
            LocationLambda callback = new LocationLambda(locationSource2);
            Outcome result;
            try {
                // Argument order must match parameterTypes below: the timeout, two false flags,
                // the callback, the int 6 and a null Object; a count or type mismatch makes
                // Method.invoke throw IllegalArgumentException.
                Object[] callArgs = new Object[6];
                callArgs[5] = null;
                callArgs[4] = 6;
                callArgs[3] = callback;
                callArgs[1] = callArgs[2] = Boolean.FALSE;
                callArgs[0] = timeout;
                // Both lookups query this same cache key and load with the same parameter list;
                // the Method is invoked as a static call with a null receiver.
                Object method = ReflectionCache.getCached(1041937172);
                if (method == null) {
                    int lookupOffset = 51 - TextUtils.getOffsetBefore("", 0);
                    char lookupKey = (char) (TextUtils.indexOf("", "", 0) + 49849);
                    int lookupLength = View.MeasureSpec.getSize(0) + 224;
                    Class[] parameterTypes = new Class[6];
                    parameterTypes[0] = long.class;
                    Class<Boolean> booleanType = boolean.class;
                    Class<Integer> intType = int.class;
                    parameterTypes[1] = booleanType;
                    parameterTypes[2] = booleanType;
                    parameterTypes[3] = Function1.class;
                    parameterTypes[4] = intType;
                    parameterTypes[5] = Object.class;
                    method = ReflectionCache.load(lookupOffset, lookupKey, lookupLength, 1838293857, false, "vD14832N6715", parameterTypes);
                }
                result = (Outcome) ((Method) method).invoke(null, callArgs);
            } catch (Throwable caught) {
                Throwable cause = caught.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw caught;
            }
            // The default passed is null, which collect() treats as no location found and may
            // answer with a retry.
            Location location = (Location) OutcomeUtils.valueOrDefault(result, null);
            int seed = LocationSource2.flowSeed;
            int step = (seed & 0x1f) + (seed | 0x1f);
            LocationSource2.flowState = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return location;
        } catch (Throwable thrown) {
            // Checked throwables escape without being wrapped, because rethrow only performs an
            // unchecked cast.
            throw rethrow(thrown);
        }
    }

    // Runs one of the two lookups, chosen by an arithmetic check over the arguments.
    public static Object dispatch(int selector, int noise1, int noise2, Object[] args, int noise3, int noise4, int complement) {
        // All arithmetic below is 32-bit int and wraps on overflow, so which lookup runs depends
        // on exact wrapping; changing any constant, operand or type can switch the chosen branch
        // for the same inputs. Both branches expect the same args layout.
        int notSelector = ~selector;
        int notNoise3 = ~noise3;
        int mixA = ~(notSelector | notNoise3) | ~(notSelector | complement) | ~(notNoise3 | complement);
        int notComplement = ~complement;
        int mixB = ~(notComplement | selector) | ~(notNoise3 | selector);
        int mixC = ~(notNoise3 | (notSelector | notComplement));
        int sum = complement + selector + noise2 + -2109949842 * noise4 + 2078889904 * noise1;
        int sumSquared = sum * sum;
        int check = complement * -573803825 + 196542130 + selector * -573802789 + mixA * -518 + mixB * 518 + mixC * 518
                + noise2 * -573803307 + noise4 * -843101306 + noise1 * -1524517520 + sumSquared * 458489856;
        if (-1963971821 * complement + 932184064 + 61854959 * selector + 1134570258 * mixA + mixB * -1134570258
                + -1134570258 * mixC + 1196425216 * noise2 + 610271232 * noise4 + 922746880 * noise1
                + 671350784 * sumSquared + check * check * 64749568 != 1) {
            return lookupLocation(args);
        }
        return lookupLocationFallback(args);
    }

    /**
     * Static accessor exposing the private collector of the given instance to code outside it.
     */
    public static final LocationCollector2 getLocationCollector(LocationSource2 locationSource2) {
        int step = flowSeed + 21;
        flowState = step % 128;
        int parity = step % 2;
        LocationCollector2 collector = locationSource2.locationCollector;
        if (parity != 0) {
            throw null;
        }
        return collector;
    }

    /**
     * Makes the same reflective call as lookupLocation but passes a LocationLookup callback that
     * also receives the timeout, instead of a LocationLambda built from the instance alone.
     */
    private static Object lookupLocationFallback(Object[] args) {
        try {
            LocationSource2 locationSource2 = (LocationSource2) args[0];
            long timeout = ((Number) args[1]).longValue();
            LocationLookup callback = new LocationLookup(locationSource2, timeout);
            Outcome result;
            try {
                Object[] callArgs = new Object[6];
                callArgs[5] = null;
                callArgs[4] = 6;
                callArgs[3] = callback;
                callArgs[1] = callArgs[2] = Boolean.FALSE;
                callArgs[0] = timeout;
                Object method = ReflectionCache.getCached(1041937172);
                if (method == null) {
                    int lookupOffset = TextUtils.indexOf("", '0', 0) + 52;
                    char lookupKey = (char) (49849 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                    int lookupLength = 223 - TextUtils.lastIndexOf("", '0');
                    Class[] parameterTypes = new Class[6];
                    parameterTypes[0] = long.class;
                    Class<Boolean> booleanType = boolean.class;
                    Class<Integer> intType = int.class;
                    parameterTypes[1] = booleanType;
                    parameterTypes[2] = booleanType;
                    parameterTypes[3] = Function1.class;
                    parameterTypes[4] = intType;
                    parameterTypes[5] = Object.class;
                    method = ReflectionCache.load(lookupOffset, lookupKey, lookupLength, 1838293857, false, "vD14832N6715", parameterTypes);
                }
                result = (Outcome) ((Method) method).invoke(null, callArgs);
            } catch (Throwable caught) {
                Throwable cause = caught.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw caught;
            }
            Location location = (Location) OutcomeUtils.valueOrDefault(result, null);
            int seed = LocationSource2.flowSeed;
            int step = (seed & 0x13) + (seed | 0x13);
            LocationSource2.flowState = step % 128;
            if (step % 2 != 0) {
                int trap = 95 / 0;
            }
            return location;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throwables from the permission check, the lookups and state construction are caught step by
     * step and jump to the failed block, so the result is either a SuccessResult holding a
     * LocationState or a failure built by ResultKt.createFailure.
     */
    public final Outcome collect() {
        int state = LocationSource2.flowState;
        int startStep = (state & 0x51) + (state | 0x51);
        LocationSource2.flowSeed = startStep % 128;
        int branch = startStep % 2;
        Object result;
        done: {
            Throwable failure;
            failed: {
                LocationState locationState;
                built: {
                    List permissions;
                    withoutLocation: {
                        Location location;
                        try {
                            location = null;
                            if (branch == 0) {
                                permissionChecker.collectPermissions().isEmpty();
                                throw null;
                            }
                            // An empty permission list skips all location work and yields a state
                            // with a null location and LongPair zero timing.
                            permissions = permissionChecker.collectPermissions();
                            if (permissions.isEmpty()) {
                                break withoutLocation;
                            }
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        int seed = LocationSource2.flowSeed;
                        int step = (seed ^ 0x61) + ((seed & 0x61) << 1);
                        LocationSource2.flowState = step % 128;
                        int parity = step % 2;
                        located: {
                            long startTime;
                            retried: {
                                long remaining;
                                try {
                                    if (parity != 0) {
                                        throw null;
                                    }
                                    if (!this.enabled) {
                                        break withoutLocation;
                                    }
                                    // Taken before the first lookup so that both the timing pair
                                    // and the remaining budget cover the whole lookup time.
                                    startTime = System.currentTimeMillis();
                                    Object[] args = new Object[2];
                                    args[0] = this;
                                    args[1] = this.timeout;
                                    int first = DispatchNoise.next();
                                    int second = DispatchNoise.next();
                                    int third = DispatchNoise.next();
                                    // The first lookup receives the full configured timeout.
                                    Location firstLocation = (Location) dispatch(-357957084, DispatchNoise.next(), second, args, first, third, 357957085);
                                    if (firstLocation != null) {
                                        // A found location ends collection at once, with timing
                                        // spanning startTime to now.
                                        long endTime = System.currentTimeMillis();
                                        LongPair timing = new LongPair(startTime, endTime);
                                        locationState = new LocationState(firstLocation, this.enabled, permissions, this.timeout, timing);
                                        break located;
                                    }
                                    // With timeout 5000, start 1000 and now 3000 the retry gets
                                    // 5000 + 1000 - 3000 = 3000 ms; if the first lookup returned
                                    // only at 6500 the value would be -500, so the retry is
                                    // skipped and the state is built with a null location.
                                    remaining = this.timeout + startTime - System.currentTimeMillis();
                                    if (remaining <= 0L) {
                                        break retried;
                                    }
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                LocationSource2.flowSeed = (LocationSource2.flowState + 7) % 128;
                                try {
                                    // The retry receives only the leftover milliseconds, so the
                                    // budgets handed to both lookups add up to the configured
                                    // timeout.
                                    Object[] args = {this, remaining};
                                    int first = DispatchNoise.next();
                                    int second = DispatchNoise.next();
                                    int third = DispatchNoise.next();
                                    location = (Location) dispatch(-447474231, DispatchNoise.next(), second, args, first, third, 447474231);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                            }
                            try {
                                long endTime = System.currentTimeMillis();
                                LongPair timing = new LongPair(startTime, endTime);
                                // Reached after a retry or a skipped retry, so location may still
                                // be null; the stored timeout is the configured one, not the
                                // leftover budget.
                                locationState = new LocationState(location, this.enabled, permissions, this.timeout, timing);
                                break built;
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                        }
                        LocationSource2.flowSeed = (LocationSource2.flowState + 41) % 128;
                        break built;
                    }
                    try {
                        LongPair timing = LongPair.Companion.zero();
                        locationState = new LocationState(null, this.enabled, permissions, this.timeout, timing);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                }
                try {
                    result = new SuccessResult<>(locationState);
                    break done;
                } catch (Throwable caught) {
                    failure = caught;
                }
            }
            result = ResultKt.createFailure(failure);
        }
        Outcome outcome = OutcomeUnwrapper.INSTANCE.unwrap(OutcomeUnwrapper.INSTANCE.toOutcome(result));
        LocationSource2.flowSeed = (LocationSource2.flowState + 3) % 128;
        return outcome;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object propagates; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
