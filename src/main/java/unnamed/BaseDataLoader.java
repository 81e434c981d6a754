package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the data file that goes with a form file (same path, extension
 * ".dat"): the form's images and records that set properties of its
 * fields. Format: int magic "FDAT", int version, the image library
 * ({@link ImageLibrary#readFrom}), int record count, per record UTF field
 * name, UTF property, UTF value.
 */
public abstract class BaseDataLoader {

    private static final int MAGIC = 0x46444154;

    /** The data file. */
    protected final String file;

    private ImageLibrary data = new ImageLibrary();
    private final Map<String, FieldHandler> handlers = new HashMap<String, FieldHandler>();

    /** A loader for the data file of the given form file. */
    public BaseDataLoader(String formFile) {
        this.file = dataFileOf(formFile);
    }

    /** A loader holding the data of the given one. */
    public BaseDataLoader(DataFileLoader source) {
        this.file = source.file;
        this.data = new ImageLibrary(source.getData());
        this.handlers.putAll(((BaseDataLoader) source).handlers);
    }

    private static String dataFileOf(String formFile) {
        int dot = formFile.lastIndexOf('.');
        int slash = Math.max(formFile.lastIndexOf('/'), formFile.lastIndexOf('\\'));
        String base = (dot > slash) ? formFile.substring(0, dot) : formFile;
        return base + ".dat";
    }

    /** Reads the data file. */
    public abstract boolean load();

    /** Gives the images and field records to the elements of the tree. */
    public abstract void attach(ParentNode root);

    /** True if the form file has a data file. */
    public boolean canLoad(String formFile) {
        return new File(dataFileOf(formFile)).isFile();
    }

    /** Reads the data file, if there is one. */
    public void prepare() {
        if (new File(file).isFile()) {
            load();
        }
    }

    /** Applies the data to the pages of a form just read. */
    public void save(ContainerRef container) {
        if (container != null) {
            attach(container);
        }
    }

    public ImageLibrary getData() {
        return data;
    }

    /** The record for the field, null if none. */
    public FieldHandler findHandler(String fieldName) {
        return handlers.get(fieldName);
    }

    protected void readHeader(DataInputStream in) throws IOException {
        if (in.readInt() != MAGIC) {
            throw new IOException("Not a form data file: " + file);
        }
        in.readInt();
        ImageLibrary images = new ImageLibrary();
        images.readFrom(in);
        data = images;
    }

    protected void readRecords(DataInputStream in) throws IOException {
        handlers.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            FieldHandler h = new FieldHandler(in.readUTF(), in.readUTF(), in.readUTF());
            handlers.put(h.getFieldName(), h);
        }
    }
}
