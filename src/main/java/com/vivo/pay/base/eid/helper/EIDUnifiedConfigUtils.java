/*
 * Loads the eID package whitelist from the system's unified-configuration content provider. It
 * first picks the provider URI, based on the installed com.vivo.abe version and the SDK level.
 * queryUnifiedConfig then reads the first matching row's blob as text. getWhilePackageList parses
 * that text as XML and collects the text of each package element. Any failure along the way yields
 * an empty string or a partial list, never an exception.
 */
package com.vivo.pay.base.eid.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EIDUnifiedConfigUtils {

    private static String getConfigUri(Context context) {
        // Picks one of two provider authorities; both are queried with the same selection
        // arguments.
        if (isAbeSupported(context)) {
            return "content://com.vivo.abe.unifiedconfig.provider/configs";
        } else {
            return "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
        }
    }

    private static boolean isAbeSupported(Context context) {
        int sdk_int = Build.VERSION.SDK_INT;
        int abe_version = getAbeVersionCode(context);
        Logger.d("TAG","sdkVersion = " + sdk_int + " abeCode = " + abe_version);
        // Both conditions must hold. For example, version 40700 on SDK 28 selects the abe
        // provider, while the same version on SDK 27 does not.
        return abe_version >= 40700 && sdk_int > 27;
    }

    private static int getAbeVersionCode(Context context) {
        int abeVersionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            // A missing com.vivo.abe package leaves the code at 0, which fails the 40700 check.
            abeVersionCode = packageManager.getPackageInfo("com.vivo.abe", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("UnifiedConfigUtils", "Exception:" + e.getMessage());
            return abeVersionCode;
        }
        return abeVersionCode;
    }

    public static List<String> getWhilePackageList(Context context) {
        // The four values become the selection arguments in order: category, category version,
        // protocol version and config name.
        String json = queryUnifiedConfig(getConfigUri(context), "eID-Service", "2", "1.0.0", "eID-WhileList", context);
        List<String> stringList = new ArrayList<>();
        // An empty result skips parsing, so the caller gets an empty list rather than null.
        if(!TextUtils.isEmpty(json)){
            try {
                XmlPullParserFactory factory = null;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(new StringReader(json));
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT :
                            break;
                        case XmlPullParser.START_TAG : {
                            if("whitelist".equals(xmlPullParser.getName())) break;
                            if("package".equals(xmlPullParser.getName())) {
                                // nextText moves the parser to the element's end tag, so the
                                // following next() continues after the package element.
                                stringList.add(xmlPullParser.nextText());
                            }
                        }
                        break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (Exception e) {
                Logger.d("UnifiedConfigUtils", e.getMessage());
            }
        }
        return stringList;
    }

    private static String queryUnifiedConfig(String uriString, String categoryName, String categoryVersion, String protocolVersion, String name, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = {categoryName, categoryVersion, protocolVersion, name};
        Cursor cursor = null;
        StringBuilder mStringBuilder = new StringBuilder();
        try {
            Uri uri = Uri.parse(uriString);
            // The arguments go in as selectionArgs with a null selection string, so the provider
            // reads their meaning by position.
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    // only the first row is read
                    if (!cursor.isAfterLast()) {
                        // Columns are read by index: 0 is the id, 1 the target, 2 the file version
                        // and 3 the content blob.
                        int id = cursor.getInt(0);
                        String targetIdentifier = cursor.getString(1);
                        String fileVersion = cursor.getString(2);
                        byte[] blob = cursor.getBlob(3);
                        // The bytes are decoded with the platform default charset. A null blob
                        // throws here, and the catch below then returns the empty builder.
                        String fileContent = new String(blob);
                        Logger.d("UnifiedConfigUtils", "id:" + id);
                        Logger.d("UnifiedConfigUtils", "targetIdentifier:" + targetIdentifier);
                        Logger.d("UnifiedConfigUtils", "fileVersion:" + fileVersion);
                        Logger.d("UnifiedConfigUtils", "filecontent:" + fileContent);
                        mStringBuilder.append(fileContent);
                        cursor.moveToNext();
                    }
                } else {
                    Logger.d("UnifiedConfigUtils", "no data!");
                }
            } else {
                Logger.d("UnifiedConfigUtils", "cursor is null, lock failed, continue checking for update!");
            }
            // Returns "" for a null cursor or no rows, otherwise the first row's content.
            return mStringBuilder.toString();
        } catch (Exception e) {
            Logger.d("UnifiedConfigUtils", "open database error!");
            Logger.e("UnifiedConfigUtils", "Exception:" + e.getMessage());
            return mStringBuilder.toString();
        } finally {
            // The cursor is closed on every path, including after an exception, and a failing
            // close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.e("UnifiedConfigUtils", "error: " + e.getMessage());
                }
            }
        }
    }

}
