/*
 * Copies every row of a JDBC ResultSet into memory when constructed, then serves those rows
 * through the ResultSet interface without touching the source again. The constructor snapshots the
 * metadata first and then drains the source with next(), storing one RowSnapshot per row in
 * m_rows. Each supported value getter checks the cursor with validatePosition and the column with
 * validateColumn, then reads from the row at index m_position - 1. m_position uses 0 for
 * before-first, 1 to size for rows and size + 1 for after-last, and every navigation method keeps
 * it inside that range. The set is read-only: update, insert and delete methods throw
 * SQLException, and stream, LOB and similar accessors throw as unsupported; close() empties rows
 * and metadata so later value reads fail.
 */
package com.beltavia.dm.core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Implements ResultSet directly instead of wrapping the source, so after construction no field
 * refers to the source object; this is why getStatement has nothing to return and getWarnings
 * reports nothing.
 */
public class ResultSetSnapShot implements ResultSet {

    /**
     * The row at position p is m_rows.get(p - 1). With 3 rows, positions 1, 2 and 3 map to indexes
     * 0, 1 and 2, and 4 means after the last row.
     */
    private int m_position;
    /**
     * Used for name-to-index lookup and column range checks. close() clears it, yet getMetaData
     * keeps returning this same object afterwards.
     */
    private final ResultSetMetaDataSnapshot m_metadata;
    /**
     * Raw list of RowSnapshot objects, cast back at every read. It is filled only in the
     * constructor and emptied only by close(), so row contents and count never change in between.
     */
    private final ArrayList m_rows;
    /**
     * Set only by close() and read only by validatePosition and isClosed. Navigation methods do
     * not check it, so moving the cursor after close() still succeeds against an empty row list.
     */
    private boolean m_isClosed;

    /**
     * The metadata snapshot must exist before the loop because each RowSnapshot is built from it.
     * The source is left positioned after its last row and is not closed here. A SQLException from
     * the source propagates, so no partial snapshot escapes. An empty source yields zero rows, and
     * the first next() then goes straight to after-last.
     */
    public ResultSetSnapShot(final ResultSet result) throws SQLException {
        m_metadata = new ResultSetMetaDataSnapshot(result.getMetaData());
        m_rows = new ArrayList();
        while (result.next()) {
            final RowSnapshot row = new RowSnapshot(result, m_metadata);
            m_rows.add(row);
        }
        // Starts before the first row, so the first call to next() lands on row 1, as with a
        // freshly executed result set.
        m_isClosed = false;
        m_position = 0;
    }

    /**
     * Positive rows past the end are clamped to the last row, and negative rows count back from
     * the end. With 5 rows: absolute(9) gives 5 and returns true, absolute(-1) gives 5 + (-1) + 1
     * = 5, absolute(-5) gives 1, absolute(-6) gives 0, and absolute(-7) gives -1, which is raised
     * to 0. Zero means before the first row.
     */
    public boolean absolute(final int row) {
        if (row > 0) {
            m_position = Math.min(row, m_rows.size());
        } else if (row < 0) {
            m_position = m_rows.size() + row + 1;
            if (m_position < 0) {
                m_position = 0;
            }
        } else {
            m_position = 0;
        }
        // Reports true only when the cursor ended on an actual row. Position 0, the only non-row
        // value this method can produce, gives false.
        return m_position > 0 && m_position <= m_rows.size();
    }

    public void afterLast() {
        // With an empty set this is 1, which is size + 1 and so counts as after-last for
        // isAfterLast and for the range check in validatePosition.
        m_position = m_rows.size() + 1;
    }

    public void beforeFirst() {
        m_position = 0;
    }

    public void cancelRowUpdates() {
    }

    public void clearWarnings() {
    }

    /**
     * After this, m_rows is empty, so every value getter fails in validatePosition with the closed
     * message. The cursor position itself is not reset.
     */
    public void close() {
        m_rows.clear();
        m_metadata.clear();
        m_isClosed = true;
    }

    /**
     * Rows cannot be removed. The only change the row list ever sees after construction is the
     * clear in close().
     */
    public void deleteRow() throws SQLException {
        throw new SQLException("deleteRow is unsupported on the snapshot");
    }

    /**
     * Name resolution is delegated entirely to the metadata snapshot. Every String-named getter
     * below resolves its column the same way, so all of them share the metadata's matching rules
     * and failures.
     */
    public int findColumn(final String name) throws SQLException {
        return m_metadata.findColumn(name);
    }

    /**
     * Sets position 1 even when there are no rows. With an empty set this returns false and leaves
     * position 1, which equals size + 1, so isAfterLast then reports true.
     */
    public boolean first() {
        m_position = 1;
        return m_position <= m_rows.size();
    }

    /**
     * Shows the pattern every typed getter follows. The position is checked before the column, so
     * a closed or unpositioned set is reported ahead of a bad column number. A stored null is
     * returned as null, and any other type throws a message that names the column number and the
     * stored class.
     */
    public Array getArray(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Array) {
            return (Array) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not an Array: ").append(value.getClass().getName()).toString());
    }

    /**
     * Range rules for column numbers belong to the metadata snapshot. Every value getter calls
     * this only after validatePosition has passed.
     */
    private void validateColumn(final int column) throws SQLException {
        m_metadata.validateColumn(column);
    }

    /**
     * The closed check has to come first. After close() the row list is empty, so the range test
     * below would otherwise report "not positioned" instead of "closed".
     */
    private void validatePosition() throws SQLException {
        if (m_isClosed) {
            throw new SQLException("ResultSet is closed");
        }
        // Accepts only positions 1 to size. Position 0 (before-first) and size + 1 (after-last)
        // both fall through to the exception.
        if (m_position >= 1 && m_position <= m_rows.size()) {
            return;
        }
        throw new SQLException("Result Set is not positioned on a record");
    }

    /**
     * These overloads all do nothing. Stub methods pass their parameters here, and Java overload
     * resolution routes each type: byte and short widen to the int version, long and float widen
     * to the double version, and references go to the Object version. For example, updateLong
     * hands its long to unusedParameter(double).
     */
    private void unusedParameter(final int value) {
    }

    private void unusedParameter(final double value) {
    }

    private void unusedParameter(final boolean value) {
    }

    private void unusedParameter(final Object value) {
    }

    public Array getArray(final String name) throws SQLException {
        return getArray(m_metadata.findColumn(name));
    }

    /**
     * Every unsupported accessor throws before any position or column check. It fails the same way
     * on a valid row, on a bad column and on a closed set.
     */
    public InputStream getAsciiStream(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getAsciiStream() is not supported");
    }

    public InputStream getAsciiStream(final String name) throws SQLException {
        unusedParameter(name);
        throw new SQLException("Method getAsciiStream() is not supported");
    }

    /**
     * Stored BigDecimal values are returned unchanged. Any other Number becomes a BigDecimal
     * through a double, and a stored null gives null rather than zero.
     */
    public BigDecimal getBigDecimal(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            // This conversion carries the exact binary value of the double. An Integer 7 becomes
            // 7, but a Double 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625. A Long 9007199254740993
            // arrives as 9007199254740992, because a double cannot hold every long above 2^53.
            return new BigDecimal(((Number) value).doubleValue());
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a BigDeciomal: ").append(value.getClass().getName()).toString());
    }

    public BigDecimal getBigDecimal(final String name) throws SQLException {
        return getBigDecimal(m_metadata.findColumn(name));
    }

    /**
     * Both scale-taking variants throw whatever their arguments are. Callers needing a particular
     * scale must call getBigDecimal(int) and set the scale on the result themselves.
     */
    public BigDecimal getBigDecimal(final int column, final int scale) throws SQLException {
        unusedParameter(column);
        unusedParameter(scale);
        throw new SQLException("Method getBigDecimal(int columnIndex, int scale) is not supported");
    }

    public BigDecimal getBigDecimal(final String column, final int scale) throws SQLException {
        unusedParameter(column);
        unusedParameter(scale);
        throw new SQLException(
                "Method getBigDecimal(String columnName, int scale) is not supported");
    }

    public InputStream getBinaryStream(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getBinaryStream(int columnIndex) is not supported");
    }

    public InputStream getBinaryStream(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getBinaryStream(String columnName) is not supported");
    }

    public Blob getBlob(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getBlob(int columnIndex) is not supported");
    }

    public Blob getBlob(final String name) throws SQLException {
        unusedParameter(name);
        throw new SQLException("Method getBlob(String colName) is not supported");
    }

    /**
     * Only a stored Boolean is accepted. A stored Integer 1 or the String "true" throws, and a
     * stored null reads as false, so null and false cannot be told apart here.
     */
    public boolean getBoolean(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Boolean: ").append(value.getClass().getName()).toString());
    }

    public boolean getBoolean(final String name) throws SQLException {
        return getBoolean(m_metadata.findColumn(name));
    }

    /**
     * Any Number is narrowed with byteValue, keeping only its low 8 bits. A stored Integer 300
     * returns 44 (300 - 256). A stored null returns 0.
     */
    public byte getByte(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).byteValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Byte: ").append(value.getClass().getName()).toString());
    }

    public byte getByte(final String name) throws SQLException {
        return getByte(m_metadata.findColumn(name));
    }

    /**
     * Returns the array obtained from the row, cast with no copy made in this method. A stored
     * null gives null, and any non-byte[] value throws.
     */
    public byte[] getBytes(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a byte array: ").append(value.getClass().getName()).toString());
    }

    public byte[] getBytes(final String name) throws SQLException {
        return getBytes(m_metadata.findColumn(name));
    }

    public Reader getCharacterStream(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getCharacterStream(int columnIndex) is not supported");
    }

    public Reader getCharacterStream(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getCharacterStream(String columnName) is not supported");
    }

    public Clob getClob(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getClob(int columnIndex) is not supported");
    }

    public Clob getClob(final String name) throws SQLException {
        unusedParameter(name);
        throw new SQLException("Method getClob(int colName) is not supported");
    }

    /**
     * A fixed value, returned without consulting the source result set.
     */
    public int getConcurrency() {
        return 1007;
    }

    /**
     * Throws on every call, because positioned updates through a cursor name cannot apply to a
     * copied, read-only set.
     */
    public String getCursorName() throws SQLException {
        throw new SQLException("Positioned update is not supported");
    }

    /**
     * Accepts a java.sql.Date as stored. A Timestamp is converted through its millisecond time, so
     * the instant is kept but the value comes back typed as a Date.
     */
    public Date getDate(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Timestamp) {
            return new Date(((Timestamp) value).getTime());
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Date: ").append(value.getClass().getName()).toString());
    }

    public Date getDate(final String name) throws SQLException {
        return getDate(m_metadata.findColumn(name));
    }

    /**
     * Narrower than the one-argument form: a stored Timestamp throws here, because Timestamp is
     * not a java.sql.Date. The caller's Calendar is changed by setTime to hold the value's
     * instant. The returned Date carries that same instant, since getTimeInMillis returns exactly
     * what setTime stored. A null calendar with a non-null value throws NullPointerException.
     */
    public Date getDate(final int column, final Calendar calendar) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            calendar.setTime((Date) value);
            return new Date(calendar.getTimeInMillis());
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Date: ").append(value.getClass().getName()).toString());
    }

    public Date getDate(final String name, final Calendar calendar) throws SQLException {
        return getDate(m_metadata.findColumn(name), calendar);
    }

    /**
     * Widens any Number through doubleValue. A stored null gives 0.0, and a String such as "1.5"
     * throws rather than being parsed.
     */
    public double getDouble(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0.0D;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Double: ").append(value.getClass().getName()).toString());
    }

    public double getDouble(final String name) throws SQLException {
        return getDouble(m_metadata.findColumn(name));
    }

    public int getFetchDirection() {
        return 1000;
    }

    /**
     * Reports the number of rows held, which is 0 after close(). setFetchSize has no effect on
     * this value.
     */
    public int getFetchSize() {
        return m_rows.size();
    }

    /**
     * Narrows any Number through floatValue. A stored Double 0.1 returns the nearest float, 0.1f.
     * A stored null gives 0.0f.
     */
    public float getFloat(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0.0F;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Float: ").append(value.getClass().getName()).toString());
    }

    public float getFloat(final String name) throws SQLException {
        return getFloat(m_metadata.findColumn(name));
    }

    /**
     * Narrows any Number through intValue, so longs wrap and fractions truncate. A stored Long
     * 4294967297 (2^32 + 1) returns 1, and a Double 2.9 returns 2. A stored null gives 0.
     */
    public int getInt(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not an Integer: ").append(value.getClass().getName()).toString());
    }

    public int getInt(final String name) throws SQLException {
        return getInt(m_metadata.findColumn(name));
    }

    /**
     * A Double 2.9 returns 2, because longValue truncates toward zero. A stored null gives 0.
     */
    public long getLong(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Long: ").append(value.getClass().getName()).toString());
    }

    public long getLong(final String name) throws SQLException {
        return getLong(m_metadata.findColumn(name));
    }

    /**
     * Returns the live snapshot object rather than a copy, so callers see it emptied once close()
     * runs.
     */
    public ResultSetMetaData getMetaData() {
        return m_metadata;
    }

    /**
     * Returns the stored value with no conversion, including null. Every typed getter starts from
     * this same value.
     */
    public Object getObject(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        return ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
    }

    public Object getObject(final String name) throws SQLException {
        return getObject(m_metadata.findColumn(name));
    }

    /**
     * The type-map overloads throw whatever their arguments are. The stored values are already
     * Java objects, and no mapping is applied to them.
     */
    public Object getObject(final int column, final Map map) throws SQLException {
        unusedParameter(column);
        unusedParameter(map);
        throw new SQLException("Method getObject(int i, Map map) is not supported");
    }

    public Object getObject(final String column, final Map map) throws SQLException {
        unusedParameter(column);
        unusedParameter(map);
        throw new SQLException("Method getObject(String colName, Map map) is not supported");
    }

    /**
     * A stored Ref is returned as the same object. A stored null gives null, and any other type
     * throws.
     */
    public Ref getRef(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Ref) {
            return (Ref) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Ref: ").append(value.getClass().getName()).toString());
    }

    public Ref getRef(final String name) throws SQLException {
        return getRef(m_metadata.findColumn(name));
    }

    /**
     * Returns the raw cursor value, including the non-row positions. With 3 rows, this gives 0
     * before the first row and 4 after afterLast().
     */
    public int getRow() {
        return m_position;
    }

    /**
     * Narrows any Number through shortValue, keeping its low 16 bits. A stored Integer 70000
     * returns 4464 (70000 - 65536).
     */
    public short getShort(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).shortValue();
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Short: ").append(value.getClass().getName()).toString());
    }

    public short getShort(final String name) throws SQLException {
        return getShort(m_metadata.findColumn(name));
    }

    /**
     * No statement is kept, so this always answers null.
     */
    public Statement getStatement() {
        return null;
    }

    /**
     * Any stored type is accepted and rendered with its own toString(). An Integer 42 gives "42".
     * Only a stored null gives null.
     */
    public String getString(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public String getString(final String name) throws SQLException {
        return getString(m_metadata.findColumn(name));
    }

    /**
     * Only a stored Time is accepted. A stored Timestamp or Date throws here.
     */
    public Time getTime(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Time) {
            return (Time) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Time: ").append(value.getClass().getName()).toString());
    }

    public Time getTime(final String name) throws SQLException {
        return getTime(m_metadata.findColumn(name));
    }

    /**
     * The calendar is handed only to the no-op unusedParameter. The stored Time comes back exactly
     * as the one-argument form returns it, with no calendar adjustment.
     */
    public Time getTime(final int column, final Calendar calendar) throws SQLException {
        unusedParameter(calendar);
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Time) {
            return (Time) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Time: ").append(value.getClass().getName()).toString());
    }

    public Time getTime(final String name, final Calendar calendar) throws SQLException {
        return getTime(m_metadata.findColumn(name), calendar);
    }

    /**
     * Accepts a stored Timestamp as is. A java.sql.Date is converted through its millisecond time,
     * so it comes back as a Timestamp holding that same instant.
     */
    public Timestamp getTimestamp(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        }
        if (value instanceof Date) {
            return new Timestamp(((Date) value).getTime());
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Timestamp: ").append(value.getClass().getName()).toString());
    }

    public Timestamp getTimestamp(final String name) throws SQLException {
        return getTimestamp(m_metadata.findColumn(name));
    }

    /**
     * Narrower than the one-argument form: a stored java.sql.Date throws here. The calendar has no
     * effect on the result.
     */
    public Timestamp getTimestamp(final int column, final Calendar calendar) throws SQLException {
        unusedParameter(calendar);
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a Timestamp: ").append(value.getClass().getName()).toString());
    }

    public Timestamp getTimestamp(final String name, final Calendar calendar) throws SQLException {
        return getTimestamp(m_metadata.findColumn(name), calendar);
    }

    public int getType() {
        return 1004;
    }

    /**
     * A stored URL is returned as the same object. A stored String is not parsed into a URL and
     * throws.
     */
    public URL getURL(final int column) throws SQLException {
        validatePosition();
        validateColumn(column);
        final Object value = ((RowSnapshot) m_rows.get(m_position - 1)).getValue(column);
        if (value == null) {
            return null;
        }
        if (value instanceof URL) {
            return (URL) value;
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not an URL: ").append(value.getClass().getName()).toString());
    }

    public URL getURL(final String name) throws SQLException {
        return getURL(m_metadata.findColumn(name));
    }

    public InputStream getUnicodeStream(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getUnicodeStream(int columnIndex) is not supported");
    }

    public InputStream getUnicodeStream(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getUnicodeStream(String columnName) is not supported");
    }

    /**
     * No warnings are ever recorded, so this always gives null and clearWarnings has nothing to
     * clear.
     */
    public SQLWarning getWarnings() {
        return null;
    }

    /**
     * Both insertRow and moveToInsertRow throw, so there is never an insert row to work with.
     */
    public void insertRow() throws SQLException {
        throw new SQLException("ResultSet is readonly");
    }

    /**
     * True for position size + 1. With an empty set, the initial position 0 gives false, but after
     * a single next() the position is 1 and this becomes true.
     */
    public boolean isAfterLast() {
        return m_position > m_rows.size();
    }

    /**
     * True only at position 0, because no method here ever sets the cursor below 0.
     */
    public boolean isBeforeFirst() {
        return m_position < 1;
    }

    public boolean isFirst() {
        return m_position == 1;
    }

    public boolean isLast() {
        return m_position == m_rows.size();
    }

    /**
     * With an empty set the position becomes 0, so the cursor ends up before the first row rather
     * than after the last, and the call returns false.
     */
    public boolean last() {
        m_position = m_rows.size();
        return m_position > 0;
    }

    /**
     * There is nothing to return from, because moveToInsertRow always throws before the cursor can
     * reach an insert row.
     */
    public void moveToCurrentRow() {
    }

    public void moveToInsertRow() throws SQLException {
        throw new SQLException("ResultSet is readonly");
    }

    /**
     * Steps forward and then caps the position at size + 1, so repeated calls past the end stay
     * put. With 2 rows, starting at 0: the first call gives 1 (true), the second gives 2 (true),
     * the third gives 3 (false), and any further call stays at 3 (false).
     */
    public boolean next() {
        m_position++;
        if (m_position > m_rows.size() + 1) {
            m_position = m_rows.size() + 1;
        }
        return m_position <= m_rows.size() && m_position > 0;
    }

    /**
     * From after-last (size + 1), this moves onto the last row and returns true. From row 1 it
     * moves to 0 and returns false, and further calls stay at 0.
     */
    public boolean previous() {
        m_position--;
        if (m_position < 0) {
            m_position = 0;
        }
        return m_position > 0;
    }

    /**
     * The data was copied at construction and is never reread, so refreshing has nothing to do.
     */
    public void refreshRow() {
    }

    /**
     * Adds the offset and then clamps the result to 0 through size + 1. With 5 rows at position 2,
     * relative(10) gives 12, capped to 6 (false), and relative(-4) gives -2, raised to 0 (false).
     * The addition is plain int arithmetic: at position 1, relative(Integer.MAX_VALUE) wraps to a
     * negative number and so ends at 0, not after the last row.
     */
    public boolean relative(final int offset) {
        m_position += offset;
        if (m_position < 0) {
            m_position = 0;
        }
        if (m_position > m_rows.size() + 1) {
            m_position = m_rows.size() + 1;
        }
        return m_position > 0 && m_position <= m_rows.size();
    }

    /**
     * Rows are never deleted, inserted or updated after construction, so all three row-state
     * queries answer false.
     */
    public boolean rowDeleted() {
        return false;
    }

    public boolean rowInserted() {
        return false;
    }

    public boolean rowUpdated() {
        return false;
    }

    /**
     * The requested direction is discarded, and getFetchDirection keeps returning its fixed value.
     */
    public void setFetchDirection(final int direction) {
        unusedParameter(direction);
    }

    public void setFetchSize(final int fetch_size) {
        unusedParameter(fetch_size);
    }

    /**
     * Every update method from here on throws the same read-only message without changing any
     * state. The arguments go to unusedParameter first, and no column or position check is made.
     */
    public void updateArray(final int column, final Array x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateArray(final String name, final Array x) throws SQLException {
        unusedParameter(name);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateAsciiStream(final int column, final InputStream x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateAsciiStream(final String column, final InputStream x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBigDecimal(final int column, final BigDecimal x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBigDecimal(final String column, final BigDecimal x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final int column, final InputStream x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final String column, final InputStream x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final int column, final Blob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final String column, final Blob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBoolean(final int column, final boolean x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBoolean(final String column, final boolean x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateByte(final int column, final byte x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateByte(final String column, final byte x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBytes(final int column, final byte[] x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBytes(final String column, final byte[] x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final int column, final Reader x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final String column, final Reader x, final int len)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(len);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final int column, final Clob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final String column, final Clob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateDate(final int column, final Date x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateDate(final String column, final Date x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateDouble(final int column, final double x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateDouble(final String column, final double x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateFloat(final int column, final float x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateFloat(final String column, final float x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateInt(final int column, final int x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateInt(final String column, final int x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateLong(final int column, final long x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateLong(final String column, final long x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNull(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNull(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateObject(final int column, final Object x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateObject(final String column, final Object x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateObject(final int column, final Object o, final int scale)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(o);
        unusedParameter(scale);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateObject(final String column, final Object o, final int scale)
            throws SQLException {
        unusedParameter(column);
        unusedParameter(o);
        unusedParameter(scale);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateRef(final int column, final Ref x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateRef(final String column, final Ref x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateRow() throws SQLException {
        throw new SQLException("ResultSet is readonly");
    }

    public void updateShort(final int column, final short x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateShort(final String column, final short x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateString(final int column, final String x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateString(final String column, final String x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateTime(final int column, final Time x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateTime(final String column, final Time x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateTimestamp(final int column, final Timestamp x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateTimestamp(final String column, final Timestamp x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    /**
     * Throws on every call, so a caller cannot ask whether the last read was null. A stored null
     * does come back from getObject as null, whereas the numeric getters turn it into 0 and
     * getBoolean turns it into false.
     */
    public boolean wasNull() throws SQLException {
        throw new SQLException("Method wasNull() not supported");
    }

    /**
     * Goes through getObject(int), so the same position and column checks apply. The value is only
     * tested with isInstance and never converted: a stored Integer requested as Long.class throws,
     * while Number.class succeeds.
     */
    public <T> T getObject(final int column, final Class<T> type) throws SQLException {
        final Object value = getObject(column);
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        throw new SQLException(new StringBuffer().append("value (").append(column).append(
                ") is not a ").append(type.getName()).append(": ").append(value.getClass().getName()).toString());
    }

    public <T> T getObject(final String name, final Class<T> type) throws SQLException {
        return getObject(m_metadata.findColumn(name), type);
    }

    /**
     * Identical to getString, since stored values are already Java strings or objects and no
     * national-character handling applies.
     */
    public String getNString(final int column) throws SQLException {
        return getString(column);
    }

    public String getNString(final String name) throws SQLException {
        return getString(m_metadata.findColumn(name));
    }

    /**
     * Reports only whether close() has been called.
     */
    public boolean isClosed() {
        return m_isClosed;
    }

    /** The snapshot holds its rows after a commit. */
    public int getHoldability() {
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    /**
     * The snapshot wraps nothing, so unwrapping succeeds only for types this object already is.
     * For example, unwrap(ResultSet.class) returns this, and any other interface throws.
     */
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("ResultSetSnapShot is not a wrapper for " + iface.getName());
    }

    /**
     * Answers true exactly when unwrap would succeed for the same class.
     */
    public boolean isWrapperFor(final Class<?> iface) {
        return iface.isInstance(this);
    }

    /**
     * The N-variant stream, LOB, RowId and XML getters below all throw unsupported, in the same
     * way as their non-N counterparts, before any checks.
     */
    public Reader getNCharacterStream(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getNCharacterStream(int columnIndex) is not supported");
    }

    public Reader getNCharacterStream(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getNCharacterStream(String columnName) is not supported");
    }

    public NClob getNClob(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getNClob(int columnIndex) is not supported");
    }

    public NClob getNClob(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getNClob(String columnName) is not supported");
    }

    public RowId getRowId(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getRowId(int columnIndex) is not supported");
    }

    public RowId getRowId(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getRowId(String columnName) is not supported");
    }

    public SQLXML getSQLXML(final int column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getSQLXML(int columnIndex) is not supported");
    }

    public SQLXML getSQLXML(final String column) throws SQLException {
        unusedParameter(column);
        throw new SQLException("Method getSQLXML(String columnName) is not supported");
    }

    /**
     * The stream and LOB update overloads, with and without a length, follow the same pattern:
     * they throw the read-only message regardless of their arguments.
     */
    public void updateAsciiStream(final int column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateAsciiStream(final int column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateAsciiStream(final String column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateAsciiStream(final String column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final int column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final int column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final String column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBinaryStream(final String column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final int column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final int column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final String column, final InputStream x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateBlob(final String column, final InputStream x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final int column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final int column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final String column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateCharacterStream(final String column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final int column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final int column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final String column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateClob(final String column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNCharacterStream(final int column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNCharacterStream(final int column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNCharacterStream(final String column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNCharacterStream(final String column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final int column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final int column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final String column, final Reader x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final String column, final Reader x, final long length) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        unusedParameter(length);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final int column, final NClob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNClob(final String column, final NClob x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNString(final int column, final String x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateNString(final String column, final String x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateRowId(final int column, final RowId x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateRowId(final String column, final RowId x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateSQLXML(final int column, final SQLXML x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }

    public void updateSQLXML(final String column, final SQLXML x) throws SQLException {
        unusedParameter(column);
        unusedParameter(x);
        throw new SQLException("ResultSet is readonly");
    }
}
