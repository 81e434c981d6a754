package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * One declaration of a data file of the older (Visual Basic) program, whose
 * values are taken over into a declaration of this program
 * ({@link AbstractTaxData#importFromVB}, {@link ImportableFromVB}). The file is
 * read by {@link VBDataLoader}; it may hold several declarations.
 * <p>
 * File format: text in UTF-8, one item a line; blank lines and lines starting
 * with <code>#</code> are skipped.
 * <ul>
 * <li><code>[Ste]</code> starts a declaration. The <code>name=value</code>
 * lines after it (up to the first form) are the values of the declaration
 * ({@link #getValue}), named like the columns of the old program's
 * declaration table: <code>Type</code> (ste type), <code>SteuerJahr</code>,
 * <code>NameSt</code>, <code>VornameSt</code>, <code>PLZ</code>,
 * <code>Ort</code>, <code>GeschlechtID</code>, <code>ZivilstandID</code>,
 * <code>VGmdID</code>, <code>IBANNr</code> ...</li>
 * <li><code>[code]</code> (any other name, e.g. <code>[R1M]</code>,
 * <code>[H00]</code>, <code>[USL]</code>, <code>[WHV]</code>) starts a record
 * of that form of the current declaration ({@link #getEntry}); the form's
 * first section is its record 0, a second section of the same name its
 * record 1, and so on. The <code>name=value</code> lines after it are the
 * values of the record by code (<code>A001=1</code>,
 * <code>N007=1250.00</code>).</li>
 * <li>A value holding <code>&#166;</code> is a table:
 * <code>rows&#166;columns&#166;row&#166;row...</code>, the cells of a row
 * separated by <code>|</code> ({@link StringTable#parseStringData}), e.g.
 * <code>N150=2&#166;3&#166;a|b|c&#166;d|e|f</code>.</li>
 * </ul>
 * The text after the first <code>=</code> is the value as it stands; names
 * are compared without regard to case. Truth values, dates and amounts are
 * written as the old program wrote them (see {@link VBDataLoader}).
 */
public class ArchiveFile {

    private static final Logger LOGGER = Logger.getLogger(ArchiveFile.class.getName());

    /** The section name that starts a declaration. */
    private static final String DECLARATION_SECTION = "STE";

    /** The declaration value holding the ste type. */
    private static final String TYPE_KEY = "TYPE";

    /** The values of the declaration by upper-case name. */
    private final Map values = new LinkedHashMap();

    /** The forms by upper-case code. */
    private final Map forms = new LinkedHashMap();

    /** True while the declaration is chosen for the transfer. */
    boolean chosen = false;

    /**
     * Reads the declarations of a data file.
     *
     * @return the declarations in file order
     * @throws IOException if a line is neither a section nor a value
     */
    static List readAll(byte[] data) throws IOException {
        List result = new ArrayList();
        BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
        ArchiveFile current = null;
        ImportRecord record = null;
        String line;
        int lineNumber = 0;
        while ((line = in.readLine()) != null) {
            lineNumber++;
            if (lineNumber == 1 && line.length() > 0 && line.charAt(0) == '\ufeff') {
                line = line.substring(1);
            }
            String text = line.trim();
            if (text.length() == 0 || text.startsWith("#")) {
                continue;
            }
            if (text.startsWith("[") && text.endsWith("]")) {
                String section = text.substring(1, text.length() - 1).trim().toUpperCase();
                if (section.equals(DECLARATION_SECTION)) {
                    current = new ArchiveFile();
                    result.add(current);
                    record = null;
                } else if (current == null) {
                    throw new IOException("line " + lineNumber + ": form [" + section + "] before [Ste]");
                } else {
                    FormEvent form = (FormEvent) current.forms.get(section);
                    if (form == null) {
                        form = new FormEvent();
                        current.forms.put(section, form);
                    }
                    record = form.addRecord();
                }
                continue;
            }
            int pos = line.indexOf('=');
            if (pos <= 0 || current == null) {
                throw new IOException("line " + lineNumber + ": not a value of a declaration: " + text);
            }
            String name = line.substring(0, pos).trim();
            String value = line.substring(pos + 1);
            if (record != null) {
                record.put(name, value);
            } else {
                current.values.put(name.toUpperCase(), value);
            }
        }
        in.close();
        LOGGER.fine("read " + result.size() + " declarations of the older program");
        return result;
    }

    /**
     * @return the value of the declaration with the given name, or null if
     *         the declaration has none
     */
    public String getValue(String name) {
        return (String) values.get(name.toUpperCase());
    }

    /**
     * @return true if the declaration has the form with the given code
     */
    public boolean hasEntry(String code) {
        return forms.containsKey(code.toUpperCase());
    }

    /**
     * @return the form with the given code, or null if the declaration has none
     */
    public FormEvent getEntry(String code) {
        return (FormEvent) forms.get(code.toUpperCase());
    }

    /**
     * @return the ste type of the declaration (value <code>Type</code>); the
     *         program's own ste type when the file names none
     */
    public int getFormType() {
        String type = getValue(TYPE_KEY);
        if (StringUtils.isNotBlank(type)) {
            try {
                return Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                LOGGER.warning("ste type is not a number: " + type);
            }
        }
        return AppConfig.getInstance().getSteType();
    }

    /**
     * The declaration of this program the values are taken into, as the
     * binary block {@link ArchiveReader#load} reads: the older program's file
     * holds no declaration of this program, so it is a new, empty declaration
     * of the ste type of this one.
     *
     * @return the block, or null if the module has no tax data
     */
    public byte[] getBytes() {
        ArchiveReader declaration = ArchiveReader.create(getFormType());
        if (declaration == null) {
            return null;
        }
        return declaration.toBytes();
    }

    /**
     * Marks the declaration as taken over: it is no longer chosen.
     */
    public void markImported() {
        chosen = false;
    }

    /**
     * Releases the values and forms read.
     */
    public void close() {
        for (Iterator it = forms.values().iterator(); it.hasNext();) {
            ((FormEvent) it.next()).clear();
        }
        forms.clear();
        values.clear();
        chosen = false;
    }
}
