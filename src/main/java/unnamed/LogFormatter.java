/*
 * Formats each log record as one line holding the timestamp, the level, the raw message, the
 * calling thread and the source method, ended by CRLF. When the record carries a throwable, its
 * stack trace follows.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatiert LogRecords für die Logfiles.
 */
public class LogFormatter extends Formatter
{

  private SimpleDateFormat dateFormat;

  public LogFormatter()
  {
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }

  @Override
  public String format(LogRecord record)
  {
    StringBuffer result = new StringBuffer();

    // Zeitstempel
    result.append(dateFormat.format(new Date(record.getMillis())));

    // Level
    String level = record.getLevel().getName();
    result.append(' ');
    result.append(level);
    // Pads the level name to seven characters so that messages line up. "INFO" gets three spaces,
    // and longer names are not cut.
    for (int i = level.length(); i < 7; i++)
    {
      result.append(' ');
    }

    result.append(' ');

    result.append(' ');
    // Meldung
    result.append(record.getMessage());
    // Pads the message to 100 characters in the same way. The raw message is used, so parameters
    // are not substituted.
    for (int i = record.getMessage().length(); i < 100; i++)
    {
      result.append(' ');
    }
    result.append("          ");
    // Thread/Klasse/Methode
    result.append('[');

    // Names the thread that calls format, not the one stored in the record.
    result.append(Thread.currentThread().getName());
    result.append("] at ");
    result.append(record.getSourceClassName());
    result.append('.');
    result.append(record.getSourceMethodName());
    result.append("()");

    result.append("\r\n");

    Throwable throwable = record.getThrown();
    if (throwable != null)
    {
      result.append(stackTraceToString(throwable));
      result.append("\r\n");
    }

    return result.toString();
  }

  /**
   * Extracts the StackTrace of an Throwable and returns it as a String.
   *
   * @param t
   *          Throwable
   * @return Stack trace in string format
   */
  private static String stackTraceToString(Throwable t)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    pw.close();
    return sw.toString();
  }
}
