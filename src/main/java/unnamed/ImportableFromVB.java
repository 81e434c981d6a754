package unnamed;

/**
 * A module that takes over values from an archive of an older program version.
 */
public interface ImportableFromVB {

    /**
     * @param source the archive to read from
     * @param state  the options of the import
     */
    void importFromVB(ArchiveFile source, ModelState state);
}
