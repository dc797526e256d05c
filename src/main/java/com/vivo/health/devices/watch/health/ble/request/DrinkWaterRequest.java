/*
 * Builds the drink-water reminder request (business 20, command 7). Build collects a target, a cup
 * size and a list of hour/minute reminder times, and build copies them into the request. When the
 * inherited toPayload runs, writeBody packs the target and the cup size as bytes. If entryCount is
 * above 0, it then writes an array header and one hour byte and one minute byte per entry.
 * setEntryCount must be called before addEntry, because it creates the two lists.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 饮水提醒
 */
public class DrinkWaterRequest extends HealthBaseBleRequest {

    private int targetAmount;
    private int cupSize;
    private int entryCount;

    private List<Integer> hours;
    private List<Integer> minutes;

    private DrinkWaterRequest(Build build) {
        this.targetAmount = build.targetAmount;
        this.cupSize = build.cupSize;
        this.entryCount = build.entryCount;
        this.hours = build.hours;
        this.minutes = build.minutes;
    }


    @Override
    public void writeBody() throws IOException {
        // Each (byte) cast keeps only the low 8 bits, so a target of 200 is packed as -56.
        packer.packByte((byte) targetAmount).packByte((byte) cupSize);
        // With zero entries no array header is written, and the body ends after these two bytes.
        if (entryCount > 0) {
            packer.packArrayHeader(entryCount);
            for (int i = 0; i < entryCount; i++) {
                // Exactly entryCount entries are read, so addEntry must have been called at least
                // that many times.
                packer.packByte((byte) hours.get(i).intValue())
                        .packByte((byte) minutes.get(i).intValue());
            }

        }
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 7;
    }


    /**
     * 饮水信息构造器
     */
    public static class Build {

        private int targetAmount;
        private int cupSize;
        private int entryCount;

        private List<Integer> hours;
        private List<Integer> minutes;

        public Build setTargetAmount(int targetAmount) {
            this.targetAmount = targetAmount;
            return this;
        }

        public Build setCupSize(int cupSize) {
            this.cupSize = cupSize;
            return this;
        }

        /**
         * @param count 提醒记录设置
         */
        public Build setEntryCount(int count) {

            entryCount = count;
            // Calling this again replaces both lists and drops any entries added before.
            hours = new ArrayList<>(count);
            minutes = new ArrayList<>(count);
            return this;
        }

        public Build addEntry(int hour, int minute) {
            hours.add(hour);
            minutes.add(minute);
            return this;
        }

        public DrinkWaterRequest build() {
            return new DrinkWaterRequest(this);
        }

    }
}
