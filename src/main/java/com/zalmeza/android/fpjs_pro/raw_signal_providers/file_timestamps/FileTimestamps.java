/*
 * Holds a file's access, modified and change times as one immutable value, with equality and a
 * hash over the three longs. hashCode passes the instance to the static dispatch method, which
 * folds its seven integer arguments into a selector and calls computeHash, getModifiedTime or, by
 * default, reads the change time. Most methods also rewrite two shared static ints, counter and
 * state, each step adding a constant and reducing by 128. toString always returns an empty string.
 */
package com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps;

import com.zalmeza.android.fpjs_pro_internal.LocationRequest;

public final class FileTimestamps {
    /**
     * Shared step counters. Each update takes one of them, adds a constant and keeps the remainder
     * mod 128, so starting from 0 and 1 they stay in 0 to 127.
     */
    private static int counter;
    private static int state = 1;
    /**
     * The three timestamps are set once in the constructor and are the only instance state used by
     * equals and the hash.
     */
    private final long accessTime;
    private final long modifiedTime;
    private final long changeTime;

    public FileTimestamps(long accessTime, long modifiedTime, long changeTime) {
        this.accessTime = accessTime;
        this.modifiedTime = modifiedTime;
        this.changeTime = changeTime;
    }


    /**
     * Reads args[0] as a FileTimestamps and returns its hash boxed as an Integer; dispatch reaches
     * it when the selector is 2.
     */
    private static Object computeHash(Object[] args) {
        FileTimestamps fileTimestamps = (FileTimestamps) args[0];
        int counterValue = counter;
        // The form ((x | k) << 1) - (x ^ k) equals x + k, as do (x ^ k) + ((x & k) << 1) and (x &
        // k) + (x | k); with counter 0 this sets state to 23.
        state = (((counterValue | 0x17) << 1) - (counterValue ^ 0x17)) % 128;
        // Long.hashCode folds the 64-bit time into an int by XORing its high and low halves.
        int accessHash = Long.hashCode(fileTimestamps.accessTime);
        int scaledAccess = accessHash * 31;
        int modifiedHash = Long.hashCode(fileTimestamps.modifiedTime);
        int noise = LocationRequest.nextSeed();
        // 465 = 464 + 1 and -14353 = 31 - 464 * 31, so linear equals scaledAccess + modifiedHash +
        // 464 * (modifiedHash - scaledAccess).
        int linear = modifiedHash * 465 + accessHash * -14353;
        int notScaled = ~scaledAccess;
        int notNoise = ~noise;
        int scaledAndNoise = ~(notNoise & notScaled | notScaled ^ notNoise);
        int scaledNotModified = ~(notScaled ^ modifiedHash | notScaled & modifiedHash);
        int scaledTerms = scaledAndNoise & scaledNotModified | scaledAndNoise ^ scaledNotModified;
        int notNoiseAgain = ~noise;
        int noiseNotModified = ~(notNoiseAgain & modifiedHash | notNoiseAgain ^ modifiedHash);
        int firstTerm = (scaledTerms & noiseNotModified | scaledTerms ^ noiseNotModified) * 464;
        int notModified = ~modifiedHash;
        int noiseOrNotModified = notModified & noise | noise ^ notModified;
        // Here -~y - 1 is just y. Checking all eight bit combinations of scaledAccess,
        // modifiedHash and noise, firstTerm/464 minus the bracket in the -464 product plus
        // secondTerm/464 equals scaledAccess minus modifiedHash, so noise drops out.
        int partialSum = (linear ^ firstTerm) + ((linear & firstTerm) << 1)
                - ~((notScaled & noiseOrNotModified | noiseOrNotModified ^ notScaled) * -464) - 1;
        int notScaledAgain = ~scaledAccess;
        int scaledOnly = ~(notScaledAgain & modifiedHash | notScaledAgain ^ modifiedHash);
        int neitherModifiedNorNoise = ~(modifiedHash ^ noise | modifiedHash & noise);
        int secondTerm = -(-((scaledOnly & neitherModifiedNorNoise | scaledOnly ^ neitherModifiedNorNoise) * 464));
        // The 464 terms add up to 464 * (scaledAccess - modifiedHash) and cancel linear's extra
        // part, so combined is 31 * (31 * accessHash + modifiedHash) whatever nextSeed returned.
        int combined = ((partialSum & secondTerm) + (secondTerm | partialSum)) * 31;
        int changeHash = -(-Long.hashCode(fileTimestamps.changeTime));
        // result is combined + changeHash, the usual 31-based hash of the three fields, with int
        // wraparound; hashes 1, 2 and 3 give 31 * (31 + 2) + 3 = 1026.
        int result = ((combined | changeHash) << 1) - (changeHash ^ combined);
        int counterAfter = counter;
        int next = (counterAfter & 3) + (counterAfter | 3);
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return Integer.valueOf(result);
    }

    /**
     * Returns args[0]'s modifiedTime boxed as a Long; dispatch reaches it when the selector is 1.
     */
    private static Object getModifiedTime(Object[] args) {
        FileTimestamps timestamps = (FileTimestamps) args[0];
        int stateValue = state;
        int next = (stateValue ^ 0x57) + ((stateValue & 0x57) << 1);
        counter = next % 128;
        if (next % 2 != 0) {
            long modifiedTime = timestamps.modifiedTime;
            throw null;
        }
        long modifiedTime = timestamps.modifiedTime;
        counter = ((stateValue ^ 0x57) + ((stateValue & 0x57) << 1)) % 128;
        return Long.valueOf(modifiedTime);
    }

    /**
     * Mixes all seven ints with wrapping int arithmetic into selector and switches on it. Case 1
     * returns the modified time as a Long, case 2 the hash as an Integer, and any other value the
     * change time as a Long. args[0] must be a FileTimestamps in every case.
     */
    public static Object dispatch(int seed, int mask, int key, Object[] args, int offset, int factor, int weight) {
        Object obj;
        int maskedKey = ~(~mask | key);
        int keyedOffset = ~(~key | offset);
        int combinedMask = keyedOffset | maskedKey;
        int offsetBits = keyedOffset | ~(~offset | key);
        int base = key + offset + seed + 762724209 * weight + 1201824936 * factor;
        int baseSquared = base * base;
        int inner = key * 162561953 - 555857873 + offset * 162559997 + maskedKey * 1956 + combinedMask * -1956
                + offsetBits * 978 + seed * 162560975 + weight * 701011807 + factor * 237771736
                + baseSquared * -223608832;
        int selector = -126223985 * key + 43253760 + 1339426419 * offset + -1465650404 * maskedKey
                + 1465650404 * combinedMask + 1414658446 * offsetBits + -1540882432 * seed + 1302855680 * weight
                + 1514143744 * factor + 1905524736 * baseSquared + inner * inner * 703332352;
        switch (selector) {
            case 1:
                obj = getModifiedTime(args);
                break;
            case 2:
                obj = computeHash(args);
                break;
            default:
                FileTimestamps timestamps = (FileTimestamps) args[0];
                // Moves state to (counter + 55) % 128 and counter to that plus 77, mod 128, around
                // the change-time read.
                int next = (((counter | 0x37) << 1) - (counter ^ 0x37)) % 128;
                state = next;
                long changeTime = timestamps.changeTime;
                counter = ((next + 77) % 128);
                obj = Long.valueOf(changeTime);
                break;
        }
        return obj;
    }

    /**
     * Returns accessTime and sets counter to (state + 117) % 128.
     */
    public final long getAccessTime() {
        counter = (((state | 117) << 1) - (state ^ 117)) % 128;
        if (counter % 2 != 0) {
            long accessTime = this.accessTime;
            int unused = 61 / 0;
            return accessTime;
        }
        return this.accessTime;
    }

    @Override
    public final boolean equals(Object obj) {
        // Fields are compared in the order access, modified, change. The same reference returns
        // true at once, and anything that is not a FileTimestamps, null included, returns false.
        int stateValue = state;
        int mixed = ((stateValue | 0x37) << 1) - (stateValue ^ 0x37);
        int next = mixed % 128;
        counter = next;
        if (mixed % 2 != 0) {
            throw null;
        }
        if (this == obj) {
            next += 51;
            state = next % 128;
            return true;
        } else if (!(obj instanceof FileTimestamps)) {
            return false;
        }
        FileTimestamps fileTimestamps = (FileTimestamps) obj;
        if (this.accessTime != fileTimestamps.accessTime) {
            counter = ((stateValue & 0x73) + (stateValue | 0x73)) % 128;
            return false;
        } else if (this.modifiedTime != fileTimestamps.modifiedTime) {
            next += 17;
            state = next % 128;
            return next % 2 == 0;
        } else if (this.changeTime != fileTimestamps.changeTime) {
            int changeNext = (next & 0x23) + (next | 0x23);
            state = changeNext % 128;
            if (changeNext % 2 == 0) {
                throw null;
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public final int hashCode() {
        // The result is unboxed as an Integer, so these arguments must drive the selector to 2;
        // cases 1 and default return a Long. Because computeHash cancels its own nextSeed term,
        // equal timestamps give equal hashes.
        Object[] args = {this};
        int first = LocationRequest.nextSeed();
        int second = LocationRequest.nextSeed();
        int third = LocationRequest.nextSeed();
        return ((Integer) dispatch(second, first, -687827453, args, 687827455, LocationRequest.nextSeed(), third)).intValue();
    }


    @Override
    public final String toString() {
        // Sets counter to (state + 103) % 128; the returned text never includes the field values.
        int stateValue = state;
        int next = (stateValue ^ 0x67) + ((stateValue & 0x67) << 1);
        counter = next % 128;
        if (next % 2 != 0) {
            int unused = 36 / 0;
        }
        return "";
    }

}
