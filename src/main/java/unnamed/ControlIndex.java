/*
 * Builds an index of form controls grouped by namespace from a compressed binary file. loadFile
 * decompresses the whole file into memory and hands the bytes to readEntries. readEntries
 * deserializes each ContainerRef and passes it to processEntry, which walks the entry's elements
 * or groups down to visitControl. visitControl filters and checks each control, then stores a
 * clone in one ContainerRef per upper-cased namespace, kept in a sorted map. A failed check is
 * logged and clears the valid flag, but loading carries on.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents all the controls in a form.
 */
public class ControlIndex {
    
  private final static Logger logger =
      Logger.getLogger(ControlIndex.class.getName());
  
  /**
   * Maps a namespace to its entry.
   */
  private SortedMap entries;
  private String name;
  /**
   * Set to false by visitControl for an illegal namespace, an illegal name or inconsistent child
   * namespaces; nothing shown sets it back, not even clear.
   */
  private boolean valid = true;
  /**
   * Only used to put the bare file name into warning messages.
   */
  private String fileName = "";
  
    
  public ControlIndex() {
    this(null);
  }
  
  
  public ControlIndex(String name) {
    entries = new TreeMap();
    this.name = name;
  }
  
  
  /**
   * Empties the namespace map only; name and the valid flag keep their values.
   */
  public void clear() {
    entries.clear();
  }   
  
  
  /**
   * Checks wheter a control or group simply needs to be stored, or if the 
   * whole group needs to be parsed for further controls. 
   */
  private void processEntry(ContainerRef eb) {
    // Index and PD/SD entries are walked element by element, other entries through their groups;
    // an entry with neither adds nothing.
    if (eb.isIndex() || isPdOrSd(eb)) {
      visitSection((ParentNode)eb);
    }
    else if (eb.hasChildren()) {
      visitChildren(eb);
    }
  }
  
  
  /**
   * Returns true is the given entry provides PD or SD controls (and thus needs
   * to be loaded). 
   */
  public static boolean isPdOrSd(ContainerRef eb) {
    // A null entry counts as not PD/SD.
    if (eb != null) {
      String type = eb.getType(); 
      return ("PD".equalsIgnoreCase(type) || "SD".equalsIgnoreCase(type));
    }
    return false;
  }
  
  
  /**
   * Visits all groups of the given entry.
   */
  private void visitChildren(ContainerRef eb) {
    for (int i = 0; i < eb.getGroupCount(); i++) {
      visitGroup(eb.getSection(i));
    }
  }
  

  /**
   * Visits all controls of the given group.
   */
  private void visitGroup(Section section) {
    for (int i = 0; i < section.getControlCount(); i++) {
      visitControl(section.getControl(i));
    }
  }
  

  /**
   * Adds a control to an already existing entry or creates a new one, if 
   * necessary.  
   */
  private void visitControl(Element2 control) {
    
    if (control == null || control.isExcluded()) {
      return;
    }

    // Keys are upper-cased here, so getEntry finds a namespace only by its upper-case form.
    String namespace = control.getNamespace().toUpperCase();
    // Blank namespaces and controls flagged by needsIndex are dropped silently, without touching
    // valid.
    if (!StringUtils.isNotBlank(namespace) || needsIndex(control)) {
      return;
    }
    
    if (!StringUtils.isAllUpperCase(namespace)) {
      File file = new File(fileName);
      logger.log(Level.WARNING, "Control '" + control.getQualifiedName() + "' has illegal namespace name. File: " + file.getName());
      valid = false; 
      return;
    }
    
    if (!StringUtils.isJavaIdentifier(control.getName())) {
      File file = new File(fileName);
      logger.log(Level.WARNING, "Control '" + control.getQualifiedName() + "' has illegal name. File: " + file.getName());
      valid = false;
      return;
    }

    // Always-negative controls only get a warning; they are still indexed and valid is unchanged.
    if (control instanceof IndexedControl 
        && ((IndexedControl)control).isAlwaysNegative()) {
      File file = new File(fileName);
      logger.log(Level.WARNING, "Control '" + control.getQualifiedName() 
          + "' has property 'Always negative'. File: " + file.getName());
    }
    
    ContainerRef eb = getEntry(namespace);
    if (eb == null) {
      // create a new entry
      BaseElement form = control.getForm();
      // The first control of a namespace creates its entry, taking the thema data of the form's
      // parent when both exist, else null.
      eb = new ContainerRef((form != null && form.getParent() != null) ? form.getParent().getThemaData() : null, 1);
      eb.setNamespace(namespace);
      entries.put(namespace, eb);
    }

    // Duplicates are matched by qualified name within the namespace, so the first control with a
    // given name wins and later ones are ignored.
    if (eb.indexOf(control.getQualifiedName()) == -1) {

      // A control with inconsistent children is still added below; only the valid flag records the
      // problem.
      if (!control.hasConsistentNamespace()) {
        File file = new File(fileName);
        logger.log(Level.WARNING, "Control '" + control.getQualifiedName() 
            + "'. Children have inconsistent namespaces. File: " + file.getName());
        valid = false;
      }
      
      // clone and add to index
      Section group = eb.getSection(0);
      // Every accepted control of a namespace is stored, as control.clone(), in section 0 of its
      // entry.
      group.add((Element2)control.clone());
    }
  }

  
  /**
   * Visits all controls of all elements of the given parent.
   */
  private void visitSection(ParentNode parent) {
    // The loop is bounded by getGroupCount, but it fetches elements with getElement, one element
    // per index.
    for (int i = 0; i < parent.getGroupCount(); i++) {
      BaseElement element = parent.getElement(i);
      for (int i2 = 0; i2 < element.getControlCount(); i2++) {
        visitControl(element.getControl(i2));
      }
    }
  }

  
  /**
   * Returns null for an unknown namespace; the key must be given in upper case.
   */
  public ContainerRef getEntry(String group) {
    if (entries.containsKey(group)) {
      return (ContainerRef)entries.get(group);
    }
    return null;
  }
  
  
  private void readEntries(DataInputStream dis) throws IOException {

    // The data starts with an int byte count; that block holds an int entry count followed by the
    // serialized ContainerRefs.
    int entryLen = dis.readInt();
    byte[] buffer = new byte[entryLen];
    dis.read(buffer);
    
    DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(buffer));

    int size;
    // An IOException while parsing ends the loop quietly; entries already processed stay in the
    // index.
    try {
      size = dis2.readInt();
      for (int i = 0; i < size; i++) {
        ContainerRef eb = new ContainerRef();
        eb.readFrom(dis2);
        processEntry(eb);
      }
    }
    catch (IOException ex) {
    }
    dis2.close();
    dis2 = null;
  }

  
  /**
   * Returns false only when the file can't be opened or read; true says nothing about the valid
   * flag. The parameter shadows the fileName field, which keeps its value.
   */
  public boolean loadFile(String fileName) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DefaultDecompressor.decompress(new FileInputStream(fileName), baos);
      readEntries(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
    }
    catch (FileNotFoundException ex) {
      logger.log(Level.WARNING, "Unable to open/create file " + fileName);
      return false;
    }
    catch (IOException ex) {
      logger.log(Level.WARNING, "Message: " + ex);
      return false;
    }
    return true;
  }


  /**
   * Returns true if the control is skipped by the index.
   */
  private static boolean needsIndex(Element2 control) {
    // A true result means visitControl skips the control: type codes 11, 16 and 17 and non-bold
    // TextStyle controls qualify.
    boolean required = false;
    
    required = 
      control.getType() == 11 
      || control.getType() == 17
      || control.getType() == 16 
      || (control instanceof TextStyle && !((TextStyle)control).isBold());
    
    // An ItemSettings control with a non-negative alignment is skipped only in a PD or SD
    // namespace, compared ignoring case.
    if (control instanceof ItemSettings 
        && ((ItemSettings)control).getAlignment() >= 0) {
      String name = control.getNamespace();
      if (name.equalsIgnoreCase("PD") || name.equalsIgnoreCase("SD")) {
        required = true; 
      }
    }
    
    // isForceIndexed overrides every skip reason above.
    return required && !control.isForceIndexed();
  }


}
