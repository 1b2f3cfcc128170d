/*
 * Checks the single-line log formatter on three kinds of record. A plain message gets a time, a
 * level and a fixed source prefix. Text that already looks like a log line or a stack frame passes
 * through with only a newline added. A thrown exception's trace follows the message line.
 */
package callemex.servicio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

public class LogServicioTest {

    final LogServicio.FileLogger.LineFormatter formato = new LogServicio.FileLogger.LineFormatter();

    @Test
    void formatoDeLinea() {
        String linea = formato.format(new LogRecord(Level.INFO, "Servicio http encendido"));
        // The time is HH:mm:ss with three-digit milliseconds, and the level is followed by two
        // spaces.
        assertTrue(linea.matches("\\d\\d:\\d\\d:\\d\\d,\\d{3} INFO  \\(CallemexFirmaServicio\\.java\\) ==> Servicio http encendido\n"), linea);

        assertEquals("12:00:00,000 INFO ==> hecho\n", formato.format(new LogRecord(Level.INFO, "12:00:00,000 INFO ==> hecho")));
        assertEquals("at callemex.servicio.X\n", formato.format(new LogRecord(Level.SEVERE, "at callemex.servicio.X")));

        LogRecord error = new LogRecord(Level.SEVERE, "Error al iniciar servicio http");
        error.setThrown(new IllegalStateException("puerto ocupado"));
        linea = formato.format(error);
        assertTrue(linea.contains("SEVERE  (CallemexFirmaServicio.java) ==> Error al iniciar servicio http\n"
                + "java.lang.IllegalStateException: puerto ocupado\n\tat "), linea);
    }
}
