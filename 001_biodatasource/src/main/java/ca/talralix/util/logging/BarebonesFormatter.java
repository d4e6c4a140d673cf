package ca.talralix.util.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a log record as its message alone: no date, no level, no logger name and no line end.
 * CommandLineMain's ProgressHandler prints through it, so its progress lines read exactly as the
 * handler builds them (a line separator or a carriage return, the percentage, the message).
 */
public class BarebonesFormatter extends Formatter
{
 public String format(LogRecord record)
 {
  final String message = record.getMessage();
  // The raw message is returned without parameter substitution, so "{0}" is printed as written. A
  // null message prints nothing instead of "null".
  return(null == message ? "" : message);
 }
}
