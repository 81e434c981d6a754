/*
 * Produces a temporary PDF of a document on request. Only when the document validates is it put
 * into its ready state, after which a PdfWriter writes the selected items into a temp file, and
 * onFinish always follows. Any failure is logged and null is returned.
 */
package unnamed;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a pdf file for the provided Document. If preparing the file
 * fails null is returned.
 */
public class PdfOfTaxDeclarationProvider extends FileStreamSource {
  private static final Logger LOG =
      Logger.getLogger(PdfOfTaxDeclarationProvider.class.getName());

  private AbstractTaxData document;

  public PdfOfTaxDeclarationProvider(AbstractTaxData document) {
    this.document = document;
  }

  public AbstractTaxData getDocument() {
    return document;
  }

  /**
   * @return the temporary pdf file, or null.
   */
  @Override
  public File resolveFile() {    
    // An invalid document yields null without calling onReady or onFinish.
    if (document.validateAll()) {
      document.onReady();
      try {
        File temp = File.createTempFile("temp", ".pdf");
        // The file is removed when the JVM exits.
        temp.deleteOnExit();
        FormTableModel ftm = new FormTableModel("", true);
        ItemGroup ig = new ItemGroup();
        ftm.visitSelected(ig);
        PdfWriter pw = new PdfWriter(document, true, true);
        pw.setOutputPath(temp.getAbsolutePath());
        pw.setPreview(false);
        if (pw.write(ig)) {
          return temp;
        }
      }
      catch (Exception ignored) {
        LOG.log(Level.WARNING, "PdfOfTaxDeclarationProvider. Failer to prepare file.", ignored);
      }
      finally {
        document.onFinish();
      }
    }

    return null;
  }
}
