/*
 * Describes one downloaded library group as a storable record: a group id, its version and the
 * list of its so files. The list is held as SoInfo objects in memory and is saved as a single JSON
 * text column through SoInfoListConverter, which the greenDAO layer calls when a row is written or
 * read.
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A downloaded dynamic library group (groupId in one version) and its so files.
 */
public class LibInfoBean {

    private Long id;
    private String groupId;
    private String version;
    private List<SoInfo> libs;

    public LibInfoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SoInfo> getLibs() {
        return libs;
    }

    public void setLibs(List<SoInfo> libs) {
        this.libs = libs;
    }

    @Override
    public String toString() {
        // Prints the libs list through SoInfo's toString, one entry per file.
        return "LibInfoBean{id=" + id + ", groupId=" + groupId + ", version=" + version + ", libs=" + libs + "}";
    }

    /**
     * One so file of the group: where it was downloaded from, its name and version, SHA-256 digest,
     * size in bytes, architecture (the ARCH constant's name), where it lies and its load order.
     */
    public static class SoInfo {
        private String url;
        private String name;
        private String version;
        private String digest;
        private long size;
        private String arch;
        private String filePath;
        private int loadOrder;

        public SoInfo() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getArch() {
            return arch;
        }

        public void setArch(String arch) {
            this.arch = arch;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getLoadOrder() {
            return loadOrder;
        }

        public void setLoadOrder(int loadOrder) {
            this.loadOrder = loadOrder;
        }

        @Override
        public String toString() {
            // Leaves out url and digest, so a log line shows what was loaded and where it lies on
            // disk, but not its download source or hash.
            return "SoInfo{name=" + name + ", version=" + version + ", arch=" + arch + ", size=" + size
                    + ", loadOrder=" + loadOrder + ", filePath=" + filePath + "}";
        }
    }

    /**
     * Stores the so file list as a JSON array.
     */
    public static class SoInfoListConverter implements PropertyConverter<List<SoInfo>, String> {
        /**
         * The field is static, so one Gson instance serves both directions of the conversion and
         * every converter instance.
         */
        private static final Gson GSON = new Gson();

        @Override
        public List<SoInfo> convertToEntityProperty(String databaseValue) {
            // A null or empty column gives a new empty list instead of null, so callers can loop
            // over the result without a null check.
            if (TextUtils.isEmpty(databaseValue)) {
                return new ArrayList<>();
            }
            try {
                // The anonymous TypeToken subclass carries the full type List<SoInfo>, so Gson
                // builds SoInfo objects rather than generic maps.
                List<SoInfo> libs = GSON.fromJson(databaseValue, new TypeToken<List<SoInfo>>() {
                }.getType());
                // Gson returns null for the JSON text null, and that result also becomes an empty
                // list.
                return libs == null ? new ArrayList<>() : libs;
            } catch (JsonSyntaxException e) {
                // Malformed JSON gives an empty list as well, so such a column reads as a group
                // with no files.
                return new ArrayList<>();
            }
        }

        @Override
        public String convertToDatabaseValue(List<SoInfo> entityProperty) {
            // A null list is stored as a null column, not as "[]". Reading that column back
            // through convertToEntityProperty gives an empty list, so null does not survive a
            // round trip.
            if (entityProperty == null) {
                return null;
            }
            return GSON.toJson(entityProperty);
        }
    }
}
