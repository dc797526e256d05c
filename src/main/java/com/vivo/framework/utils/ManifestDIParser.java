/*
 * Reads this app's manifest meta-data through BaseApplication's context, either to build objects
 * named there or to read flags. parse looks up a class name under a key, creates it with its
 * no-argument constructor, and casts it to the requested type. parseBoolean reads a boolean entry.
 * An empty key gives null from parse and false from parseBoolean; parse also returns null when the
 * bundle or the entry is missing.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.framework.base.app.BaseApplication;

public final class ManifestDIParser {

    public static <T> T parse(String metaDataKey, Class<T> dependencyClass) {
        if (!TextUtils.isEmpty(metaDataKey) && dependencyClass != null) {
            try {
                Context ex = BaseApplication.getInstance();
                ApplicationInfo ai = ex.
                        getPackageManager().
                        getApplicationInfo(ex.getPackageName(), 128);
                // A missing key gives null from getString, which instantiate passes through as
                // null. A created object of the wrong type makes cast throw ClassCastException.
                return ai.metaData != null?dependencyClass.cast(
                        instantiate(ai.metaData.getString(metaDataKey))):null;
            } catch (PackageManager.NameNotFoundException e) {
                // Failing to find the app's own package info becomes an unchecked exception here,
                // whereas parseBoolean returns false in the same case.
                throw new RuntimeException(
                        "Unable to find metadata to parse " + metaDataKey + " module", e);
            }
        } else {
            return null;
        }
    }

    public static boolean parseBoolean(String metaDataKey) {
        if (TextUtils.isEmpty(metaDataKey)) {
            return false;
        } else {
            try {
                Context ex = BaseApplication.getInstance();
                ApplicationInfo ai = ex.
                        getPackageManager().
                        getApplicationInfo(ex.getPackageName(), 128);
                // A missing key, or a value that is not a boolean, reads as the default of false.
                return ai.metaData != null?ai.metaData.getBoolean(metaDataKey, false):false;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    private static Object instantiate(String className) {
        if (className == null) {
            return null;
        } else {
            Class implementation;
            try {
                // Class.forName needs the fully qualified class name. An unknown name is rethrown
                // as IllegalArgumentException.
                implementation = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Unable to find " + className + " implementation",
                        e);
            }

            try {
                // newInstance needs an accessible no-argument constructor. An abstract class or
                // interface, or a hidden constructor, is rethrown as a RuntimeException.
                return implementation.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Unable to instantiate  " + className +
                        "  implementation for " + implementation, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unable to instantiate  " + className +
                        "  implementation for " + implementation, e);
            }
        }
    }
}
