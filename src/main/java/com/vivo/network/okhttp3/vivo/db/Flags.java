/*
 * Defines int flag sets for column properties, conflict actions and index order, plus helpers that
 * test these flags and turn them into SQL fragments. Property and ConflictAction values each
 * occupy a distinct bit, and the testers match them by mask or by equality. OrderBy values are
 * plain exclusive codes. The string helpers pad their text with spaces so callers can concatenate
 * it straight into SQL statements.
 */
package com.vivo.network.okhttp3.vivo.db;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库支持的标识
 *
 */
public class Flags {

    /**
     * True only when every bit of NOT_NULL is set, so extra bits do not matter: NOT_NULL|PRIMARY
     * (0x110) still passes.
     */
    public static boolean containsPropNotNull(@Property int property) {
        return (property & Property.NOT_NULL) == Property.NOT_NULL;
    }

    public static boolean containsPropAutoIncrement(@Property int property) {
        return (property & Property.AUTOINCREMENT) == Property.AUTOINCREMENT;
    }

    public static boolean containsPropPrimary(@Property int property) {
        return (property & Property.PRIMARY) == Property.PRIMARY;
    }

    /**
     * Tests by equality, not by mask, so a value that combines REPLACE with another action is not
     * reported as REPLACE.
     */
    public static boolean isActionReplace(@ConflictAction int conflictAction) {
        return conflictAction == ConflictAction.REPLACE;
    }

    public static boolean isActionIgnore(@ConflictAction int conflictAction) {
        return conflictAction == ConflictAction.IGNORE;
    }

    public static boolean isActionAbort(@ConflictAction int conflictAction) {
        return conflictAction == ConflictAction.ABORT;
    }

    public static boolean isActionFail(@ConflictAction int conflictAction) {
        return conflictAction == ConflictAction.FAIL;
    }

    public static boolean isAsc(@OrderBy int orderBy) {
        return orderBy == OrderBy.ASC;
    }

    public static boolean isDesc(@OrderBy int orderBy) {
        return orderBy == OrderBy.DESC;
    }

    /**
     * Zero is both the DEFAULT of ConflictAction and the NONE of OrderBy, so this tests either
     * kind for its unset value.
     */
    public static boolean isDefault(int flag) {
        return flag == 0 ? true : false;
    }

    /**
     * 冲突行为
     */
    @IntDef(
            flag = true,
            value = {
                    ConflictAction.DEFAULT,
                    ConflictAction.REPLACE,
                    ConflictAction.IGNORE,
                    ConflictAction.FAIL,
                    ConflictAction.ABORT
            }
    )
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.CLASS)
    public @interface ConflictAction {
        // Each non-default action is a separate bit (0x1, 0x10, 0x100, 0x1000), though the helpers
        // in this class compare whole values.
        int DEFAULT = 0;

        // replace the old row
        int REPLACE = 0x01;

        // do not insert the new row
        int IGNORE = 0x10;

        // fail when conflict
        int FAIL = 0x100;

        // abort the current statement
        int ABORT = 0x1000;
    }

    /**
     * Returns "" for DEFAULT and for any value that is not exactly one action, so callers can
     * append the result unconditionally; REPLACE gives " ON CONFLICT REPLACE ".
     */
    public static String getConflictAction(@ConflictAction int conflict) {
        String str = "";
        switch (conflict) {
            case ConflictAction.REPLACE:
                str += " ON CONFLICT " + "REPLACE ";
                break;
            case ConflictAction.IGNORE:
                str += " ON CONFLICT " + "IGNORE ";
                break;
            case ConflictAction.FAIL:
                str += " ON CONFLICT " + "FAIL ";
                break;
            case ConflictAction.ABORT:
                str += " ON CONFLICT " + "ABORT ";
                break;
        }

        return str;
    }

    /**
     * Emits clauses in a fixed order, NOT NULL then PRIMARY KEY then AUTOINCREMENT, because SQLite
     * accepts AUTOINCREMENT only right after PRIMARY KEY. PRIMARY|AUTOINCREMENT (0x101) yields "
     * PRIMARY KEY  AUTOINCREMENT ", and 0 yields a single space.
     */
    public static String getProperty(@Flags.Property int prop) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        if (Flags.containsPropNotNull(prop)) {
            builder.append(" NOT NULL ");
        }

        if (Flags.containsPropPrimary(prop)) {
            builder.append(" PRIMARY KEY ");
        }

        if (Flags.containsPropAutoIncrement(prop)) {
            builder.append(" AUTOINCREMENT ");
        }

        return builder.toString();
    }

    /**
     * 列属性
     */
    @IntDef(
            flag = true,
            value = {
                    Property.AUTOINCREMENT,
                    Property.NOT_NULL,
                    Property.PRIMARY
            })
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.CLASS)
    public @interface Property {
        // The bit values 0x10, 0x100 and 0x01 do not overlap, so they can be OR-ed together.
        int NOT_NULL = 1 << 4;
        int PRIMARY = 1 << 8;
        int AUTOINCREMENT = 0x01;
    }

    /**
     * 索引排列方式
     */
    @IntDef(
            value = {
                    OrderBy.ASC,
                    OrderBy.DESC,
                    OrderBy.NONE
            })
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.CLASS)
    public @interface OrderBy {
        // Declared without flag=true, so only one of these is meant at a time; NONE is zero.
        int ASC = 1;
        int DESC = 2;
        int NONE = 0;
    }

    /**
     * NONE and any unknown code give "", so the caller appends no direction and SQLite's default
     * ascending order applies.
     */
    public static String getOrderBy(@Flags.OrderBy int orderBy) {
        String orderByStr = "";
        if (Flags.isAsc(orderBy)) {
            orderByStr += " ASC ";
        } else if (Flags.isDesc(orderBy)) {
            orderByStr += " DESC ";
        }
        return orderByStr;
    }
}
