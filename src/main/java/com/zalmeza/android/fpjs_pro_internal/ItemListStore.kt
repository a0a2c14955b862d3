package com.zalmeza.android.fpjs_pro_internal

@Suppress("TooManyFunctions")
internal class ItemListStore(private val source: StoredValueCache<List<CellRecord>>) {
    internal sealed class State {
        object Empty : State()
    }

    @Synchronized
    fun load(): Outcome<List<CellRecord>, State> =
        when (val sinkValue = source.load()) {
            is SuccessResult -> sinkValue
            is ErrorResult -> ErrorResult(State.Empty)
        }

    @Synchronized
    fun clear() =
        source.save(emptyList())

    @Synchronized
    fun append(record: CellRecord) {
        val updated: Outcome<List<CellRecord>, State> = when (val loaded = load()) {
            is SuccessResult -> SuccessResult(loaded.value + listOf(record))
            is ErrorResult -> loaded
        }
        when (updated) {
            is SuccessResult -> source.save(updated.value)
            is ErrorResult -> Unit
        }
    }
}
