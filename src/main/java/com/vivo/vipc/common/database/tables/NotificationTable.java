package com.vivo.vipc.common.database.tables;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * The notification table of a producer: content://<package>.vipc/notification[/module/path][/id].
 */
public final class NotificationTable {

    public static final String TABLE_NAME = "notification";

    /** Every column of the table, in the order VipcDatabaseHelper creates them. */
    public static final Projection FULL_PROJECTION = new Projection(new String[]{
            "_id", "producer_pkg_name", "module_path", "notification_id", "nuwa_json_content", "deep_link",
            "priority", "type", "created_time", "updated_time", "expired_time", "reserved_int0",
            "reserved_int1", "reserved_int2", "reserved_int3", "reserved_int4", "blob_data",
            "reserved_txt0", "reserved_txt1", "reserved_txt2"});

    /** A fixed list of columns to query. */
    public static final class Projection {
        private final String[] columnNames;

        Projection(String[] columnNames) {
            this.columnNames = columnNames;
        }

        public String[] getColumnNames() {
            return columnNames.clone();
        }
    }

    private NotificationTable() {
    }

    /** The table of this app's own provider. */
    public static Uri getTableUri() {
        return Uri.parse("content://" + VipcDbConstants.sAuthority + "/" + TABLE_NAME);
    }

    /** The table of the producer with this package. */
    public static Uri buildTabUri(String producerPkgName) {
        return Uri.parse("content://" + producerPkgName + VipcDbConstants.AUTHORITY_SUFFIX + "/" + TABLE_NAME);
    }

    public static Uri buildTabUri(String producerPkgName, long id) {
        return buildTabUri(producerPkgName).buildUpon().appendPath(String.valueOf(id)).build();
    }

    /**
     * This app's table with the module path's "/"-separated parts appended, or null when the path is
     * empty.
     */
    public static Uri.Builder buildNotifyUriWithModulePathSegments(String modulePath) {
        if (TextUtils.isEmpty(modulePath)) {
            return null;
        }
        return appendSegments(getTableUri().buildUpon(), modulePath);
    }

    /** The producer's table with the module path's parts appended; an empty path gives the table itself. */
    public static Uri.Builder buildNotifyUriWithModulePathSegments(String producerPkgName, String modulePath) {
        Uri.Builder builder = buildTabUri(producerPkgName).buildUpon();
        return TextUtils.isEmpty(modulePath) ? builder : appendSegments(builder, modulePath);
    }

    private static Uri.Builder appendSegments(Uri.Builder builder, String modulePath) {
        for (String segment : modulePath.split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        return builder;
    }
}
