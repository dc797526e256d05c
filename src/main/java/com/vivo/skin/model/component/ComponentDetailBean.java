/*
 * Holds one ingredient's detail as plain get/set fields. The three list fields start empty, and
 * their setters swap a null argument for a new empty list, so those getters never return null.
 */
package com.vivo.skin.model.component;

import java.util.ArrayList;
import java.util.List;

/**
 * 成分详情：名称、CAS 号、是否活性成分、使用目的、功效、不适宜问题、简介与安全风险等级
 */
public class ComponentDetailBean {
    private int id;
    private String name;
    /**
     * 0 表示活性成分
     */
    private int isActive = -1;
    private String cas;
    private List<String> useFunction = new ArrayList<>();
    private List<String> effects = new ArrayList<>();
    private List<String> problems = new ArrayList<>();
    private String introduction;
    /**
     * 安全风险等级，如 "1"、"3-5"，数字越大风险越高
     */
    private String safetyRiskStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public List<String> getUseFunction() {
        return useFunction;
    }

    public void setUseFunction(List<String> useFunction) {
        // A non-null list is stored as given, not copied, so later changes the caller makes to it
        // show through getUseFunction; the two other list setters follow the same rule.
        this.useFunction = useFunction == null ? new ArrayList<>() : useFunction;
    }

    public List<String> getEffects() {
        return effects;
    }

    public void setEffects(List<String> effects) {
        this.effects = effects == null ? new ArrayList<>() : effects;
    }

    public List<String> getProblems() {
        return problems;
    }

    public void setProblems(List<String> problems) {
        this.problems = problems == null ? new ArrayList<>() : problems;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSafetyRiskStr() {
        return safetyRiskStr;
    }

    public void setSafetyRiskStr(String safetyRiskStr) {
        this.safetyRiskStr = safetyRiskStr;
    }
}
