/*
 * Holds an ordered list of voice clip names for VoiceManager to play one after another. Builder
 * collects the names: plain text through addText, and numbers through addNumber as "num_<n>"
 * names. Any rejected input poisons the builder, so build() then returns null instead of a partial
 * sequence.
 */
package com.vivo.health.v2.voice;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

public class VoiceContent {

    private ArrayList<String> contents;

    private VoiceContent(Builder builder) {
        // The built object keeps the builder's own list, not a copy, so later add calls on the
        // same builder change it.
        this.contents = builder.contents;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public static class Builder {
        private ArrayList<String> contents = new ArrayList<>();

        /**
         * Once set, this stays true; no method clears it.
         */
        private boolean hasError;

        /**
         * Null or empty text is not added; instead it sets hasError.
         */
        public Builder addText(String text) {
            if (TextUtils.isEmpty(text)) {
                hasError = true;
            } else {
                contents.add(text);
            }
            return this;
        }


        /**
         * Accepts 1 to 200 and the hundreds from 300 to 1000; for example, 150 gives "num_150",
         * while 250 or 0 sets hasError.
         */
        public Builder addNumber(int number) {

            if (isValidNumber(number)) {
                String text = "num_" + number;
                contents.add(text);
            } else {
                hasError = true;
            }

            return this;
        }


        @Nullable
        public VoiceContent build() {
            // Returns null if any add failed or nothing was added, so a built VoiceContent always
            // has at least one entry.
            return hasError || contents.size() == 0 ? null : new VoiceContent(this);
        }

        private boolean isValidNumber(int number) {
            return (number >= 1 && number <= 200)
                    || number == 300
                    || number == 400
                    || number == 500
                    || number == 600
                    || number == 700
                    || number == 800
                    || number == 900
                    || number == 1000;
        }
    }

}
