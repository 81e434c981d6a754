/*
 * Holds per-value state shared by subclasses: a format object, a layout and thirty boolean flags,
 * each with a public getter and a protected setter. copyFlags merges the flags of an Argument into
 * this value and only ever turns flags on. The static getters answer start year, date format,
 * format code and date label from AppConfig once it reports itself initialized, and from fallbacks
 * computed at class load before that, so they can be called at any time, including during startup.
 */
package unnamed;

import java.util.Date;

/**
 * Base class holding the format, the layout and the boolean flags of a value.
 */
public abstract class AbstractValue {
  /*
   * Fallback values, used while the configuration is not initialized.
   */
  private static int startYear = DateTaxTools.getYear(new Date());

  /**
   * Fallback for getDateFormat while AppConfig is not initialized. Like startYear and dateLabel,
   * it is evaluated once when the class is initialized and never reassigned.
   */
  private static String dateFormat = CantonCodes.codeAt(0);

  /**
   * Fallback for getDateLabel: the label for app type 0. The configured path labels AppConfig's
   * own app type through the same Labels.appTypeLabel call.
   */
  private static String dateLabel = Labels.appTypeLabel(0);

  /**
   * Null until setFormat is called. In this class only getFormat reads it.
   */
  protected AbstractTaxData format = null;

  /**
   * Null until setLayout is called. This class stores it but has no getter, so subclasses read the
   * protected field directly.
   */
  protected ValueModule layout = null;

  /**
   * The flags are package-private and all start false, so classes in this package can change them
   * without going through the protected setters.
   */
  boolean flagV = false;

  boolean flagZ = false;

  boolean flagE = false;

  boolean flagF = false;

  boolean flagW = false;

  boolean flagX = false;

  boolean flagG = false;

  boolean flagH = false;

  boolean flagD = false;

  boolean flagE2 = false;

  boolean flagF2 = false;

  boolean flagG2 = false;

  boolean flagH2 = false;

  boolean flagI2 = false;

  boolean flagQ = false;

  boolean flagR = false;

  boolean flagJ = false;

  boolean flagJ2 = false;

  boolean flagL = false;

  boolean flagP = false;

  boolean flagT = false;

  boolean flagK = false;

  boolean flagL2 = false;

  boolean flagM = false;

  boolean flagK2 = false;

  boolean flagS = false;

  boolean flagU = false;

  boolean flagM2 = false;

  boolean flagN = false;

  boolean flagO = false;

  /**
   * Sets every flag that is set on the passed argument; flags not set there
   * are left unchanged.
   * @param source Argument
   */
  protected void copyFlags(Argument source) {
    // Each flag is only ever set to true here, never cleared, so calls with several sources give
    // the union of their flags. For example, a value with flagV already set keeps it even when
    // source has flagV false.
    if (source.isFlagV()) {
      this.setFlagV(true);
    }
    if (source.isFlagZ()) {
      this.setFlagZ(true);
    }
    if (source.isFlagS()) {
      this.setFlagS(true);
    }
    if (source.isFlagU()) {
      this.setFlagU(true);
    }
    if (source.isFlagM2()) {
      this.setFlagM2(true);
    }
    if (source.isFlagN()) {
      this.setFlagN(true);
    }
    if (source.isFlagO()) {
      this.setFlagO(true);
    }
    if (source.isFlagE()) {
      this.setFlagE(true);
    }
    if (source.isFlagF()) {
      this.setFlagF(true);
    }
    if (source.isFlagW()) {
      this.setFlagW(true);
    }
    if (source.isFlagX()) {
      this.setFlagX(true);
    }
    if (source.isFlagG()) {
      this.setFlagG(true);
    }
    if (source.isFlagH()) {
      this.setFlagH(true);
    }
    if (source.isFlagD()) {
      this.setFlagD(true);
    }
    if (source.isFlagE2()) {
      this.setFlagE2(true);
    }
    if (source.isFlagF2()) {
      this.setFlagF2(true);
    }
    if (source.isFlagG2()) {
      this.setFlagG2(true);
    }
    if (source.isFlagQ()) {
      this.setFlagQ(true);
    }
    if (source.isFlagR()) {
      this.setFlagR(true);
    }
    if (source.isFlagH2()) {
      this.setFlagH2(true);
    }
    if (source.isFlagI2()) {
      this.setFlagI2(true);
    }
    if (source.isFlagJ()) {
      this.setFlagJ(true);
    }
    if (source.isFlagJ2()) {
      this.setFlagJ2(true);
    }
    if (source.isFlagL()) {
      this.setFlagL(true);
    }
    if (source.isFlagP()) {
      this.setFlagP(true);
    }
    if (source.isFlagT()) {
      this.setFlagT(true);
    }
    if (source.isFlagK()) {
      this.setFlagK(true);
    }
    if (source.isFlagL2()) {
      this.setFlagL2(true);
    }
    if (source.isFlagM()) {
      this.setFlagM(true);
    }
    if (source.isFlagK2()) {
      this.setFlagK2(true);
    }
  }

  /**
   * @return int the start year, taken from the configuration once it is initialized
   */
  protected static int getStartYear() {
    // The configured tax year wins once AppConfig is initialized. Before that, the startYear
    // fallback is returned, and it was computed from the date when the class was loaded, so a
    // value asking during startup can get a different year than one asking later.
    return AppConfig.isNotInitialized() ?
        AbstractValue.startYear : AppConfig.getInstance().getTaxYear();
  }

  /**
   * @return byte code that identifies the date format
   */
  protected static byte getDateFormatCode() {
    // This is a reverse lookup. The current format string, configured or fallback, is searched in
    // CantonCodes and its position is returned as the byte code.
    return CantonCodes.indexOfCode(getDateFormat());
  }

  /**
   * @return current date format
   */
  protected static String getDateFormat() {
    // Once AppConfig is initialized, its module code serves as the date format; before that, the
    // first CantonCodes entry does.
    return AppConfig.isNotInitialized() ?
        AbstractValue.dateFormat : AppConfig.getInstance().getModuleCode();
  }

  /**
   * @return String
   */
  protected static String getDateLabel() {
    // Calls Labels.appTypeLabel with the configured app type, or returns the label for type 0 that
    // was computed at class load.
    return AppConfig.isNotInitialized() ?
        AbstractValue.dateLabel : Labels.appTypeLabel(AppConfig.getInstance().getAppType());
  }

  /**
   * @return AbstractTaxData the format
   */
  public AbstractTaxData getFormat() {
    return this.format;
  }

  /**
   * Sets the format of this value to the passed value.
   * @param format AbstractTaxData the format
   */
  public void setFormat(AbstractTaxData format) {
    this.format = format;
  }

  /**
   * Sets the data flow layout to the passed instance.
   * @param layout ValueModule
   */
  public void setLayout(ValueModule layout) {
    this.layout = layout;
  }

  /**
   * Getters are public but setters are protected. Outside this package, flags can be read by
   * anyone but changed only from subclasses, for example through copyFlags.
   */
  public boolean isFlagV() {
    return flagV;
  }

  protected void setFlagV(boolean flagV) {
    this.flagV = flagV;
  }

  public boolean isFlagZ() {
    return flagZ;
  }

  protected void setFlagZ(boolean flagZ) {
    this.flagZ = flagZ;
  }

  public boolean isFlagE() {
    return flagE;
  }

  protected void setFlagE(boolean flagE) {
    this.flagE = flagE;
  }

  public boolean isFlagF() {
    return flagF;
  }

  protected void setFlagF(boolean flagF) {
    this.flagF = flagF;
  }

  public boolean isFlagW() {
    return flagW;
  }

  protected void setFlagW(boolean flagW) {
    this.flagW = flagW;
  }

  public boolean isFlagX() {
    return flagX;
  }

  protected void setFlagX(boolean flagX) {
    this.flagX = flagX;
  }

  public boolean isFlagG() {
    return flagG;
  }

  protected void setFlagG(boolean flagG) {
    this.flagG = flagG;
  }

  public boolean isFlagH() {
    return flagH;
  }

  protected void setFlagH(boolean flagH) {
    this.flagH = flagH;
  }

  public boolean isFlagD() {
    return flagD;
  }

  protected void setFlagD(boolean flagD) {
    this.flagD = flagD;
  }

  public boolean isFlagE2() {
    return flagE2;
  }

  protected void setFlagE2(boolean flagE2) {
    this.flagE2 = flagE2;
  }

  public boolean isFlagF2() {
    return flagF2;
  }

  protected void setFlagF2(boolean flagF2) {
    this.flagF2 = flagF2;
  }

  public boolean isFlagG2() {
    return flagG2;
  }

  protected void setFlagG2(boolean flagG2) {
    this.flagG2 = flagG2;
  }

  public boolean isFlagQ() {
    return flagQ;
  }

  protected void setFlagQ(boolean flagQ) {
    this.flagQ = flagQ;
  }

  public boolean isFlagR() {
    return flagR;
  }

  protected void setFlagR(boolean flagR) {
    this.flagR = flagR;
  }

  public boolean isFlagH2() {
    return flagH2;
  }

  protected void setFlagH2(boolean flagH2) {
    this.flagH2 = flagH2;
  }

  public boolean isFlagI2() {
    return flagI2;
  }

  protected void setFlagI2(boolean flagI2) {
    this.flagI2 = flagI2;
  }

  public boolean isFlagJ() {
    return flagJ;
  }

  protected void setFlagJ(boolean flagJ) {
    this.flagJ = flagJ;
  }

  public boolean isFlagJ2() {
    return flagJ2;
  }

  protected void setFlagJ2(boolean flagJ2) {
    this.flagJ2 = flagJ2;
  }

 public boolean isFlagL() {
   return flagL;
 }

 protected void setFlagL(boolean flagL) {
   this.flagL = flagL;
 }

 public boolean isFlagP() {
   return flagP;
 }

 protected void setFlagP(boolean flagP) {
   this.flagP = flagP;
 }

 public boolean isFlagT() {
   return flagT;
 }

 protected void setFlagT(boolean flagT) {
   this.flagT = flagT;
 }

 public boolean isFlagK() {
   return flagK;
 }

 protected void setFlagK(boolean flagK) {
   this.flagK = flagK;
 }

 public boolean isFlagL2() {
   return flagL2;
 }

 protected void setFlagL2(boolean flagL2) {
   this.flagL2 = flagL2;
 }

 public boolean isFlagM() {
   return flagM;
 }

 protected void setFlagM(boolean flagM) {
   this.flagM = flagM;
 }

 public boolean isFlagK2() {
   return flagK2;
 }

 protected void setFlagK2(boolean flagK2) {
   this.flagK2 = flagK2;
 }

 public boolean isFlagS() {
   return flagS;
 }

 protected void setFlagS(boolean flagS) {
   this.flagS = flagS;
 }

 public boolean isFlagU() {
   return flagU;
 }

 protected void setFlagU(boolean flagU) {
   this.flagU = flagU;
 }

 public boolean isFlagM2() {
   return flagM2;
 }

 protected void setFlagM2(boolean flagM2) {
   this.flagM2 = flagM2;
 }

 public boolean isFlagN() {
   return flagN;
 }

 protected void setFlagN(boolean flagN) {
   this.flagN = flagN;
 }

 public boolean isFlagO() {
   return flagO;
 }

 protected void setFlagO(boolean flagO) {
   this.flagO = flagO;
 }

}
