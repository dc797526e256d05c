package com.vivo.vipc.common.database.tables;

import android.net.Uri;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * The register table of a producer: content://<package>.vipc/register[/id].
 */
public final class RegisterTable {

    public static final String TABLE_NAME = "register";

    private RegisterTable() {
    }

    /** The table of this app's own provider. */
    public static Uri getTableUri() {
        return Uri.parse("content://" + VipcDbConstants.sAuthority + "/" + TABLE_NAME);
    }

    public static Uri buildTabUri(String producerPkgName) {
        return Uri.parse("content://" + producerPkgName + VipcDbConstants.AUTHORITY_SUFFIX + "/" + TABLE_NAME);
    }
}
