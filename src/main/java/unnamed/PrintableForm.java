package unnamed;

import com.beltavia.module.NE.tax.data.TaxData;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * A <code>PageFilter</code> which accepts all pages and draws a watermark
 * while the settings are not ready.
 */
public class PrintableForm extends PageFilter
{  

  /**
   * Creates a new PrintableForm.
   * 
   * @param data the tax data (not used)
   */
  public PrintableForm(TaxData data)
  {
    // Empty.
  }
  
  /** @see PageFilter#acceptsAll() */
  public boolean acceptsAll()
  {
    return true;
  }

  /** @see PageFilter#isEnabled() */
  public boolean isEnabled()
  {
    return true;
  }

  /** @see PageFilter#isFiltering() */
  public boolean isFiltering()
  {
    return false;
  }
  
  /** @see PageFilter#paintOverlay(Graphics, PageFormat, TaxCodeSettings) */
  public void paintOverlay(Graphics graphics, PageFormat format, TaxCodeSettings descr)
  {
    if (descr.isReady()) 
    { 
      return; 
    }
    
    // Wasserzeichen
    PrintableData.drawWatermark( graphics, format, 
        Messages.getString("Framework", "Printing.SingleFormHeader.text"), 
        new Font("SansSerif", Font.BOLD, 70), BorderStrength.GENTLE );
  }
}
