package unnamed;

/**
 * A tax data that keeps the securities holdings the Kursliste dialogs edit:
 * one holding per course list mode (the securities form, the bonds form, the
 * summary form).
 */
public interface HoldingsProvider {

    /**
     * @return the holding the given mode edits, or null if the mode has none
     */
    Holding getValue(CourseListMode mode);

    /**
     * Stores the holding the given mode edits.
     */
    void setValue(CourseListMode mode, Holding holding);
}
