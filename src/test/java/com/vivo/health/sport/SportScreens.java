package com.vivo.health.sport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** What the sport tests read on a screen: the texts it shows. */
public final class SportScreens {

    private SportScreens() {
    }

    /** The text views shown under root. */
    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    /**
     * The texts shown under root that read as a string's key in words, whole or but its first word
     * ("00:30:00  Result time" for sport_result_time), its numbers aside.
     */
    public static List<String> keyTexts(View root) {
        Set<String> keys = new HashSet<>();
        for (Field key : R.string.class.getFields()) {
            String words = key.getName().toLowerCase().replace('_', ' ');
            keys.add(words);
            keys.add(words.substring(words.indexOf(' ') + 1));
        }
        return texts(root).stream().map(t -> t.getText().toString()).filter(t -> {
            String words = t.toLowerCase().replaceAll("[^a-z]+", " ").trim();
            return words.contains(" ") && keys.contains(words);
        }).collect(Collectors.toList());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void collect(View view, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
