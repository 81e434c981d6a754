package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;

import org.junit.Test;

/**
 * TaxTransferFile's main: the control field of an NE transfer file (test.xml in the
 * working directory) is printed as read from the file and as calculated from it: the SHA-1 of the
 * envelope's year, BDP, declaration, classification numbers, birth date and the text file, as UTF-8.
 */
public class TaxTransferFileTest {

    @Test(timeout = 30000)
    public void mainPrintsTheControlFieldReadAndCalculated() throws Exception {
        // The umlaut and the apostrophe make the hash depend on encoding the input as UTF-8, while
        // the file itself is ISO-8859-1.
        String text = "NE 2010 Müller Zoé 45'300";
        // Fields are joined without separators in this order: year, BDP, declaration,
        // classification, birth date, text.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                ("2010" + "123456" + "01" + "7567" + "14031962" + text).getBytes("UTF-8"));
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking and %02x give two lowercase hex digits per byte, leading zeros kept: 40
            // characters for SHA-1.
            hex.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
        }
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<TransfertDecla>\n  <Enveloppe>\n"
                + "    <AnneeFiscale>2010</AnneeFiscale>\n    <NumeroBDP>123456</NumeroBDP>\n"
                + "    <NumeroDeclaration>01</NumeroDeclaration>\n    <NumeroDeClassement>7567</NumeroDeClassement>\n"
                + "    <DateDeNaissance>14031962</DateDeNaissance>\n  </Enveloppe>\n"
                + "  <FichierTexte><![CDATA[" + text + "]]></FichierTexte>\n"
                + "  <QuittancePDF>JVBERi0=</QuittancePDF>\n  <ControlField>read-from-file</ControlField>\n"
                + "</TransfertDecla>\n";

        // main reads test.xml from the working directory
        File file = new File("test.xml");
        // The file is deleted afterwards, so an existing one must not be overwritten.
        assertFalse("test.xml is in the way", file.exists());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            OutputStream os = new FileOutputStream(file);
            os.write(xml.getBytes("ISO-8859-1"));
            os.close();
            // Output is caught as UTF-8 and System.out is put back in the finally block, even if
            // main throws.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            TaxTransferFile.main(new String[0]);
        } finally {
            System.setOut(out);
            file.delete();
        }
        // Either line ending is accepted.
        String[] lines = printed.toString("UTF-8").split("\r?\n");
        assertEquals("read-from-file (read from xml file)", lines[0]);
        assertEquals(hex + " (calculated from xml file)", lines[1]);
    }
}
