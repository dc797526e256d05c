/*
 * Sends memory records (moments, persons and notes) and delete requests from the host app to a
 * remote memory store, which it reaches through a content provider call. Each public async method
 * starts a coroutine on the IO dispatcher and runs a synchronous worker. The worker validates the
 * beans, maps the operation name to an integer code, converts the beans to EntityMemory entries
 * via DataUtil and serializes them to JSON. The JSON goes to callProvider or callDelete, which
 * wrap it in a Bundle for remoteCall. Each worker catches exceptions and reports failures as a
 * MemoryResult, which is then handed to the callback on the main dispatcher.
 */
package com.vivo.memorykit.helper

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.Log

import com.vivo.memorykit.bean.Memory
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.MemoryResult
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.bean.Slot
import com.vivo.memorykit.bean.service.EntityMemory
import com.vivo.memorykit.callback.IMemoryCallback
import com.vivo.memorykit.common.BusinessException
import com.vivo.memorykit.util.DataUtil
import com.vivo.memorykit.util.JsonUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state besides the context, which supplies the package name for source keys and the
 * content resolver for provider calls.
 */
class MemoryHelper(private val context: Context) {

    fun addMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        // Each call builds a new CoroutineScope tied to no lifecycle, and the Job is not returned,
        // so the caller cannot cancel a request once it has started.
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMemory(source, "add", memory)
            // The callback runs on the main dispatcher, so it may touch UI while the provider
            // round trip itself stays on IO threads.
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    fun updateMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMemory(source, "update", memory)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    fun deleteAsync(source: String, params: MemoryDelete, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = deleteMemory(source, params)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    /**
     * Synchronous delete. Type "all" with no outerIds sends one EntityMemory holding only
     * operation code 4 and the source key. Type "all" with outerIds sends delete entries (code 3)
     * built from those ids. The types "moment", "person" and "note" go through
     * DataUtil.convertMemoryDelete with code 3.
     */
    fun deleteMemory(source: String, params: MemoryDelete): MemoryResult {
        try {
            // The type is checked before anything is built, so for example "moments" or a
            // null-like value returns 10030 without touching the provider.
            if (!(params.type == "all"
                        || params.type == "moment"
                        || params.type == "person"
                        || params.type == "note")
            ) {
                return MemoryResult(10030, 19999, "Invalid request parameters.")
            }

            val key = buildSourceKey(source)
            if (params.type == "all") {
                if (params.outerIdList.isNullOrEmpty()) {
                    val list =
                        mutableListOf(EntityMemory(parseOperationType("all"), key))
                    return callDelete(key, JsonUtil.toJson(list))
                } else {
                    val operationType = parseOperationType("delete")
                    // The `!!` cannot meet null here, because this branch runs only when
                    // isNullOrEmpty returned false.
                    val list = DataUtil.convertOuterIdList(operationType, key, params.outerIdList!!)
                    return callDelete(key, JsonUtil.toJson(list))
                }
            } else {
                val operationType = parseOperationType("delete")
                val list = DataUtil.convertMemoryDelete(operationType, key, params)
                return callDelete(key, JsonUtil.toJson(list))
            }
        } catch (e: Exception) {
            // Failures from conversion or JSON serialization surface as result 10060, with 19999
            // standing in the provider-code slot.
            return MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Same request shape as callProvider, but the provider operation is always "delete", and
     * unexpected exceptions are also logged together with the key and payload.
     */
    private fun callDelete(key: String, data: String): MemoryResult {
        try {
            val extras = Bundle().apply {
                putString("source", key)
                putString("payload", data)
                putString("protocol_version", "1.0.0.0")
                putString("sdk_version", "1.0.0.0")
                // Epoch milliseconds taken when the request Bundle is built, not when the provider
                // receives it.
                putLong("call_time", System.currentTimeMillis())
            }
            val bundle = remoteCall("delete", extras)

            if (bundle == null) {
                return MemoryResult(
                    10050,
                    19999,
                    "Invalid response parameters."
                )
            } else {
                // A reply without a "code" key defaults to 400 and therefore counts as a failure.
                // For example, a reply with code 500 and message "busy" becomes
                // MemoryResult(10010, 500, "busy"), and only code 200 maps to 10000.
                val code = bundle.getInt("code", 400)
                val message = bundle.getString("message", "")
                val result =
                    if (code == 200) 10000 else 10010
                return MemoryResult(result, code, message)
            }
        } catch (e: BusinessException) {
            // A BusinessException from remoteCall passes its own code (10050 or 19999) through as
            // the result code.
            return MemoryResult(e.code, 19999, e.message)
        } catch (e: Exception) {
            Log.e("MemoryKitSDK", "delete error. source=$key, data=$data", e)
            return MemoryResult(10060, 19999, e.message)
        }
    }

    fun addMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMomentList(source, "add", momentList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    fun updateMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMomentList(source, "update", momentList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    /**
     * Rejects the whole batch with 10030, before any conversion or provider call, when the list is
     * empty or any moment fails validateMomentList.
     */
    private fun addOrUpdateMomentList(
        source: String,
        operation: String,
        momentList: List<Moment>
    ): MemoryResult {
        try {
            if (momentList.isNotEmpty() && validateMomentList(momentList)) {
                val key = buildSourceKey(source)
                val operationType = parseOperationType(operation)
                val list = DataUtil.convertMomentList(operationType, key, momentList)
                if (list.isEmpty()) {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
                // The limit counts converted EntityMemory entries, not the input moments. More
                // than 100 entries returns 10012 and sends nothing.
                if (list.size > 100) {
                    return MemoryResult(10012, 19999, "Request exceeds the maximum limit of 10 items.")
                }
                // The operation string ("add" or "update") is passed on unchanged as the provider
                // operation, while its numeric code travels inside each JSON entry.
                return callProvider(operation, key, JsonUtil.toJson(list))
            }
            return MemoryResult(10030, 19999, "Invalid request parameters.")
        } catch (e: Exception) {
            return MemoryResult(10060, 19999, e.message)
        }
    }

    fun addPersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdatePersonList(source, "add", personList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    fun updatePersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdatePersonList(source, "update", personList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    /**
     * Unlike moments and notes, all persons are packed into the eventPersonList of a single
     * EntityMemory rather than one entry per person.
     */
    private fun addOrUpdatePersonList(
        source: String,
        operation: String,
        personList: List<Person>
    ): MemoryResult {
        try {
            if (personList.isNotEmpty() && validatePersonList(personList)) {
                val key = buildSourceKey(source)
                val operationType = parseOperationType(operation)
                val personMemory = EntityMemory(operationType, key).apply {
                    eventPersonList = DataUtil.convertPersonList(key, personList)
                }
                val list = mutableListOf(personMemory)
                if (list.isEmpty()) {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
                if (list.size > 100) {
                    return MemoryResult(10012, 19999, "Request exceeds the maximum limit of 10 items.")
                }
                return callProvider(operation, key, JsonUtil.toJson(list))
            }
            return MemoryResult(10030, 19999, "Invalid request parameters.")
        } catch (e: Exception) {
            return MemoryResult(10060, 19999, e.message)
        }
    }

    fun addNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateNoteList(source, "add", noteList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    fun updateNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateNoteList(source, "update", noteList)
            withContext(Dispatchers.Main) {
                deliverResult(callback, result)
            }
        }
    }

    /**
     * Notes are checked only for a non-blank outerId. Whitespace-only ids count as blank and fail
     * the whole batch.
     */
    private fun addOrUpdateNoteList(
        source: String,
        operation: String,
        noteList: List<Note>
    ): MemoryResult {
        try {
            if (noteList.isNotEmpty() && noteList.none { it.outerId.isBlank() }) {
                val key = buildSourceKey(source)
                val operationType = parseOperationType(operation)
                val list = DataUtil.convertNoteList(operationType, key, noteList)
                if (list.isEmpty()) {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
                if (list.size > 100) {
                    return MemoryResult(10012, 19999, "Request exceeds the maximum limit of 10 items.")
                }
                return callProvider(operation, key, JsonUtil.toJson(list))
            }
            return MemoryResult(10030, 19999, "Invalid request parameters.")
        } catch (e: Exception) {
            return MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Merges all three kinds into one request. Moment entries come first, then one entry carrying
     * every person, then the note entries. Any invalid sub-list aborts the whole request before
     * sending, so nothing is partly stored.
     */
    private fun addOrUpdateMemory(
        source: String,
        operation: String,
        memory: Memory
    ): MemoryResult {
        try {
            val key = buildSourceKey(source)
            val operationType = parseOperationType(operation)
            val list = mutableListOf<EntityMemory>()
            if (!memory.momentList.isNullOrEmpty()) {
                // The `return` inside run is a non-local return from addOrUpdateMemory, not just
                // an exit from the lambda.
                memory.momentList?.run {
                    if (!validateMomentList(this)) {
                        return MemoryResult(
                            10030,
                            19999,
                            "Invalid request parameters."
                        )
                    }
                }
                val moments = DataUtil.convertMomentList(operationType, key, memory.momentList!!)
                list.addAll(moments)
            }
            if (!memory.personList.isNullOrEmpty()) {
                memory.personList?.run {
                    if (!validatePersonList(this)) {
                        return MemoryResult(
                            10030,
                            19999,
                            "Invalid request parameters."
                        )
                    }
                }
                val personMemory = EntityMemory(operationType, key).apply {
                    eventPersonList = DataUtil.convertPersonList(key, memory.personList!!)
                }
                list.add(personMemory)
            }
            if (!memory.noteList.isNullOrEmpty()) {
                memory.noteList?.forEach {
                    if (it.outerId.isBlank()) {
                        return MemoryResult(
                            10030,
                            19999,
                            "Invalid request parameters."
                        )
                    }
                }
                val notes = DataUtil.convertNoteList(operationType, key, memory.noteList!!)
                list.addAll(notes)
            }
            // Reached when momentList, personList and noteList are all null or empty, or when
            // conversion produced no entries.
            if (list.isEmpty()) {
                return MemoryResult(10030, 19999, "Invalid request parameters.")
            }
            // The limit applies to the combined count. For example, 60 moment entries plus 1
            // person entry plus 40 note entries gives 101 and returns 10012.
            if (list.size > 100) {
                return MemoryResult(10012, 19999, "Request exceeds the maximum limit of 10 items.")
            }
            return callProvider(operation, key, JsonUtil.toJson(list))
        } catch (e: Exception) {
            return MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Maps operation names to the integer codes that are embedded in each JSON entry. Every caller
     * in this class passes one of the four literals, so the else branch is reached only when some
     * other string is supplied.
     */
    @Throws(BusinessException::class)
    private fun parseOperationType(operation: String): Int {
        return when (operation) {
            "add" -> 1
            "update" -> 2
            "delete" -> 3
            "all" -> 4
            else -> throw BusinessException(10030, "Invalid request parameters.")
        }
    }

    /**
     * Builds the same extras as callDelete, with the source key and JSON payload under "source"
     * and "payload", and uses the operation name as the provider operation. A null reply becomes
     * 10050; otherwise reply code 200 maps to 10000 and any other code to 10010.
     */
    private fun callProvider(operation: String, key: String, data: String): MemoryResult {
        try {
            val extras = Bundle().apply {
                putString("source", key)
                putString("payload", data)
                putString("protocol_version", "1.0.0.0")
                putString("sdk_version", "1.0.0.0")
                putLong("call_time", System.currentTimeMillis())
            }
            val bundle = remoteCall(operation, extras)

            if (bundle == null) {
                return MemoryResult(
                    10050,
                    19999,
                    "Invalid response parameters."
                )
            } else {
                val code = bundle.getInt("code", 400)
                val message = bundle.getString("message", "")
                val result =
                    if (code == 200) 10000 else 10010
                return MemoryResult(result, code, message)
            }
        } catch (e: BusinessException) {
            return MemoryResult(e.code, 19999, e.message)
        } catch (e: Exception) {
            return MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Every async entry point calls this inside withContext(Dispatchers.Main), and exceptions
     * thrown by the callback are not caught here.
     */
    private fun deliverResult(callback: IMemoryCallback, result: MemoryResult) {
        callback.onResult(result)
    }

    /**
     * For example, package "com.example.app" and source "chat" give
     * "com.example.app-chat-MemoryKit", so the same source name from two apps yields different
     * keys.
     */
    private fun buildSourceKey(source: String): String {
        return "${context.packageName}-$source-MemoryKit"
    }

    /** Calls the memory center through its content provider. */
    @Throws(BusinessException::class)
    private fun remoteCall(type: String, extras: Bundle?): Bundle? {
        // A provider client is acquired for every request and released in the finally block, so it
        // is closed whether the call succeeds, returns null or throws.
        val resolver = context.contentResolver
        var client: ContentProviderClient? = null
        val result: Bundle?
        try {
            // Returns null when no provider is registered for the authority or it is not visible
            // to this app. That case becomes BusinessException 10050.
            client = resolver.acquireContentProviderClient(CONTENT_URI)
            if (client == null) {
                throw BusinessException(
                    10050,
                    "Failed to obtain ContentResolver."
                )
            }
            // ContentProviderClient.call takes (method, arg, extras), so "MemoryCenterCaller" is
            // the provider method and the operation type ("add", "update", "delete") travels as
            // the arg.
            result = client.call("MemoryCenterCaller", type, extras)
        } catch (e: BusinessException) {
            // Rethrown as-is so that the missing-client error keeps code 10050 instead of being
            // rewrapped as 19999 by the generic catch below.
            throw e
        } catch (e: DeadObjectException) {
            Log.e("MemoryKitSDK", "remoteCall DeadObjectException. type=$type, extras=$extras", e)
            throw BusinessException(
                10050,
                "The ContentProvider is invalid."
            )
        } catch (e: RemoteException) {
            Log.e("MemoryKitSDK", "remoteCall RemoteException. type=$type, extras=$extras", e)
            throw BusinessException(
                10050,
                "Remote service exception."
            )
        } catch (e: Exception) {
            // Any other failure, for example a SecurityException from the provider, becomes 19999
            // with the original exception kept as the cause.
            Log.e("MemoryKitSDK", "remoteCall Exception. type=$type, extras=$extras", e)
            throw BusinessException(
                19999,
                "Unknown exception.",
                e
            )
        } finally {
            client?.close()
        }
        // The result may still be null when the provider returns no Bundle, and callers treat that
        // as 10050.
        return result
    }

    companion object {
        /**
         * Only the authority of this URI matters, since it selects the provider for
         * acquireContentProviderClient.
         */
        private val CONTENT_URI = Uri.parse("content://com.vivo.awarecontext.awareeventprovider")

        /**
         * Returns false at the first failing moment, so later moments are not inspected. An empty
         * list returns true, which is why callers check non-emptiness themselves.
         */
        private fun validateMomentList(momentList: List<Moment>): Boolean {
            momentList.forEach {
                if (it.outerId.isBlank()) {
                    return false
                }
                if (!it.personList.isNullOrEmpty()) {
                    it.personList?.run {
                        if (!validatePersonList(this)) {
                            return false
                        }
                    }
                }
                if (!it.slotList.isNullOrEmpty()) {
                    it.slotList?.run {
                        if (!validateSlotList(this)) {
                            return false
                        }
                    }
                }
                if (!it.timeInfoList.isNullOrEmpty()) {
                    // Inside these loops `it` shadows the moment and refers to the time or
                    // location item.
                    it.timeInfoList?.forEach {
                        // A time item passes if at least one of startTime, endTime or duration is
                        // set. For example, one with only a duration is accepted, but one with all
                        // three null fails.
                        if (it.startTime == null && it.endTime == null && it.duration == null) {
                            return false
                        }
                        if (!it.slotList.isNullOrEmpty() && !validateSlotList(it.slotList!!)) {
                            return false
                        }
                    }
                }
                if (!it.locationInfoList.isNullOrEmpty()) {
                    it.locationInfoList?.forEach {
                        // Location items need non-blank outerId, type and name, and their own
                        // slots are then checked like any other slot list.
                        if (it.outerId.isBlank() || it.type.isBlank() || it.name.isBlank()) {
                            return false
                        }
                        if (!it.slotList.isNullOrEmpty() && !validateSlotList(it.slotList!!)) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        /**
         * Each person needs a non-blank outerId and valid slots. Every card needs a non-blank
         * outerId and type, and its slots must pass as well.
         */
        private fun validatePersonList(personList: List<Person>): Boolean {
            personList.forEach {
                if (it.outerId.isBlank()) {
                    return false
                }
                if (!it.slotList.isNullOrEmpty()) {
                    it.slotList?.run {
                        if (!validateSlotList(this)) {
                            return false
                        }
                    }
                }
                // The labelled return skips the cards of this person only and continues with the
                // next person, whereas a plain return here would end the whole check.
                if (it.cardList.isNullOrEmpty()) {
                    return@forEach
                }
                it.cardList?.forEach { card ->
                    if (card.outerId.isBlank() || card.type.isBlank()) {
                        return false
                    }
                    if (!card.slotList.isNullOrEmpty()) {
                        card.slotList?.run {
                            if (!validateSlotList(this)) {
                                return false
                            }
                        }
                    }
                }
            }
            return true
        }

        /**
         * Every slot must have non-blank key, name, type and value. Since isBlank treats
         * whitespace-only strings as blank, a value of " " fails the list.
         */
        private fun validateSlotList(slotList: List<Slot>): Boolean {
            slotList.forEach {
                if (it.key.isBlank()) {
                    return false
                }
                if (it.name.isBlank()) {
                    return false
                }
                if (it.type.isBlank()) {
                    return false
                }
                if (it.value.isBlank()) {
                    return false
                }
            }
            return true
        }
    }
}
