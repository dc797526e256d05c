/*
 * A hash set of integer module ids whose add, clear and JSON loading all hold the set's lock, so
 * these calls never interleave.
 */
package com.vivo.fileupload.upload;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

import com.vivo.fileupload.util.LogUtil2;

public final class ModuleSet extends HashSet<Integer> {
    private static final String LOG_TAG = "UDC_ModuleSet";

    @Override
    public final boolean add(Integer value) {
        return addModuleId(value);
    }

    private synchronized boolean addModuleId(Integer value) {
        return super.add(value);
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

    public final synchronized void loadFromJson(JSONArray array) {

        // A null or empty array leaves the current ids unchanged; any other array first clears the
        // set and then replaces its contents.
        if (array != null && array.length() > 0) {
            super.clear();
            int moduleId = 0;
            try {
                int i = 0;
                while (true) {
                    if (i < array.length()) {
                        String value = array.getString(i);
                        try {
                            // An entry that does not parse as an integer, such as "abc", is logged
                            // and skipped, and the entries after it still load.
                            moduleId = Integer.valueOf(value).intValue();
                            super.add(moduleId);
                        } catch (Exception e) {
                            LogUtil2.warn(LOG_TAG, e);
                        }
                        i++;
                    } else {
                        return;
                    }
                }
            } catch (JSONException e2) {
                // A JSON read error stops the loading, and the ids added up to that point stay in
                // the set.
                LogUtil2.warn(LOG_TAG, e2);
            }
        }

    }
}
