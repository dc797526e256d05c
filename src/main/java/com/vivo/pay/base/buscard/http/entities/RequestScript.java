package com.vivo.pay.base.buscard.http.entities;

/**
 * The state of a card script sent back to the server (as JSON; the field names are the keys) to
 * get its next step.
 */
public class RequestScript {
    public String session;
    public String action_type;
    public String current_step;
    public ApduCommandsResult command_results;
    public String extra_info;
}
