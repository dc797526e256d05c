package com.vivo.pay.base.buscard.http.entities;

/**
 * One APDU of a card script: its place in the batch, the command, the check its response must
 * pass (a regular expression) and, once run, the response.
 */
public class ApduCommand {
    public String index;
    public String command;
    public String checker;
    public String result;

    @Override
    public String toString() {
        return "ApduCommand{index='" + index + "', command='" + command + "', checker='" + checker
                + "', result='" + result + "'}";
    }
}
