/*
 * Groups four nested constant holder classes, none of which declares any value.
 */
package com.vivo.railwaysdk.common;

public interface TrainConstants {

    /**
     * 与PackName相关的常量
     */
    final class PackNames {
    }

    /**
     * 与Metadata标签属性相关的常量
     */
    final class MetaKey {
    }

    final class TrainStatus {
    }

    final class TrainTicketStatus {
    }
}
