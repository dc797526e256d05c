/*
 * Cleans a GPS track held as SportMapInfoResult lists in three steps. keepCloseNodes drops points
 * lying far from the line between the last kept point and the next point. smoothWithPasses pulls
 * each point toward the previous output point. simplifyPath then drops points lying almost on that
 * line. The smoothing keeps its interpolation state in this object's mutable fields: initConstants
 * resets them before each smoothing run, and every bezierPoint call overwrites midX and midY.
 */
package com.vivo.health.v2.result

import com.amap.api.maps.AMapException

object PathSmoothTool {
    private var prevX: Double = 0.0
    private var nextX: Double = 0.0
    private var prevY: Double = 0.0
    private var nextY: Double = 0.0
    private var x1: Double = 0.0
    private var y1: Double = 0.0
    private var x2: Double = 0.0
    private var y2: Double = 0.0

    private var maxX: Double = 0.toDouble()
    private var maxY: Double = 0.toDouble()

    private var midX: Double = 0.0
    private var midY: Double = 0.0

    private val EPSILON_A = 0.0
    private val EPSILON_B = 0.0

    /**
     * Passes per segment handed to smoothSegment.
     */
    private var mPops = 3
    /**
     * Compared with geoDistance results in simplifyPath: interior points closer than this to their
     * neighbours' line are dropped.
     */
    private var simplifyThreshold = 0.3F
    /**
     * Compared in keepCloseNodes: interior points at this distance or more from that line are
     * removed.
     */
    private var sporThresold = 10F

    /** * 平滑处理  先做滤波，再做插值，然后抽稀 */
    fun smoothPath(points: List<SportMapInfoResult>?): MutableList<SportMapInfoResult>? {
        // Null input, or a track left with two or fewer points after filtering, ends as an empty
        // list, because smoothWithPasses returns an empty list then and simplifyPath passes short
        // lists through.
        var newPops = filterPath(points)
        newPops = smoothWithPasses(newPops, mPops)
        newPops = simplifyPath(newPops, simplifyThreshold)
        return newPops?.toMutableList()
    }

    /**
     * Null comes back as null and lists of two or fewer points come back unchanged.
     */
    fun filterPath(points: List<SportMapInfoResult>?): List<SportMapInfoResult>? {
        var newPoints = points
        // 移除偏离前后两点连线过远的点
        newPoints = keepCloseNodes(newPoints, sporThresold)
        return newPoints
    }

    /** * 对轨迹逐段进行平滑处理 * * @param ps 原始位置 * @param pops 每段迭代次数 * @return 处理后的位置 */
    private fun smoothWithPasses(ps: List<SportMapInfoResult>?, pops: Int): List<SportMapInfoResult> {
        val points = ArrayList<SportMapInfoResult>()
        // Returns an empty list, not the input, for null or for two or fewer points.
        if (ps == null || ps.size <= 2)
            return points
        // Resets midX and midY, which earlier bezierPoint calls changed, so each run starts from
        // the same fractions.
        initConstants()

        var curPop = ps.get(0)

        // 起始节点不变
        points.add(curPop)

        // Each output point is interpolated from the previous output point toward the next input
        // point, so the smoothed track trails the raw one and keeps its size whenever every
        // segment yields a point.
        for (i in 1 until ps.size) {
            val nextPop = ps.get(i)
            val bezierPoint = smoothSegment(curPop, nextPop, pops)
            if (bezierPoint != null) {
                points.add(bezierPoint)
                curPop = bezierPoint
            }
        }
        return points
    }

    /** * 获取平滑数据点 * * @param result 点一 * @param nextResult 点二 * @param times 迭代次数，限制在1~5之间 * @return 平滑后的点 */
    private fun smoothSegment(result: SportMapInfoResult?,nextResult:SportMapInfoResult?,times: Int):SportMapInfoResult?{

        // Covers calls made before initConstants has ever run, while maxX and maxY still hold 0.
        if (maxX == 0.0 || maxY == 0.0) {
            initConstants()
        }

        if (result == null || nextResult == null) {
            return null
        }

        var pops = times

        // Example: 0 becomes 1 and 7 becomes 5.
        if (pops < 1) pops = 1
        else if (pops > 5) pops = 5

        var curPop: SportMapInfoResult? = nextResult
        var bezierPoint: SportMapInfoResult? = null

        // Each pass moves curPop toward result, to result + s1 × (curPop − result), carrying
        // nextResult's speed; if s1 were 0.8 every time, three passes would leave the point 0.8³ ≈
        // 0.51 of the way from result to nextResult.
        for (i in 0 until pops) {
            bezierPoint = bezierPoint(result!!.longitude, curPop!!.longitude, result.latitude, curPop.latitude, curPop.speed)
            curPop = bezierPoint
        }
        return bezierPoint
    }

    /** * 初始化参数 */
    private fun initConstants() {
        // maxX and maxY never change afterwards; only midX and midY are overwritten later.
        maxX = 0.001
        maxY = 0.001

        midX = 0.0005698402909980532
        midY = 0.0005698402909980532
    }

    /** * 生成结果点 * * @param prevX  上一点的longitude值 * @param nextX  下一点的longitude值 * @param prevY  上一点的latitude值 * @param nextY  下一点的latitude值 * @param speed * @return 两点之间的插值 */
    private fun bezierPoint(prevX: Double, nextX: Double, prevY: Double, nextY: Double, speed: Float): SportMapInfoResult {
        this.prevX = prevX
        this.nextX = nextX

        // Because x1² / (x1² + maxX²) is below 1 for non-zero maxX, s1 lies between 0 and 1, so x2
        // stays between prevX and nextX.
        this.x1 = Math.sqrt(maxX * maxX + midX * midX) + EPSILON_B
        var s1 = Math.sqrt(this.x1 * this.x1 / (this.x1 * this.x1 + maxX * maxX)) + EPSILON_A
        this.x2 =
                prevX + s1 * (nextX - prevX)
        // Overwrites the shared midX, so the next call computes a different s1 until initConstants
        // resets it.
        this.midX =
                Math.sqrt((1 - s1) * this.x1 * this.x1)

        this.prevY = prevY
        this.nextY = nextY

        // Same computation for latitude, with its own maxY and midY state.
        this.y1 = Math.sqrt(maxY * maxY + midY * midY) + EPSILON_B
        s1 = Math.sqrt(this.y1 * this.y1 / (this.y1 * this.y1 + maxY * maxY)) + EPSILON_A
        this.y2 =
                prevY + s1 * (nextY - prevY)
        this.midY =
                Math.sqrt((1 - s1) * this.y1 * this.y1)

        //生成两点之间的结果点
        return SportMapInfoResult(this.y2, this.x2, speed)
    }

    private fun lastElement(list: List<SportMapInfoResult>?): SportMapInfoResult? {
        // Null or empty gives null, which the filters read as no point kept yet.
        return if (list == null || list.size == 0) null else list[list.size-1]
    }

    /** * 两点间球面距离，单位为米 */
    private fun geoDistance(p1: SportMapInfoResult?, p2: SportMapInfoResult?): Float {
        // Stays 0 when either point is null or the computation throws; the null case raises and at
        // once catches an AMapException just to print its stack trace.
        var dis = 0f

        if (p1 != null && p2 != null) {
            try {
                val lon1 = p1.longitude
                val lat1 = p1.latitude
                val lon2 = p2.longitude
                val lat2 = p2.latitude
                val radLon1 = lon1 * 0.01745329251994329
                val radLat1 = lat1 * 0.01745329251994329
                val radLon2 = lon2 * 0.01745329251994329
                val radLat2 = lat2 * 0.01745329251994329
                val sinLon1 = Math.sin(radLon1)
                val sinLat1 = Math.sin(radLat1)
                val cosLon1 = Math.cos(radLon1)
                val cosLat1 = Math.cos(radLat1)
                val sinLon2 = Math.sin(radLon2)
                val sinLat2 = Math.sin(radLat2)
                val cosLon2 = Math.cos(radLon2)
                val cosLat2 = Math.cos(radLat2)
                // 两点在单位球上的直角坐标
                val v1 = DoubleArray(3)
                val v2 = DoubleArray(3)
                v1[0] = cosLon1 * cosLat1
                v1[1] = cosLat1 * sinLon1
                v1[2] = sinLat1
                v2[0] = cosLon2 * cosLat2
                v2[1] = cosLat2 * sinLon2
                v2[2] = sinLat2
                // The square root is the chord between the two unit vectors; asin of half of it is
                // half the central angle, which the constant scales to a distance, e.g. identical
                // points give 0.
                dis = (Math.asin(Math.sqrt((v1[0] - v2[0]) * (v1[0] - v2[0])
                        + (v1[1] - v2[1]) * (v1[1] - v2[1]) + (v1[2] - v2[2]) * (v1[2] - v2[2])) / 2.0)
                        * 1.27420015798544E7).toFloat()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                throw AMapException("非法坐标值")
            } catch (e: AMapException) {
                e.printStackTrace()
            }
        }
        return dis
    }


    private fun distanceToSegment(
        point: SportMapInfoResult,
        segSt: SportMapInfoResult,
        segEd: SportMapInfoResult): Double {
        val x = point.longitude
        val y = point.latitude
        val x1 = segSt.longitude
        val y1 = segSt.latitude
        val x2 = segEd.longitude
        val y2 = segEd.latitude
        // The projection treats longitude and latitude as planar coordinates; only the final
        // distance uses geoDistance.
        val cross = (x - x1) * (x2 - x1) + (y - y1) * (y2 - y1)
        val d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)
        // check the proportion of the projection of the crossing line
        val r = cross / d2
        val px: Double
        val py: Double

        // Equal endpoints make d2 zero, and a NaN r would fail both comparisons, so that case is
        // tested explicitly; r outside 0..1 clamps to the nearer endpoint.
        if (r < 0 || (segSt.longitude == segEd.longitude && segSt.latitude == segEd.latitude)) {
            px = x1
            py = y1
        } else if (r > 1) {
            px = x2
            py = y2
        } else {
            px = x1 + r * (x2 - x1)
            py = y1 + r * (y2 - y1)
        }
        return geoDistance(point, SportMapInfoResult(py, px)).toDouble()
    }

    /** * 线性的抽稀方法 * * @param curDis 最小距离 */
    private fun simplifyPath(
        points: List<SportMapInfoResult>?,
        curDis: Float): List<SportMapInfoResult>? {

        // Null stays null, and up to two points come back as the same list.
        if (points == null)
            return null

        if (points.size <= 2)
            return points

        val lines = java.util.ArrayList<SportMapInfoResult>()
        for (i in points.indices) {
            val cur = points[i]
            // Measures against the last kept point, not the raw previous one; null only at index
            // 0, so the first point is always kept.
            val last = lastElement(lines)

            // 首尾节点必须有分配
            if (last == null || i == points.size - 1) {
                lines.add(cur)
                continue
            }

            // i + 1 is in range because the last index was handled above.
            val next = points[i + 1]
            // 正常情况，根据变化距离来确定
            if (distanceToSegment(cur, last, next) > curDis) {
                lines.add(cur)
            }
        }

        return lines
    }

    /**
     * simplifyPath with the test reversed: an interior point stays only within curDis of the line
     * from the last kept point to the next point, so a spike 50 away with curDis 10 is dropped.
     */
    private fun keepCloseNodes(
        points: List<SportMapInfoResult>?,
        curDis: Float
    ): List<SportMapInfoResult>? {

        if (points == null)
            return null

        if (points.size <= 2)
            return points

        val lines = java.util.ArrayList<SportMapInfoResult>()
        for (i in points.indices) {
            val cur = points[i]
            val last = lastElement(lines)

            // 首尾节点必须有分配
            if (last == null || i == points.size - 1) {
                lines.add(cur)
                continue
            }

            val next = points[i + 1]
            // 正常情况，根据最大距离来确定
            if (distanceToSegment(cur, last, next) < curDis) {   //用相邻的两个
                lines.add(cur)
            }
        }

        return lines
    }
}
