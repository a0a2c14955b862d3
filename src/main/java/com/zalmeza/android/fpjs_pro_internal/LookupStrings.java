/*
 * Holds fifteen strings loaded once from StringConstants holders and hands them out through
 * getters and through dispatchValue, which picks a resolver by a case number computed from its
 * integer arguments. Every accessor also moves the shared counters callIndexA and callIndexB, each
 * kept in 0..127 by a modulo of 128. Most accessors then check the parity of the new sum and throw
 * NullPointerException or ArithmeticException on the wrong one. Whether a call returns therefore
 * depends on the counter values left by earlier calls, so call order matters.
 */
package com.zalmeza.android.fpjs_pro_internal;

public abstract class LookupStrings {
    /**
     * Each valueX is assigned once in the static initializer and read only by the accessor of the
     * same letter; valueH is reachable only through the default branch of dispatchValue.
     */
    private static final String valueA;
    private static final String valueB;
    private static final String valueC;
    private static final String valueD;
    private static final String valueE;
    private static final String valueF;
    private static final String valueG;
    private static final String valueH;
    private static final String valueI;
    private static final String valueJ;
    private static final String valueK;
    private static final String valueL;
    private static final String valueM;
    private static final String valueN;
    private static final String valueO;
    // Rolling counters mixed into the control-flow checks
    private static int callIndexA;
    private static int callIndexB = 1;
    /**
     * stateR is never assigned in this class, so it stays 0, and the static initializer sets
     * stateS to (0 + 93) % 128 = 93.
     */
    private static int stateR;
    private static int stateS = 1;

    static {
        valueA = StringConstants.ValueA.INSTANCE.get();
        valueB = StringConstants.ValueB.INSTANCE.get();
        valueC = StringConstants.ValueC.INSTANCE.get();
        valueD = StringConstants.ValueD.INSTANCE.get();
        valueE = StringConstants.ValueE.INSTANCE.get();
        valueF = StringConstants.ValueF.INSTANCE.get();
        valueG = StringConstants.ValueG.INSTANCE.get();
        valueH = StringConstants.ValueH.INSTANCE.get();
        valueI = StringConstants.ValueI.INSTANCE.get();
        valueJ = StringConstants.ValueJ.INSTANCE.get();
        valueK = StringConstants.ValueK.INSTANCE.get();
        valueL = StringConstants.ValueL.INSTANCE.get();
        valueM = StringConstants.ValueM.INSTANCE.get();
        valueN = StringConstants.ValueN.INSTANCE.get();
        valueO = StringConstants.ValueO.INSTANCE.get();
        stateS = (stateR + 93) % 128;
    }

    public static final String getValueL() {
        int index = callIndexA;
        String value = valueL;
        // ((index | 45) << 1) - (index ^ 45) equals index + 45. For callIndexA 0 this is 45, which
        // is odd, so valueL is returned; an odd callIndexA gives an even sum, and the division
        // below throws ArithmeticException. callIndexA itself is left unchanged.
        int next = ((index | 45) << 1) - (index ^ 45);
        callIndexB = next % 128;
        if (next % 2 == 0) {
            int trap = 62 / 0;
        }
        return value;
    }

    public static final String getValueM() {
        int seed = SegmentParser.nextMemoryTotal();
        int notSeed = ~seed;
        int maskA = ~(0xa5d69919 ^ notSeed | 0xa5d69919 & notSeed);
        int notSeedCopy = ~seed;
        int termA = 70312905 + (maskA & 0x40214622 | 0x40214622 ^ maskA | ~(0x9a0ab8d4 ^ notSeedCopy | 0x9a0ab8d4 & notSeedCopy)) * -1136;
        int termB = -(-((~(notSeed | 0x7ffd67ef)
                | (~(0xa5d69919 & seed | 0xa5d69919 ^ seed) | ~(0x9a0ab8d4 | seed)))
                * -568));
        int maskB = ~(0x5a2966e6 & notSeedCopy | notSeedCopy ^ 0x5a2966e6) | ~(0x65f5472b & notSeedCopy | notSeedCopy ^ 0x65f5472b);
        int maskC = ~(seed & 0xbfdeb9dd | 0xbfdeb9dd ^ seed);
        int check = SegmentParser.nextMemoryTotal();
        int notCheck = ~check;
        int maskD = ~(0xb0645ad3 | notCheck);
        // Throws when the mixed parser values fail the check
        if ((termA & termB) + (termB | termA) + (maskC & maskB | maskB ^ maskC) * 568 > 684461349
                - ~-(-((maskD & 0x4c832400 | 0x4c832400 ^ maskD) * 184))
                + (check & 0xa0240880 | check ^ 0xa0240880) * -184
                + ~(0xa33c89ac & notCheck | 0xa33c89ac ^ notCheck) * 184) {
            throw null;
        }
        return valueM;
    }

    public static final String getValueN() {
        int index = callIndexA;
        // This returns only when callIndexA is even. For callIndexA 0, next is 37 and odd,
        // callIndexB becomes 37, and nextIndex becomes 140, so callIndexA becomes 12. 140 is even,
        // so the second check passes as well.
        int next = ((index | 37) << 1) - (index ^ 37);
        int nextIndex = next % 128;
        callIndexB = nextIndex;
        if (next % 2 == 0) {
            throw null;
        }
        String value = valueN;
        nextIndex += 103;
        callIndexA = nextIndex % 128;
        if (nextIndex % 2 != 0) {
            throw null;
        }
        return value;
    }

    private static Object resolveValueK(Object[] args) {
        // This needs callIndexA even. An odd next gives an odd remainder, and adding 51 makes
        // after even, so the divide never runs. For callIndexA 0, callIndexB becomes 125 and
        // callIndexA becomes 48. args is not read.
        int next = callIndexA + 125;
        int nextIndex = next % 128;
        callIndexB = nextIndex;
        if (next % 2 == 0) {
            throw null;
        }
        String value = valueK;
        int after = ((nextIndex | 51) << 1) - (nextIndex ^ 51);
        callIndexA = after % 128;
        if (after % 2 != 0) {
            int trap = 6 / 0;
        }
        return value;
    }

    private static Object resolveValueJ(Object[] args) {
        int index = callIndexA;
        // (index & 109) + (index | 109) equals index + 109. Since 109 and 71 are both odd, index +
        // 71 has the same parity, so passing the first check means passing the second. callIndexB
        // ends as (index + 71) % 128.
        int next = (index & 109) + (index | 109);
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = valueJ;
        int after = (index & 71) + (index | 71);
        callIndexB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return value;
    }

    public static final String getValueI() {
        int index = callIndexB;
        // This reads callIndexB and returns only when callIndexB + 87 is even, that is when
        // callIndexB is odd. Starting from callIndexB 1, next is 88 and callIndexA becomes 88.
        int next = (index & 87) + (index | 87);
        callIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return valueI;
    }

    // Selects the resolver from the mixed arguments
    public static Object dispatchValue(int a, int b, int c,
                                              int d, int e,
                                              Object[] args, int f) {
        // The masks combine a, c and e bitwise, and sum folds in every argument. All products wrap
        // modulo 2^32 as Java int arithmetic does, so the case can be known only by evaluating the
        // whole expression.
        int maskA = ~(e | a);
        int maskB = ~(c | e) | maskA;
        int notC = ~c;
        int notE = ~e;
        int notA = ~a;
        int maskC = ~(notC | a) | ~(notC | notE) | ~(notE | a) | ~(notA | c | e);
        int maskD = ~(notA | notE) | c | maskA;
        int sum = c + e + b + 1962400304 * f + 1167700406 * d;
        int sumSquared = sum * sum;
        int mix = c * -1629562239 - 1134582380 + e * -1629562239 + maskB * -910 + maskC * 910 + maskD * 910
                + b * -1629561329 + f * -1621399344 + d * -873382486 + sumSquared * 1407582208;
        int caseVal = c * -1019457937 - 559939584 + -1019457937 * e + 2001489518 * maskB + maskC * -2001489518
                + -2001489518 * maskD + 1274019840 * b + -1660944384 * f + -325058560 * d + 867827712 * sumSquared
                + mix * mix * -1895432192;

        // Cases 1 to 6 go to resolvers that ignore args and return a string; any other caseVal
        // falls to default.
        switch (caseVal) {
            case 5: {
                return resolveValueA(args);
            }
            case 3: {
                return resolveValueD(args);
            }

            case 2: {
                return resolveValueO(args);
            }

            case 6: {
                return resolveValueK(args);
            }

            case 1: {
                return resolveValueJ(args);
            }

            case 4: {
                return resolveValueC(args);
            }

            default: {
                // The default branch has no parity check and cannot throw: it sets callIndexA to
                // (callIndexB + 83) % 128 and returns valueH.
                int index = callIndexB;
                String value = valueH;
                callIndexA = (index + 83) % 128;
                return value;
            }
        }
    }

    private static Object resolveValueD(Object[] args) {
        int index = callIndexA;
        int next = index + 59;
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = valueD;
        index += 77;
        callIndexB = index % 128;
        return value;
    }

    public static final String getValueE() {
        int next = callIndexA + 57;
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return valueE;
    }

    private static Object resolveValueA(Object[] args) {
        // This needs callIndexB odd so that next is even. nextIndex is then even plus 99, which is
        // always odd, so the second check passes. For callIndexB 1, callIndexA becomes 90 and
        // callIndexB becomes 61.
        int next = callIndexB + 89;
        int nextIndex = next % 128;
        callIndexA = nextIndex;
        if (next % 2 != 0) {
            throw null;
        }
        String value = valueA;
        nextIndex += 99;
        callIndexB = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            throw null;
        }
        return value;
    }

    public static final String getValueG() {
        int index = callIndexA;
        // index + 21 and index + 109 share parity, so an even callIndexA passes both checks;
        // callIndexB ends as (callIndexA + 109) % 128.
        int next = index + 21;
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = valueG;
        index += 109;
        callIndexB = index % 128;
        if (index % 2 == 0) {
            throw null;
        }
        return value;
    }

    private static Object resolveValueO(Object[] args) {
        int index = callIndexA;
        // (index ^ 69) + ((index & 69) << 1) equals index + 69, so this needs callIndexA even; the
        // same holds for index + 3 in resolveValueC.
        int next = (index ^ 69) + ((index & 69) << 1);
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return valueO;
    }

    public static final String getValueB() {
        int next = callIndexB + 99;
        callIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return valueB;
    }

    private static Object resolveValueC(Object[] args) {
        int index = callIndexA;
        int next = (index & 3) + (index | 3);
        callIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return valueC;
    }

    public static final String getValueF() {
        // There is no parity check here. callIndexA becomes (callIndexB + 113) % 128, and
        // callIndexB is then derived from it; for example, callIndexB 1 gives callIndexA 114 and
        // callIndexB 125.
        int index = callIndexA = (callIndexB + 113) % 128;
        String value = valueF;
        callIndexB = (index + 11) % 128;
        return value;
    }
}
