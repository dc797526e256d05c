/*
 * Holds start, end and step integers. setStep takes a byte that widens to int, so when step is set
 * it lies between -128 and 127.
 */
package com.vivo.pay.base.blebiz.bean;

public class IotParserPos {
    private int start;
    private int end;
    private int step;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStep() {
        return step;
    }

    public void setStep(byte step) {
        this.step = step;
    }
}
