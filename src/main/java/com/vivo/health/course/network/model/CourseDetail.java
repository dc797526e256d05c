package com.vivo.health.course.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * A course as the server describes it: name, picture, text, level (1 to 3), length in seconds,
 * calories and actions, and its two resource packs (the course's own videos and the sounds all
 * courses share), each with its url, signature and SHA-256.
 */
public class CourseDetail implements Serializable {
    private String courseId;
    private String courseName;
    private String courseImage;
    private String description;
    private int courseLevel;
    private int duration;
    private float calorie;
    private List<CourseAction> actions;
    private String resourceUrl;
    private String resourceSignature;
    private String resourceSha256;
    private String commonResourceUrl;
    private String commonResourceSignature;
    private String commonResourceSha256;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getDescription() {
        return description;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public int getDuration() {
        return duration;
    }

    public float getCalorie() {
        return calorie;
    }

    public List<CourseAction> getActions() {
        return actions;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceSignature() {
        return resourceSignature;
    }

    public String getCommonResourceUrl() {
        return commonResourceUrl;
    }

    public String getCommonResourceSignature() {
        return commonResourceSignature;
    }

    /** The url of the course's own pack (the same as {@link #getResourceUrl()}). */
    public String getCourseDownloadUrl() {
        return resourceUrl;
    }

    public String getCourseResourceSignature() {
        return resourceSignature;
    }

    public String getCourseResourceSha256() {
        return resourceSha256;
    }

    /** The file the course's pack is saved as: the last part of its url. */
    public String getCourseResourceFileName() {
        return fileNameOf(resourceUrl);
    }

    /** The url of the shared pack (the same as {@link #getCommonResourceUrl()}). */
    public String getCommonDownloadUrl() {
        return commonResourceUrl;
    }

    public String getCommonResourceSha256() {
        return commonResourceSha256;
    }

    public String getCommonResourceFileName() {
        return fileNameOf(commonResourceUrl);
    }

    /** "https://host/a/b/pack.zip?x=1" gives "pack.zip"; no url gives "". */
    static String fileNameOf(String url) {
        if (url == null) {
            return "";
        }
        int end = url.indexOf('?');
        String path = end >= 0 ? url.substring(0, end) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public String toString() {
        return "CourseDetail{courseId='" + courseId + "', courseName='" + courseName + "', duration="
                + duration + ", calorie=" + calorie + ", actions=" + actions + '}';
    }
}
