package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the functions a formula may call, e.g. <code>Round(x, 2)</code>.
 * Each function class has a prototype (created with its no-argument
 * constructor) in the registry, under the name the class declares; the
 * parser asks the registry whether an identifier is a function and creates
 * the function with its arguments from the prototype.
 */
public abstract class FormulaFunction extends Argument {

  private static final Logger log = Logger.getLogger(FormulaFunction.class.getName());

  /** Prototypes of the known functions, by their name. */
  private static Map registry = null;

  /** The arguments of the function. */
  protected Argument[] args;

  /**
   * Creates a prototype without arguments.
   */
  public FormulaFunction() {
    this.args = new Argument[0];
  }

  /**
   * Creates a function with the given arguments.
   * @param args Argument[] the arguments
   */
  public FormulaFunction(Argument[] args) {
    this.args = args == null ? new Argument[0] : args;
    for (int i = 0; i < this.args.length; i++) {
      if (this.args[i] != null) {
        this.args[i].setParent(this);
      }
    }
  }

  /**
   * Returns a new function of this kind with the given arguments.
   * @param args Argument[] the arguments
   * @return FormulaFunction
   */
  public abstract FormulaFunction withArgs(Argument[] args);

  /**
   * @return String the name of the function in formulas
   */
  protected abstract String getName();

  /**
   * @return String the syntax of the function, used in error texts
   */
  public String getSyntax() {
    return getName() + "()";
  }

  /**
   * @return Argument[] the arguments of the function
   */
  public Argument[] getArguments() {
    return args;
  }

  /**
   * @return boolean whether the function must be called with a first argument
   */
  public boolean requiresFirstArg() {
    return false;
  }

  /**
   * @return boolean whether the result is scaled with the part of the year
   * the declaration covers
   */
  public boolean isScaled() {
    return false;
  }

  /**
   * Adds the references of the arguments to the list, each at most once.
   * @param list List
   */
  @Override
  public void collectReferences(List list) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        continue;
      }
      if (args[i] instanceof CellReference) {
        if (list.indexOf(args[i]) == -1) {
          list.add(args[i]);
        }
      } else {
        args[i].collectReferences(list);
      }
      addDependency(args[i]);
    }
  }

  /**
   * Evaluates the arguments checked, then the function.
   */
  @Override
  public Object evaluateChecked() {
    for (int i = 0; i < args.length; i++) {
      if (args[i] != null) {
        args[i].evaluateChecked();
      }
    }
    return evaluate();
  }

  @Override
  public void setLevel(int level) {
    super.setLevel(level);
    for (int i = 0; i < args.length; i++) {
      if (args[i] != null) {
        args[i].setLevel(level);
      }
    }
  }

  @Override
  public void setScope(int scope) {
    super.setScope(scope);
    for (int i = 0; i < args.length; i++) {
      if (args[i] != null) {
        args[i].setScope(scope);
      }
    }
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getName());
    buffer.append("(");
    for (int i = 0; i < args.length; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      buffer.append(args[i]);
    }
    buffer.append(")");
    return buffer.toString();
  }

  // registry -----------------------------------------------------------------

  private static synchronized Map getRegistry() {
    if (registry == null) {
      registry = new HashMap();
      registerAll();
    }
    return registry;
  }

  private static void register(FormulaFunction prototype) {
    registry.put(prototype.getName(), prototype);
  }

  private static void registerAll() {
    register(new AbsFunction());
    register(new AddDayFunction());
    register(new AddHourFunction());
    register(new AddMinuteFunction());
    register(new AddMonthFunction());
    register(new AfterFunction());
    register(new BaWochenaufenthaltFullFunction());
    register(new BeforeFunction());
    register(new BicycleFunction());
    register(new CalcDaysFunction());
    register(new CalcHoursFunction());
    register(new CalcMonthsFunction());
    register(new CarDepreciationFunction());
    register(new CellFunction());
    register(new ChildDeductionFunction());
    register(new ChildDeductionFunction2());
    register(new ColumnFunction());
    register(new CoverFunction());
    register(new DateFunction());
    register(new DaysInTaxYearFunction());
    register(new DistanceAutoFunction());
    register(new DoubleEarnerDeduction());
    register(new ExtraCostFunction());
    register(new FindFunction());
    register(new FixDiffFunction());
    register(new FixDiffInTableFunction());
    register(new FloorFunction());
    register(new FormIndexFunction());
    register(new FormatDateFunction());
    register(new FormatNumberFunction());
    register(new GetExternalFunction());
    register(new GetHourFunction());
    register(new GetOneExternalFunction());
    register(new GetRowFunction());
    register(new GetSelectedIndexFunction());
    register(new GhKinderZusatzAbzugFunction());
    register(new GhMaxBetragS3aSeFunction());
    register(new GhMaxProzentS3aSeFunction());
    register(new GhSozialAbzuegeTotalFunction());
    register(new HiddenRowsTotalFunction());
    register(new HoldingArticleFunction());
    register(new IfFunction());
    register(new InCarePersonsFunction());
    register(new InStrFunction());
    register(new IsActiveFunction());
    register(new IsMarriedFunction());
    register(new IsOverwrittenFunction());
    register(new JpKapitalItem());
    register(new KinderAbzugFunction());
    register(new LeftFunction());
    register(new LenFunction());
    register(new MarketValueFunction());
    register(new MaxAmountFunction());
    register(new MaxFunction());
    register(new MaxPercentFunction2());
    register(new MinimumAmountZvaCalculator());
    register(new MinuteFunction());
    register(new NetSalaryBaEgFunction());
    register(new NetWageFunction());
    register(new NumFunction());
    register(new OccupationalExpenseFlatRate());
    register(new PageTotalFunction());
    register(new PartOfYearFunction());
    register(new PauschalWeiterbildungskostenFunction());
    register(new PercentFunction());
    register(new PercentOfFunction());
    register(new PersonDeductionFunction());
    register(new PersonenAbzugFunction());
    register(new PremiumDeductionChecker());
    register(new PriceAutoFunction());
    register(new PriceMotoFunction());
    register(new ReadOnlyFunction());
    register(new ReplaceAllFunction());
    register(new RoundFunction());
    register(new RowCountFunction());
    register(new SaeulenBeitraegeFunction());
    register(new SeniorCitizenCheck());
    register(new SetMaxValueFunction());
    register(new SetRequiredFunction());
    register(new SetSelectedIndexFunction());
    register(new SetVisibleFunction());
    register(new ShiftWorkFunction());
    register(new SideJobExpenses());
    register(new SqrtFunction());
    register(new StringToPercentFunction());
    register(new SupportedPersonsFunction());
    register(new TaxDeclarationTypeFunction());
    register(new TaxDomicileValue());
    register(new TaxModuleNameFunction());
    register(new TaxYearActualEndFunction());
    register(new TaxYearActualStartFunction());
    register(new TaxYearEndFunction());
    register(new TaxYearFunction());
    register(new ToWholeYearInMonthsFunction());
    register(new ToggleActiveAction());
    register(new TotalFunction());
    register(new TrimStringFunction());
    register(new TruncFunction());
    register(new VisibleFilter());
    register(new YearFunction());
  }

  /**
   * Tells whether a name is the name of a function.
   * @param name String identifier of the formula
   * @return boolean
   */
  public static boolean isKnown(String name) {
    return name != null && getRegistry().containsKey(name);
  }

  /**
   * Creates the function of the given name with the given arguments.
   * @param name String the function name
   * @param args Argument[] the arguments
   * @return FormulaFunction
   * @exception Error if the name is not a function or the arguments are wrong
   */
  public static FormulaFunction create(String name, Argument[] args) {
    FormulaFunction prototype =
        name == null ? null : (FormulaFunction) getRegistry().get(name);
    if (prototype == null) {
      throw new Error(localize("UnknownFunction") + " '" + name + "'");
    }
    if (prototype.requiresFirstArg() && (args == null || args.length < 1)) {
      throw new Error("Syntax: " + prototype.getSyntax());
    }
    return prototype.withArgs(args == null ? new Argument[0] : args);
  }

  /**
   * A sync formula is a formula that consists of one reference: the field
   * is kept equal to the referenced field (in tables: to the referenced
   * column).
   * @param formula String the formula of a field
   * @return boolean
   */
  public static boolean isSyncFormula(String formula) {
    return getSyncPair(formula) != null;
  }

  /**
   * @param formula String a sync formula
   * @return String the name of the field the formula refers to, or
   * <code>null</code> if it is not a sync formula
   */
  public static String getSyncPair(String formula) {
    if (!FormulaParser.isFormula(formula)) {
      return null;
    }
    try {
      Argument parsed = FormulaParser.parse(formula, null);
      if (parsed != null && parsed.isSync()) {
        return ((CellReference) parsed).getName();
      }
    } catch (Error e) {
      log.log(Level.FINE, "Not a sync formula: " + formula, e);
    }
    return null;
  }
}
