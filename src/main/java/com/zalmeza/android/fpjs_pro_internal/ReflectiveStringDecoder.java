/*
 * Holds a string that compute returns unchanged, alongside static helpers that build strings from
 * packed data at run time. transformTable splits int words into 64-bit blocks and runs each
 * through a 16-round Feistel network keyed by the static table, reaching its key conversion, round
 * mixing and block advance through methods that ReflectionCache resolves and caches by integer id.
 * publishCombinedValue merges two longs, boxes the result through a reflected Long method and
 * stores it in a map taken from LongCache.INSTANCE, using names produced by transformTable. All
 * counters are static and shared.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

public final class ReflectiveStringDecoder extends BaseFetcher<String> {
    private final String value;
    /**
     * Source of the byte deltas that decodeString accumulates; initStatics sets it.
     */
    private static byte[] scratchBytes;
    private static int callCount = 1;
    private static int magic;
    private static int phase = 0;
    /**
     * phase and subPhase are rewritten inside transformTable and stay below 128.
     */
    private static int subPhase = 1;
    private static int stepCounter = 0;
    /**
     * Key material that transformTable converts entry by entry before using it as round keys.
     */
    private static int[] table = new int[]{};

    static {
        // Runs before any instance or helper, so scratchBytes and magic are set before
        // decodeString reads them.
        initStatics();
    }

    public ReflectiveStringDecoder(String value) {
        super(null);
        this.value = value;
    }

    // Rebuilds a string from the scratch byte deltas.
    private static String decodeString(int length, short start, short key) {
        byte[] bytes = scratchBytes;
        int location = (start * 3 + 4);
        // The buffer holds 1 - 4*length bytes and its last index is -4*length; for length -1 that
        // means 5 bytes at indices 0 to 4.
        int startIdx = (length * 4);
        int current = key * 2 + 111;
        byte[] buffer = new byte[1 - startIdx];
        int endIdx = 0 - startIdx;
        int index = 0;
        if (bytes == null) {
            current += endIdx;
            ++location;
        }

        while(true) {
            // Each step stores the running value and then adds the next delta from bytes, so every
            // byte after the first is a cumulative sum.
            buffer[index] = (byte)current;
            if (index == endIdx) {
                // The hibyte-0 String constructor maps each byte to a char in 0..255.
                return new String(buffer, 0);
            }

            ++index;
            current += bytes[location];
            ++location;
        }
    }

    private String getValue() {
        int i = callCount;
        // ((i & 91) << 1) + (i ^ 91) equals i + 91; from callCount 1 this sets stepCounter to 92.
        int bend = ((i & 91) << 1) + (i ^ 91);
        stepCounter = bend % 128;
        if ((bend % 2) != 0) {
            throw null;
        }

        return this.value;
    }

    /**
     * Merges two longs, boxes the result through a reflected static Long method, and puts it into
     * the map returned by a reflected call on LongCache.INSTANCE, under a key built by
     * transformTable.
     */
    private static void publishCombinedValue(long base, long other) {
        try {
            int sum = stepCounter + 95;
            callCount = sum % 128;
            long combined;
            // With stepCounter 0, sum is 95 and odd, so that call takes the xor branch; because
            // shift binds tighter than xor, the result is base ^ (other << 32).
            if (sum % 2 == 0) {
                combined = base - (other << 9);
                FieldAnchor.class.getField("").get(null);
            } else {
                combined = base ^ other << 32;
                FieldAnchor.class.getField("").get(null);
            }
            Throwable failure;
            // Each reflective step records its Throwable and breaks out of this labeled block, so
            // a single handler below deals with all of them.
            publish: {
                Object boxed;
                try {
                    Object[] args = {combined};
                    int[] encoded = {};
                    int nameLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 7;
                    Object[] decoded = new Object[1];
                    transformTable(encoded, nameLength, decoded);
                    String methodName = (String) decoded[0];
                    Class[] types = {long.class};
                    Method method = Long.class.getMethod(methodName, types);
                    method.setAccessible(true);
                    boxed = method.invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break publish;
                }
                Object registry = LongCache.class.getField("INSTANCE").get(null);
                Object map;
                try {
                    Method method = LongCache.class.getMethod("", null);
                    method.setAccessible(true);
                    map = method.invoke(registry, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break publish;
                }
                int[] argumentWords = {22139549, 505535729};
                // getMirror returns '0' itself because it has no mirror, so the length is 48 - 45
                // = 3.
                int argumentLength = AndroidCharacter.getMirror('0') - 45;
                Object[] decodedArgument = new Object[1];
                transformTable(argumentWords, argumentLength, decodedArgument);
                String argument = (String) decodedArgument[0];
                try {
                    Object[] entry = new Object[2];
                    // entry holds the key first and the boxed value second, matching the two
                    // Object parameters of the reflected Map method.
                    entry[1] = boxed;
                    entry[0] = argument;
                    int[] nameWords = {-2023906038, -1137794635};
                    long uptime = SystemClock.elapsedRealtime();
                    // The conditional gives the sign of the elapsed time (-1, 0 or 1), so the name
                    // length is 1, 2 or 3.
                    int nameLength = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 2;
                    Object[] decodedName = new Object[1];
                    transformTable(nameWords, nameLength, decodedName);
                    String methodName = (String) decodedName[0];
                    Class[] types = {Object.class, Object.class};
                    Method method = Map.class.getMethod(methodName, types);
                    method.setAccessible(true);
                    method.invoke(map, entry);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break publish;
                }
                int check = stepCounter + 67;
                callCount = check % 128;
                if (check % 2 == 0) {
                    throw null;
                }
                return;
            }
            // A reflective call wraps the target's exception, so its cause, when present, is
            // rethrown in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String compute() {
        int i = stepCounter;
        // (i & 43) << 1 plus i ^ 43 equals i + 43; the counters change but the returned string
        // never does.
        int doubled = (i & 43) << 1;
        callCount = (doubled + (i ^ 43)) % 128;
        String result = this.getValue();
        int current = callCount;

        int next = (current & 21) + (current | 21);
        stepCounter = next % 128;

        return result;
    }

    // Decrypts the given words block by block and stores the first `length` chars in output[0].
    private static void transformTable(int[] input, int length, Object[] output) {
        try {
            // cipher carries the two block halves in left and right and the block position in
            // index, and it is shared with the reflected round and advance methods.
            BlockCipher2 cipher = new BlockCipher2();
            char[] block = new char[4];
            // Each pair of words becomes four chars, so the buffer holds two chars per input word.
            char[] chars = new char[input.length * 2];
            int[] keys = table;
            Class<Integer> intClass = int.class;
            Throwable failure;
            decode: {
                if (keys != null) {
                    int sum = subPhase + 47;
                    phase = sum % 128;
                    int count;
                    int[] mapped;
                    if (sum % 2 != 0) {
                        count = keys.length;
                        mapped = new int[count];
                    } else {
                        count = keys.length;
                        mapped = new int[count];
                    }
                    // Each table entry passes through a static int-to-int method cached under id
                    // -1205400829, which is loaded through ReflectionCache on first use.
                    for (int index = 0; index < count; index++) {
                        int key = keys[index];
                        int converted;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.getCachedMethod(-1205400829);
                            if (method == null) {
                                char marker = (char) ((android.os.Process.myTid() >> 22) + 11057);
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                method = ReflectionCache.loadMethod(marker,
                                        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                        + 51, 51 - TextUtils.indexOf("", '0', 0, 0), -319354691, false, "",
                                        new Class[]{intClass});
                            }
                            converted = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        mapped[index] = converted;
                    }
                    keys = mapped;
                }
                // Only the count comes from this first converted array; the values copied into
                // roundKeys come from the second pass over table below.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] source = table;
                if (source != null) {
                    int sourceCount = source.length;
                    int[] mapped = new int[sourceCount];
                    for (int index = 0; index < sourceCount; index++) {
                        int key = source[index];
                        int converted;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.getCachedMethod(-1205400829);
                            if (method == null) {
                                long uptime = SystemClock.elapsedRealtime();
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                method = ReflectionCache.loadMethod((char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1)
                                        + 11056),
                                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 52,
                                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 52, -319354691, false,
                                        "", new Class[]{intClass});
                            }
                            converted = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        mapped[index] = converted;
                    }
                    source = mapped;
                }
                System.arraycopy(source, 0, roundKeys, 0, keyCount);
                // Blocks start at index 0, and this method never moves cipher.index again, so the
                // loop advances only through the reflected calls that receive cipher.
                cipher.index = 0;
                subPhase = (phase + 69) % 128;
                blocks: while (true) {
                    int position = cipher.index;
                    if (position < input.length) {
                        int word = input[position];
                        // A word splits into its high and low 16 bits, and recombining them
                        // restores it: 0x00010002 gives 1 and 2, and left becomes 65538.
                        char high1 = block[0] = (char) (word >> 16);
                        char low1 = block[1] = (char) word;
                        // Each block reads input[position] and input[position + 1], so two words
                        // form one 64-bit block.
                        char high2 = block[2] = (char) (input[position + 1] >> 16);
                        position++;
                        char low2 = block[3] = (char) input[position];
                        cipher.left = (high1 << 16) + low1;
                        cipher.right = (high2 << 16) + low2;
                        // expandKey runs on roundKeys before the rounds and again after each
                        // block's output is produced.
                        BlockCipher2.expandKey(roundKeys);
                        // Each round XORs left with its round key, substitutes it, and mixes it
                        // through the method cached under id 1398337362; then right moves into
                        // left and the mix becomes right.
                        for (int round = 0; round < 16; round++) {
                            int substituted = BlockCipher2.substitute(cipher.left ^= roundKeys[round]);
                            int mixed;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = substituted;
                                args[0] = cipher;
                                Object method = ReflectionCache.getCachedMethod(1398337362);
                                if (method == null) {
                                    long nanos = SystemClock.elapsedRealtimeNanos();
                                    char marker = (char) ((nanos < 0L ? -1
                                            : nanos == 0L ? 0 : 1) + 2833);
                                    int first = 1474 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    int second = 52 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = ReflectionCache.loadMethod(marker, first, second, 126414060, false,
                                            decodeString(zero, zeroCopy, (byte) zeroCopy),
                                            new Class[]{Object.class, intClass, Object.class, Object.class});
                                }
                                mixed = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = mixed;
                        }
                        // This swap undoes the last round's exchange, and round keys 16 and 17 are
                        // then XORed into right and left, so roundKeys needs at least 18 entries.
                        int previousLeft = cipher.left;
                        int swapped = cipher.left = cipher.right;
                        cipher.right = previousLeft;
                        int newRight = previousLeft ^ roundKeys[16];
                        cipher.right = newRight;
                        int newLeft = swapped ^ roundKeys[17];
                        cipher.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlockCipher2.expandKey(roundKeys);
                        int current = cipher.index;
                        // The four chars of the block land at index*2 through index*2+3 of the
                        // output buffer.
                        chars[current * 2] = block[0];
                        chars[current * 2 + 1] = block[1];
                        chars[current * 2 + 2] = block[2];
                        chars[current * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            // The method cached under id 710676757 receives cipher in both
                            // arguments and runs before the next test of cipher.index.
                            Object method = ReflectionCache.getCachedMethod(710676757);
                            if (method == null) {
                                char marker = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int first = 2503 - Color.alpha(0);
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                int second = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 51;
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = ReflectionCache.loadMethod(marker, first, second, 2123109035, false,
                                        decodeString(zero, zeroCopy, (byte) (zeroCopy + 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Only the first length chars become the string, so length may not exceed
                    // twice the number of input words.
                    output[0] = new String(chars, 0, length);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        scratchBytes = new byte[]{};
        magic = 109;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
