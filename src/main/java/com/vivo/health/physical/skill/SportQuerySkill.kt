/*
 * Answers a sport-record query by turning an AI meaning key into a numeric sport type and reading
 * watch and phone records from the local databases. It converts both kinds of record into
 * display-ready SingleSportTypeData, with formatted distance, duration, calories and pace, plus
 * localized units. The merged list is sorted newest first. Swimming types 5 and 15 use metres and
 * a pace per 100 m, and every other type uses kilometres and a pace per km. The key
 * "last_exercise" returns only the newest record, with its type turned back into a key.
 */
package com.vivo.health.physical.skill

import com.norsabex.android.sdk.net.utils.JsonUtil
import com.vivo.framework.bean.SingleSportTypeData
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.bean.sport.SportRecordByWatchBean
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.FormatUtils
import com.vivo.framework.utils.sport.formatSecond
import com.vivo.health.physical.R
import com.vivo.health.sport.compat.SportFormatUtil
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils

class SportQuerySkill(private val aiMeaning: String) : IHealthDataQuerySkill {
    private val tag = SportQuerySkill::class.java.simpleName
    /**
     * The value is in seconds (4200). It is compared with seconds per km in formatWatchPace, so a
     * computed watch pace slower than 70 min/km is not filled in.
     */
    private var timeLimit: Int = 60 * 70 //配速上限值：70分钟
    override suspend fun query(startTime: Long, endTime: Long): List<SingleSportTypeData>? {

        // An unknown key becomes -1, which makes queryLocalRecords return null rather than an
        // empty list.
        val sportType = toSportType(aiMeaning)

        LogUtils.d(
            tag,
            "$startTime -- $endTime --  $aiMeaning"
        )

        //查询本地运动记录
        return queryLocalRecords(startTime, endTime, sportType)

    }


    /**
     * Codes 999, 998, 0 and 997 are group or special codes. Only 997 gets its own branch in
     * queryLocalRecords, and the others go to the database helpers unchanged. The 11 concrete
     * codes match the ones toSportKey maps back.
     */
    fun toSportType(sportKey: String): Int {
        return when (sportKey) {
            "all_run" -> 999

            "outdoor_run" -> 2

            "playground_run" -> 114

            "indoor_run" -> 1

            "fat_burning_run" -> 116

            "trail_run" -> 7

            "all_walks" -> 998

            "brisk_walk" -> 14

            "foot_walk" -> 16

            "outdoor_walk" -> 12

            "indoor_walk" -> 112

            "outdoor_cycling" -> 4

            "pool_swimming" -> 5

            "all_sports" -> 0
            "last_exercise" -> 997
            else -> -1
        }
    }


    /**
     * 查询本地手表和手机运动记录
     *
     * 手机运动记录不自带配速 需要手动算
     * 按照时间倒序排列
     */
    fun queryLocalRecords(
        startTime: Long,
        endTime: Long,
        sportType: Int
    ): List<SingleSportTypeData>? {
        // Null here tells the caller the key was not recognised, which differs from the empty list
        // returned for a known key with no records.
        if (sportType == -1) {
            return null
        }
        val watch: List<SportRecordByWatchBean>
        val phone: List<SportRecordByPhoneBean>
        // For "last_exercise" the time range is ignored, and both helpers are asked for their
        // latest records instead.
        if (sportType == 997) {
            watch = WatchSportRecordDBHelper.queryLocalSportRecordListWithLastExercise(0)
            phone = SportRecordDBHelper.queryLocalSportRecordListWithLastExercise(0)
        } else {
            watch = WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(
                startTime,
                endTime,
                sportType,
                0
            )
            phone = SportRecordDBHelper.queryLocalSportRecordListInTimeSection(
                startTime,
                endTime,
                sportType,
                0
            )
        }

        // Watch records take their timestamp from rtcStartTime and phone records from startTime,
        // so the descending sort below orders the two sources together.
        val watchRecords = convertWatchRecords(watch)
        val phoneRecords = convertPhoneRecords(phone)
        val combinedRecords = mutableListOf<SingleSportTypeData>()
        combinedRecords.addAll(watchRecords)
        combinedRecords.addAll(phoneRecords)

        val result = combinedRecords.sortedByDescending { it.timestamp }.run {
            val res = mutableListOf<SingleSportTypeData>()
            // For 997, only the newest record across both sources is kept. An empty result gives
            // an empty list, not null.
            if(sportType == 997){
                if(this.isNotEmpty()){
                    val first = this.first()
                    // sportType was set from the numeric type's toString(), so it parses back. For
                    // example, "2" becomes "outdoor_run", while an unmapped code such as 15 stays
                    // "15".
                    first.sportType = toSportKey(first.sportType.toInt())
                    res.add(first)
                }
            }else{
                res.addAll(this)
            }
            res
        }
        LogUtils.d(tag,JsonUtil.toJson(result))
        return result
    }

    /**
     * This is the inverse of toSportType for the concrete codes. Any other code is returned as its
     * number in text.
     */
    fun toSportKey(sportType:Int):String{
        return when (sportType) {
            2 -> "outdoor_run"
            114 -> "playground_run"
            1 -> "indoor_run"
            116 -> "fat_burning_run"
            7 -> "trail_run"
            14 -> "brisk_walk"
            16 -> "foot_walk"
            12 -> "outdoor_walk"
            112 -> "indoor_walk"
            4 -> "outdoor_cycling"
            5 -> "pool_swimming"

            else -> sportType.toString()
        }
    }
    /**
     * 转换手表运动记录
     *
     */
    fun convertWatchRecords(records: List<SportRecordByWatchBean>): List<SingleSportTypeData> {
        // Watch time is in milliseconds, so it is divided by 1000 before being formatted as a
        // duration string.
        val list = mutableListOf<SingleSportTypeData>()
        for (watchRecord in records) {
            val singleSportTypeData = SingleSportTypeData(
                timestamp = watchRecord.rtcStartTime,
                sportType = watchRecord.type.toString(),
                distance = formatDistance(
                    watchRecord.type,
                    watchRecord.distance
                ),
                distanceUnit = getDistanceUnit(watchRecord.type),
                time = DateFormatUtils.getTimeStrBySecond(watchRecord.time.toInt() / 1000),
                calories = SportFormatUtil.formatCalorie(watchRecord.calorie).toInt(),
                pace = formatWatchPace(watchRecord),
                paceUnit = getPaceUnit(watchRecord.type)
            )
            list.add(singleSportTypeData)
        }
        return list
    }

    /**
     * 格式化距离数据
     *
     * 游泳类型（5、15）按米保留0位小数，其他按公里格式化
     */
    fun formatDistance(type: Int, distance: Float): String {
        // Distance is in metres. Swimming keeps whole metres, and for example 5000 becomes 5 km
        // before FormatUtils formatting.
        return when (type) {
            5,
            15 -> FormatUtils.formatFloatCutBack2String(
                distance,
                0
            )
            else -> FormatUtils.formatDistance(distance / 1000)
        }
    }

    /**
     * 获取手表运动配速
     *
     */
    fun formatWatchPace(bean: SportRecordByWatchBean): String {
        // This is the fallback when no stored pace exists and none can be computed, and it yields
        // "00:00:00".
        var paceStr = "0'00''"
        if (bean.type == 5 || bean.type == 15) {
            if (bean.averagePaceHm > 0) {
                paceStr = bean.averagePaceHm.formatSecond()
            } else if (bean.distance > 0) {
                // Milliseconds per metre times 0.1 gives seconds per 100 m. For example, 1,200,000
                // ms over 1000 m gives 1200 × 0.1 = 120 s, so 2'00''.
                paceStr = (bean.time * 0.1f / bean.distance).formatSecond()
            }
        } else {
            if (bean.averagePaceKm > 0) {
                paceStr = bean.averagePaceKm.formatSecond()
            } else if (!(bean.time * 1.0f / bean.distance > timeLimit)) { //超过配速上限则不补算
                if (bean.distance > 0) {
                    paceStr = (bean.time * 1.0f / bean.distance).formatSecond()
                }
            }
        }
        // This parses the minutes'seconds'' text. For example, "6'00''" splits to
        // ["6","00","",""], the filter leaves ["6","00"], and the result is "00:06:00".
        val paceStrs = paceStr.split("'").filter { it.isNotEmpty() }
        val min = paceStrs[0].toInt()
        val sec = paceStrs[1].replace("''","").toInt()


        return String.format("00:%02d:%02d",min,sec)
    }

    fun formatPace(distance: Float, during: Long, type: Int): String {

        // For phone records, duration is in milliseconds and distance in metres, so duration /
        // (distance × 1000) is seconds per metre. Scaling by unit gives seconds per 100 m or per
        // km.
        val unit:Float = when(type){
            5,15->100f
            else->1000f
        }
        // For example, 1,800,000 ms over 5000 m gives 0.36 s/m. Times 1000 that is 360 s, which is
        // "00:06:00".
        var paceReal: Float = during / (distance * 1000f)
        // A distance of 0 gives infinity or NaN, and a non-positive value is also clamped, so
        // these cases give "00:00:00".
        if (paceReal <= 0 || paceReal.isInfinite() || paceReal.isNaN()) {
            paceReal = 0f
        }
        val seconds:Int = (paceReal * unit).toInt()
        val min = seconds / 60
        val sec = (seconds % 60).toInt()
        return String.format("00:%02d:%02d",min,sec)
    }

    /**
     * This uses the same swimming test (types 5 and 15) as formatDistance, so each value and its
     * unit label stay in step.
     */
    fun getDistanceUnit(sportType:Int):String{
        return when(sportType){
            5,15->{
                ResourceUtils.getString(R.string.skill_distance_meter)
            }
            else->ResourceUtils.getString(R.string.skill_distance_km)
        }
    }

    /**
     * This matches formatWatchPace and formatPace, which produce a pace per 100 m for types 5 and
     * 15.
     */
    fun getPaceUnit(sportType:Int):String{
        return when(sportType){
            5,15->{
                ResourceUtils.getString(R.string.skill_pace_100meter)
            }
            else-> ResourceUtils.getString(R.string.skill_pace_km)
        }
    }
    /**
     * 转换手机运动记录
     */
    fun convertPhoneRecords(records: List<SportRecordByPhoneBean>): List<SingleSportTypeData> {

        val jsonString = JsonUtil.toJson(records)
        LogUtils.d(tag,jsonString)


        // Unlike the watch conversion, pace is always computed from distance and duration, because
        // phone records carry no stored pace.
        return records.map {
            SingleSportTypeData(
                timestamp = it.startTime,
                sportType = it.sportType.toString(),
                distance = formatDistance(it.sportType,it.totalDistance),
                distanceUnit = getDistanceUnit(it.sportType),
                time = DateFormatUtils.getTimeStrBySecond((it.duration / 1000).toInt()),
                calories = SportFormatUtil.formatCalorie(it.totalCalorie).toInt(),
                pace = formatPace(it.totalDistance, it.duration,it.sportType),
                paceUnit = getPaceUnit(it.sportType)
            )
        }

    }


}
