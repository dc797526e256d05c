package com.vivo.pay.base.buscard.http.entities;

/**
 * The state of a door-card script sent back to the server (as JSON; the field names are the keys)
 * to get its next step; like RequestScript plus the business serial number.
 */
public class MifareRequestScript {
    public String session;
    public String action_type;
    public String current_step;
    public String biz_serial_no;
    public ApduCommandsResult command_results;
    public String extra_info;
}
