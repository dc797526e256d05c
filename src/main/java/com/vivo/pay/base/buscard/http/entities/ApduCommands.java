/*
 * Holds one batch of commands together with the session, next_step, index and checker strings.
 * toString prints every field, and prints the list through the list's own toString.
 */
package com.vivo.pay.base.buscard.http.entities;

import java.util.List;

public class ApduCommands {
    public String checker;
    public String command;
    public Object commandobject;
    public List<ApduCommand> commands;
    public String index;
    public String next_step;
    public String session;

    @Override
    public String toString() {
        return "ApduCommands{session='" + this.session + "', next_step='" + this.next_step + "', commands=" + this.commands + ", commandobject=" + this.commandobject + ", command='" + this.command + "', index='" + this.index + "', checker='" + this.checker + "'}";
    }
}
