/*
 * Represents one condition of a SQL WHERE clause: a column, an operator text that already ends in
 * a ? placeholder, and the value to bind for it. The static factories fill in column, value and
 * operator. toString renders the text that QueryUpdate appends to its clause, while getValue and
 * getValueType supply the matching argument and its binding type.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

/**
 * SQL where 语句
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class QueryWhere {

    // The operator text includes the placeholder, e.g. "=?" or "<=?".
    public String operator;
    // connector and suffix are set only by assigning the fields directly; toString writes each of
    // them only when it is not empty.
    public String connector;
    public String column;
    public String suffix;
    public Object value;

    // 基本的where语句
    public static QueryWhere eq(String column, Object value) {
        return new QueryWhere().column(column).setValue(value).setOperator("=?");
    }

    // 基本的where语句
    public static QueryWhere le(String column, Object value) {
        // le produces a strict less-than ("<?"); le_eq, mo and mo_eq map to <=, > and >= in the
        // same way.
        return new QueryWhere().column(column).setValue(value).setOperator("<?");
    }

    // 基本的where语句
    public static QueryWhere le_eq(String column, Object value) {
        return new QueryWhere().column(column).setValue(value).setOperator("<=?");
    }

    // 基本的where语句
    public static QueryWhere mo(String column, Object value) {
        return new QueryWhere().column(column).setValue(value).setOperator(">?");
    }

    // 基本的where语句
    public static QueryWhere mo_eq(String column, Object value) {
        return new QueryWhere().column(column).setValue(value).setOperator(">=?");
    }

    // 基本的where语句
    public static QueryWhere no_eq(String column, Object value) {
        return new QueryWhere().column(column).setValue(value).setOperator("!=?");
    }

    /**
     * 空语句
     */
    public static QueryWhere sp() {
        // Returns a condition with every field null; the caller fills the fields before rendering.
        return new QueryWhere();
    }

    /**
     * 设置字段名
     */
    public QueryWhere column(String column) {
        this.column = column;
        return this;
    }

    public Object getValue() {
        return value;
    }

    /**
     * 获取值的参数类型
     */
    public Class getValueType() throws Exception {
        // Uses the same mapping as QueryUpdate.set, so WHERE values and SET values bind alike;
        // null maps to String. Unsupported classes log and throw.
        if (value == null || String.class.isInstance(value)) {
            return String.class;
        } else if (Integer.class.isInstance(value) || int.class.isInstance(value)) {
            return Integer.class;
        } else if (Float.class.isInstance(value) || float.class.isInstance(value)) {
            return Float.class;
        } else if (Double.class.isInstance(value) || double.class.isInstance(value)) {
            return Double.class;
        } else if (Long.class.isInstance(value) || long.class.isInstance(value)) {
            return Long.class;
        } else if (Boolean.class.isInstance(value) || boolean.class.isInstance(value)) {
            return Boolean.class;
        } else {
            final String e = "unknown type obj " + this.value;
            LogUtils.e("QueryWhere", e);
            throw new Exception(e);
        }
    }

    // 操作符
    public QueryWhere setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public QueryWhere setValue(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        // Example: eq("id", 5) renders "id=? ". The trailing space keeps text appended later, such
        // as " and ", separated from the placeholder.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(connector)) {
            sb.append(" ").append(connector);
        }
        sb.append(column).append(operator);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        sb.append(" ");
        return sb.toString();
    }

}
