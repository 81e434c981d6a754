package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Import utilities for moving data from one module to another.
 */
public final class ModuleImporter extends Importer {

  private static final Logger log = Logger.getLogger(ModuleImporter.class.getName()); 
  
  private ValueModule dstModule;
  private ValueModule srcModule;
  
  /** Flag if the list index of selectable values should be kept (not imported). */
  private boolean keepExisting = false;

  /**
   * Constructs the Importer as assigning its fields.
   * 
   * @param destinationModule The module where to import.
   * @param sourceModule      The module from where data is delivered.
   */
  public ModuleImporter(ValueModule destinationModule, ValueModule sourceModule) {
    dstModule = destinationModule;
    srcModule = sourceModule;
  }
  
  
  // Inquiry
  // ---------------------------------------------------------------------------
  
  ValueModule getDstModule() {
    return dstModule;
  }
  
  ValueModule getSrcModule() {
    return srcModule;
  }
  
  
  // Table import
  // ---------------------------------------------------------------------------
  
  /**
   * Imports a specific Table of this Module.
   * 
   * @param tableId The id of this Table.
   */
  public boolean importTable(ValueModule srcModule, String tableId) {
    // Reads from the srcModule argument, not the field set in the constructor. The destination is
    // always the dstModule field.
    return importTableColumns(srcModule, tableId, null, null);
  }

  

  
  /**
   * Imports a specific Table of this Module.
   *
   * @param tableId        The id of this Table.
   * @param excludeColumns Array of numbers of columns that should be excluded
   *                       from import.
   * @param columnMapping  Array of column mapping. (maps dst column n to src column n).
   *
   * @return <code>true</code> if import was ok.
   */
  public boolean importTableColumns(ValueModule srcModule, String tableId, int[] excludeColumns, int[] columnMapping) {
    Table dstTable = dstModule.getTableByName(tableId);
    Table srcTable = srcModule.getTableByName(tableId);
    return copyRows(dstTable, srcTable, excludeColumns, columnMapping, null);
  }
  
  public boolean importSheet(Table dstSheet, Table srcSheet) {
    return copyRows(dstSheet, srcSheet, null, null, null);
  }
  
  private boolean copyRows(Table dstTable, Table srcTable, int[] excludeColumns, int[] columnMapping, RowFilter[] filters) {
    
    // Only a null srcTable returns false before dstTable is touched. A null dstTable throws inside
    // the try, is logged, and returns false.
    if (srcTable==null)
     return false;
    
    try {
      // The destination is emptied first, so a failure later in the copy leaves it partly filled.
      dstTable.clear(); // cleaning

      // standard 1:1 mapping used, if not defined otherwise	    
      if (columnMapping==null) {
        // Default identity mapping over the common columns: dst 5 and src 3 columns give {0,1,2}.
        columnMapping = new int[Math.min(dstTable.getColumnCount(),srcTable.getColumnCount())];
        for (int j=0; j<Math.min(dstTable.getColumnCount(),srcTable.getColumnCount()); j++) {
          columnMapping[j] = j;
        }
      }
      
      // data copying
      int dstRowNumber = -1;
      for (int i=0;i<srcTable.getRowCount();i++) {
        dstRowNumber++;
	      // Adds rows until the destination row index exists. After a filtered row is removed, the
	      // same index is reused for the next source row.
	      while (dstRowNumber > (dstTable.getRowCount()-1)) {
	        dstTable.addRow();
	      }

        for (int j=0;j<Math.min(dstTable.getColumnCount(),srcTable.getColumnCount());j++) {
          
          boolean doNotImport = false;
          // Exclusions are matched against destination column indices j, not the mapped source
          // indices.
          if (excludeColumns != null) {
            for (int k=0;k<excludeColumns.length; k++) {
              if (excludeColumns[k] == j) {
                doNotImport = true;
                break;
              }
            }
          }
          
          if (!doNotImport) {
            AbstractValue2 srcValue = null;
            try {
              // A failing lookup, including a mapping entry that is missing or past the source
              // columns, skips only this cell.
              srcValue = srcTable.getCell(i, columnMapping[j]);
            } catch (RuntimeException ex) {
              continue;
            }
            // A null source cell leaves the destination cell as it was after clear().
            if (srcValue != null) {
      	      AbstractValue2 dstValue = dstTable.getCell(dstRowNumber, j);
      	      copyValue(dstValue, srcValue);
            }
          }
        }
						
		    // filtering		
        if (filters != null) {
          // doNotImport ends true only when every filter accepts. One rejecting filter removes the
          // just-copied row and steps the index back.
          boolean doNotImport = true;
          for (int j=0; j<filters.length; j++) {
            if (!filters[j].accept(dstTable, dstRowNumber)) {
              doNotImport = false;
              break;
            }
          }
          if (!doNotImport) {
            dstTable.removeRow(dstRowNumber);
            dstRowNumber--;
          }
        }
      }
      return true;
    } catch (Exception e) {
      log.log(Level.WARNING, "table import failed. dstTable: " + dstTable + ", srcTable: " + srcTable, e);
      return false;
    }
  }

  
  // Value import
  // ---------------------------------------------------------------------------
  
  public boolean importValue(TypedItem srcItem) {
    AbstractValue2 dstValue = dstModule.getValue(srcItem);
    String srcKey = TypedNameDescriptor.makeKeyFrom(srcModule.getNamespace(), srcItem);
    AbstractValue2 srcValue = srcModule.getOrCreateValue(srcKey, srcItem.getKind());
    if (srcValue == null) {
      log.warning("'" + srcKey + "' does not exist in src module '" + srcModule + "'");
      return false;
    }
    return copyValue(dstValue, srcValue);
  }
  
  
  /**
   * Imports the value of the source module's item <code>srcItem</code> into
   * the destination module's item <code>dstItem</code>.
   */
  public boolean importValueFrom(TypedItem dstItem, TypedItem srcItem) {
    AbstractValue2 dstValue = dstModule.getValue(dstItem);
    String srcKey = TypedNameDescriptor.makeKeyFrom(srcModule.getNamespace(), srcItem);
    AbstractValue2 srcValue = srcModule.getOrCreateValue(srcKey, srcItem.getKind());
    if (srcValue == null) {
      log.warning("'" + srcKey + "' does not exist in src module '" + srcModule + "'");
      return false;
    }
    return copyValue(dstValue, srcValue);
  }
  
  
  public boolean importValueRef(TypedItem dstItem, final RowListener exhibitListener) {
    AbstractValue2 dstValue = dstModule.getValue(dstItem);
    AbstractValue2 srcValue = srcModule.getValue(exhibitListener);
    if (srcValue == null) {
      log.warning("'" + exhibitListener + "' does not exist in src module '" + srcModule + "'");
      return false;
    }
    return copyValue(dstValue, srcValue);
  }
  
  
  /**
   * Returns false only for a null source, a null destination, or an exception. It returns true
   * even when canCopy refuses and nothing is copied.
   */
  public boolean copyValue(AbstractValue2 dstValue, AbstractValue2 srcValue) {
    if (srcValue == null) {
      return false;
    }

    if (dstValue == null) {
      log.warning("import problem: dstValue is null. srcValue: " + srcValue);
      return false;
    }

    try {
      if (canCopy(dstValue, srcValue)) {
		
        // An empty source resets the destination rather than copying its value.
        if (srcValue.isEmpty()) {
          dstValue.reset();
        } else {
          // ggf. YearOnly anpassen
          if (dstValue.getType() == 5) {
		      
            // Type 5 values are cast to DateValue, and a type 1 source forces year-only on the
            // destination.
            if (srcValue.getType() == 5) {
              // Anpassen der Yearonly-Settings
              ((DateValue) dstValue).setYearOnly(((DateValue) srcValue).isYearOnly());
            } else if (srcValue.getType() == 1) {
              // Quelle ist Text: YearOnly setzen
              ((DateValue) dstValue).setYearOnly(true);
            }
          }
		      
          // Listenindex bei SelectableValue übernehmen
          if (dstValue.getType() == 3
                  && srcValue.getType() == 3
                  && !keepExisting) {
            ((SelectableValue) dstValue).setListIndex(((SelectableValue) srcValue).getListIndex());
          }

          dstValue.setValue(srcValue.getValue());
        }
      }
		
      // For type 4, changed is assigned and can become false. Otherwise it is only ever set to
      // true here, whenever the destination is non-empty, even if nothing was copied.
      if (dstValue.getType() == 4) {
	      this.changed = ((BlankValue) dstValue).isChecked() != DataTools.toBoolean(srcValue);
      } else {
        if (!dstValue.isEmpty()) {
          this.changed = true;
        }
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  
  /**
   * Checks if two values can be copied.
   * 
   * @param dstValue The destination Value.
   * @param srcValue The source Value.
   * @return Flag indicating if values can be copied.
   */
  private boolean canCopy(AbstractValue2 dstValue, AbstractValue2 srcValue) {
    // Locked destinations are never overwritten.
    if (dstValue.isLocked())
      return false;

    if (dstValue.isAttached()) {
      // An attached destination accepts only a deferred source. canCopy then detaches it as a side
      // effect, before any copy happens.
      if (srcValue.isDeferred()) {
        dstValue.detach();
        return true;
      }
      return false;
    }
    return true;
  }

  
  /**
   * When true, the list index of a type 3 destination is kept instead of taken from the source.
   */
  public void setKeepExisting(boolean keep) {
    this.keepExisting = keep;
  }
}
