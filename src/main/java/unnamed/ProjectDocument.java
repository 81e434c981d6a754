package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * ProjectDocument verbindet eine Typendefinition, eine Bibliothek und einen
 * Dokumentensatz mit dessen Einstellungen sowie Titel, Beschreibung und Index.
 */
public final class ProjectDocument extends ObservableBean {

    //-------------------------------------------------------------- Fields

    /**
     * Die zum Projekt benutzte Typendefinition.
     */
    private FileTypeInfo fileTypeInfo = null;

    /**
     * Die zum Projekt benutzte Bibliothek.
     */
    private ThemaLibrary folderInfo = null;

    /**
     * Der Dokumentensatz.
     */
    private ContainerSpec documentSet = null;

    /**
     * Die Einstellungen des Dokumentensatzes.
     */
    private ContainerRef settings = null;

    /**
     * Der Index des ProjectDocument.
     */
    private int index = -1;

    /**
     * Der angezeigte Titel.
     */
    private String title = "";

    /**
     * Die angezeigte Beschreibung.
     */
    private String description = "";
    
    private static ArrayList instances = null;
    
    //------------------------------------------------------------ clone()
    
    @Override
    public Object clone() {
        // Type definition, library and document set are shared with the original; only the
        // settings are cloned. The document set must be assigned before setSettings, which binds
        // to it.
        ProjectDocument result = new ProjectDocument();
        result.setFileTypeInfo( getFileTypeInfo() );
        result.setFolderInfo( getFolderInfo() );
        result.setDocumentSet( getDocumentSet() );
        result.setSettings( (ContainerRef) getSettings().clone() );
        result.setTitle( getTitle() );
        result.setDescription( getDescription() );
        result.setIndex( getIndex() );
        return result;
    }

    //------------------------------------------------ getDocumentSet(...)

    /**
     * Liefert den bearbeiteten Dokumentensatz.
     */
    public ContainerSpec getDocumentSet() {
        return documentSet;
    }
    
    //------------------------------------------------ setDocumentSet(...)

    /**
     * Setzt den bearbeiteten Dokumentensatz.
     */
    private void setDocumentSet(ContainerSpec newVal) {
        documentSet = newVal;
    }

    //---------------------------------------------------- getSettings(...)

    /**
     * Liefert die Einstellungen des Dokumentensatzes.
     */
    public ContainerRef getSettings() {
        return settings;
    }
    
    //---------------------------------------------------- setSettings(...)

    /**
     * Bindet die Einstellungen an den Dokumentensatz und übernimmt dessen Container.
     */
    public void setSettings(ContainerRef newVal) {
        // documentSet must be set beforehand. The stored settings are the set's container after
        // binding, not necessarily newVal itself.
        documentSet.bind(newVal);
        settings = documentSet.getContainer();
    }

    //-------------------------------------------------- getFileTypeInfo()

    /**
     * Liefert die zum Projekt benutzte Typendefinition.
     */
    public FileTypeInfo getFileTypeInfo() {
        return fileTypeInfo;
    }
    
    //-------------------------------------------------- setFileTypeInfo()

    /**
     * Setzt die zum Projekt benutzte Typendefinition.
     */
    private void setFileTypeInfo(FileTypeInfo fileTypeInfo) {
        this.fileTypeInfo = fileTypeInfo;
    }

    //-------------------------------------------------- getFolderInfo()

    /**
     * Liefert die zum Projekt benutzte Bibliothek.
     */
    public ThemaLibrary getFolderInfo() {
        return folderInfo;
    }
    
    //-------------------------------------------------- setFolderInfo()

    /**
     * Setzt die zum Projekt benutzte Bibliothek.
     */
    private void setFolderInfo(ThemaLibrary folderInfo) {
        this.folderInfo = folderInfo;
    }

    //------------------------------------------------- getDisplayName()

    /**
     * Liefert den angezeigten Namen.
     */
    public String getDisplayName() {
        // Requires a document set.
        return documentSet.getName();
    }

    //-------------------------------------------- openFile(File, ProjectDocument)

    /**
     * Öffnet ein Projekt aus einer gegebenen Datei. Das optionale hint-Argument
     * dient der Optimierung. Hier kann ein vorheriges ProjectDocument angegeben
     * werden, welches eventuell dieselben Infos wie das angeforderte enthält.
     * Diese Infos können dann wiederverwendet werden.
     */
    public static ProjectDocument openFile(File fname, ProjectDocument hint) {
        return openFile(fname, hint, null);
    }
    
    //-------------------------------------------- openFile(File, ProjectDocument, DataFileLoader)

    /**
     * Öffnet ein Projekt aus einer gegebenen Datei. Das optionale hint-Argument
     * dient der Optimierung. Hier kann ein vorheriges ProjectDocument angegeben
     * werden, welches eventuell dieselben Infos wie das angeforderte enthält.
     * Diese Infos können dann wiederverwendet werden.
     */
    public static ProjectDocument openFile(File fname, ProjectDocument hint, DataFileLoader loader) {
        ProjectDocument result = new ProjectDocument();

        // A hinted type definition or library is reused only when its type or name equals the
        // detected one, ignoring case; otherwise it is loaded anew.
        FileTypeInfo hint_fileTypeInfo = null;
        if (hint != null) {
            hint_fileTypeInfo = hint.getFileTypeInfo();
        }
        ThemaLibrary hint_folderInfo = null;
        if (hint != null) {
            hint_folderInfo = hint.getFolderInfo();
        }

        String fileTypeInfoName = FileTypeInfo.detectType(fname.getAbsolutePath());
        if ( (hint_fileTypeInfo == null)
            || (!hint_fileTypeInfo.getType().equalsIgnoreCase(fileTypeInfoName)) )
        {
            hint_fileTypeInfo = FileTypeInfo.forType(fileTypeInfoName);
        }
        result.setFileTypeInfo( hint_fileTypeInfo );

        String folderInfoName = ThemaLibrary.findLibraryFile(fname.getAbsolutePath());
        if ( (hint_folderInfo == null)
            || (!hint_folderInfo.getName().equalsIgnoreCase(folderInfoName)) )
        {
            hint_folderInfo = ThemaLibrary.load(folderInfoName);
        }
        result.setFolderInfo( hint_folderInfo );

        ContainerSpec m = new ContainerSpec(
            result.getFileTypeInfo(), result.getFolderInfo()
        );
        // On a failed load, null is returned and nothing is saved.
        if ( m.loadFrom( fname.getAbsolutePath() ) ) {

            // The set keeps its own library if it has one.
            if (!m.hasFolderInfo()) {
                m.setFolderInfo(result.getFolderInfo());
            }
            result.setDocumentSet (m);
            result.setSettings (m.getContainer());
            // After loading, the settings are written back: through the given loader when it
            // accepts the path, otherwise to the opened file itself.
            if (loader != null && loader.canLoad(fname.getAbsolutePath())) {
                DataFileLoader out = loader;
                out.save (m.getContainer());
            } else {
                result.saveFile (fname);
            }

        } else {
            result = null;
        }

        return result;

    }
    
    //---------------------------------------------------- getItemCount()

    /**
     * Liefert die Zahl der Einträge im Dokumentensatz.
     */
    public int getItemCount() {
        if (documentSet != null) {
            return documentSet.getCount();
        }
        return 0;
    }

    //----------------------------------------------------- getIndex()

    /**
     * Liefert den Index des ProjectDocument.
     */
    public int getIndex() {
        return index;
    }

    //----------------------------------------------------- setIndex()

    /**
     * Setzt den Index des ProjectDocument.
     */
    public void setIndex(int newVal) {
        index = newVal;
    }

    //----------------------------------------------------- getTitle()

    /**
     * Liefert den angezeigten Titel.
     */
    public String getTitle() {
        return title;
    }

    //----------------------------------------------------- setTitle()

    /**
     * Setzt den angezeigten Titel.
     */
    public void setTitle(String newVal) {
        title = newVal;
    }
        
    //-------------------------------------------------- getDescription()

    /**
     * Liefert die angezeigte Beschreibung.
     */
    public String getDescription() {
        return description;
    }

    //-------------------------------------------------- setDescription()

    /**
     * Setzt die angezeigte Beschreibung.
     */
    public void setDescription(String newVal) {
        description = newVal;
    }
    
    //------------------------------------------- removeAllListeners()

    /**
     * Gibt das ProjectDocument frei.
     */
    @Override
    public void removeAllListeners() {
    
        // Besides removing listeners, this releases the owned type definition, library, settings
        // and document set. It also clears the fields, so a repeated call skips them.
        super.removeAllListeners();
        
        if (fileTypeInfo != null) {
            fileTypeInfo.release();
            fileTypeInfo = null;
        }
        
        if (folderInfo != null) {
            folderInfo.reset();
            folderInfo = null;
        }
        
        if (settings != null) {
            settings.dispose();
            settings = null;
        }
        
        if (documentSet != null) {
            documentSet.release();
            documentSet = null;
        }

    }

    void saveFile(File fname) {
        saveFile(fname, getSettings());
        return;
    }

    void saveFile(File fname, ContainerRef set) {

        // A null file is ignored. A new loader is prepared for each save.
        if (fname == null) {
            return;
        }
        
        DataFileLoader loader = new DataFileLoader(fname.getAbsolutePath());
        loader.prepare();
        loader.save(set);

        return;

    }

}
