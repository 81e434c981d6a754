package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * NE part of the transfer: eFiling on an open declaration (EfilingPanel's button) writes the transfer
 * file under the data root's GU folder with the personal data typed, the barcode text of the values
 * as they are, the declaration's PDF and a control field TaxTransferFile's own check accepts, then
 * opens the upload page (from settings.xml).
 */
public class TaxDataUploaderTest {

    /** Personal data the checker requires before a transfer, as typed into the PD form. */
    private static final String[][] TYPED = {
        {"PD.NRREFPREFIX", "12"}, {"PD.NRREFNUMBER", "345"}, {"PD.NRREFSUFFIX", "67"},
        {"PD.REFNRINPUT_1", "001"}, {"PD.REFNRINPUT_2", "234"},
        {"PD.NAME_ST", "Müller"}, {"PD.VORNAME_ST", "Zoé"}, {"PD.GEBURTSDATUM_ST", "14.03.1962"},
        {"PD.KONFESSION_ST", "1"}, {"PD.NAME_EG", "Müller"}, {"PD.VORNAME_EG", "Luc"},
        {"PD.GEBURTSDATUM_EG", "02.05.1960"}, {"PD.KONFESSION_EG", "2"},
        {"PD.POST_ADRESSENAME", "Zoé Müller"}, {"PD.POST_STRASSE", "Rue du Lac"},
        {"PD.POST_HAUSNUMMER", "4"}, {"PD.POST_PLZ", "1000"}, {"PD.POST_WOHNORT", "Lausanne"},
        {"PD.STEUERGEMEINDEORT", "Neuchâtel"},
        // carried by the barcode text (FichierTexte) only: AHV numbers and an amount of the main form
        {"PD.AHVNUMMER_ST", "756.1234.5678.97"}, {"PD.AHVNUMMER_EG", "756.9876.5432.17"},
        {"GH.NRSALAIREPRINCIPAL_ST", "61234"}};

    /**
     * A dialog left unanswered would block the button's click; the limit turns that into a
     * failure.
     */
    @Test(timeout = 60000)
    public void eFilingWritesTheTransferFileAndOpensTheUploadPage() throws Exception {
        final AbstractTaxData document = OpenDeclaration.get();
        File root = AppConfig.getInstance().getDataRoot();
        // Properties XML with the upload address on local port 9, so opening the upload page
        // reaches no outside server.
        OutputStream os = new FileOutputStream(new File(root, "settings.xml"));
        os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
                + "<entry key=\"efiling.url.private\">http://127.0.0.1:9/TaxReturnUpload</entry>\n"
                + "</properties>\n").getBytes("UTF-8"));
        os.close();
        // Without a reload the configuration read earlier would still give the old upload address.
        AppConfig.getInstance().reloadConfig();
        // the personal data typed (as in the assistant: its form is never opened)
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // a married couple: the spouse's data are asked for
                    SelectableValue civilStatus = (SelectableValue) document.findControl("PD.ZIVILSTAND", 0);
                    // List index 2 is taken as married here; notifyUpdated follows so the change
                    // is announced before the spouse's values are typed.
                    civilStatus.setListIndex(2);
                    civilStatus.notifyUpdated();
                    for (int i = 0; i < TYPED.length; i++) {
                        OpenDeclaration.type(TYPED[i][0], TYPED[i][1]);
                    }
                    // the usage help a new declaration shows (this runs while it is open)
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof UsageHelpDialog) {
                            windows[i].dispose();
                        }
                    }
                } catch (Exception e) {
                    // invokeAndWait hands this on as an InvocationTargetException, so a failed
                    // lookup fails the test.
                    throw new IllegalStateException(e);
                }
            }
        });

        // the e-filing panel's button; private access chosen; the custom address noted; connecting confirmed
        DialogAnswers.run(new Callable() {
            public Object call() {
                ((JButton) DialogAnswers.find(document.getPanel(), JButton.class)).doClick();
                return null;
            }
        }, new DialogAnswers.Answer[] {privateAccess(), DialogAnswers.confirm(JOptionPane.WARNING_MESSAGE),
            DialogAnswers.confirm(JOptionPane.INFORMATION_MESSAGE)});

        // Year, BDP 001, declaration 234, classification 1234500067 from 12, 345 and 67, then the
        // names upper-cased without accents: MULLER_Z for Müller Zoé and MULLER_L for Luc.
        File file = new File(root, "GU/2010_001_234_1234500067_MULLER_ZetMULLER_L.xml");
        assertTrue("transfer file " + file, file.isFile());
        // The raw bytes are kept because the control field is checked against the file exactly as
        // written.
        byte[] bytes = FileDumper.readFileBytes(file);
        Element decla = new SAXBuilder().build(file).getRootElement();
        Element envelope = decla.getChild("Enveloppe");
        assertEquals("TransfertDecla", decla.getName());
        // The birth date 14.03.1962 is written as 14031962; NomPrenom puts the name before the
        // first name.
        assertEquals("2010|001|234|1234500067|14031962|Müller Zoé",
            envelope.getChildText("AnneeFiscale") + "|" + envelope.getChildText("NumeroBDP") + "|"
            + envelope.getChildText("NumeroDeclaration") + "|" + envelope.getChildText("NumeroDeClassement")
            + "|" + envelope.getChildText("DateDeNaissance") + "|"
            + envelope.getChild("Contribuable").getChildText("NomPrenom"));
        // QuittancePDF is Base64; its first decoded bytes must be the PDF header.
        assertEquals("%PDF-", new String(Base64.getDecoder().decode(decla.getChildText("QuittancePDF")), 0, 5,
            "ISO-8859-1"));
        // the barcode text built from the values as they are, the barcode form never shown
        String text = decla.getChildText("FichierTexte");
        // The AHV numbers and the salary reach the barcode text only from the typed values, since
        // the barcode form is never opened.
        assertTrue(text, text.startsWith("<HB>NE;2010;") && text.contains("<WB>1;13;1;756.1234.5678.97;<WE>")
            && text.contains("<WB>1;30;1;756.9876.5432.17;<WE>") && text.contains("<WB>2;9;1;61234;<WE>"));
        // The private check is reached by reflection so the written field must equal what
        // TaxTransferFile itself computes from the same bytes.
        Method check = TaxTransferFile.class.getDeclaredMethod("computeControlField", byte[].class);
        check.setAccessible(true);
        assertEquals(check.invoke(null, bytes), decla.getChildText("ControlField"));
        // The transfer file is written as ISO-8859-1, unlike settings.xml.
        assertTrue(new String(bytes, "ISO-8859-1").startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
    }

    /** Chooses "Accès privé" in the transmission dialog and presses OK. */
    private static DialogAnswers.Answer privateAccess() {
        return new DialogAnswers.Answer() {
            void answer(Window dialog) {
                // Any other window arriving first fails here with its class name.
                assertTrue(dialog.getClass().getName(), dialog instanceof TransmissionDialog);
                ((JRadioButton) DialogAnswers.find(dialog, JRadioButton.class)).setSelected(true);
                ((TransmissionDialog) dialog).getRootPane().getDefaultButton().doClick();
            }
        };
    }
}
