/*
 * Checked exception with a fixed message about the native bridge library, which also carries
 * static helpers built on reflection. invokeDecoded turns an encoded string into plain text by
 * calling two reflectively loaded step methods per character and writes the result into args[0].
 * loadNativeHooks merges two longs, passes the result through a Long method whose name is decoded
 * this way, and stores it in the map from LongCache under a decoded label. decodeString builds the
 * names handed to ReflectionCache.load from kBytes, which initKeys fills in the static block
 * before any decoding can run.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

public final class NativeBridgeException extends Exception {
    /**
     * Key table read by decodeString; it is null until initKeys runs, and decodeString takes a
     * different starting value when it is null.
     */
    private static byte[] kBytes = null;
    private static int tableMarker;
    // Opaque control-flow counters.
    private static int decodeState;
    private static int decodeCheck;
    private static int hookState;
    private static int hookCheck;
    /**
     * Xored with a fixed constant and then with each value the first step method returns, before
     * that value lands in keyMatrix.
     */
    private static long decodeSeed;

    static {
        // Static initializers run top to bottom, so kBytes is set before the counters and the seed
        // get their values.
        initKeys();
        decodeState = 0;
        decodeCheck = 1;
        hookState = 0;
        hookCheck = 1;
        decodeSeed = 7353215304118496039L;
    }

    public NativeBridgeException() {
        super("libnativebridge.so not found or .bss unreadable");
    }

    /**
     * Builds len * 2 + 1 bytes as a running sum: byte 0 is 106 - origin * 3 and each later byte
     * adds the next kBytes entry, starting at offset extra * 2 + 4. When len is 0 only the start
     * byte is written. The deprecated String constructor with hibyte 0 maps each byte to one char
     * in the range 0 to 255.
     */
    private static String decodeString(short len, short origin, short extra) {
        int last = len * 2;
        int keyIndex = extra * 2 + 4;
        byte[] table = kBytes;
        int constant = 106 - origin * 3;
        byte[] decoded = new byte[last + 1];
        int index;
        // With no table, the start value becomes last + keyIndex and the table offset moves on by
        // one.
        if (table == null) {
            constant = last + keyIndex;
            keyIndex++;
            index = 0;
        } else {
            index = 0;
        }
        while (true)
        {
            decoded[index] = (byte) constant;
            if (index == last)
                return new String(decoded, 0);
            index++;
            constant += table[keyIndex];
            keyIndex++;
        }
    }

    /**
     * Reassigns kBytes and tableMarker each time it is called; the static block calls it once.
     */
    static void initKeys() {
        kBytes = new byte[] {
                (byte)89, (byte)81, (byte)66, (byte)-78
        };
        tableMarker = 157;
    }

    /**
     * Returns through args[0] instead of a return value, so callers pass a one-element holder. key
     * seeds account.fst, and account.snd is the shared cursor over the characters for both passes.
     */
    private static void invokeDecoded(String encoded, int key, Object[] args) {
        try {
            decodeCheck = (decodeState + 29) % 128;
            char[] decoded = null;
            if(encoded != null) {
                decoded = encoded.toCharArray();
            }

            DecodeState account = new DecodeState();
            account.fst = key;
            int length = decoded.length;
            // One slot per character, holding the masked output of the first step method for that
            // position.
            long[] keyMatrix = new long[length];
            account.snd = 0;
            decodeCheck = (decodeState + 13) % 128;
            Throwable failure;
            decoding:
            {
                // The reflectively invoked step method advances account.snd.
                while (account.snd < decoded.length) {
                    int index = account.snd;
                    decodeCheck = (decodeState + 47) % 128;
                    char c = decoded[index];
                    long longValue;
                    try {
                        Object[] argv = new Object[3];
                        argv[2] = account;
                        argv[1] = account;
                        argv[0] = (int) c;
                        // The cache is asked by int key first; only on a miss is the method
                        // loaded, with seed, offset and count computed from Android platform calls
                        // plus constants.
                        Object localMethod = ReflectionCache.lookup(-492160285);
                        if (localMethod == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            char seed = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 34266);
                            int offset = (ViewConfiguration.getTouchSlop() >> 8) + 1937;
                            int count = 51 - TextUtils.lastIndexOf("", '0', 0, 0);
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            localMethod = ReflectionCache.load(seed, offset, count, -1233503907, false,
                                    decodeString(zero, same, (byte) same),
                                    new Class[]{int.class, Object.class, Object.class});
                        }
                        // Each character goes in as an int and the result is cast to Long, so the
                        // loaded method must return a boxed long.
                        longValue = (Long) ((Method) localMethod).invoke(null, argv);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    // The xor is its own inverse, so the same seed pair recovers the raw value.
                    keyMatrix[index] = longValue ^ (decodeSeed ^ 0x281d626b789f2955L);
                    try {
                        Object[] argv = new Object[2];
                        argv[1] = account;
                        argv[0] = account;
                        // Only this call's side effects matter, since its return value is dropped.
                        Object localMethod = ReflectionCache.lookup(209517127);
                        if (localMethod == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            char seed = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                            int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 2812;
                            int count = KeyEvent.getDeadChar(0, 0) + 51;
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            localMethod = ReflectionCache.load(seed, offset, count, 1487731193, false,
                                    decodeString(zero, one, (byte) (one - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) localMethod).invoke(null, argv);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                }
                // Second pass: the cursor is reset to 0, and each stored long is narrowed to its
                // low 16 bits as a char.
                char[] buffer = new char[length];
                account.snd = 0;
                while (account.snd < decoded.length) {
                    int index = account.snd;
                    // The parity of decodeCheck + 29 picks one of two branches; both copy the char
                    // and call the same advance method.
                    int next = decodeCheck + 29;
                    decodeState = next % 128;
                    if (next % 2 != 0) {
                        buffer[index] = (char) keyMatrix[index];
                        try {
                            Object[] argv = new Object[2];
                            argv[1] = account;
                            argv[0] = account;
                            Object localMethod = ReflectionCache.lookup(209517127);
                            if (localMethod == null) {
                                char seed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                int offset = TextUtils.lastIndexOf("", '0', 0) + 2813;
                                int count = 50 - MotionEvent.axisFromString("");
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                localMethod = ReflectionCache.load(seed, offset, count, 1487731193, false,
                                        decodeString(zero, one, (byte) (one - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) localMethod).invoke(null, argv);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        throw null;
                    }
                    buffer[index] = (char) keyMatrix[index];
                    try {
                        Object[] argv = new Object[2];
                        argv[1] = account;
                        argv[0] = account;
                        Object localMethod = ReflectionCache.lookup(209517127);
                        if (localMethod == null) {
                            char seed = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            int offset = TextUtils.getOffsetBefore("", 0) + 2812;
                            int count = 51 - (KeyEvent.getMaxKeyCode() >> 16);
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            localMethod = ReflectionCache.load(seed, offset, count, 1487731193, false,
                                    decodeString(zero, one, (byte) (one - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) localMethod).invoke(null, argv);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                }
                // Reached only when both passes finish; the decoded text goes back to the caller
                // through args[0].
                args[0] = new String(buffer);
                return;
            }
            // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown
            // when present and the throwable itself otherwise; sneakyThrow then lets checked types
            // escape.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines the two values into one long and passes it through a static Long method. The result
     * is recorded in the map obtained from LongCache.INSTANCE, under a decoded label.
     */
    public static void loadNativeHooks(long spawnerAddress, long offset) {
        try {
            // hookState is written only in the static block, so it stays 0 and next is 117, which
            // is odd, giving spawnerAddress ^ (offset << 32). Shifts bind tighter than | and ^,
            // and in the even branch Java masks the shift count 123 to its low six bits, so it
            // shifts by 59.
            int next = hookState + 117;
            hookCheck = next % 128;
            long combined;
            if (next % 2 == 0) {
                combined = spawnerAddress | offset << 123;
                // Reading LoadGuard's public static field a through reflection initializes that
                // class first; a missing field throws.
                LoadGuard.class.getField("a").get(null);
            } else {
                combined = spawnerAddress ^ offset << 32;
                LoadGuard.class.getField("a").get(null);
            }
            Throwable failure;
            storing:
            {
                Object boxed;
                try {
                    Object[] argv = {combined};
                    int key = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 23567;
                    Object[] nameHolder = new Object[1];
                    // The method name comes from invokeDecoded, and the lookup needs a public
                    // static Long method that takes a primitive long.
                    invokeDecoded("\uc204\u9e1c\u7a00\ud62a\ub22b\u0e76\uea4e", key, nameHolder);
                    String longMethodName = (String) nameHolder[0];
                    Class[] types = {long.class};
                    Method method = Long.class.getMethod(longMethodName, types);
                    method.setAccessible(true);
                    boxed = method.invoke(null, argv);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break storing;
                }
                // LongCache.INSTANCE is read reflectively, and its getCache method supplies the
                // map that receives the value.
                Object registry = LongCache.class.getField("INSTANCE").get(null);
                Object map;
                try {
                    Method method = LongCache.class.getMethod("getCache", (Class[]) null);
                    method.setAccessible(true);
                    map = method.invoke(registry, (Object[]) null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break storing;
                }
                // The label is decoded the same way, with its own key.
                int labelKey = 39887 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] labelHolder = new Object[1];
                invokeDecoded("\uc240\u5989\uf5d5", labelKey, labelHolder);
                String label = (String) labelHolder[0];
                try {
                    Object[] argv = new Object[2];
                    argv[1] = boxed;
                    argv[0] = label;
                    int key = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 7451;
                    Object[] mapNameHolder = new Object[1];
                    invokeDecoded("\uc202\udf1c\uf830", key, mapNameHolder);
                    String mapMethodName = (String) mapNameHolder[0];
                    Class[] types = {Object.class, Object.class};
                    // A two-argument Map method, named by a third decoded string, gets the label
                    // and the boxed value in that order.
                    Method method = Map.class.getMethod(mapMethodName, types);
                    method.setAccessible(true);
                    method.invoke(map, argv);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break storing;
                }
                // With hookState at 0 this sum is 75, an odd value, so control reaches the return.
                int after = hookState + 75;
                hookCheck = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
                return;
            }
            // Same unwrapping as invokeDecoded: the cause of a wrapped invocation error is thrown
            // in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
