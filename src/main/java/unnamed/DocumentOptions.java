package unnamed;

/**
 * The options a declaration is opened with: in online mode the document manager hands in the
 * assistant definition and the forms list with the declaration (the offline program reads both
 * from its own files); the program notes with which version the forms were loaded.
 */
public class DocumentOptions {

    private final AbstractTaxData owner;
    private String name;
    private String path;
    private String loadedVersion;

    DocumentOptions(AbstractTaxData owner) {
        this.owner = owner;
    }

    /**
     * @return the assistant definition (XML text) handed in with the declaration
     */
    public String getName() {
        return name;
    }

    public void setName(String assistantXml) {
        name = assistantXml;
    }

    /**
     * @return the forms list (XML text) handed in with the declaration
     */
    public String getPath() {
        return path;
    }

    public void setPath(String formsXml) {
        path = formsXml;
    }

    /**
     * Notes the program version the declaration's forms were loaded with.
     */
    void setLoadedVersion(String version) {
        loadedVersion = version;
    }

    /**
     * Marks the forms as loaded (with this program's version) or to be loaded anew.
     */
    public void setLoaded(boolean loaded) {
        loadedVersion = loaded ? AppConfig.getInstance().getName() : null;
    }

    /**
     * @return true when the declaration is final, that is closed
     */
    public boolean isFinal() {
        return owner.isClosed();
    }
}
