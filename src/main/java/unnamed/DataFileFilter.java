/*
 * File chooser filter that accepts directories, any file whose name equals one computed base name,
 * and any file ending with the suffix from DataExchange.buildFileSuffix(true). The constructor
 * takes the base name from the application configuration. The description shows the session name
 * with the tax year moved back by one.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DataFileFilter extends FileFilter {

  private String fileName;
  private String extension = DataExchange.buildFileSuffix(true);
  private String description;

// *****************************************************************************
//   Constructors
// *****************************************************************************

  public DataFileFilter() {
    // For tax year 2010, module types 14 and 15 use the previous module's file base plus
    // DATA_FILE_EXTENSION, and other modules use the previous module's database name; every other
    // year uses the file base plus H2_FILE_EXTENSION.
    if (AppConfig.getInstance().getTaxYear() == 2010) {
      if (AppConfig.getInstance().getModuleType() == 15 ||
          AppConfig.getInstance().getModuleType() == 14) {
        fileName = AppConfig.getInstance().getPreviousModuleFileBase() + DataStorageDB.DATA_FILE_EXTENSION;
      }
      else {
        fileName = AppConfig.getInstance().getPreviousModuleDbName();
      }
    }
    else {
      fileName = AppConfig.getInstance().getPreviousModuleFileBase() + DataStorageDB.H2_FILE_EXTENSION;
    }
    buildDescription();
  }

// *****************************************************************************
//   Implementors
// *****************************************************************************

  @Override
  public boolean accept(File file) {
    // Directories always pass, so the user can navigate into them.
    if (file.isDirectory()) {
      return true;
    }

    if (file.getName().equals(fileName)) {
      return true;
    }
    else if (file.getName().endsWith(extension)) {
      return true;
    }
    return false;
  }

  @Override
  public String getDescription() {
    // Result reads "<description> <localized DataFiles> (<fileName>, *<extension>)".
    StringBuilder sb = new StringBuilder();
    sb.append(description);
    sb.append(" ");
    sb.append(DataImportModel.localize("DataFiles"));
    sb.append(" (");
    sb.append(fileName);
    sb.append(", ");
    sb.append("*");
    sb.append(extension);
    sb.append(")");
    return sb.toString();
  }

// *****************************************************************************
//   Utils
// *****************************************************************************

  private void buildDescription() {
    // Replaces every occurrence of the current tax year in the session name with the year before;
    // for tax year 2011, a name containing 2011 shows 2010.
    description = Preferences2.getSession().getName().replaceAll(String.valueOf(AppConfig.getInstance().getTaxYear()), String.valueOf(AppConfig.getInstance().getTaxYear() - 1));
  }
}
