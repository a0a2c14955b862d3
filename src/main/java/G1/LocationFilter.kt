package G1

object LocationFilter {
    /** Entries taken longer ago than this are stale. */
    const val MAX_AGE_MILLIS = 60_000L

    fun isFresh(entry: LocationEntry): Boolean =
        System.currentTimeMillis() - entry.timeMillis <= MAX_AGE_MILLIS
}
