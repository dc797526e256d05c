/*
 * Carries one workout record received from a watch as a mutable, serializable bean: identifiers,
 * start and end times, calorie, heart-rate, speed, step, elevation, swimming and climbing figures,
 * and an optional GPS track. An instance is filled either by the all-field constructor or by the
 * no-argument constructor followed by setters. Each accessor reads or writes its field directly,
 * with no range, sign or ordering checks. The only computed value is getAverageSpeedV1, which
 * converts the stored average pace into a speed. No method is synchronized, so instances shared
 * across threads need outside coordination.
 */
package com.vivo.framework.bean.sport;

import com.vivo.framework.bean.WatchSportGPSBean;

import java.io.Serializable;
import java.util.List;

public class SportRecordByWatchBean implements Serializable {
	/**
	 * Fixed stream version id that Java serialization compares on read. Changing it makes
	 * previously serialized records fail to deserialize with InvalidClassException, while keeping
	 * it lets records with compatible field changes still load.
	 */
	private static final long serialVersionUID = -8007647696047605716L;

	/**
	 * Boxed so a record can lack an id: it is null after the no-argument constructor, and unboxing
	 * it to a long in that state throws NullPointerException.
	 */
	private Long id;                     //id
	private String eid;              //手表生成的记录id

	private String snapshot;            //记录的快照

	/**
	 * Tag and type are raw ints with no constant set or check in this class, so any value is
	 * stored, including 0 from the default constructor.
	 */
	private int tag;                    // 运动标签
	private int type;                    // 运动类型

	/**
	 * Nothing ties the two RTC times together; an end time earlier than the start is stored as
	 * given and not corrected.
	 */
	private long rtcStartTime;          // 开始时间
	private long rtcEndTime;          // 结束时间

	/**
	 * The explicit 0L equals the default a long field gets anyway; the all-field constructor
	 * replaces it with its argument.
	 */
	private long time = 0L;

	private int calorie;
	private int dynamicCalorie;
	private int distance;

	/**
	 * Statistic triples such as average, max and min rate are independent fields. Nothing here or
	 * in the setters enforces min <= average <= max, so consumers must not assume that ordering.
	 */
	private int averageRate;
	private int maxRate;
	private int minRate;
	private int aerobic;
	private int anaerobic;
	private int aerobicTime;
	private int anaerobicTime;

	/**
	 * getAverageSpeedV1 uses this value only when it is positive; 0 or a negative value makes that
	 * method return 0 instead of dividing.
	 */
	private int averageSpeed;
	private int maxAverageSpeed;
	private int minAverageSpeed;

	private int speed;
	private int maxSpeed;
	private int minSpeed;

	private int steps;
	private int averageStep;
	private int maxStep;
	private int minStep;
	private int averageStepLength;

	// 平均海拔
	private int averageElevation;
	// 最大海拔
	private int maxElevation;
	// 最小海拔
	private int minElevation;

	//游泳泳姿
	private int swimType;

	//平均、最大、最小划水
	private int averageSwolf;
	private int maxSwolf;
	private int minSwolf;

	private int pulls;
	private int rounds;
	private int poolLength;

	//平均、最大、最小划频
	private int averagePull;
	private int maxPull;
	private int minPull;

	private int mountainHeight;
	private int mountainTotalHeight;

	/**
	 * Left out of both constructors, so it stays null until setGpsList is called; code reading it
	 * must handle null as well as an empty list.
	 */
	private List<WatchSportGPSBean> gpsList;


	/**
	 * Leaves every int and long field 0 and every object field null, for callers that fill the
	 * record through setters.
	 */
	public SportRecordByWatchBean() {
	}

	/**
	 * Copies all 44 arguments straight into the same-named fields without validation; gpsList is
	 * the only field not set and stays null. Because most parameters are adjacent ints, swapping
	 * two at a call site still compiles, so arguments must follow the parameter order exactly.
	 */
	public SportRecordByWatchBean(Long id, String eid, String snapshot, int tag, int type, long rtcStartTime, long rtcEndTime, long time, int calorie, int dynamicCalorie, int distance, int averageRate, int maxRate, int minRate, int aerobic, int anaerobic, int aerobicTime, int anaerobicTime, int averageSpeed, int maxAverageSpeed, int minAverageSpeed, int speed, int maxSpeed, int minSpeed, int steps, int averageStep, int maxStep, int minStep, int averageStepLength, int averageElevation, int maxElevation, int minElevation, int swimType, int averageSwolf, int maxSwolf, int minSwolf, int pulls, int rounds, int poolLength, int averagePull, int maxPull, int minPull, int mountainHeight, int mountainTotalHeight) {
		this.id = id;
		this.eid = eid;
		this.snapshot = snapshot;
		this.tag = tag;
		this.type = type;
		this.rtcStartTime = rtcStartTime;
		this.rtcEndTime = rtcEndTime;
		this.time = time;
		this.calorie = calorie;
		this.dynamicCalorie = dynamicCalorie;
		this.distance = distance;
		this.averageRate = averageRate;
		this.maxRate = maxRate;
		this.minRate = minRate;
		this.aerobic = aerobic;
		this.anaerobic = anaerobic;
		this.aerobicTime = aerobicTime;
		this.anaerobicTime = anaerobicTime;
		this.averageSpeed = averageSpeed;
		this.maxAverageSpeed = maxAverageSpeed;
		this.minAverageSpeed = minAverageSpeed;
		this.speed = speed;
		this.maxSpeed = maxSpeed;
		this.minSpeed = minSpeed;
		this.steps = steps;
		this.averageStep = averageStep;
		this.maxStep = maxStep;
		this.minStep = minStep;
		this.averageStepLength = averageStepLength;
		this.averageElevation = averageElevation;
		this.maxElevation = maxElevation;
		this.minElevation = minElevation;
		this.swimType = swimType;
		this.averageSwolf = averageSwolf;
		this.maxSwolf = maxSwolf;
		this.minSwolf = minSwolf;
		this.pulls = pulls;
		this.rounds = rounds;
		this.poolLength = poolLength;
		this.averagePull = averagePull;
		this.maxPull = maxPull;
		this.minPull = minPull;
		this.mountainHeight = mountainHeight;
		this.mountainTotalHeight = mountainTotalHeight;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Accepts null, which returns the record to the no-id state.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getRtcStartTime() {
		return rtcStartTime;
	}

	public void setRtcStartTime(long rtcStartTime) {
		this.rtcStartTime = rtcStartTime;
	}

	public long getRtcEndTime() {
		return rtcEndTime;
	}

	public void setRtcEndTime(long rtcEndTime) {
		this.rtcEndTime = rtcEndTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public int getDynamicCalorie() {
		return dynamicCalorie;
	}

	public void setDynamicCalorie(int dynamicCalorie) {
		this.dynamicCalorie = dynamicCalorie;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getAverageRate() {
		return averageRate;
	}

	public void setAverageRate(int averageRate) {
		this.averageRate = averageRate;
	}

	public int getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(int maxRate) {
		this.maxRate = maxRate;
	}

	public int getMinRate() {
		return minRate;
	}

	public void setMinRate(int minRate) {
		this.minRate = minRate;
	}

	public int getAerobic() {
		return aerobic;
	}

	public void setAerobic(int aerobic) {
		this.aerobic = aerobic;
	}

	public int getAnaerobic() {
		return anaerobic;
	}

	public void setAnaerobic(int anaerobic) {
		this.anaerobic = anaerobic;
	}

	public int getAerobicTime() {
		return aerobicTime;
	}

	public void setAerobicTime(int aerobicTime) {
		this.aerobicTime = aerobicTime;
	}

	public int getAnaerobicTime() {
		return anaerobicTime;
	}

	public void setAnaerobicTime(int anaerobicTime) {
		this.anaerobicTime = anaerobicTime;
	}

	public int getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(int averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public int getMaxAverageSpeed() {
		return maxAverageSpeed;
	}

	public void setMaxAverageSpeed(int maxAverageSpeed) {
		this.maxAverageSpeed = maxAverageSpeed;
	}

	public int getMinAverageSpeed() {
		return minAverageSpeed;
	}

	public void setMinAverageSpeed(int minAverageSpeed) {
		this.minAverageSpeed = minAverageSpeed;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public int getMinSpeed() {
		return minSpeed;
	}

	public void setMinSpeed(int minSpeed) {
		this.minSpeed = minSpeed;
	}

	// 步数
	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	// 平均频率
	public int getAverageStep() {
		return averageStep;
	}

	public void setAverageStep(int averageStep) {
		this.averageStep = averageStep;
	}

	// 最大频率
	public int getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	// 最小频率
	public int getMinStep() {
		return minStep;
	}

	public void setMinStep(int minStep) {
		this.minStep = minStep;
	}

	// 平均步长
	public int getAverageStepLength() {
		return averageStepLength;
	}

	public void setAverageStepLength(int averageStepLength) {
		this.averageStepLength = averageStepLength;
	}

	public int getAverageElevation() {
		return averageElevation;
	}

	public void setAverageElevation(int averageElevation) {
		this.averageElevation = averageElevation;
	}

	public int getMaxElevation() {
		return maxElevation;
	}

	public void setMaxElevation(int maxElevation) {
		this.maxElevation = maxElevation;
	}

	public int getMinElevation() {
		return minElevation;
	}

	public void setMinElevation(int minElevation) {
		this.minElevation = minElevation;
	}

	public int getSwimType() {
		return swimType;
	}

	public void setSwimType(int swimType) {
		this.swimType = swimType;
	}

	// 平均划水
	public int getAverageSwolf() {
		return averageSwolf;
	}

	public void setAverageSwolf(int averageSwolf) {
		this.averageSwolf = averageSwolf;
	}

	// 最大划水
	public int getMaxSwolf() {
		return maxSwolf;
	}

	public void setMaxSwolf(int maxSwolf) {
		this.maxSwolf = maxSwolf;
	}

	// 最小划水
	public int getMinSwolf() {
		return minSwolf;
	}

	public void setMinSwolf(int minSwolf) {
		this.minSwolf = minSwolf;
	}

	public int getPulls() {
		return pulls;
	}

	public void setPulls(int pulls) {
		this.pulls = pulls;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	// 泳池长度
	public int getPoolLength() {
		return poolLength;
	}

	public void setPoolLength(int poolLength) {
		this.poolLength = poolLength;
	}

	// 平均划频
	public int getAveragePull() {
		return averagePull;
	}

	public void setAveragePull(int averagePull) {
		this.averagePull = averagePull;
	}

	// 最大划频
	public int getMaxPull() {
		return maxPull;
	}

	public void setMaxPull(int maxPull) {
		this.maxPull = maxPull;
	}

	// 最小划频
	public int getMinPull() {
		return minPull;
	}

	public void setMinPull(int minPull) {
		this.minPull = minPull;
	}

	public int getMountainHeight() {
		return mountainHeight;
	}

	public void setMountainHeight(int mountainHeight) {
		this.mountainHeight = mountainHeight;
	}

	public int getMountainTotalHeight() {
		return mountainTotalHeight;
	}

	public void setMountainTotalHeight(int mountainTotalHeight) {
		this.mountainTotalHeight = mountainTotalHeight;
	}

	public List<WatchSportGPSBean> getGpsList() {
		// Returns the stored list itself, not a copy, so edits through the result change this
		// record's track.
		return gpsList;
	}

	public void setGpsList(List<WatchSportGPSBean> gpsList) {
		// Keeps the caller's reference, so later changes the caller makes to that list show up
		// here; null is accepted.
		this.gpsList = gpsList;
	}

	/** Average speed in metres per second, from the average pace the watch sends (averageSpeed, seconds per kilometre); 0 without one. */
	public double getAverageSpeedV1() {
		// Example: averageSpeed 300 gives 1000.0 / 300, about 3.33, and 250 gives 4.0. The
		// division is done in double, so a zero pace would yield Infinity rather than throw; the
		// positive check prevents that.
		return averageSpeed > 0 ? 1000.0 / averageSpeed : 0;
	}
}
