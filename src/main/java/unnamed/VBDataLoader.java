package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reader of the data files written by the older (Visual Basic) program
 * (format: {@link ArchiveFile}): the declarations of the file as offered by
 * the data transfer dialogs, and the old program's texts for truth values,
 * dates and amounts.
 */
public class VBDataLoader implements LookupSpec {

    private static final Logger LOGGER = Logger.getLogger(VBDataLoader.class.getName());

    private static final String[] DATE_PATTERNS = {"dd.MM.yyyy", "d.M.yyyy", "yyyyMMdd", "dd/MM/yyyy"};

    /** The declarations read, {@link ArchiveFile}s in file order. */
    private List archives = new ArrayList();

    /** The path of the file read, or null. */
    private String path;

    /**
     * Reads the declarations of a data file; they replace those read before.
     *
     * @throws IOException if the data is not such a file
     */
    public void loadData(byte[] data) throws IOException {
        archives = ArchiveFile.readAll(data);
        path = null;
    }

    /**
     * @return the declaration with the given index, or null
     */
    public ArchiveFile getByIndex(int index) {
        if (index < 0 || index >= archives.size()) {
            return null;
        }
        return (ArchiveFile) archives.get(index);
    }

    /**
     * Reads the data file remembered for last year (the data mark of last
     * year's program) unless declarations are read already.
     *
     * @return true if there are declarations
     */
    public boolean isEnabled() {
        if (archives.isEmpty()) {
            String mark = DataMarkStore.getDataMark(true);
            if (StringUtils.isNotBlank(mark) && new File(mark).isFile()) {
                try {
                    loadData(FileDumper.readFileBytes(new File(mark)));
                    path = new File(mark).getAbsolutePath();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "unable to read the data file " + mark, e);
                }
            }
        }
        return getCount() > 0;
    }

    public boolean isRequired() {
        return !archives.isEmpty();
    }

    public boolean isReadOnly() {
        return path != null;
    }

    public String getDefaultValue() {
        return path;
    }

    public int[] getOptionCodes() {
        List codes = new ArrayList();
        for (int i = 0; i < getCount(); i++) {
            if (isVisible(i)) {
                Integer type = new Integer(getByIndex(i).getFormType());
                if (!codes.contains(type)) {
                    codes.add(type);
                }
            }
        }
        int[] result = new int[codes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) codes.get(i)).intValue();
        }
        return result;
    }

    public String getLabel2(int index) {
        return String.valueOf(index + 1);
    }

    public int getCount() {
        return archives.size();
    }

    public String getLabel(int index) {
        return valueOf(index, "NameSt");
    }

    public String getShortLabel(int index) {
        return valueOf(index, "VornameSt");
    }

    public String getLongLabel(int index) {
        return valueOf(index, "PLZ");
    }

    public String getTooltip(int index) {
        return valueOf(index, "Ort");
    }

    public String getCode(int index) {
        return valueOf(index, "SteuerJahr");
    }

    public boolean isVisible(int index) {
        ArchiveFile archive = getByIndex(index);
        return archive != null && archive.chosen;
    }

    public void setVisible(int index, boolean visible) {
        ArchiveFile archive = getByIndex(index);
        if (archive != null) {
            archive.chosen = visible;
        }
    }

    /**
     * @return the value of a declaration, "" if it has none
     */
    private String valueOf(int index, String name) {
        ArchiveFile archive = getByIndex(index);
        String value = archive != null ? archive.getValue(name) : null;
        return value != null ? value : "";
    }

    /**
     * @return true for the texts the old program wrote for "true"
     *         ("True", "-1", "1", "Wahr", "Ja", "Oui", "X")
     */
    public static boolean isTrueValue(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        return t.equalsIgnoreCase("true") || t.equals("-1") || t.equals("1")
                || t.equalsIgnoreCase("wahr") || t.equalsIgnoreCase("ja")
                || t.equalsIgnoreCase("oui") || t.equalsIgnoreCase("x");
    }

    /**
     * Reads a date as the old program wrote it; a text of four digits is a
     * year (1 January).
     *
     * @return the date, or null for an empty or unreadable text
     */
    public static Date parseDate(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String t = text.trim();
        if (t.length() == 4) {
            try {
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                year.setLenient(false);
                return year.parse(t);
            } catch (ParseException e) {
                return null;
            }
        }
        for (int i = 0; i < DATE_PATTERNS.length; i++) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * @return the amount of the text, or null for an empty or unreadable text
     */
    public static Double parseDoubleOrNull(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        return DateTaxTools.parseAmount(text.trim());
    }
}
