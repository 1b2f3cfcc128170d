/*
 * Provides a Logger subclass that writes every record both to a log file in the system temp
 * directory and to the console, each through LineFormatter. LineFormatter prefixes ordinary
 * messages with the time of day, level and a fixed tag, then any stack trace; messages already
 * holding "==>" or "at " pass through unchanged.
 */
package callemex.servicio.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogServicio {

    public static class FileLogger extends Logger {

        public FileLogger(boolean append) {
            super(Constantes.NAME, null);

            // With a temp directory of /tmp this gives /tmp/ followed by Constantes.NAME and
            // ".log"; append true keeps earlier runs' lines.
            String logFilePattern = System.getProperty("java.io.tmpdir") + File.separatorChar + Constantes.NAME + ".log";
            try {
                FileHandler handler = new FileHandler(logFilePattern, append);
                handler.setFormatter(new LineFormatter());
                addHandler(handler);

                ConsoleHandler consoleHandler = new ConsoleHandler();
                consoleHandler.setFormatter(new LineFormatter());
                addHandler(consoleHandler);

            } catch (Exception e) {
                // Wraps the checked IOException so callers of the constructor need not declare it.
                throw new RuntimeException("No se puede crear el archivo en: " + logFilePattern, e);
            }
        }

        public static class LineFormatter extends Formatter {

            @Override
            public String format(LogRecord record) {

                StringWriter w = new StringWriter();
                // Lines that are already formatted or stack trace lines are written as they come
                if (record.getMessage().contains("==>") || record.getMessage().contains("at ")) {
                    w.append(formatMessage(record)).append('\n');
                } else {
                    // A new formatter per call avoids sharing a non-thread-safe SimpleDateFormat;
                    // the time printed is when formatting runs, not when the record was created.
                    SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss,SSS");
                    String ts = formatoHora.format(new Date());
                    w.append(ts);
                    w.append(" ").append(record.getLevel().getName());
                    w.append("  (CallemexFirmaServicio.java) ==> ").append(formatMessage(record)).append('\n');
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace(new PrintWriter(w));
                    }
                }
                return w.toString();

            }
        }
    }
}
