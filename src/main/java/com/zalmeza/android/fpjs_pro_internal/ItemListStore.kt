/*
 * Keeps a list of SessionHolder records in a StoredValueCache. Every method is synchronized on the
 * store, so the load, add and save steps inside append cannot interleave with other calls on the
 * same instance.
 */
package com.zalmeza.android.fpjs_pro_internal

@Suppress("TooManyFunctions")
internal class ItemListStore(private val source: StoredValueCache) {
    internal sealed class State {
        object Empty : State()
    }

    @Synchronized
    fun load(): Outcome<List<SessionHolder>, State> =
        when (val stored = source.load()) {
            is SuccessResult -> stored
            is ErrorResult -> ErrorResult(State.Empty)
        }

    @Synchronized
    fun clear() =
        source.save(emptyList())

    @Synchronized
    fun append(record: SessionHolder) {
        // If loading fails, nothing is saved, so the new record is dropped rather than replacing
        // the stored data with a one-item list.
        val updated: Outcome<List<SessionHolder>, State> = when (val loaded = load()) {
            is SuccessResult -> SuccessResult(loaded.value + listOf(record))
            is ErrorResult -> loaded
        }
        when (updated) {
            is SuccessResult -> source.save(updated.value)
            is ErrorResult -> Unit
        }
    }
}
