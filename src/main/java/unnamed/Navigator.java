/*
 * Moves the form view between field positions and records each move in a browser-style history of
 * ItemRef entries, each a form target plus an index. Most moves deactivate the current entry, push
 * the new one (dropping forward entries), activate it and refresh the registered navigation
 * actions. Back and forward replay stored entries with recording off, so a replay adds nothing.
 * Cross-links between field keys are read from an XML map into linkMap, stored both ways unless
 * one-way, and resolved to forms and positions when followed or described.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Navigator {
  private static final Logger LOGGER = Logger.getLogger(Navigator.class.getName());

  /**
   * The single instance, created lazily by getInstance and cleared by dispose.
   */
  private static Navigator instance;
  /**
   * Maps an upper-cased source key, bare or page-prefixed, to the List of target keys it links to;
   * addLink fills it and parseDocument empties it before reading a map.
   */
  private HashMap linkMap = new HashMap();
  /**
   * Visited entries, oldest first; historyIndex marks the current one, and -1 means there is none.
   */
  private LinkedList history = new LinkedList();
  private int historyIndex = -1;
  /**
   * Last index recorded for the form list's main form, set in updateSaved and used by
   * restoreSaved.
   */
  private int savedPage = 0;
  /**
   * Holds the form list's main form as last read by updateSaved or restoreSaved, not the current
   * history entry.
   */
  private FieldTarget currentTarget = null;
  /**
   * The listing form, looked up on the first goToHome call and reused after that.
   */
  private FieldTarget homeTarget = null;
  /**
   * goToIndex turns this off while an entry is replayed, so pushEntry ignores the nested
   * navigation.
   */
  private boolean recordingEnabled = true;
  /**
   * trimHistory drops the oldest entry before an append once this size is reached, so the history
   * holds at most 50 entries.
   */
  private static int MAX_HISTORY = 50;
  /**
   * Set only by suspend and resume and read by isSuspended.
   */
  private boolean suspended = false;
  /**
   * At most one task is held; replacing or cancelling it calls its reset first.
   */
  private ComponentGroup pendingTask = null;
  private boolean navigating = false;

  /**
   * Source keys of links added with the fromSaved flag, which includes the reverse side of every
   * two-way link; isInSavedLinks queries it.
   */
  private List savedKeys = new ArrayList();

  private Navigator() {
    // Actions are registered first because updateActionStates looks each of them up in
    // ActionRegistry by name.
    registerActions();
    updateActionStates();
  }

  /**
   * @return true once the navigator has been built
   */
  public static boolean isCreated() {
    return instance != null;
  }

  public static Navigator getInstance() {
    // dispose clears the instance, so the next call builds a fresh navigator and registers its
    // actions again.
    if (instance == null) {
      instance = new Navigator();
    }
    return instance;
  }

  public FieldTarget getCurrentTarget() {
    // Reads the current history entry's model, which can differ from the currentTarget field that
    // tracks the main form.
    if (historyIndex != -1) {
      ItemRef entry = (ItemRef)history.get(historyIndex);
      if (entry != null) {
        return entry.getModel();
      }
    }
    return null;
  }

  public int getCurrentPage() {
    if (historyIndex != -1) {
      ItemRef entry = (ItemRef)history.get(historyIndex);
      if (entry != null) {
        return entry.getIndex();
      }
    }
    // Without a current entry the page defaults to 0, the first page.
    return 0;
  }

  /**
   * Only the history and the saved page are cleared; linkMap, savedKeys and the cached home target
   * stay.
   */
  public void reset() {
    history.clear();
    historyIndex = -1;
    savedPage = 0;
    updateActionStates();
  }

  /**
   * When no map document loads, the existing links stay, because only parseDocument clears them.
   */
  public void loadLinks(int index) {
    Document document = loadDocument(index);
    if (document != null) {
      parseDocument(document);
    }
  }

  /**
   * Uses the lookup order of findLinks: the exact key, then the bare name, then the base-index
   * key.
   */
  public boolean hasLinks(String key) {
    return findLinks(key) != null;
  }

  private void deactivateCurrent() {
    if (historyIndex == -1) {
      return;
    }

    ItemRef entry = (ItemRef)history.get(historyIndex);
    // The entry's model is told which index it leaves; activateCurrent makes the matching call and
    // also revalidates the menus.
    entry.getModel().deactivate(entry.getIndex());
  }

  private void activateCurrent() {
    if (historyIndex == -1) {
      return;
    }

    ItemRef entry = (ItemRef)history.get(historyIndex);
    entry.getModel().activate(entry.getIndex());
    AppController.getInstance().revalidateMenus();
  }

  /**
   * Records a page change on the current form as a new history entry, and does nothing before the
   * first entry exists.
   */
  public void navigateToPage(int page) {
    if (historyIndex == -1) {
      return;
    }
    // Deactivation must run before pushEntry moves historyIndex, so the old entry is the one
    // deactivated; the entry read next is still the old one and supplies the model.
    deactivateCurrent();
    ItemRef entry = (ItemRef)history.get(historyIndex);
    pushEntry(new ItemRef(entry.getModel(), page));
    AppController.getInstance().getFormList().selectItem(entry.getModel(), page);
    AppController.getInstance().showEditorVectorPanel();
    PageNavigator.getInstance().setCurrentPageForced(page, true);
    activateCurrent();
    updateActionStates();
  }

  /**
   * With a page count of 5, pages 0 to 3 advance and page 4 does not.
   */
  public void goToNextPage() {
    int page = getCurrentPage();
    if (page < PageNavigator.getInstance().getPageCount()-1) {
      navigateToPage(page+1);
    }
  }

  public void goToPrevPage() {
    int page = getCurrentPage();
    // Page 0 has no previous page, so nothing happens there.
    if (page > 0) {
      navigateToPage(page-1);
    }
  }

  /**
   * Follows a link from the key: it picks one target, turns it into a form, item index and tag
   * page, records that as a history entry and shows it. A choice of -1 asks for the target; any
   * other value indexes the link list directly.
   */
  public void navigateFrom(String key, int page, int choice, boolean requestAllLinks) {
    if ((key == null) || (key.length() == 0)) return;

    String upperKey = key.toUpperCase();
    Object found = findLinks(upperKey);
    if (found == null) {
      return;
    }

    List actualLinks = (List)found;

    // Counts the targets whose linkToString description is blank; realNum is the rest. An
    // exception ends the count with the totals reached so far.
    if (choice == -1) {
      int realNum = actualLinks.size();
      int skipped = 0;
      try {
        Iterator it = actualLinks.iterator();
        while (it.hasNext()) {
          String subKey = (String)it.next();
          LinkKey lk = parseKey(upperKey);
          String link = resolveLink(lk.getName(), lk.getIndex(), subKey);
          if (!StringUtils.isNotBlank(linkToString(link, page))) {
            realNum--;
            skipped++;
          }
        }
      } catch(Exception e) {}

      // With at most one usable target, choice becomes the number of blank ones, so links [blank,
      // usable] give realNum 1 and skipped 1, and index 1 is taken. Otherwise, or when all links
      // are requested, the dialog decides, and cancelling it ends the call.
      if ((realNum <= 1) && !requestAllLinks) {
        choice = skipped;
      } else {
        BranchSelectionDialog dialog = new BranchSelectionDialog((List)found, upperKey, page);
        dialog.display();
        if (dialog.isCancelled()) {
          return;
        }
        choice = dialog.getSelectedIndex();
      }
    }

    // The target is resolved against the source key's page, and its index is then combined with
    // the caller's page into getIdx.
    String targetKey = (String)actualLinks.get(choice);
    LinkKey original = parseKey(upperKey);
    LinkKey resolved = parseKey(resolveLink(original.getName(), original.getIndex(), targetKey));
    String name = resolved.getName();
    int getIdx = combinePage(resolved.getIndex(), page);

    // tagPage is the page stored in the entry. Without a caller page it comes from the source key,
    // through pageOf for page keys of 100000 and above and as the raw index otherwise; when the
    // combined index equals the caller page it becomes 0.
    int tagPage = page;
    if ((original.getIndex() != -1) && (page == -1)) {
      if (isPageKey(original.getIndex())) {
        tagPage = FormIndexer.pageOf(original.getIndex());
      } else {
        tagPage = original.getIndex();
      }
    } else if ((getIdx != -1) && (page != -1)) {
      if (getIdx == page) {
        tagPage = 0;
      }
    }

    // When the document has a non-blank label for the form, the label replaces the form name, and
    // the document's index for the form replaces getIdx.
    String formName = Element2.formOf(name);
    String tag = Element2.suffixOf(name);
    int docIdx = AppController.getInstance().getCurrentDocument().getIndexFor(formName, getIdx);
    String overrideName = AppController.getInstance().getCurrentDocument().getLabel(formName);
    if (StringUtils.isNotBlank(overrideName)) {
      formName = overrideName;
      if (docIdx != getIdx) getIdx = docIdx;
    }

    // The lookup at the exact index falls back to any instance of the form (index -1).
    FieldTarget match = AppController.getInstance().findVectorForm(formName, getIdx);
    if (match == null) {
      match = AppController.getInstance().findVectorForm(formName, -1);
    }

    if (match != null) {
      // The item index comes from the form looked up again by its own name and dynamic index; an
      // unknown name maps to item 0.
      FieldTarget activeVf = AppController.getInstance().findVectorForm(match.getFormName(), match.getDynamicIndex());
      int itemIndex = activeVf.getLookup().indexOf(name);
      if (itemIndex == -1) itemIndex = 0;

      deactivateCurrent();
      ItemRef entry = new ItemRef(match, formName, itemIndex, tag, tagPage);
      pushEntry(entry);
      activateCurrent();
      // applyEntry does the actual display and runs after activation.
      applyEntry(entry);
    } else {
      // Reached only when no form of that name exists at any index.
      throw new RuntimeException("Error! Navigator.navigateFrom. Unknown logic");
    }
  }

  /**
   * Gives a target key that has no page the source page, but only when the source has a page and
   * the two keys lie on the same form or both controls belong to AbstractFormulaBase modules. For
   * example, source page 2 gives toKey(target, 3), which yields the prefix 2 again because toKey
   * subtracts one.
   */
  public static String resolveLink(String refKey, int sourcePage, String targetKey) {
    String resolved = targetKey;
    if (sourcePage != -1) {
      LinkKey lk = parseKey(resolved);
      if (lk.getIndex() == -1) {
        String sourceForm = Element2.formOf(refKey);
        String targetForm = Element2.formOf(lk.getName());
        if (sourceForm.equals(targetForm)) {
          resolved = toKey(resolved, sourcePage + 1);
        } else {
          AbstractTaxData document = AppController.getInstance().getCurrentDocument();
          ValueModule mod1 = document.findModuleByControl(refKey, sourcePage);
          ValueModule mod2 = document.findModuleByControl(resolved, sourcePage);
          if ((mod1 instanceof AbstractFormulaBase) && (mod2 instanceof AbstractFormulaBase)) {
            resolved = toKey(resolved, sourcePage + 1);
          }
        }
      }
    }
    return resolved;
  }

  /**
   * Returns one display string per link target, in link order, with null where linkToString cannot
   * resolve a target; returns null when the key is empty or has no links.
   */
  public String[] linksFor(String key, int page) {
    if ((key == null) || (key.length() == 0)) return null;

    String upperKey = key.toUpperCase();
    Object found = findLinks(upperKey);
    if (found == null) {
      return null;
    }

    LinkKey original = parseKey(upperKey);
    int idx = original.getIndex();
    String refKey = original.getName();

    List actualLinks = (List)found;
    String[] linkDescriptions = new String[actualLinks.size()];
    for (int k = 0; k < actualLinks.size(); k++) {
      String targetKey = (String)actualLinks.get(k);
      String resolved = resolveLink(refKey, idx, targetKey);
      linkDescriptions[k] = linkToString(resolved, page);
    }
    return linkDescriptions;
  }

  // A key holds the zero-based page, a BEL separator and the upper-cased name.
  public static String toKey(String name, int page) {
    // Pages are one-based here: page 1 gives "0" and page -1 stays -1, so toKey("x", 3) is "2",
    // BEL, "X".
    int rawPage = ((page == -1) ? page : page - 1);
    return (String.valueOf(rawPage) + "\007" + name).toUpperCase();
  }

  /**
   * Splitting on BEL gives either a bare name with index -1 or an index and a name; an empty or
   * null key yields name "" and index -1. A prefix that is not an integer, an empty one included,
   * makes Integer.valueOf throw NumberFormatException.
   */
  public static LinkKey parseKey(String key) {
    String name = "";
    String idxStr = "-1";

    if ((key != null) && (key.length() > 0)) {
      String[] parts = key.split("\007");
      if (parts.length == 1) {
        name = parts[0];
      } else if (parts.length > 1) {
        idxStr = parts[0];
        name = parts[1];
      }
    }

    return new LinkKey(name, Integer.valueOf(idxStr));
  }

  /**
   * Tries the exact key, then its bare name, then, for page keys, the key rebuilt with
   * FormIndexer.baseIndex; returns the List of targets or null.
   */
  private Object findLinks(String key) {
    String upper = key.toUpperCase();
    if (linkMap.containsKey(upper)) {
      return linkMap.get(upper);
    }

    LinkKey lk = parseKey(upper);
    if (linkMap.containsKey(lk.getName())) {
      return linkMap.get(lk.getName());
    }

    if (isPageKey(lk.getIndex())) {
      int baseIdx = FormIndexer.baseIndex(lk.getIndex());
      // Adding one offsets the subtraction in toKey, so the rebuilt key carries baseIdx itself.
      String fallback = toKey(lk.getName(), baseIdx + 1);
      if (linkMap.containsKey(fallback)) {
        return linkMap.get(fallback);
      }
    }

    return null;
  }

  /**
   * Indices of 100000 and above are split with FormIndexer.pageOf and baseIndex elsewhere in this
   * class.
   */
  public static boolean isPageKey(int rawIdx) {
    return rawIdx >= 100000;
  }

  /**
   * When the entry's form is already current, only the control id and the page change, through
   * navigateToPage, which also records the page unless recording is off. Otherwise the form list
   * selects the form with the entry's tag and dynamic index.
   */
  public void applyEntry(ItemRef entry) {
    flushEditsIfNeeded();
    CurrentUser formList = AppController.getInstance().getFormList();
    if (entry.getModel().equals(formList.getCurrentItem())) {
      if (entry.getCtrl().length() > 0) {
        formList.setCurrentId(entry.getCtrl());
      }
      navigateToPage(entry.getIndex());
    } else {
      formList.selectItemWithTag(entry.getModel(), entry.getIndex(), entry.getCtrl(), entry.getDynIdx());
    }
  }

  /**
   * Goes straight to a field key without the link map. The form is tried at the page, then at any
   * index, then under the document's label at the page, at the document's index when that differs,
   * and at any index. Nothing happens when no form is found.
   */
  public void navigateToKey(String key, int page, int flags) {
    String form = Element2.formOf(key);
    String tag = Element2.suffixOf(key);

    FieldTarget match = AppController.getInstance().findVectorForm(form, page);
    if (match == null) {
      match = AppController.getInstance().findVectorForm(form, -1);
      if (match == null) {
        int docIdx = AppController.getInstance().getCurrentDocument().getIndexFor(form, page);
        // form becomes null when the document has no label, which leaves match null.
        form = AppController.getInstance().getCurrentDocument().getLabel(form);
        if (form != null) {
          match = AppController.getInstance().findVectorForm(form, page);
          if (docIdx != page) {
            page = docIdx;
            match = AppController.getInstance().findVectorForm(form, page);
          }
          if (match == null) {
            match = AppController.getInstance().findVectorForm(form, -1);
          }
        }
      }
    }

    if (match != null) {
      int itemIndex = AppController.getInstance().findVectorForm(match.getFormName(), match.getDynamicIndex()).getLookup().indexOf(key);
      if (itemIndex == -1) itemIndex = 0;

      flushEditsIfNeeded();
      deactivateCurrent();
      pushEntry(new ItemRef(match, form, itemIndex, tag, page));
      activateCurrent();
      AppController.getInstance().getFormList().selectItemWithTag(match, itemIndex, tag, flags);
      // Switches the controller to mode 2 after the selection.
      AppController.getInstance().setMode((byte) 2);
      updateActionStates();
    }
  }

  public boolean isLink(String key) {
    return findTarget(key) != null;
  }

  /**
   * -1 means no index: combinePage(-1, 3) is 3, combinePage(4, -1) is 4, two -1 values give -1,
   * and two real indices go through FormIndexer.combine.
   */
  public static int combinePage(int a, int b) {
    int result = -1;
    if ((a != -1) && (b != -1)) {
      result = FormIndexer.combine(a, b);
    } else if (a != -1) {
      result = a;
    } else if (b != -1) {
      result = b;
    }
    return result;
  }

  /**
   * The page comes from the current step's shift level and unit index when a step exists, and is
   * -1 otherwise. The fallback chain matches navigateToKey, except that a differing document index
   * replaces the earlier match outright.
   */
  private FieldTarget findTarget(String key) {
    String form = Element2.formOf(key);
    if (StringUtils.isBlank(form)) {
      return null;
    }

    int page = -1;
    if (AppController.getInstance().getCurrentStep() != null) {
      page = combinePage(AppController.getInstance().getCurrentStep().getShiftLevel(),
          AppController.getInstance().getCurrentStep().getUnitIndex());
    }

    FieldTarget match = AppController.getInstance().findVectorForm(form, page);
    if (match == null) {
      match = AppController.getInstance().findVectorForm(form, -1);
      if (match == null) {
        int docIdx = AppController.getInstance().getCurrentDocument().getIndexFor(form, page);
        String overrideName = AppController.getInstance().getCurrentDocument().getLabel(form);
        if (overrideName != null) {
          match = AppController.getInstance().findVectorForm(overrideName, page);
          if (docIdx != page) {
            match = AppController.getInstance().findVectorForm(overrideName, docIdx);
          }
          if (match == null) {
            match = AppController.getInstance().findVectorForm(overrideName, -1);
          }
        }
      }
    }

    return match;
  }

  /**
   * Returns the form and item index for the key without navigating, or null when no form matches.
   */
  public ItemRef findItem(String key) {
    FieldTarget match = findTarget(key);
    if (match != null) {
      FieldTarget activated = AppController.getInstance().findVectorForm(match.getFormName(), match.getDynamicIndex());
      int index = activated.getLookup().indexOf(key);
      if (index == -1) {
        index = 0;
      }
      return new ItemRef(match, index);
    }
    return null;
  }

  /**
   * Shows the given index of the form and records it, hiding the attachments panel first.
   */
  public void navigateTarget(FieldTarget vectorForm, int index) {
    flushEditsIfNeeded();
    deactivateCurrent();
    pushEntry(new ItemRef(vectorForm, index));
    AppController.getInstance().getFormList().selectItem(vectorForm, index);
    activateCurrent();
    updateActionStates();
  }

  /**
   * Reopens the main form at the page last recorded for it.
   */
  public void restoreSaved() {
    currentTarget = AppController.getInstance().getFormList().getMainForm();
    navigateTarget(currentTarget, savedPage);
  }

  public void goToHome() {
    if (homeTarget == null) {
      homeTarget = AppController.getInstance().getFormList().getListingForm();
    }
    navigateTarget(homeTarget, 0);
  }

  protected void goForward() {
    goToIndex(historyIndex + 1);
  }

  protected void goBack() {
    goToIndex(historyIndex - 1);
  }

  /**
   * Out-of-range indices are ignored, so back at the first entry or forward at the last does
   * nothing. historyIndex moves before the replay, so activateCurrent and the action states refer
   * to the replayed entry.
   */
  private void goToIndex(int index) {
    if ((index < 0) || (index >= history.size())) {
      return;
    }

    deactivateCurrent();
    historyIndex = index;
    ItemRef entry = (ItemRef)history.get(historyIndex);
    // With recording off, navigateToPage inside applyEntry neither pushes nor cuts off the forward
    // entries.
    recordingEnabled = false;
    applyEntry(entry);
    recordingEnabled = true;
    activateCurrent();
    updateActionStates();
  }

  /**
   * Describes a link key for the given page by resolving it the same way as navigateFrom and
   * formatting an ItemRef. Returns null for a null link, an unknown form or any error, which is
   * printed to standard error.
   */
  public static String linkToString(String link, int page) {
    if (link == null) return null;

    LinkKey lk = parseKey(link);
    String key = lk.getName();
    int relatedIdx = lk.getIndex();

    String form = Element2.formOf(key);
    String tag = Element2.suffixOf(key);
    int idx = page;

    int getIdx = combinePage(relatedIdx, page);
    // idx follows the tagPage rule of navigateFrom, without the reset to 0.
    if ((relatedIdx != -1) && (page == -1)) {
      if (isPageKey(relatedIdx)) {
        idx = FormIndexer.pageOf(relatedIdx);
      } else {
        idx = relatedIdx;
      }
    }

    int docIdx = AppController.getInstance().getCurrentDocument().getIndexFor(form, getIdx);
    String overrideName = AppController.getInstance().getCurrentDocument().getLabel(form);
    if (StringUtils.isNotBlank(overrideName)) {
      form = overrideName;
      if (docIdx != getIdx) getIdx = docIdx;
    }

    try {
      FieldTarget match = AppController.getInstance().findVectorForm(form, getIdx);
      if (match == null) {
        match = AppController.getInstance().findVectorForm(form, -1);
      }
      if (match != null) {
        FieldTarget activated = AppController.getInstance().findVectorForm(match.getFormName(), match.getDynamicIndex());
        int index = activated.getLookup().indexOf(key);
        if (index == -1) {
          index = 0;
        }
        return new ItemRef(match, form, index, tag, idx).toString();
      } else if (AppConfig.getInstance().isDevMode()) {
        LOGGER.log(Level.WARNING, "Link to '" + key + "' cannot be resolved.");
      }
    } catch(Throwable t) {System.err.println("Navigator.linkToString: " + t.getMessage());}
    return null;
  }

  /**
   * Only the last entry is compared, by model, by name ignoring case and by index; a match returns
   * its position and anything else returns -1.
   */
  private int indexOfLast(ItemRef entry) {
    if (history.size() > 0) {
      ItemRef last = (ItemRef)history.get(history.size()-1);
      if (entry.getModel().equals(last.getModel()) && entry.getName().equalsIgnoreCase(last.getName()) && (entry.getIndex() == last.getIndex())) {
        return history.size()-1;
      }
    }
    return -1;
  }

  /**
   * Drops the entries after the current one, then re-selects the last entry when it equals the new
   * one, or appends the new one.
   */
  private void pushEntry(ItemRef entry) {
    if (!recordingEnabled) return;
    if (historyIndex != -1) {
      // Removing from the end keeps the indices of the entries still to be removed valid.
      for (int i = history.size()-1; i > historyIndex; i--) {
        history.remove(i);
      }
    }

    int checkIndex = indexOfLast(entry);
    // updateSaved runs even for a duplicate entry, so savedPage tracks the page just shown.
    updateSaved(entry);
    if (checkIndex == -1) {
      trimHistory();
      history.add(entry);
      historyIndex = history.size()-1;
      updateActionStates();
    } else {
      historyIndex = checkIndex;
    }
  }

  /**
   * Called before each append, so at size 50 the oldest entry goes and the size is back at 50
   * after the append.
   */
  private void trimHistory() {
    if (history.size() == MAX_HISTORY) {
      history.remove(0);
    }
  }

  private void updateSaved(ItemRef entry) {
    currentTarget = AppController.getInstance().getFormList().getMainForm();
    // savedPage changes only for entries on the main form.
    if (entry.getModel().equals(currentTarget)) {
      savedPage = entry.getIndex();
    }
  }

  /**
   * Tries "<code>/config/map_links_<code>_<index>" built from the module code, then
   * "<code>/config/map_links_<code>" without the index.
   */
  private Document loadDocument(int index) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(AppConfig.getInstance().getModuleCode());
    buffer.append("/");
    buffer.append("config");
    buffer.append("/");
    buffer.append("map_links");
    buffer.append("_");
    buffer.append(AppConfig.getInstance().getModuleCode());
    // defPath is taken before the index is appended, which gives the fallback name.
    String defPath = buffer.toString();

    buffer.append("_");
    buffer.append(index);
    Document document = XmlUtil.load(buffer.toString(), (Locale) null);
    if (document == null) {
      document = XmlUtil.load(defPath, (Locale) null);
    }
    return document;
  }

  /**
   * Replaces all links with those under the first links element. Each link element is handled on
   * its own, and one that throws is reported and skipped.
   */
  private void parseDocument(Document document) {
    linkMap.clear();

    document.getDocumentElement().normalize();
    NodeList linkNodes = document.getElementsByTagName("links");

    List linkElements = XmlUtil.getChildElements(linkNodes.item(0), "link");

    for (int i = 0; i < linkElements.size(); i++) {
      Element linkElm = (Element)linkElements.get(i);

      try {
        String onewayAtt = XmlUtil.getAttribute(linkElm, "oneway");
        String fromDetailToSumm = XmlUtil.getAttribute(linkElm, "fromDetailToSummary");
        String src = XmlUtil.getAttributeValue(linkElm, "src");
        String dest = XmlUtil.getAttributeValue(linkElm, "dest");

        // A blank src or dest is only logged, and the link is still added; a null value throws in
        // trim and is reported by the catch below.
        if (!StringUtils.isNotBlank(src.trim()) || !StringUtils.isNotBlank(dest.trim())) {
          LOGGER.warning("Inconsistent link definition. <src>: '" + src + "'; <dest>: '" + dest + "'.");
        }

        String idxSrcAtt = XmlUtil.getAttribute(XmlUtil.getChild(linkElm, "src"), "idx");
        String idxDestAtt = XmlUtil.getAttribute(XmlUtil.getChild(linkElm, "dest"), "idx");

        // A dest without its own idx falls back to the link's index attribute.
        if ((idxDestAtt == null) || (idxDestAtt.length() == 0)) {
          idxDestAtt = XmlUtil.getAttributeValue(linkElm, "index");
        }

        boolean hasSrcIndex = (idxSrcAtt != null) && (idxSrcAtt.length() > 0);
        boolean hasDestIndex = (idxDestAtt != null) && (idxDestAtt.length() > 0);
        // A missing idx becomes 0, which addLink treats as no page because it adds a page only
        // above 0; a non-numeric idx throws NumberFormatException and the link is skipped.
        int idxSrc = hasSrcIndex ? Integer.parseInt(idxSrcAtt) : 0;
        int idxDest = hasDestIndex ? Integer.parseInt(idxDestAtt) : 0;

        // Boolean.valueOf gives true only for "true" in any case, and absent flags are false. The
        // fromDetailToSummary value is passed as fromSaved.
        addLink(
            StringUtils.isNotBlank(onewayAtt) ? Boolean.valueOf(onewayAtt).booleanValue() : false,
                src, idxSrc, dest, idxDest, false,
                StringUtils.isNotBlank(fromDetailToSumm) ? Boolean.valueOf(fromDetailToSumm).booleanValue() : false);
      } catch(Throwable t) {
        System.err.println("Exception while parsing link '" + linkElm.getTagName() + "' in Navigator.parseResource(): " + t);
      }
    }
  }

  /**
   * Adds the target to the source's list, skipping duplicates, and does nothing when either form
   * is locked. Pages above 0 are one-based and become key prefixes through toKey. For example,
   * addLink(false, "a", 2, "b", 0, false, false) stores "B" under "1"+BEL+"A", then through the
   * reverse call stores "1"+BEL+"A" under "B" and adds "B" to savedKeys.
   */
  public void addLink(boolean oneway, String src, int srcPage, String target, int targetPage, boolean fromReverse, boolean fromSaved) {
    String sourceKey = src;
    int sourcePage = srcPage;
    String targetKey = target;
    int rawTargetPage = targetPage;

    if ((isUnavailable(sourceKey, sourcePage)) || (isUnavailable(targetKey, rawTargetPage))) {
      return;
    }

    boolean resolvedSource = srcPage > 0;
    boolean resolvedTarget = targetPage > 0;
    String resolvedKey = sourceKey.toUpperCase();
    String targetValue = targetKey.toUpperCase();

    if (resolvedSource) {
      resolvedKey = toKey(resolvedKey, srcPage);
    }
    if (resolvedTarget) {
      targetValue = toKey(targetValue, targetPage);
    }

    if (!linkMap.containsKey(resolvedKey)) {
      linkMap.put(resolvedKey, new ArrayList());
    }

    List subMap = (List)linkMap.get(resolvedKey);

    if (!subMap.contains(targetValue)) {
      subMap.add(targetValue);
    }

    // The reverse link is added as one-way, which stops the recursion after one level, and with
    // fromSaved true, so its source key goes into savedKeys.
    if (!oneway) {
      addLink(true, target, rawTargetPage, src, srcPage, fromReverse, true);
    }

    if (fromSaved) {
      if (!savedKeys.contains(resolvedKey)) {
        savedKeys.add(resolvedKey);
      }
    }
  }

  /**
   * A side is unavailable when CurrentUser reports the form found for its key and page as locked.
   */
  private boolean isUnavailable(String rawKey, int p) {
    String form = Element2.formOf(rawKey);
    return CurrentUser.isItemLocked(AppController.getInstance().findVectorForm(form, p));
  }

  public Action getBackAction() {
    return ActionRegistry.get("navigateBack");
  }

  public Action getForwardAction() {
    return ActionRegistry.get("navigateForward");
  }

  public Action getZurSteAction() {
    return ActionRegistry.get("navigateZurSTE");
  }

  /**
   * Each action carries this navigator and its command name, and updateActionStates expects all
   * eight to be present.
   */
  private void registerActions() {
    ActionRegistry.register("navigateBack", new NavigationAction(this, "navigateBack"));
    ActionRegistry.register("navigateForward", new NavigationAction(this, "navigateForward"));
    ActionRegistry.register("navigateHome", new NavigationAction(this, "navigateHome"));
    ActionRegistry.register("navigateZurSTE", new NavigationAction(this, "navigateZurSTE"));
    ActionRegistry.register("navigatePrevPage", new NavigationAction(this, "navigatePrevPage"));
    ActionRegistry.register("navigateNextPage", new NavigationAction(this, "navigateNextPage"));
    ActionRegistry.register("navigateFirstPage", new NavigationAction(this, "navigateFirstPage"));
    ActionRegistry.register("navigateLastPage", new NavigationAction(this, "navigateLastPage"));
  }

  /**
   * Back needs an entry before the current one and forward needs one after it. Home needs any
   * history, ZurSTE is always on, and the four page actions compare the current page with the page
   * count of PageNavigator.
   */
  public void updateActionStates() {
    boolean hasHistory = history.size() > 0;
    ActionRegistry.get("navigateBack").setEnabled(hasHistory && (historyIndex > 0));
    ActionRegistry.get("navigateForward").setEnabled(hasHistory && (historyIndex < (history.size()-1)));
    ActionRegistry.get("navigateHome").setEnabled(hasHistory);
    ActionRegistry.get("navigateZurSTE").setEnabled(true);
    ActionRegistry.get("navigatePrevPage").setEnabled(getCurrentPage() > 0);
    ActionRegistry.get("navigateFirstPage").setEnabled(getCurrentPage() > 0);
    ActionRegistry.get("navigateNextPage").setEnabled(getCurrentPage() < PageNavigator.getInstance().getPageCount()-1);
    ActionRegistry.get("navigateLastPage").setEnabled(getCurrentPage() < PageNavigator.getInstance().getPageCount()-1);
  }

  /**
   * Releases every history entry and the main form reference, drops the collections and clears the
   * singleton, so getInstance then builds a new navigator. The pending task is cancelled last.
   */
  public void dispose() {
    linkMap.clear();
    linkMap = null;
    for (int i = 0; i < history.size(); i++) {
      ((ItemRef)history.get(i)).release();
    }
    history.clear();
    history = null;
    if (currentTarget != null) {
      currentTarget.release();
      currentTarget = null;
    }
    instance = null;
    cancelPending();
  }

  public void suspend() {
    suspended = true;
  }

  public void resume() {
    // Resuming also discards any pending task.
    suspended = false;
    cancelPending();
  }

  public boolean isSuspended() {
    return suspended;
  }

  public void cancelPending() {
    if (pendingTask != null) {
      pendingTask.reset();
      pendingTask = null;
    }
  }

  public void setPending(ComponentGroup task) {
    // An earlier pending task is reset before the new one takes its place.
    cancelPending();
    pendingTask = task;
  }

  /**
   * Hides the attachments panel when attachments are enabled and the panel is showing; most
   * navigations call this first.
   */
  private void flushEditsIfNeeded() {
    if (AppConfig.getInstance().isAttachmentsEnabled() && AttachmentsManager.getInstance().isShown()) {
      AttachmentsManager.getInstance().hide();
    }
  }

  public boolean isNavigating() {
    return navigating;
  }

  public void setNavigating(boolean active) {
    navigating = active;
  }

  /**
   * Selects the assistant step for the control at the location. When none exists, a warning names
   * the control and adds the location in parentheses unless it is -1.
   */
  public void openAssistant(Element2 control, int locationKey) {
    StepNavigator assistant = AppController.getInstance().getAssistant();
    AssistantStep ae = assistant.findByElement(control, locationKey);
    if (ae != null) {
      assistant.select(ae, control.getName(), -1);
    } else {
      MessageDialogs.showWarning("Unable to find an assistant for control: " + control.getName() + ((locationKey != -1) ? ("(" + locationKey + ")") : ""));
    }
  }

  /**
   * Matches the upper-cased key as stored, or its bare name without the page prefix.
   */
  public boolean isInSavedLinks(String key) {
    String check = key.toUpperCase();
    if (savedKeys.contains(check)) {
      return true;
    }

    LinkKey lk = parseKey(check);
    if (savedKeys.contains(lk.getName())) {
      return true;
    }

    return false;
  }
}
