package com.vivo.vipc.internal.consumer.nuwa;

/**
 * Which producer's LiveData a card shows, in the terms of a producer command: the producer, the
 * module path (the LiveData's schema), the notification id (its command id) and the card's JSON.
 */
public class NuwaTag {
    private final String producerPkgName;
    private final String schema;
    private final int cmd;
    private final String nuwaJsonContent;

    public NuwaTag(String producerPkgName, String schema, int cmd, String nuwaJsonContent) {
        this.producerPkgName = producerPkgName;
        this.schema = schema;
        this.cmd = cmd;
        this.nuwaJsonContent = nuwaJsonContent;
    }

    public String getProducerPkgName() {
        return producerPkgName;
    }

    public String getModulePath() {
        return schema;
    }

    public String getNotificationId() {
        return String.valueOf(cmd);
    }

    public String getNuwaJsonContent() {
        return nuwaJsonContent;
    }
}
