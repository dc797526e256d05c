package com.vivo.health.main.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Finds the resources of the current skin. A skinned resource is named after its base name with
 * the skin's suffix appended ("bg_title" in skin "red" is "bg_title_red"); without a suffix the
 * base name is used.
 */
public class ResourceManager {
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_COLOR = "color";

    private final Resources resources;
    private final String packageName;
    private final String suffix;

    public ResourceManager(Resources resources, String packageName, String suffix) {
        this.resources = resources;
        this.packageName = packageName;
        this.suffix = suffix;
    }

    /** The skin's drawable, or null when the skin has none of that name. */
    public Drawable getDrawable(String name) {
        int id = identifier(name, TYPE_DRAWABLE);
        return id == 0 ? null : resources.getDrawable(id, null);
    }

    /** The skin's progress drawable, or null when the skin has none of that name. */
    public Drawable getProgressDrawable(String name) {
        return getDrawable(name);
    }

    /** The skin's colour; throws Resources.NotFoundException when the skin has none of that name. */
    public int getColor(String name) throws Resources.NotFoundException {
        int id = identifier(name, TYPE_COLOR);
        if (id == 0) {
            throw new Resources.NotFoundException("color " + skinName(name));
        }
        return resources.getColor(id, null);
    }

    /** The skin's colour list, or null when the skin has none of that name. */
    public ColorStateList getColorStateList(String name) {
        int id = identifier(name, TYPE_COLOR);
        return id == 0 ? null : resources.getColorStateList(id, null);
    }

    public ColorStateList getColorStateListById(int id) {
        return resources.getColorStateList(id, null);
    }

    /** The asset file of the skin's animation ("name_suffix.json"). */
    public String getRawAssetName(String name) {
        return skinName(name) + ".json";
    }

    /** Text colour of the weather label in this skin. */
    public int getWeatherTextColor() {
        return getColor("weather_text");
    }

    /** Background colour of the weather label in this skin. */
    public int getWeatherBackgroundColor() {
        return getColor("weather_bg");
    }

    private int identifier(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return resources.getIdentifier(skinName(name), type, packageName);
    }

    private String skinName(String name) {
        return TextUtils.isEmpty(suffix) ? name : name + "_" + suffix;
    }
}
