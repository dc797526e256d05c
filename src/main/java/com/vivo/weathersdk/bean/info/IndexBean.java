/*
 * Holds one life index: a type and an index value as ints, and a category and details as text. The
 * fields are private and have no setters, so the values are fixed once built.
 */
package com.vivo.weathersdk.bean.info;

/**
 *生活指数
 */
public class IndexBean {

    private int type;
    private int index;
    private String category;
    private String details;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public IndexBean(int type, int index, String category, String details) {
        this.type = type;
        this.index = index;
        this.category = category;
        this.details = details;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory() {
        return category;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        // An index built as (1, 5, null, null) prints "(type:1, index:5, category:null,
        // details:null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(type:" + type);
        sb.append(", index:" + index);
        sb.append(", category:" + category);
        sb.append(", details:" + details + ")");
        return sb.toString();
    }
}
