package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads and manages XML ContextHelp files (including groups).
 */
public class ContextHelpLoader
{
    // cached data
    private List helpFiles = null;
    /**
     * These hold the results of the last loadContextHelp call. localGroups keeps its earlier value
     * when common modules are disabled.
     */
    private XmlGroupExporter globalGroups = null;
    private XmlGroupExporter localGroups = null;

    // constructor ------------------------------------------------------------

    /**
     * Initializes a new ContextHelpLoader instance.
     */
    public ContextHelpLoader()
    {
        // helpFiles is created only in dev mode. addHelpFile, findHelpFile and findHelpFileByTitle
        // read it without a null check, so they require dev mode.
        if (isCollecting())
            helpFiles = new ArrayList();
    }

    // operations -------------------------------------------------------------

    /**
     * Releases all resources.
     */
    public void reset()
    {
        // Outside dev mode no stores were collected, so there is nothing to release.
        if (helpFiles != null)
        {
            // Each store's items are cleared before the list itself is emptied.
            for (int i = 0; i < helpFiles.size(); i++)
                ((XmlItemStore) helpFiles.get(i)).clearItems();

            helpFiles.clear();
        }
    }

    /**
     * Both maps are cleared first, so entries from an earlier load never survive. groups.xml is
     * read from the context help dir and, when common modules are enabled, also from the common
     * dir.
     */
    public void loadContextHelp(Map globalMap, Map localMap)
    {
        // clear both maps
        globalMap.clear();
        localMap.clear();

        // load global context help
        globalGroups = loadGroupsFile(globalMap, 
                buildGroupsFilePath(AppConfig.getInstance().getContextHelpDir()));
  
        // load common context help
        if (AppConfig.getInstance().isCommonModulesEnabled())
        {
            localGroups = loadGroupsFile(localMap, 
                buildGroupsFilePath(AppConfig.getInstance().getCommonContextHelpDir()));
        }
    }

    /**
     * Loads all context help texts for the current locale.
     * @param locale Locale the context help sould be loaded for.
     * @param map A map instance dictionary keys point to context help items.
     */
    public void loadHelpForLocale(Locale locale, Map map)
    {
        // load common and user help
        map.clear();

        // find all localized files
        List files = findLocalizedFiles(locale);

        // load context help texts
        {
            // Files load in the order findLocalizedFiles returns them. For a duplicate id, the
            // first file loaded keeps the entry.
            for (int i = 0; i < files.size(); i++)
            {
                // load user help
                loadHelpFile((String) files.get(i), map);
            }
        }
    }

    void addHelpFile(XmlItemStore exporter)
    {
        // A store already in the list, as judged by equals, is not added twice.
        if (helpFiles.indexOf(exporter) == -1)
            helpFiles.add(exporter);
    }

    // helpers ----------------------------------------------------------------
    private boolean isCollecting()
    {
        return AppConfig.getInstance().isDevMode();
    }

    private List findLocalizedFiles(Locale locale)
    {
        ArrayList files = new ArrayList();
        // Example: a German locale gives the suffix "_de.xml", which matches a file named
        // "forms_de.xml".
        String postFix = "_" + locale.getLanguage().toLowerCase() + ".xml";

        // scan context help directory
        File[] list = new File(AppConfig.getInstance().getContextHelpDir()).listFiles();	

        // listFiles() returns null when the directory is missing or unreadable, and that directory
        // then contributes no files.
        if (list != null)
        {
            // go through all elements
            for (int i = 0; i < list.length; i++)
            {
                if (list[i].getName().endsWith(postFix))
                    files.add(list[i].getAbsolutePath());
            }
        }

        // scan common context help directory
        if (AppConfig.getInstance().isCommonModulesEnabled())
        {
            // Common files are appended after the regular ones, so for a duplicate id the regular
            // directory's item wins.
            list = new File(AppConfig.getInstance().getCommonContextHelpDir()).listFiles();

            if (list != null)
            {
                // go through all elements
                for (int i = 0; i < list.length; i++)
                {
                    if (list[i].getName().endsWith(postFix))
                        files.add(list[i].getAbsolutePath());
                }
            }
        }

        return files;
    }

    private String buildGroupsFilePath(String dir)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(dir);
        buffer.append(File.separator);
        buffer.append("groups.xml");

        // Example: dir "help" gives "help/groups.xml" on Unix, made absolute against the working
        // directory.
        return new File(buffer.toString()).getAbsolutePath();
    }

    private void loadHelpFile(String filePath, Map map)
    {
        // load XML document
        Document doc = XmlUtil.loadDocument(filePath);

        // A file that fails to load is skipped and leaves the map untouched.
        if (doc == null)
            return;

        // create exporter for dev mode
        XmlItemStore exporter = null;

        // In dev mode each loaded file gets its own store, even if it ends up holding no items.
        if (isCollecting())
        {
            exporter = new XmlItemStore(filePath);
            helpFiles.add(exporter);
        }

        // read context help items
        doc.getDocumentElement().normalize();

        NodeList itemNodeList = doc.getElementsByTagName("items");
        // Only the first <items> element is read, and its <item> children are the entries.
        List items = XmlUtil.getChildElements(itemNodeList.item(0), "item");

        for (int i = 0; i < items.size(); i++)
        {
            Node item = (Node) items.get(i);

            HelpItem helpItem = new HelpItem(
                    XmlUtil.getChildValue(item, "header"),
                    XmlUtil.getChildValue(item, "text"));

            // skip empty items
            if (helpItem.isEmpty())
                continue;

            String itemId = XmlUtil.getChildValue(item, "id");

            // A duplicate id keeps the first entry. The message about it is printed only in dev
            // mode.
            if (map.containsKey(itemId))
            {
                // output duplicate id error
                if (AppConfig.getInstance().isDevMode())
                {
                    System.err.println(
                        "ContextHelp.loadHelpFile(). Duplicate context help id: "
                        + "\"" + itemId + "\" (file: " + filePath + ")");
                }
            }
            else
            {
                // add item to map
                map.put(itemId, helpItem);

                // store item into exporter
                if (isCollecting() && exporter != null)
                    exporter.putItem(itemId, helpItem);
            }
        }
    }

    /**
     * Always returns an exporter for the path, even when the file is missing or cannot be loaded.
     */
    private XmlGroupExporter loadGroupsFile(Map map, String filePath)
    {
        // create exporter
        XmlGroupExporter exporter = new XmlGroupExporter(filePath);
        
        // check if file exists
        File file = new File(filePath);

        if (!file.exists())
            return exporter;

        // load document
        Document doc = XmlUtil.loadDocument(filePath);

        if (doc == null)
            return exporter;

        // read data
        doc.getDocumentElement().normalize();

        NodeList itemNodeList = doc.getElementsByTagName("groups");
        // Only the first <groups> element is read.
        List items = XmlUtil.getChildElements(itemNodeList.item(0), "group");

        for (int i = 0; i < items.size(); i++)
        {
            Node item = (Node) items.get(i);

            String groupName = XmlUtil.getAttribute(item, "name");
            String comment = XmlUtil.getAttribute(item, "comment");

            // create group entry
            NamedStringList group = new NamedStringList(groupName);
            group.setDescription(comment);

            // A group name already in the map keeps its first definition. The later one is
            // reported and dropped, and this report prints even outside dev mode.
            if (!map.containsKey(groupName))
            {
                // add group to map
                map.put(groupName, group);

                // fill entry with fields
                List fields = XmlUtil.getChildElements(item, "field");

                for (int j = 0; j < fields.size(); j++)
                {
                    String itemText = XmlUtil.getValue((Node) fields.get(j));

                    // Field values rejected by isNotBlank are left out of the group.
                    if (TranslationRegistry.isNotBlank(itemText))
                        group.addItem(itemText);
                }
            }
            else
            {
                System.err.println("ContextHelp.loadGroupsFile(). Duplicate group "
                    + " id: " + groupName 
                    + " (file: " + filePath + ")");
            }

            group = null;
        }
        
        return exporter;
    }

    String buildHelpPath(String moduleId, boolean common)
    {
       // Uses the JVM default locale.
       return buildLocalizedHelpPath(moduleId, common, Locale.getDefault());
    }

    /**
     * Example: moduleId "tax" with a German locale gives <dir>/tax_de.xml. A null locale gives
     * <dir>/tax_.xml.
     */
    String buildLocalizedHelpPath(String moduleId, boolean common, Locale locale)
    {
        StringBuffer buffer = new StringBuffer();

        if (common)
            buffer.append(AppConfig.getInstance().getCommonContextHelpDir());
        else
            buffer.append(AppConfig.getInstance().getContextHelpDir());

        buffer.append(File.separator);
        buffer.append(moduleId);
        buffer.append("_");

        if (locale != null)
            buffer.append(locale.getLanguage());

        buffer.append(".xml");

        return new File(buffer.toString()).getAbsolutePath();
    }

    XmlItemStore findHelpFile(String key)
    {
        XmlItemStore exporter = null;

        // Returns the first collected store that contains the key, or null if none does.
        for (int i = 0; i < helpFiles.size(); i++)
        {
            exporter = (XmlItemStore) helpFiles.get(i);

            if (exporter.containsItem(key))
                return exporter;
        }

        return null;
    }

    /**
     * Returns the context help item store for the specified title if available.
     * @param title Title of the item store.
     * @return Item store for the specified title (or null if not available).
     */
    XmlItemStore findHelpFileByTitle(String title)
    {
        XmlItemStore exporter = null;

        for (int i = 0; i < helpFiles.size(); i++)
        {
            exporter = (XmlItemStore) helpFiles.get(i);

            // Titles match ignoring case, and the first match wins.
            if (exporter.getName().equalsIgnoreCase(title))
                return exporter;
        }

        return null;
    }

    XmlGroupExporter getGlobalGroups()
    {
        return globalGroups;
    }

    XmlGroupExporter getLocalGroups()
    {
        return localGroups;
    }
}
