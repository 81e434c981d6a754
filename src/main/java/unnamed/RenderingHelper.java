package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class RenderingHelper {

  /**
   * setzt bei dem Grafik-Objekt das Anti-Aliasing entsprechend der
   * übergebenen Option.
   * @param fontSize
   *            im automatischen Modus wird ab 15pt Anti-Aliasing verwendet
   * @param antialiasingMode
   *            automatisch, immer ein oder immer aus
   * @param graphic
   *            muss ein Graphics2D sein
   */
  public static void applyAntialiasing(int fontSize, TriState antialiasingMode,
      Graphics graphic) {
    // The graphic must be a Graphics2D, otherwise the cast below throws.
    boolean on = false;
    // A null mode throws a NullPointerException in the enum switch.
    switch (antialiasingMode) {
      case DEFAULT:
        // In automatic mode, 14pt leaves antialiasing off, while 15pt and above turns it on.
        on = fontSize >= 15;
        break;

      case ON:
        on = true;
        break;

      case OFF:
        on = false;
        break;
    }

    ((Graphics2D) graphic).setRenderingHint(RenderingHints.KEY_ANTIALIASING, on
        ? RenderingHints.VALUE_ANTIALIAS_ON
        : RenderingHints.VALUE_ANTIALIAS_OFF);
  }
}
