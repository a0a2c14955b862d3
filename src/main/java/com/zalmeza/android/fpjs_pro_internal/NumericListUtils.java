/*
 * Helpers over lists of SessionHolder entries. countNonNull, exposed as maxValue, counts entries
 * whose payload is non-null. resolveMaxDifference picks the entry with the largest end and returns
 * its end minus its start. dispatchNumeric chooses between the long resolvers by a selector
 * computed from its integer arguments. resolveLongA re-enters dispatchNumeric with fresh
 * RuntimeValues.Cache values. Every method moves callIndexA and callIndexB, and several throw on
 * the wrong parity.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class NumericListUtils {
    // Rolling counters mixed into the control-flow checks
    private static int callIndexA;
    private static int callIndexB = 1;

    /**
     * This returns countNonNull's result unchanged, the number of entries with a non-null payload.
     * Afterwards callIndexA + 13 must be odd, or it throws NullPointerException.
     */
    public static final int maxValue(List value) {
        callIndexA = (callIndexB + 43) % 128;
        int count = countNonNull(value);
        int index = callIndexA;
        int c = (index & 13) + (index | 13);
        callIndexB = c % 128;
        if (c % 2 == 0) {
            throw null;
        }
        return count;
    }

    private static Object resolveLongA(Object[] args) {
        // args[0] must be a List. It is forwarded in a new one-element array, with 2147444151 and
        // its negation in the b and d slots, where they cancel in sum. Four Cache.get() values go
        // in a, c, e and f, evaluated left to right. The result is unboxed as a Long, and in the
        // odd branch the division throws after the dispatch has already run.
        List list = (List) args[0];
        int next = callIndexB + 63;
        callIndexA = next % 128;
        long result;
        if (next % 2 != 0) {
            Object[] forwarded = {list};
            int first = RuntimeValues.Cache.get();
            int second = RuntimeValues.Cache.get();
            result = ((Long) dispatchNumeric(first, 2147444151, RuntimeValues.Cache.get(), -2147444151, RuntimeValues.Cache.get(), second, forwarded)).longValue();
            int trap = 91 / 0;
        } else {
            Object[] forwarded = {list};
            int first = RuntimeValues.Cache.get();
            int second = RuntimeValues.Cache.get();
            result = ((Long) dispatchNumeric(first, 2147444151, RuntimeValues.Cache.get(), -2147444151, RuntimeValues.Cache.get(), second, forwarded)).longValue();
        }
        return result;
    }

    // Selects the resolver from the mixed arguments
    public static Object dispatchNumeric(int a, int b, int c, int d, int e, int f, Object[] args) {
        // Only selector 1 reaches resolveLongA; 2 and every other value compute the largest-end
        // difference.
        int notD = ~d;
        int notB = ~b;
        int notA = ~a;
        int maskA = ~(notD | notB | a) | ~(notD | notA | b);
        int maskB = ~(a | notB) | notD | ~(notA | b);
        int sum = d + b + f + 1112421973 * c + -1897213938 * e;
        int sumSquared = sum * sum;
        int mix = d * 2010092721 + 1217064380 + b * 2010090761 + maskA * -980 + notB * -980 + maskB * 980 + f * 2010091741
                + c * -1378896031 + e * 856652822 + sumSquared * 563281920;
        int selector = 1216318437 * d - 781189120 + -1395624931 * b + maskA * -1305971684 + -1305971684 * notB + 1305971684 * maskB
                + -89653248 * f + -1446510592 * c + 892338176 * e + -1657864192 * sumSquared + mix * mix * -1077346304;
        switch (selector) {
            case 1:
                return resolveLongA(args);
            case 2:
                return resolveMaxDifference(args);
            default:
                return resolveMaxDifference(args);
        }
    }

    // Finds the entry with the largest end and returns its end minus start
    private static Object resolveMaxDifference(Object[] args) {
        // args[0] must be a List of SessionHolder; an empty list leaves elem null, so the method
        // returns 0.
        Iterator iter = ((List) args[0]).iterator();
        boolean hasNext = iter.hasNext();
        Number difference = null;
        Object elem;
        if (!hasNext) {
            callIndexA = (callIndexB + 59) % 128;
            elem = null;
        } else {
            elem = iter.next();
            // A single entry becomes elem without comparison; callIndexB must be odd here, or it
            // throws.
            if (!iter.hasNext()) {
                int index = callIndexB;
                int next = (index & 69) + (index | 69);
                callIndexA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
            } else {
                // A null end counts as 0, and the strict < keeps the earliest of equal ends; for
                // example, ends 10, null, 15 select the third entry.
                Number n1 = ((SessionHolder) elem).endTime;
                long val;
                if (n1 != null) {
                    int index = callIndexB;
                    callIndexA = ((index & 107) + (index | 107)) % 128;
                    val = n1.longValue();
                } else {
                    val = 0L;
                }
                int index = callIndexA;
                callIndexB = ((index ^ 69) + ((index & 69) << 1)) % 128;
                do {
                    Object next = iter.next();
                    Number n2 = ((SessionHolder) next).endTime;
                    long n2Val;
                    if (n2 != null) {
                        callIndexB = (callIndexA + 113) % 128;
                        n2Val = n2.longValue();
                    } else {
                        n2Val = 0L;
                    }
                    if (val < n2Val) {
                        int current = callIndexA;
                        callIndexB = (((current | 95) << 1) - (current ^ 95)) % 128;
                        elem = next;
                        val = n2Val;
                    }
                } while (iter.hasNext());
            }
        }

        // The result is end minus start in long arithmetic, boxed as a Long, and 0 when either is
        // null; for example, start 5 and end 15 give 10.
        SessionHolder obj = (SessionHolder) elem;
        if (obj != null) {
            int index = callIndexB;
            callIndexA = ((index & 89) + (index | 89)) % 128;
            Number n = obj.endTime;
            if (n != null) {
                callIndexA = (callIndexB + 69) % 128;
                long endValue = n.longValue();
                Number start = obj.startTime;
                if (start != null) {
                    difference = endValue - start.longValue();
                } else {
                    int current = callIndexA;
                    callIndexB = ((current & 47) + (current | 47)) % 128;
                }
            }
            if (difference != null) {
                callIndexB = (callIndexA + 19) % 128;
                return difference.longValue();
            }
        }
        return 0L;
    }

    private static final int countNonNull(List value) {
        if (value != null) {
            int index = callIndexA;
            callIndexB = ((index & 55) + (index | 55)) % 128;
            // An empty list returns 0 at once; otherwise each element is cast to SessionHolder.
            if (value.isEmpty()) {
                int next = (callIndexA + 113) % 128;
                callIndexB = next;
                callIndexA = ((next & 121) + (next | 121)) % 128;
                return 0;
            }
        }
        Iterator iter = value.iterator();
        int count = 0;
        while (iter.hasNext()) {
            if (((SessionHolder) iter.next()).errorName != null) {
                int index = callIndexA;
                int next = (((index | 119) << 1) - (index ^ 119)) % 128;
                callIndexB = next;
                // increments count by one
                int stepped = (count & 0xe) + (count | 0xe);
                // (x & ~0xc) + (x | ~0xc) equals x + ~0xc, that is x - 13, so count 0 gives
                // stepped 14 and then 1.
                count = (stepped & ~0xc) + (stepped | 0xfffffff3);
                // count turns negative only after passing Integer.MAX_VALUE;
                // CollectionsKt.throwCountOverflow() is then called in either branch.
                if (count < 0) {
                    next += 25;
                    callIndexA = next % 128;
                    if (next % 2 != 0) {
                        CollectionsKt.throwCountOverflow();
                        int trap = 42 / 0;
                        continue;
                    }
                    CollectionsKt.throwCountOverflow();
                }
            }
        }
        int index = callIndexA;
        // After the loop, callIndexA must be even for the count to be returned.
        int next = (index ^ 97) + ((index & 97) << 1);
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return count;
    }
}
