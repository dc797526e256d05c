/*
 * Holds one physical state record as plain fields, plus two nested greenDAO property converters
 * that turn its object-valued fields into single text columns: the lactate threshold as "hr,speed"
 * text and the running estimate as JSON. When a stored value is read back, the converter builds
 * the object. getLactateThreshold then stamps the record's own timestamp onto the threshold, so
 * the threshold has no time column of its own. Both converters return null for empty or malformed
 * text instead of throwing.
 */
package com.vivo.framework.bean.sport;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One physical state record of a watch (sn) at timestamp (milliseconds): stamina, VO2max, the
 * running time estimates, the lactate threshold and the training load distribution (anaerobic, low
 * and high aerobic). local marks records measured on this phone's watch, synced records the cloud
 * already has.
 */
public class PhysicalStateBean {

    /**
     * Boxed Long, so it stays null until a value is set.
     */
    private Long id;
    private String sn;
    private long timestamp;
    private int sportId;
    private float stamina;
    private float vo2max;
    private RunningEsModel runningEstimate;
    private LactateTdModel lactateThreshold;
    private long loadDistributionAnaerobic;
    private long loadDistributionLowAerobic;
    private long loadDistributionHighAerobic;
    private boolean local;
    private boolean synced;

    public PhysicalStateBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public float getStamina() {
        return stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = stamina;
    }

    public float getVo2max() {
        return vo2max;
    }

    public void setVo2max(float vo2max) {
        this.vo2max = vo2max;
    }

    public RunningEsModel getRunningEstimate() {
        return runningEstimate;
    }

    public void setRunningEstimate(RunningEsModel runningEstimate) {
        this.runningEstimate = runningEstimate;
    }

    /**
     * The threshold carries the time of this record.
     */
    public LactateTdModel getLactateThreshold() {
        // The converter builds the threshold from hr and speed only, which leaves its timestamp 0,
        // so each read copies this record's timestamp into the same object before returning it; a
        // later change to the record's timestamp shows on the next read.
        if (lactateThreshold != null) {
            lactateThreshold.setTimestamp(timestamp);
        }
        return lactateThreshold;
    }

    /**
     * Keeps the caller's object itself; its timestamp is overwritten on the next
     * getLactateThreshold call.
     */
    public void setLactateThreshold(LactateTdModel lactateThreshold) {
        this.lactateThreshold = lactateThreshold;
    }

    public long getLoadDistributionAnaerobic() {
        return loadDistributionAnaerobic;
    }

    public void setLoadDistributionAnaerobic(long loadDistributionAnaerobic) {
        this.loadDistributionAnaerobic = loadDistributionAnaerobic;
    }

    public long getLoadDistributionLowAerobic() {
        return loadDistributionLowAerobic;
    }

    public void setLoadDistributionLowAerobic(long loadDistributionLowAerobic) {
        this.loadDistributionLowAerobic = loadDistributionLowAerobic;
    }

    public long getLoadDistributionHighAerobic() {
        return loadDistributionHighAerobic;
    }

    public void setLoadDistributionHighAerobic(long loadDistributionHighAerobic) {
        this.loadDistributionHighAerobic = loadDistributionHighAerobic;
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean getSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public String toString() {
        // The load fields print as anaerobic/low/high, for example "load=120/300/45".
        return "PhysicalStateBean{id=" + id + ", sn=" + sn + ", timestamp=" + timestamp + ", sportId=" + sportId
                + ", stamina=" + stamina + ", vo2max=" + vo2max + ", runningEstimate=" + runningEstimate
                + ", lactateThreshold=" + lactateThreshold
                + ", load=" + loadDistributionAnaerobic + "/" + loadDistributionLowAerobic + "/" + loadDistributionHighAerobic
                + ", local=" + local + ", synced=" + synced + "}";
    }

    /**
     * Stores the lactate threshold as "hr,speed", for example "152.0,3.4"; no threshold is "0.0,0.0".
     */
    public static class LactateThresholdConverter implements PropertyConverter<LactateTdModel, String> {
        @Override
        public LactateTdModel convertToEntityProperty(String databaseValue) {
            // Null or empty column text means there is no threshold.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            // split drops trailing empty strings, so "152.0," yields one part; any count other
            // than two, as with "152.0" or "1,2,3", gives null.
            String[] parts = databaseValue.split(",");
            if (parts.length != 2) {
                return null;
            }
            try {
                float hr = Float.parseFloat(parts[0]);
                float speed = Float.parseFloat(parts[1]);
                // "0.0,0.0" is what convertToDatabaseValue writes for a null threshold, so it
                // reads back as null; a model with hr and speed both 0 therefore also reads back
                // as null.
                if (hr == 0f && speed == 0f) {
                    return null;
                }
                return new LactateTdModel(hr, speed);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(LactateTdModel entityProperty) {
            // Writes the zero pair instead of SQL NULL, so the column holds two parts either way.
            if (entityProperty == null) {
                return "0.0,0.0";
            }
            // Concatenation uses Float.toString, so hr 152 and speed 3.4 become "152.0,3.4"; the
            // model's timestamp is not stored.
            return entityProperty.getHr() + "," + entityProperty.getSpeed();
        }
    }

    /**
     * Stores the running estimates as a JSON object.
     */
    public static class RunningEstimateConverter implements PropertyConverter<RunningEsModel, String> {
        /**
         * One Gson instance serves every conversion; Gson instances are thread-safe.
         */
        private static final Gson GSON = new Gson();

        @Override
        public RunningEsModel convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            try {
                // JSON keys are matched to the Java field names of RunningEsModel, for example
                // {"bestTime5Km":1500}; keys that are absent leave their field at 0.
                return GSON.fromJson(databaseValue, RunningEsModel.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(RunningEsModel entityProperty) {
            // A null estimate is stored as SQL NULL, which the isEmpty check turns back into null
            // on read.
            if (entityProperty == null) {
                return null;
            }
            return GSON.toJson(entityProperty);
        }
    }
}
