/*
 * Caches opened form documents in three maps keyed by year and form id, and loads each document on
 * first request together with its whole child tree. The public getters build a key and, when it is
 * missing, call loadItemTree through loadItem or loadItemSecondary before reading the map.
 * formItems serves most lookups, while selectMap sends print-original and alternate forms to
 * secondaryItems and altItems. The first document loaded becomes currentItem and is passed to
 * every later ProjectDocument.openFile call. reset clears currentItem, resets the GrayscaleManager
 * singleton, strips listeners from every cached document and then empties the maps.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormRegistry
{
    private static final Logger logger = Logger.getLogger(FormRegistry.class.getName());
    /**
     * Main cache read by getItem, getItemFor, findItem, getDefaultItem and itemIterator; documents
     * here are opened with alt and orig both false.
     */
    private Map<QualifiedFormName, ProjectDocument> formItems = new HashMap<QualifiedFormName, ProjectDocument>();
    /**
     * Alternate forms loaded through getItemInMap; they are opened with alt file names.
     */
    private Map<QualifiedFormName, ProjectDocument> altItems = new HashMap<QualifiedFormName, ProjectDocument>();
    /**
     * Print-original variants, chosen only when orig is requested and the form reports
     * isPrintOriginal.
     */
    private Map<QualifiedFormName, ProjectDocument> secondaryItems = new HashMap<QualifiedFormName, ProjectDocument>();
    /**
     * First document opened since construction or the last reset; it is handed to openFile for
     * every later document.
     */
    private ProjectDocument currentItem = null;

    public void reset()
    {
        currentItem = null;
        clearMaps();
    }

    private CurrentUser getService()
    {
        // The form list service is fetched from the Application singleton on each call rather than
        // stored here.
        return Application.getInstance().getFormList();
    }

    private void clearMaps()
    {
        GrayscaleManager.getInstance().reset();

        disposeItems(formItems);
        disposeItems(altItems);
        disposeItems(secondaryItems);
    }

    /**
     * Each document has its listeners removed before the map is cleared; a null map is skipped.
     */
    private void disposeItems(Map<QualifiedFormName, ProjectDocument> items)
    {
        if (items != null)
        {
            for (ProjectDocument i : items.values())
            {
                i.removeAllListeners();
            }
            items.clear();
        }
    }

    private File getFormFile(String filename, boolean allYears)
    {
        // The path is built by plain string concatenation, so the configured directory string must
        // already end with a separator; allYears selects the common forms directory, otherwise the
        // yearly forms directory is used.
        if (allYears)
        {
            return new File(AppConfig.getInstance().getCommonFormsDir() + filename);
        }
        else
        {
            return new File(AppConfig.getInstance().getFormsDir() + filename);
        }
    }

    public Iterator<ProjectDocument> itemIterator()
    {
        // Covers only formItems, not altItems or secondaryItems, and iterates the live map values.
        return formItems.values().iterator();
    }

    public ProjectDocument getItem(String year, String id)
    {
        QualifiedFormName key = new QualifiedFormName(year, id);
        // On a miss the form is looked up by year and id and loaded with its children. A failed
        // lookup is logged, and the null then reaches loadItemTree, which throws
        // IllegalArgumentException.
        if (!formItems.containsKey(key))
        {
            FieldTarget i = getService().findItemByIdAndName(year, id);
            if (i == null)
            {
                logger.log(Level.WARNING, "Unexpected", new Exception("Unable to find FormListItem for key: " + key));
            }
            loadItem(i);
        }

        return formItems.get(key);
    }

    public ProjectDocument getItemFor(FieldTarget form)
    {
        // A null form is logged and answered with null, so it never reaches loadItemTree.
        if (form == null)
        {
            logger.log(Level.WARNING, "Unexpected.", new IllegalArgumentException("FormListItem is null."));
            return null;
        }

        QualifiedFormName k = new QualifiedFormName(form.getYear(), form.getId());
        if (!formItems.containsKey(k))
        {
            loadItem(form);
        }

        return formItems.get(k);
    }

    public ProjectDocument getItemInMap(String year, String id, boolean orig)
    {
        // The form is looked up first because its flags decide the target map. Alternate and
        // print-original entries are loaded with alt set to true, so getFileName returns their
        // variant file names.
        FieldTarget i = getService().findItemByIdAndName(year, id);
        Map<QualifiedFormName, ProjectDocument> itms = selectMap(i, orig);
        QualifiedFormName key = new QualifiedFormName(year, id);
        if (!itms.containsKey(key))
        {
            loadItemSecondary(i, orig);
        }
        return itms.get(key);
    }

    public ProjectDocument findItem(String year, String collectionReference, boolean orig)
    {
        // Resolves a listing template by year and collection reference; returns null when none
        // exists, otherwise loads on a miss in the same way as getItem.
        FieldTarget i = getService().getListingTemplate(year, collectionReference, orig);
        if (i != null)
        {
            QualifiedFormName key = new QualifiedFormName(i.getYear(), i.getId());
            if (!formItems.containsKey(key))
            {
                loadItem(i);
            }
            return formItems.get(key);
        }
        return null;
    }

    public ProjectDocument getDefaultItem()
    {
        // The receipt form serves as the default; returns null when the service has none.
        FieldTarget i = getService().findReceiptItem();
        if (i != null)
        {
            QualifiedFormName key = new QualifiedFormName(i.getYear(), i.getId());
            if (!formItems.containsKey(key))
            {
                loadItem(i);
            }
            return formItems.get(key);
        }
        return null;
    }

    private void loadItem(FieldTarget form)
    {
        loadItemTree(formItems, form, false, false);
    }

    private void loadItemSecondary(FieldTarget form, boolean orig)
    {
        Map<QualifiedFormName, ProjectDocument> itms = selectMap(form, orig);
        loadItemTree(itms, form, true, orig);
    }

    private Map<QualifiedFormName, ProjectDocument> selectMap(FieldTarget form, boolean orig)
    {
        // Print-original takes precedence over alternate: with orig true and isPrintOriginal true
        // the result is secondaryItems even when isAltForm is also true, and with orig false an
        // alternate form still goes to altItems.
        if (orig && form.isPrintOriginal())
            return secondaryItems;
        if (form.isAltForm())
            return altItems;
        return formItems;
    }

    private void loadItemTree(Map<QualifiedFormName, ProjectDocument> items, FieldTarget form, boolean alt, boolean orig)
    {
        // Recursively loads a form and all its descendants into items. A null form throws
        // IllegalArgumentException.
        if (form == null)
        {
            throw new IllegalArgumentException("item may not be null");
        }
        QualifiedFormName key = new QualifiedFormName(form.getYear(), form.getId());
        // A form that is already cached is not reopened, but its children are still visited so
        // that any missing descendant gets loaded.
        if (items.containsKey(key))
        {
            for (int i = 0; i < form.getChildCount(); i++)
            {
                loadItemTree(items, form.getChild(i), alt, orig);
            }

            return;
        }
        ProjectDocument itemDoc = null;
        String filename = form.getFileName(alt, orig);
        if (form.isDependent() && !form.isStandalone())
        {
            if(form.getParent() == null)
            {
                System.err.println(form.getId());
            }
            ProjectDocument shared = items.get(key);
            if (shared != null)
            { //get clone of doc
                itemDoc = (ProjectDocument) shared.clone();
            }
            else
            { // walk up the parents until one has a file name
                // Takes the file of the nearest ancestor whose file name is non-empty. For
                // example, a child with no file whose parent also has none but whose grandparent
                // names one opens the grandparent's file. If no ancestor has a name, the empty
                // name of the topmost ancestor is kept.
                FieldTarget parent = form.getParent();
                filename = parent.getFileName(alt, orig);
                while ((filename.length() == 0) && (parent != null))
                {
                    parent = parent.getParent();
                    if(parent != null)
                      filename = parent.getFileName(alt, orig);
                }
            }
        }
        if (itemDoc == null)
        {
            // Opens from the common or the yearly directory according to isCommon. A page count
            // that differs from the declared one only prints a warning, and the document is still
            // cached.
            itemDoc = ProjectDocument.openFile(getFormFile(filename, form.isCommon()), getCurrentItem());
            if (itemDoc != null
                    && form.getPageCount() != itemDoc.getItemCount())
            {
                System.err.println(
                        "WARN! Form '" + filename
                                + "' has differnt number of pages than declared in XML file. Please check.");
            }
        }

        if (itemDoc != null)
        {
            // Title and description are set from the form declaration.
            itemDoc.setTitle(form.getId());
            itemDoc.setDescription(form.getDescription());

            items.put(key, itemDoc);
            // Only the first document opened successfully becomes current; later loads leave it
            // unchanged until reset.
            if (getCurrentItem() == null)
            {
                setCurrentItem(itemDoc);
            }
            ContainerRef source = null;
            // A form that has no doc info takes the description from the opened document's
            // settings.
            if (!form.hasDocInfo())
            {
                source = itemDoc.getSettings();
                form.setDocInfo(source.getDescription());
            }
        }
        // Children are loaded into the same map with the same alt and orig flags, even when this
        // form's own document failed to open.
        for (int i = 0; i < form.getChildCount(); i++)
        {
            loadItemTree(items, form.getChild(i), alt, orig);
        }
    }

    private ProjectDocument getCurrentItem()
    {
        return this.currentItem;
    }

    private void setCurrentItem(ProjectDocument item)
    {
        this.currentItem = item;
    }
}
