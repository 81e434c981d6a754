package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Stores log records in a list.
 */
public class LogCollector extends Handler {

    // Instance Fields:

    private List records = null;

    // Constructor:

    public LogCollector() {
        super();
        records = new ArrayList(100);
    }

    // Instance Methods:

    /**
     * Stores the record in memory.
     */
    public synchronized void publish(LogRecord record) {
        // Resolves the source class while the record is published
        record.getSourceClassName();
        // Records accumulate without limit for as long as this handler is installed.
        records.add(record);
    }

    public synchronized List getRecords() {
        // Returns a copy, so callers can iterate while publishing continues.
        return new ArrayList(records);
    }

    public synchronized void close() {}

    public synchronized void flush() {}

}
