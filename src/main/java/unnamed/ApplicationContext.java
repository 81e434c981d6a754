package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The context a tax calculator (AbstractTaxFunction2) of a formula function
 * is evaluated in: the tax data of the formula, the table row it is
 * evaluated for, the canton module and the arguments the function hands
 * over.
 */
public class ApplicationContext {

  private AbstractTaxData taxData;

  private int row;

  /** Code of the tax module the calculation is for. */
  private String cantonCode;

  /** Whether the function was called without a tax module code. */
  private boolean codeMissing = true;

  private List arguments = new ArrayList();

  /**
   * @param taxData AbstractTaxData the tax data of the formula
   * @param row int the one-based table row, 0 or less outside tables
   */
  public ApplicationContext(AbstractTaxData taxData, int row) {
    this(taxData, row, null);
  }

  /**
   * @param taxData AbstractTaxData the tax data of the formula
   * @param row int the one-based table row, 0 or less outside tables
   * @param cantonCode String code of the tax module, <code>null</code> for
   * the module of the program
   */
  public ApplicationContext(AbstractTaxData taxData, int row, String cantonCode) {
    this.taxData = taxData;
    this.row = row;
    this.cantonCode = cantonCode;
  }

  /**
   * Adds an argument for the calculator.
   * @param argument Object
   */
  public void add(Object argument) {
    arguments.add(argument);
  }

  /**
   * @param index int
   * @return Object the argument at the index
   */
  public Object get(int index) {
    return arguments.get(index);
  }

  /**
   * @return int the number of arguments
   */
  public int size() {
    return arguments.size();
  }

  public AbstractTaxData getTaxData() {
    return taxData;
  }

  public int getRow() {
    return row;
  }

  /**
   * @return int the tax year of the declaration
   */
  public int getYear() {
    if (AppConfig.isNotInitialized()) {
      return DateTaxTools.getYear(new java.util.Date());
    }
    return AppConfig.getInstance().getTaxYear();
  }

  /**
   * @return String code of the tax module the calculation is for
   */
  public String getCantonCode() {
    if (cantonCode != null) {
      return cantonCode;
    }
    return AppConfig.isNotInitialized() ? null : AppConfig.getInstance().getModuleCode();
  }

  /**
   * @return String the name of the declaration type the program runs as
   */
  public String getCantonName() {
    return AppConfig.isNotInitialized() ? null : AppConfig.getInstance().getAppTypeLabel();
  }

  public boolean isCodeMissing() {
    return codeMissing;
  }

  public void setCodeMissing(Boolean codeMissing) {
    this.codeMissing = codeMissing != null && codeMissing.booleanValue();
  }

  /**
   * @return boolean whether the context has the tax data to calculate with
   */
  public boolean isLoaded() {
    return taxData != null;
  }

  /**
   * Releases the tax data and the arguments.
   */
  public void release() {
    taxData = null;
    arguments.clear();
  }
}
