package unnamed;

import java.util.Date;

/**
 * A text with a date and a title. The title has no setter, so implementations decide where it
 * comes from.
 */
public interface DatedEntry {
    /**
     * Returns the text of this dated entry.
     * 
     * @return The text of this dated entry.
     */
    String getText();

    /**
     * Sets the text of this dated entry.
     * 
     * @param text The text of this dated entry.
     */
    void setText(final String text);

    /**
     * Returns the date of this dated entry.
     * 
     * @return The date of this dated entry.
     */
    Date getDate();

    /**
     * Sets the date of this dated entry.
     * 
     * @param date The date of this dated entry.
     */
    void setDate(final Date date);

    /**
     * Returns the title of this dated entry.
     * 
     * @return The title of this dated entry.
     */
    String getTitle();
}
