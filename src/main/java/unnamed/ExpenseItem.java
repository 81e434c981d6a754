package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The expense and deduction parameters of a canton (meal allowances, flat
 * rates, limits of the deductions, vehicle costs ...), read from the
 * static data file <code>static_data/Abzuege.xml</code> of the module: each
 * <code>Abzug</code> record names the canton (<code>KantonBez</code>, "CH"
 * for the federal tax), the parameter (<code>Name</code>) and its value
 * (<code>Wert</code>). A parameter that is not in the file is 0.
 */
public class ExpenseItem {

  private static final Logger log = Logger.getLogger(ExpenseItem.class.getName());

  /** Name of the data file in the static data of the module. */
  private static final String FILE_NAME = "static_data/Abzuege.xml";

  /** Code under which the federal parameters are stored. */
  private static final String FEDERAL_CODE = "CH";

  /** The parameter sets read so far, by canton code. */
  private static Map items = null;

  /** The parameters of the canton: name to Double. */
  private final Map values;

  private ExpenseItem(Map values) {
    this.values = values;
  }

  // lookup -------------------------------------------------------------------

  /**
   * @param code String the canton code, e.g. "NE"
   * @return ExpenseItem the parameters of the canton
   */
  public static synchronized ExpenseItem forCode(String code) {
    if (items == null) {
      items = load();
    }
    String key = code == null ? "" : code.toUpperCase();
    ExpenseItem item = (ExpenseItem) items.get(key);
    if (item == null) {
      item = new ExpenseItem(new HashMap());
      items.put(key, item);
    }
    return item;
  }

  /**
   * @param index int the index of the canton (see CantonCodes)
   * @return ExpenseItem the parameters of the canton
   */
  public static ExpenseItem forIndex(int index) {
    return forCode(CantonCodes.codeAt(index));
  }

  /**
   * @return ExpenseItem the parameters of the canton of the program
   */
  public static ExpenseItem getDefault() {
    return forCode(AppConfig.isNotInitialized() ? null : AppConfig.getInstance().getModuleCode());
  }

  /**
   * @return ExpenseItem the parameters of the federal tax
   */
  public static ExpenseItem all() {
    return forCode(FEDERAL_CODE);
  }

  /**
   * Forgets the parameters read, so that they are read again when next used.
   */
  public static synchronized void reset() {
    items = null;
  }

  private static Map load() {
    Map result = new HashMap();
    String module = AppConfig.isNotInitialized() ? null : AppConfig.getInstance().getModuleCode();
    String fileName = (module == null ? "" : module + "/") + FILE_NAME;
    URL url = ExpenseItem.class.getClassLoader().getResource(fileName);
    if (url == null) {
      log.warning("Expense parameters not found: " + fileName);
      return result;
    }
    InputStream in = null;
    try {
      in = url.openStream();
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document doc = builder.parse(in);
      NodeList records = doc.getElementsByTagName("Abzug");
      for (int i = 0; i < records.getLength(); i++) {
        Element record = (Element) records.item(i);
        String code = text(record, "KantonBez").toUpperCase();
        String name = text(record, "Name");
        String value = text(record, "Wert");
        if (code.length() == 0 || name.length() == 0 || value.length() == 0) {
          continue;
        }
        ExpenseItem item = (ExpenseItem) result.get(code);
        if (item == null) {
          item = new ExpenseItem(new HashMap());
          result.put(code, item);
        }
        try {
          item.values.put(name, new Double(value));
        } catch (NumberFormatException e) {
          log.warning("Expense parameter " + code + "/" + name + " is not a number: " + value);
        }
      }
    } catch (Exception e) {
      log.log(Level.WARNING, "Unable to read the expense parameters: " + fileName, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          log.log(Level.FINE, "close", e);
        }
      }
    }
    return result;
  }

  private static String text(Element record, String tag) {
    NodeList nodes = record.getElementsByTagName(tag);
    if (nodes.getLength() == 0) {
      return "";
    }
    String text = nodes.item(0).getTextContent();
    return text == null ? "" : text.trim();
  }

  /**
   * @param name String name of the parameter
   * @return double the value of the parameter, 0 if the canton has none
   */
  double get(String name) {
    Double value = (Double) values.get(name);
    return value == null ? 0.0 : value.doubleValue();
  }

  /**
   * @param name String name of the parameter
   * @return boolean whether the canton has the parameter
   */
  boolean has(String name) {
    return values.containsKey(name);
  }

  // parameters ---------------------------------------------------------------

  /** @return int the kind of the expense choices the canton offers */
  public int getType() {
    return (int) get("Type");
  }

  /** @return double the amount of the deduction */
  public double getValue() {
    return get("Value");
  }

  /** @return double the scale (rate) of the deduction */
  public double getRate() {
    return get("Rate");
  }

  public double getBaseAmount() {
    return get("BaseAmount");
  }

  public double getAltAmount() {
    return get("AltAmount");
  }

  public double getMinAmount() {
    return get("MinAmount");
  }

  public double getMaxAmount() {
    return get("MaxAmount");
  }

  public double getMaxPercent() {
    return get("MaxPercent");
  }

  public double getScaleFactor() {
    return get("ScaleFactor");
  }

  public double getFlatRate() {
    return get("FlatRate");
  }

  public double getBicycleFlatRate() {
    return get("BicycleFlatRate");
  }

  public double getCost() {
    return get("Cost");
  }

  public double getAllowance() {
    return get("Allowance");
  }

  public double getMealAllowance() {
    return get("MealAllowance");
  }

  public double getMealAllowanceReduced() {
    return get("MealAllowanceReduced");
  }

  public double getWeeklyMealAllowance() {
    return get("WeeklyMealAllowance");
  }

  public double getWeeklyMealAllowanceReduced() {
    return get("WeeklyMealAllowanceReduced");
  }

  public double getWeeklyMealAllowanceHalf() {
    return get("WeeklyMealAllowanceHalf");
  }

  public double getChildDeduction() {
    return get("ChildDeduction");
  }

  public double getDeductionLimit() {
    return get("DeductionLimit");
  }

  public double getSingleRate() {
    return get("SingleRate");
  }

  public double getFamilyRate() {
    return get("FamilyRate");
  }

  public double getJointSingleRate() {
    return get("JointSingleRate");
  }

  public double getJointFamilyRate() {
    return get("JointFamilyRate");
  }

  /**
   * @param period int number of the period
   * @return double the amount of the deduction for the period
   */
  public double getAmount(int period) {
    return get("Amount." + period);
  }

  /**
   * @param code int code of the deduction
   * @param period int number of the period
   * @return double the amount of the deduction with the code for the period
   */
  public double getAmount(int code, int period) {
    return get("Amount." + code + "." + period);
  }

  /**
   * @return RangeEntry the parameters of the flat-rate deduction on the wage
   */
  public RangeEntry getRange() {
    return new RangeEntry(get("Range.Offset"), get("Range.Rate"), get("Range.Maximum"),
        get("Range.Limit"), get("Range.Percent"));
  }

  /**
   * @return VehicleCosts the rates of the vehicle costs
   */
  public VehicleCosts getVehicleCosts() {
    return new VehicleCosts(this);
  }

  /**
   * @return InsuranceTable the car insurance amounts by step
   */
  public InsuranceTable getTable() {
    return new InsuranceTable(this);
  }
}
