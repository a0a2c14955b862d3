/*
 * Exercises session records under Robolectric: ItemListStore saves SessionHolder lists through
 * StoredValueCache and JsonRecordCodec into an in-memory Requester, mappers summarise loaded
 * records, and stage callbacks copy timestamps from a record onto a PipelineTask.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordStoreTest {
    /** Keeps payloads in memory; a missing key answers CachedThreadId (nothing stored yet). */
    private class MemoryRequester : Requester {
        /**
         * Maps each message key to the last payload written; sendWithPayload overwrites, so a key
         * holds one blob.
         */
        val stored = HashMap<String, ByteArray>()
        override fun send(message: String): AnalysisInput<*, *> =
            stored[message]?.let { SuccessResult(it) } ?: ErrorResult(Requester.ThreadIdSource.CachedThreadId)
        override fun sendWithPayload(payload: ByteArray, message: String): AnalysisInput<*, *> =
            SuccessResult(Unit).also { stored[message] = payload }
    }

    @Test
    fun appendedRecordsComeBackThroughJson() {
        val requester = MemoryRequester()
        val store = ItemListStore(StoredValueCache(requester, "records", JsonRecordCodec()))
        // With nothing stored the requester answers CachedThreadId, and load turns that into a
        // successful empty list rather than an error.
        assertEquals(SuccessResult(emptyList<SessionHolder>()), store.load())
        store.append(SessionHolder("a", null, 200, startTime = 5, endTime = 15, errorName = "x").apply { attempt = 3 })
        store.append(SessionHolder("b"))
        val loaded = (store.load() as SuccessResult).value
        assertEquals(listOf("a", "b"), loaded.map { it.firstText })
        assertEquals(listOf(200, null), loaded.map { it.statusCode })
        // totalTime is endTime minus startTime: 15 - 5 = 10.
        assertEquals(10L, loaded[0].totalTime())
        assertEquals(3, loaded[0].attempt)
        assertEquals("x", loaded[0].errorName)
        // Replacing the stored bytes with text that is not JSON makes load report
        // ItemListStore.State.Empty as an error instead of throwing.
        requester.stored["records"] = "not json".toByteArray()
        assertEquals(ErrorResult(ItemListStore.State.Empty), store.load())
    }

    @Test
    fun elementsMapperReportsEachRecord() {
        // An empty record list gives a failure signal; a single record gives a success.
        val empty = ElementsResultMapper.mapEvents(SuccessResult(emptyList()))
        assertTrue(empty.toString(), empty is Signal.SignalFailure)
        val one = ElementsResultMapper.mapEvents(SuccessResult(listOf(SessionHolder(startTime = 1, endTime = 4))))
        assertTrue(one.toString(), one is Signal.SignalSuccess)
        assertTrue(one.toString(), one.toString().contains("el"))
        val records = listOf(SessionHolder(startTime = 1, endTime = 10, errorName = "e"), SessionHolder(),
            SessionHolder(startTime = 5, endTime = 15, errorName = "f"), SessionHolder(startTime = 0, endTime = 15))
        // Both helpers read the same four records; dispatchNumeric takes them wrapped in an Object
        // array after its numeric arguments.
        assertEquals(10L, NumericListUtils.dispatchNumeric(0, -1976390346, 0, 1976390347, 0, 0, arrayOf(records)))
        assertEquals(2, NumericListUtils.maxValue(records))
    }

    @Test
    fun stageCallbacksStampRecordAndTask() {
        // Nothing in the tree builds a PipelineTask yet, so its private constructor is used here.
        val ctor = PipelineTask::class.java.getDeclaredConstructor(java.lang.Long::class.java, Integer::class.java, String::class.java)
        // The Long and Integer arguments are null, so only the name is set.
        val task = ctor.apply { isAccessible = true }.newInstance(null, null, "t")
        val record = SessionHolder()
        // Each callback is a function object; invoking it sets task.status to its stage and copies
        // the matching time from the record.
        SignalsStateLambda(record, task)()
        assertEquals(PipelineStage.SIGNALS, task.status)
        BetweenStateLambda(record, task)()
        assertEquals(PipelineStage.BETWEEN, task.status)
        assertEquals(record.signalsTime, task.signalsTime)
        assertEquals(record.betweenTime, task.betweenTime)
        assertTrue(record.betweenTime != null)
        // The network handler takes a status code, stores it on the record, stamps receiveTime and
        // marks the task NETWORK.
        NetworkErrorHandler(record, task)(1006)
        assertEquals(1006, record.statusCode)
        assertEquals(PipelineStage.NETWORK, task.status)
        assertTrue(record.receiveTime != null)
    }
}
