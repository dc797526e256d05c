/*
 * Holds one expert interpretation of an ECG record as plain data: the analysis text, the
 * interpreting doctor's name, title and hospital, the interpretation time, and string references
 * to a PDF, a photo and a signature image. Every field is private and has a plain getter and
 * setter, so values change only through the setters. Nothing is checked or derived when a value is
 * stored.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

/**
 * The fields start as null, and interpretationTime starts at 0, until a setter or a reflective
 * mapper fills them, so callers must expect null for any value that was never supplied.
 */
public class ECGExpertAnalytModel implements NoProguard {
    private String abnorAnalysis;
    private String academicTitle;
    private String core;
    private String doctorName;
    private String hospitalName;
    private String interpretationResults;
    /**
     * A primitive long, so an absent value reads back as 0 rather than null; a caller cannot tell
     * "not set" apart from a real 0.
     */
    private long interpretationTime;
    private String pdfFilePath;
    private String photo;
    private String signImgUrl;
    private String suggestions;
    private String userId;

    public String getAbnorAnalysis() {
        return abnorAnalysis;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public String getCore() {
        return core;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInterpretationResults() {
        return interpretationResults;
    }

    public long getInterpretationTime() {
        return interpretationTime;
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSignImgUrl() {
        return signImgUrl;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public String getUserId() {
        return userId;
    }

    public void setAbnorAnalysis(String abnorAnalysis) {
        this.abnorAnalysis = abnorAnalysis;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInterpretationResults(String interpretationResults) {
        this.interpretationResults = interpretationResults;
    }

    public void setInterpretationTime(long interpretationTime) {
        this.interpretationTime = interpretationTime;
    }

    public void setPdfFilePath(String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSignImgUrl(String signImgUrl) {
        this.signImgUrl = signImgUrl;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Joins all twelve fields into one string in declaration order. A null text field prints
        // as the word null inside the quotes, and interpretationTime is printed unquoted because
        // it is a number.
        return "ECGExpertAnalytModel{" +
            "abnorAnalysis='" + abnorAnalysis + '\'' +
            ", academicTitle='" + academicTitle + '\'' +
            ", core='" + core + '\'' +
            ", doctorName='" + doctorName + '\'' +
            ", hospitalName='" + hospitalName + '\'' +
            ", interpretationResults='" + interpretationResults + '\'' +
            ", interpretationTime=" + interpretationTime +
            ", pdfFilePath='" + pdfFilePath + '\'' +
            ", photo='" + photo + '\'' +
            ", signImgUrl='" + signImgUrl + '\'' +
            ", suggestions='" + suggestions + '\'' +
            ", userId='" + userId + '\'' +
            '}';
    }
}
