/*
 * Builds a labelled combo box that lists a fixed set of language codes, each by its own native
 * name, and preselects the saved language preference. When the user picks another entry, the new
 * code is saved. The constructor fills parallel name and code arrays through loadLanguages and
 * creates the widgets only if that succeeds. buildPanel then lays the widgets out, or returns null
 * when loading failed.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 *  Helper class for selecting the application language
 */
class LanguageSelector
    implements ActionListener {

  /**
   * A code may carry a country part after an underscore, which toLocale splits off.
   */
  private static String[] languageCodes = new String[] {
                                          "de", "fr", "it"};

  private JComboBox languageCombo;
  private String[] languageNames;
  private String[] languageValues;
  /**
   * Stays 0, the first entry, when no code matches the saved language.
   */
  private int selectedIndex;

  private JLabel languageLabel;

  public LanguageSelector() {
    if (loadLanguages()) {
      languageCombo = new JComboBox(languageNames);
      languageCombo.setSelectedIndex(selectedIndex);
      languageCombo.addActionListener(this);
      languageLabel = new JLabel(RecentFilesPanel.localize("SelectLanguage"));
      languageLabel.setFont(languageLabel.getFont().deriveFont(Font.PLAIN, 12f));
    }
  }

  public JComponent buildPanel() {
	  // languageCombo is null only when loadLanguages failed, and then the label was never created
	  // either.
	  if (languageCombo != null) {
		  JComponent panel;
		  
		  FormLayout layout = new FormLayout( "pref, 4dlu, max(60dlu;pref)", "pref" );

		  PanelBuilder builder = new PanelBuilder( layout );
		  CellConstraints cc = new CellConstraints();
		  builder.add(languageLabel, cc.xy(1, 1));
		  builder.add(languageCombo, cc.xy(3, 1));
		  builder.getPanel().setOpaque(false);
		  panel = builder.getPanel();
		  
		  return panel;
	  }
	  else return null;
  }

  private boolean loadLanguages() {
    try {
      languageNames = new String[languageCodes.length];
      languageValues = new String[languageCodes.length];
      for (int i = 0; i < languageCodes.length; i++) {
        Locale locale = toLocale(languageCodes[i]);
        // Each name is shown in its own language, so "de" is listed in German whatever the current
        // default locale is.
        languageNames[i] = locale.getDisplayLanguage(locale);
        languageValues[i] = languageCodes[i];

        // select
        if (languageValues[i].equals(Preferences2.getSavedLanguage())) {
          selectedIndex = i;
        }
      }
      return true;
    }
    catch (Exception ex) {
      return false;
    }
  }

  private Locale toLocale(String value) {
    // "de" yields a locale with a language only, while "de_CH" yields language "de" and country
    // "CH".
    String[] locInfo = value.split("_");
    if (locInfo.length > 1) {
      return new Locale(locInfo[0], locInfo[1]);
    }
    else {
      return new Locale(value);
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The combo index picks from languageValues, which runs parallel to the displayed names. The
    // code is only saved here, and the user is told it takes effect after a restart.
    Preferences2.saveLanguage(languageValues[languageCombo.getSelectedIndex()]);
    MessageDialogs.showInformation(RecentFilesPanel.localize("AfterRestart"));
  }

}
