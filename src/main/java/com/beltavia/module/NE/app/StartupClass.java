/*
 * Application entry point for the module. main builds an instance, lets the base class consume the
 * command-line arguments, and boots only if they were not fully handled. The two constructors pass
 * the module spec to the base class and differ in the boolean argument and the export flag. The
 * overridden hooks set the configuration and option singletons, attach the notice actions to the
 * main module, and tailor the splash and the application name.
 */
package com.beltavia.module.NE.app;

import com.jgoodies.splash.Splash;
import com.jgoodies.util.Utilities;
import com.beltavia.module.NE.tax.data.NeTaxSpec;

import java.util.logging.Logger;

import javax.swing.ImageIcon;

import unnamed.AppConfig;
import unnamed.AppOptions;
import unnamed.DrTaxApplication;
import unnamed.Messages;
import unnamed.SplashWindow;

/**
 * Startup Class for the Neuchâtel Module.
 * 
 */
public final class StartupClass
  extends DrTaxApplication
{
  private static final Logger LOGGER = Logger.getLogger(StartupClass.class.getName());

  /**
   * Creates and runs an application instance.
   * 
   * @param args
   *          the command line arguments
   */
  public static void main(String[] args) {
    StartupClass app = new StartupClass();
    // A true result from processArguments ends main without booting.
    if (app.processArguments(args)) {
      return;
    } else {
      app.boot();
    }
  }

  // ***********************************************************************
  // Private Constructor
  // ***********************************************************************

  private StartupClass() {
    // Used by main. The true flag and the cleared export flag set it apart from the public
    // constructor.
    super((byte) 13, NeTaxSpec.getInstance(), true, "10.2.31", "28.04.2011 10:52");    
    
    AppConfig.getInstance().setCommonModulesEnabled(true);
    AppConfig.getInstance().setExportFlag(false);
    AppConfig.getInstance().setCommonModulesEnabled(true);
    
  }
  
  public StartupClass(String s) {
    super((byte) 13, NeTaxSpec.getInstance(), false, "10.2.31", "28.04.2011 10:52");    
    
    AppConfig.getInstance().setCommonModulesEnabled(true);
    // Unlike the private constructor, this one passes false to the base class and enables export.
    AppConfig.getInstance().setExportFlag(true);
    AppConfig.getInstance().setCommonModulesEnabled(true);
  }

  /**
   * {@inheritDoc} Displays an EGOV splash screen.
   */
  @Override
  protected void configureKantonSplash() {
    // The splash window is built and handed to Splash only when one of these two flags is set;
    // otherwise no splash is configured here.
    if (Utilities.b || Utilities.a) {
      ImageIcon icon = Messages.getIcon("Resource", "splash_EGOV.image");
      SplashWindow window = new SplashWindow(null, icon, false);
      window.a(true);
      window.setProgressBounds(384, 351, 117, 12);
      Splash.a(window);
    }
  }

  @Override
  public String getKantonAppName() {
    StringBuffer kantonAppName = new StringBuffer();
    kantonAppName.append("Clic & Tax ");
    // The name is a fixed label followed by the configured tax year, e.g. year 2010 appends
    // "2010".
    kantonAppName.append(AppConfig.getInstance().getTaxYear());
    return kantonAppName.toString();
  }

  @Override
  protected void setModuleSpecifics() {
    // NotFinal is set true here and false in setKantonVersionSpecifics, so its final value depends
    // on the order in which the base class calls the two hooks.
    AppConfig.getInstance().setNotFinal(true);
    AppConfig.getInstance().setDevMode(true);
    AppConfig.getInstance().setAppType(3);

    AppOptions.getInstance().setScale(0.95);
    AppOptions.getInstance().setPrintEnabled(true);

    getMainModule().setActive(true);
    getMainModule().setActions(new NoticeActions().createActions());
  }

  @Override
  protected void setKantonVersionSpecifics() {
    AppConfig.getInstance().setNotFinal(false);
    AppOptions.getInstance().setCompactMode(true);
    AppOptions.getInstance().setTableEnabled(true);
    AppOptions.getInstance().setWindowSize(250, 200);
    AppOptions.getInstance().setResizable(true);
  }

  @Override
  protected void showWelcomeDialog() {
  }

  @Override
  protected boolean isTestVersion() {

    return false;
  }

}
