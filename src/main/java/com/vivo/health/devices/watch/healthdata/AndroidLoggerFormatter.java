/*
 * Turns java.util.logging records into logcat-like text. Each record gives the month and day with
 * the time to the millisecond, a level letter, the formatted message and a newline, followed by
 * the full stack trace of any attached throwable.
 */
package com.vivo.health.devices.watch.healthdata;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record, like logcat: time, level letter, message, then the stack trace if any.
 */
public class AndroidLoggerFormatter extends Formatter {

    /**
     * SimpleDateFormat keeps internal state between calls, which is why format is synchronized.
     * Locale.US keeps the digits the same on every device.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public synchronized String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date(record.getMillis())))
                .append(' ')
                .append(levelLetter(record.getLevel().intValue()))
                .append(' ')
                .append(formatMessage(record))
                .append('\n');
        if (record.getThrown() != null) {
            StringWriter writer = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(writer));
            sb.append(writer);
        }
        return sb.toString();
    }

    /**
     * Sorts by standard level values: SEVERE (1000) gives E, WARNING (900) W and INFO (800) I.
     * Anything lower, such as CONFIG (700) or FINE (500), gives D, and a custom level takes the
     * letter of the next standard level below it.
     */
    private static char levelLetter(int level) {
        if (level >= 1000) {
            return 'E';
        } else if (level >= 900) {
            return 'W';
        } else if (level >= 800) {
            return 'I';
        }
        return 'D';
    }
}
