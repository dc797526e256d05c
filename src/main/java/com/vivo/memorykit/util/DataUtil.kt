/*
 * Converts the caller's beans into EntityMemory entries and their service beans. Each convert
 * function stamps the given operationType and source on every entry it makes, and
 * convertPersonList stamps the source on each person. Null lists become empty ones through
 * orEmpty, slots become SlotsEvent objects, and locations and cards become ordered maps with fixed
 * keys. The fields the beans call required are copied as they are and are not checked here.
 */
package com.vivo.memorykit.util

import com.vivo.memorykit.bean.Card
import com.vivo.memorykit.bean.LocationInfo
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.bean.Slot
import com.vivo.memorykit.bean.TimeInfo
import com.vivo.memorykit.bean.service.EntityMemory
import com.vivo.memorykit.bean.service.NoteBean
import com.vivo.memorykit.bean.service.PersonBean
import com.vivo.memorykit.bean.service.PersonMomentBean
import com.vivo.memorykit.bean.service.PersonProfileBean
import com.vivo.memorykit.bean.service.SlotsEvent
import com.vivo.memorykit.bean.service.TimeBean

/**
 * Turns the caller's beans into the entries the memory center reads.
 */
object DataUtil {

    /** One entry per moment; the moment's persons travel in the same entry. */
    fun convertMomentList(operationType: Int, source: String, momentList: List<Moment>): List<EntityMemory> {
        // The result keeps the size and order of momentList; an empty list gives no entries.
        return momentList.map { moment ->
            EntityMemory(operationType, source).apply {
                // Persons are referred to by outerId here and sent in full in eventPersonList, so
                // a moment with persons "p1" and "p2" gets personOIds ["p1", "p2"] and a profile
                // of two PersonBeans.
                eventMoment = PersonMomentBean(
                    outerId = moment.outerId,
                    source = source,
                    momentType = moment.momentType,
                    description = moment.description,
                    timeList = ArrayList(moment.timeInfoList.orEmpty().map { convertTime(it) }),
                    locationList = ArrayList(moment.locationInfoList.orEmpty().map { convertLocation(it) }),
                    momentSlots = convertSlots(moment.slotList),
                    personOIds = moment.personList.orEmpty().map { it.outerId },
                    questions = moment.questionList.orEmpty()
                )
                // When the moment has no persons, eventPersonList stays null instead of holding an
                // empty profile.
                if (!moment.personList.isNullOrEmpty()) {
                    eventPersonList = convertPersonList(source, moment.personList)
                }
            }
        }
    }

    /**
     * Builds one PersonProfileBean for the whole list; a person with a null cardList or slotList
     * gets empty lists.
     */
    fun convertPersonList(source: String, personList: List<Person>): PersonProfileBean {
        return PersonProfileBean(ArrayList(personList.map { person ->
            PersonBean(
                outerId = person.outerId,
                source = source,
                name = person.name,
                relation = person.relation,
                personSlots = convertSlots(person.slotList),
                cardInfo = ArrayList(person.cardList.orEmpty().map { convertCard(it) }),
                description = person.description
            )
        }))
    }

    /** One entry per note. */
    fun convertNoteList(operationType: Int, source: String, noteList: List<Note>): List<EntityMemory> {
        // A note's persons go only by outerId in personOIds; eventPersonList stays null for note
        // entries.
        return noteList.map { note ->
            EntityMemory(operationType, source).apply {
                eventNote = NoteBean(
                    source = source,
                    outerId = note.outerId,
                    description = note.description,
                    noteSlots = convertSlots(note.slotList),
                    personOIds = note.personOuterIdList.orEmpty(),
                    questions = note.questionList.orEmpty()
                )
            }
        }
    }

    /** One delete entry per id, whatever its type. */
    fun convertOuterIdList(operationType: Int, source: String, outerIdList: List<String>): List<EntityMemory> {
        // Only outerId is set, so dataType stays null on these entries.
        return outerIdList.map { EntityMemory(operationType, source, outerId = it) }
    }

    /**
     * One delete entry per id of the given type; without ids, a single entry of that type, which
     * removes every item of it.
     */
    fun convertMemoryDelete(operationType: Int, source: String, params: MemoryDelete): List<EntityMemory> {
        val ids = params.outerIdList
        // A null or empty id list turns into a single entry whose outerId stays null.
        if (ids.isNullOrEmpty()) {
            return listOf(EntityMemory(operationType, source, dataType = params.type))
        }
        // For example, type "moment" with ids ["a", "b"] gives two entries, both with dataType
        // "moment".
        return ids.map { EntityMemory(operationType, source, dataType = params.type, outerId = it) }
    }

    /**
     * A null slot list gives an empty ArrayList, never null.
     */
    private fun convertSlots(slotList: List<Slot>?): ArrayList<Any> {
        return ArrayList(slotList.orEmpty().map { SlotsEvent(it.key, it.name, it.type, it.value) })
    }

    /**
     * All time fields are copied unchanged, nulls included.
     */
    private fun convertTime(time: TimeInfo): TimeBean {
        return TimeBean(time.startTime, time.endTime, time.duration, time.timeZone, time.timeSemanticLabel,
            convertSlots(time.slotList))
    }

    /**
     * linkedMapOf keeps the keys in the order written here, so they are iterated and serialized in
     * that order.
     */
    private fun convertLocation(location: LocationInfo): Map<String, Any> {
        return linkedMapOf(
            "outerId" to location.outerId,
            "type" to location.type,
            "name" to location.name,
            "locationSlots" to convertSlots(location.slotList)
        )
    }

    /**
     * Same ordered form as a location, with cardSlots as the slot key.
     */
    private fun convertCard(card: Card): Map<String, Any> {
        return linkedMapOf(
            "outerId" to card.outerId,
            "type" to card.type,
            "cardSlots" to convertSlots(card.slotList)
        )
    }
}
