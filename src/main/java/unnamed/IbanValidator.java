/*
 * Checks an IBAN held in a SelectableValue: the stripped text must have the length listed for its
 * two-letter prefix and pass the mod-97 check, and it must start with the country code when one is
 * given. In interactive mode the value joins this list model and failures become a status message.
 * Otherwise the validator listens for value changes, shows a warning dialog on failure and resets
 * the value. A valid number queues a PropertyUnbindTask on the event thread, and the static
 * helpers check, match and format IBAN strings without an instance.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class IbanValidator extends ValueListModel implements PropertyChangeListener {

  /**
   * Der Wert dieses SelectionValue wird validiert.
   */
  SelectableValue input;

  /**
   * Code des Landes, dessen Format verlangt wird.
   */
  private String iban = null;

  /**
   * Indiziert, ob die Validierung interaktiv erfolgen wird.
   */
  boolean interactive;

  public IbanValidator(SelectableValue value, String countryCode, boolean flag) {
    if (value == null) {
      System.err.println("WARN! IBAN_Handler: Argument 'strIBAN' cannot be null!");
    }
    input = value;
    iban = countryCode;
    interactive = flag;
    // Both modes check the initial value at once; later checks come from computeStatus or
    // propertyChange.
    if (interactive) {
      addValue(input);
      validate2();
    }
    else {
      input.addValueListener(this);
      validate2();
    }

  }

  /**
   * The constructor registers this listener only in non-interactive mode; each value change
   * re-validates.
   */
  public void propertyChange(PropertyChangeEvent event) {
    validate2();
  }

  @Override
  protected int computeStatus() {
    // Status is 1 when valid and 3 otherwise; the check may also set the message as a side effect.
    return validate2() ? 1 : 3;
  }

  /**
   * An empty value counts as valid. Format is checked before country, so a malformed number with a
   * foreign prefix reports only the number error.
   */
  private boolean validate2() {
    if (DateTaxTools.hasValue(input)) {
      String iban = DataTools.getString(input);
      if (!isValidFormat(iban) || !matchesCountry(iban, this.iban)) {
        if (!isValidFormat(iban)) {
          if (interactive) {
            setMessage(getWrongNumberText() + " " + iban);
          }
          else {
            showWrongNumberError();
          }
        }
        else if (!matchesCountry(iban, this.iban)) {
          // CH gets its own message instead of the generic wrong-country text.
          if (this.iban.equalsIgnoreCase("CH")) {
            if (interactive) {
              setMessage(getOnlySwissText());
            }
            else {
              showOnlySwissError();
            }
          }
          else {
            if (interactive) {
              setMessage(getWrongCountryText(this.iban));
            }
            else {
              showWrongCountryError(this.iban);
            }
          }
        }
        // The listener is removed around reset, so a change event fired by reset cannot re-enter
        // this method and warn again.
        if (!interactive) {
          input.removeValueListener(this);
          input.reset();
          input.addValueListener(this);
        }
        return false;
      }
      else {
        // The raw, unstripped text goes to PropertyUnbindTask, which runs later on the event
        // thread.
        SwingUtilities.invokeLater(new PropertyUnbindTask(this, this, iban));
      }
    }
    return true;
  }



  // fun:~ Texte und Formatierungen
  public static void showWrongNumberError() {
    MessageDialogs.showWarning(getWrongNumberText());
  }

  public static void showOnlySwissError() {
    MessageDialogs.showWarning(getOnlySwissText());
  }

  public static void showWrongCountryError(String country) {
    MessageDialogs.showWarning(getWrongCountryText(country));
  }

  private static String getWrongNumberText() {
    return Messages.getString("TaxData", "IBAN.WrongNumber.text");
  }

  private static String getOnlySwissText() {
    return Messages.getString( "TaxData", "IBAN.OnlySwissNumbers.text" );
  }

  public static String getWrongCountryText(String def) {
    return new MessageFormat( Messages.getString( "TaxData", "IBAN.WrongCountry.text" ) )
            .format( new Object[] { def } );
  }

  // fun:~ Validierung, statisch
  
  public static boolean isValidFormat(String s) {

    // Null or blank text fails.
    if (! StringUtils.isNotBlank(s))
      return false;

    // Spaces and other separators are dropped first, so a DE number grouped in fours must still
    // come to exactly 22 characters.
    s = stripNonAlphanumeric(s);
    int expectedLength = expectedLength(s);

    // expectedLength gives -1 for an unknown or missing prefix, which this rejects; every length
    // in the table is at least 15.
    if (expectedLength < 4)
      return false;

    if (s.length() != expectedLength)
      return false;

    // Standard IBAN check: with the first four characters moved to the end and letters turned into
    // numbers, the remainder by 97 must be 1.
    return toBigInteger(s, false).mod(new BigInteger("97")).intValue() == 1;
  }

  public static boolean matchesCountry(String s, String countryISOCode) {
    if (! StringUtils.isNotBlank(s))
      return false;
    else if (! StringUtils.isNotBlank(countryISOCode))
      return true;
    else {
      // Case-insensitive prefix test on the stripped text, so lowercase or spaced input still
      // matches; a blank country code accepts any non-blank number.
      return StringUtils.startsWithIgnoreCase(stripNonAlphanumeric(s), countryISOCode);
    }
  }

  /**
   * Keeps letters and digits only; null stays null.
   */
  private static String stripNonAlphanumeric(String iban) {
    String ret = null;
    if (iban != null) {
      char[] chars = iban.toCharArray();
      StringBuffer cleanUp = new StringBuffer();
      for (int i = 0; i < chars.length; i++) {
        if (Character.isLetterOrDigit(chars[i])) {
          cleanUp.append(chars[i]);
        }
      }
      ret = cleanUp.toString();
    }
    return ret;
  }

  /**
   * Upper-cases and adds a space after every fourth character, e.g. "ab12cd34" becomes "AB12 CD34
   * ", with a trailing space when the length is a multiple of four.
   */
  public static String formatIban(String iban) {
    String ret = null;
    iban = stripNonAlphanumeric(iban);
    if (iban != null) {
      char[] chars = iban.toCharArray();
      StringBuffer formatted = new StringBuffer();
      for (int i = 0; i < chars.length; i++) {
        formatted.append(Character.toUpperCase(chars[i]));
        if ((i + 1) % 4 == 0) {
          formatted.append(" ");
        }
      }
      ret = formatted.toString();
    }
    return ret;
  }

  /**
   * Text shorter than two characters makes substring throw; the empty code then misses the table
   * and gives -1.
   */
  private static int expectedLength(String s) {
    String cc = "";
    try {
      cc = s.substring(0, 2).toUpperCase();
    }
    catch (Exception e) {
    }
    if (countryLengths.containsKey(cc)) {
      Integer integer = (Integer) countryLengths.get(cc);
      if (integer != null) {
        return integer.intValue();
      }
    }
    return -1;
  }

  /**
   * Each letter becomes two digits, so "AB" turns into "1011"; a 22-character number with two
   * letters yields 24 digits, too many for a long.
   */
  private static BigInteger toBigInteger(String s, boolean insertAtEnd) {
    // move the 4 initial characters to the end
    String s1 = s;
    if (!insertAtEnd) {
      s1 = s1.substring(4) + s1.substring(0, 4);
    }
    // turn the string into a Number
    StringBuffer numericform = new StringBuffer();
    for (int i = 0; i < s1.length(); i++) {
      if (Character.isDigit(s1.charAt(i))) {
        numericform.append(s1.charAt(i));
      }
      else {
        numericform.append(10 + letterValue(s1.charAt(i)));
      }
    }
    return new BigInteger(numericform.toString());
  }

  private static Character charA = new Character('A');

  /**
   * Character.compareTo returns the char difference, so 'A' gives 0 and 'Z' gives 25.
   */
  private static int letterValue(char c) {
    return new Character(Character.toUpperCase(c)).compareTo(charA);
  }

  /**
   * Maps an upper-case two-letter prefix to the full IBAN length; the map is raw, so get needs a
   * cast.
   */
  private static HashMap countryLengths = new HashMap();

  static {
    countryLengths.put("AD", new Integer(24));
    countryLengths.put("AL", new Integer(28));
    countryLengths.put("AT", new Integer(20));
    countryLengths.put("BE", new Integer(16));
    countryLengths.put("BA", new Integer(20));
    countryLengths.put("BG", new Integer(22));
    countryLengths.put("CH", new Integer(21));
    countryLengths.put("CY", new Integer(28));
    countryLengths.put("CZ", new Integer(24));
    countryLengths.put("DE", new Integer(22));
    countryLengths.put("DK", new Integer(18));
    countryLengths.put("EE", new Integer(20));
    countryLengths.put("ES", new Integer(24));
    countryLengths.put("FI", new Integer(18));
    countryLengths.put("FO", new Integer(18));
    countryLengths.put("FR", new Integer(27));
    countryLengths.put("GB", new Integer(22));
    countryLengths.put("GE", new Integer(22));
    countryLengths.put("GI", new Integer(23));
    countryLengths.put("GL", new Integer(18));
    countryLengths.put("GR", new Integer(27));
    countryLengths.put("HR", new Integer(21));
    countryLengths.put("HU", new Integer(28));
    countryLengths.put("IE", new Integer(22));
    countryLengths.put("IL", new Integer(23));
    countryLengths.put("IS", new Integer(26));
    countryLengths.put("IT", new Integer(27));
    countryLengths.put("LB", new Integer(28));
    countryLengths.put("LI", new Integer(21));
    countryLengths.put("LT", new Integer(20));
    countryLengths.put("LU", new Integer(20));
    countryLengths.put("LV", new Integer(21));
    countryLengths.put("MC", new Integer(27));
    countryLengths.put("ME", new Integer(22));
    countryLengths.put("MK", new Integer(19));
    countryLengths.put("MT", new Integer(31));
    countryLengths.put("MU", new Integer(30));
    countryLengths.put("NL", new Integer(18));
    countryLengths.put("NO", new Integer(15));
    countryLengths.put("PL", new Integer(28));
    countryLengths.put("PT", new Integer(25));
    countryLengths.put("RO", new Integer(24));
    countryLengths.put("RS", new Integer(22));
    countryLengths.put("SA", new Integer(24));
    countryLengths.put("SE", new Integer(24));
    countryLengths.put("SI", new Integer(19));
    countryLengths.put("SK", new Integer(24));
    countryLengths.put("SM", new Integer(27));
    countryLengths.put("TN", new Integer(24));
    countryLengths.put("TR", new Integer(26));

  }

}
