/*
 * Holds one weather alert as five strings. The fields are private and have no setters, so an alert
 * never changes after it is built.
 */
package com.vivo.weathersdk.bean.info;

/**
 *气象预警
 */
public class AlertBean {

    private String type;
    private String level;
    private String description;
    private String content;
    private String publisher;

    /**
     * Stores every value as given, in the column order the weather provider is read in.
     */
    public AlertBean(String type, String level, String description, String content, String publisher) {
        this.type = type;
        this.level = level;
        this.description = description;
        this.content = content;
        this.publisher = publisher;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getPublisher() {
        return publisher;
    }

    @Override
    public String toString() {
        // Strings are joined with "+", so a null value prints as "null"; an alert with only type
        // "rain" set prints "(type:rain, level:null, description:null, content:null,
        // publisher:null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(type:" + type);
        sb.append(", level:" + level);
        sb.append(", description:" + description);
        sb.append(", content:" + content);
        sb.append(", publisher:" + publisher + ")");
        return sb.toString();
    }
}
