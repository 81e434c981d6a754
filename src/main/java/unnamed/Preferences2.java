/*
 * Holds static application-wide state and settings: the current session, the main frame, the
 * splash screen, and user preferences stored under the session's store key. All preference access
 * goes through getPreferences, so setSession must run before any preference or locale call. The
 * language stored by saveLanguage is read back by loadSavedLocale, which sets the default locale
 * and, on Java versions before 6, swaps the fonts. closeAllFrames stores remembered bounds before
 * disposing frames.
 */
package unnamed;

import com.jgoodies.splash.Splash;
import com.jgoodies.splash.SplashProvider;
import com.jgoodies.util.Utilities;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Holds global access point and support for preferences and settings store.
 */
public final class Preferences2 {
    private Preferences2() {
        super();
    }

    private static final Logger logger = Logger.getLogger(Preferences2.class.getName());
    private static ApplicationInfo session;

    public static ApplicationInfo getSession() {
        return session;
    }

    /**
     * The session is stored first because loadSavedLocale reads preferences through it; the saved
     * locale is applied only when the configuration reports offline mode.
     */
    public static void setSession(ApplicationInfo aSession) {
        session = aSession;
        if (session != null) {
            if (AppConfig.getInstance() != null && AppConfig.getInstance().isOffline()) {
                loadSavedLocale();
            }
        }
    }

    private static TemplateMainFrame mainFrame;

    public static TemplateMainFrame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(TemplateMainFrame aMainFrame) {
        mainFrame = aMainFrame;
    }

    public static Preferences getPreferences() {
        // Each session's store key names its own node under the user root; with no session set
        // this throws NullPointerException.
        return Preferences.userRoot().node(getSession().getStoreKey());
    }

    /**
     * @return the customer (licence) key stored for the application, null if
     *         none was entered
     */
    public static String getCustomerKey() {
        return getPreferences().get("customer_key", null);
    }

    public static void closeAllFrames() {
        Frame[] frames = Frame.getFrames();
        // Each frame's bounds are stored before it is hidden and disposed; a failure to store is
        // logged, and the loop goes on with the remaining frames.
        for (int i = 0; i < frames.length; i++) {
            Frame frame = frames[i];
            if (frame instanceof BoundsRememberingFrame) {
                try {
                    BoundsRememberingFrame rememberingFrame = (BoundsRememberingFrame)frame;
                    rememberingFrame.storeBounds();
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Can't store state for " + frame, e);
                }
            }
            frame.setVisible(false);
            frame.dispose();
            frame = null;
        }
        if (Utilities.b()) {
            System.exit(0);
        }
    }

    public static boolean isJava6OrLater() {
        // Compares version strings as text: "1.5" gives false, while "1.6" and "1.8" give true.
        return "1.6".compareTo(System.getProperty("java.specification.version")) <= 0;
    }

    public static void replaceFontUIResources() {
        // From Java 6 on, the fonts are left unchanged.
        if (isJava6OrLater()) {
            return;
        }
        UIDefaults defs = UIManager.getDefaults();
        Enumeration keys = defs.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                FontUIResource fontUIResource = (FontUIResource)value;
                // Each font resource is replaced by a SansSerif font with the same style and size.
                UIManager.put(key, new FontUIResource(new Font("SansSerif", fontUIResource.getStyle(), fontUIResource.getSize())));
            }
        }
    }

    public static boolean hasMainFrame() {
        return mainFrame != null;
    }

    /**
     * Lays out and repaints the main frame after its panels changed.
     */
    public static void refreshWindow() {
        if (mainFrame != null) {
            mainFrame.validate();
            mainFrame.repaint();
        }
    }

    public static void loadSavedLocale() {
        // An empty saved value means no language was saved, so the current locale stays.
        String lang = getPreferences().get("state.userLanguage", "");
        if (lang.length() > 0) {
            try {
                // "de_CH" becomes language "de" and country "CH"; a value without an underscore
                // keeps the country of the default locale.
                String locCode_de = lang.split("_")[0];
                String locCode_DE = Locale.getDefault().getCountry();

                if (lang.split("_").length > 1) {
                    String cc = lang.split("_")[1];
                    if (cc != null) {
                        locCode_DE = cc;
                    }

                }

                // This changes the default locale for the whole JVM; any failure here is
                // swallowed, so the previous default remains.
                Locale.setDefault(new Locale(locCode_de, locCode_DE));
                replaceFontUIResources();

            } catch (Throwable throwable) {
                // do nothing so the default language takes place
            }
        }
    }

    public static void saveLanguage(String lang) {
        try {

            // Failures, including a missing session, are logged rather than thrown.
            getPreferences().put("state.userLanguage", lang);
        } catch (Throwable throwable) {
            logger.log(Level.WARNING, "Error storing User Language to preferences", throwable);
        }

    }

    public static String getSavedLanguage() {
        String lang = getPreferences().get("state.userLanguage", "");

        return lang;

    }

    public static boolean isPrintGraphics(Graphics g) {
        return (g instanceof PdfGraphics);
    }

    public static void closeSplash() {
        try {
            Splash.c();
        } catch (Throwable t) {
            // When closing fails, a splash provider that is itself a Window is hidden directly;
            // otherwise the failure is logged.
            if (Splash.f() != null) {
                if (Splash.f() instanceof Window) {
                    ((Window)Splash.f()).hide();
                } else {
                    logger.log(Level.WARNING, "failed to close splash", t);
                }
            } else {
                logger.log(Level.WARNING, "failed to close splash", t);
            }
        } finally {
            Splash.a((SplashProvider)null);
        }
    }

    public static Window findActiveWindow() {
        Window window = mainFrame;
        // Falls back to the splash provider's window while the main frame is absent or not
        // showing. Otherwise, or when the provider is of another type, the main frame is returned
        // even if it is null.
        if (mainFrame == null || !mainFrame.isShowing()) {
            SplashProvider provider = Splash.f();
            if (provider instanceof WindowSplashProvider) {
                WindowSplashProvider windowProvider = (WindowSplashProvider)provider;
                window = windowProvider.getWindow();
            }
        }
        return window;
    }

    public static boolean isWindowsVistaOrNewer() {
        final String osName = System.getProperty("os.name");
        String version = System.getProperty("os.version");
        // True for an OS name containing "Vista" with a version greater than "6.0" as text, or for
        // any name containing "Windows 7".
        return (StringUtils.containsIgnoreCase(osName, "Vista") && version.compareToIgnoreCase("6.0") > 0) || (StringUtils.containsIgnoreCase(osName, "Windows 7"));
    }

    public static void beep2() {
        Toolkit.getDefaultToolkit().beep();
    }
}
