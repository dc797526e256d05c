package com.vivo.pay.base.buscard.http.entities;

/**
 * Adds biz_serial_no and the progress bar steps (total and current) to the inherited command
 * batch.
 */
public class MifareApduCommands extends ApduCommands {
    public String biz_serial_no;
    public int barSumStep;
    public int barCurrentStep;

    @Override // com.vivo.pay.base.buscard.http.entities.ApduCommands
    public String toString() {
        // Parent fields are listed again here rather than taken from super.toString.
        return "MifareApduCommands{biz_serial_no='" + this.biz_serial_no + "', session='" + this.session + "', next_step='" + this.next_step + "', commands=" + this.commands + ", commandobject=" + this.commandobject + ", command='" + this.command + "', index='" + this.index + "', checker='" + this.checker + "', barSumStep=" + this.barSumStep + ", barCurrentStep=" + this.barCurrentStep + "}";
    }
}
