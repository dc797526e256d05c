/*
 * Hands every memory request to one MemoryHelper, built once from the context given to initialize.
 * initialize must run before getInstance, which throws IllegalStateException until then, so every
 * request made through getInstance goes to the same helper. Each request method is an expression
 * body, so it returns whatever the matching MemoryHelper method returns.
 */
package com.vivo.memorykit

import android.content.Context
import com.vivo.memorykit.bean.Memory
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.callback.IMemoryCallback
import com.vivo.memorykit.helper.MemoryHelper

/**
 * Entry point of the memory SDK: one instance per process, made by initialize(context), that hands
 * every request to a MemoryHelper.
 */
class MemoryKit private constructor(context: Context) {

    /**
     * Built once per MemoryKit, from the context that initialize passed in, so all requests share
     * this helper.
     */
    private val helper = MemoryHelper(context)

    fun addMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) =
        helper.addMemoryAsync(source, memory, callback)

    fun updateMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) =
        helper.updateMemoryAsync(source, memory, callback)

    fun deleteAsync(source: String, params: MemoryDelete, callback: IMemoryCallback) =
        helper.deleteAsync(source, params, callback)

    fun addMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) =
        helper.addMomentListAsync(source, momentList, callback)

    fun updateMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) =
        helper.updateMomentListAsync(source, momentList, callback)

    fun addPersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) =
        helper.addPersonListAsync(source, personList, callback)

    fun updatePersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) =
        helper.updatePersonListAsync(source, personList, callback)

    fun addNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) =
        helper.addNoteListAsync(source, noteList, callback)

    fun updateNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) =
        helper.updateNoteListAsync(source, noteList, callback)

    companion object {
        // Volatile so that a thread seeing a non-null value in the unlocked check also sees the
        // fully built instance.
        @Volatile
        private var instance: MemoryKit? = null

        /** Makes the instance on the first call; later calls keep it. */
        @JvmStatic
        fun initialize(context: Context) {
            // The first check skips the lock once the instance exists, so only the first calls pay
            // for synchronization.
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock: two threads that both passed the first check
                    // would otherwise each build an instance.
                    if (instance == null) {
                        // The application context is kept so the long-lived instance does not hold
                        // the caller's context; the given context is used when that is null.
                        instance = MemoryKit(context.applicationContext ?: context)
                    }
                }
            }
        }

        // Never creates the instance itself, so a call before initialize fails here rather than
        // returning null.
        @JvmStatic
        fun getInstance(): MemoryKit =
            instance ?: throw IllegalStateException("MemoryKit.initialize(context) must be called first")
    }
}
