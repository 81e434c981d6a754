package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The document set of a page file: the file type, the style library and the
 * pages ({@link ContainerRef}) read from the file. A page file is compressed
 * ("BZ" = BZip2, else the default format, see {@link DecompressUtil}); the
 * unpacked data is the container as read by {@link ContainerRef#readFrom}.
 */
public final class ContainerSpec {

    private static final Logger logger = Logger.getLogger(ContainerSpec.class.getName());

    private FileTypeInfo fileType;

    private ThemaLibrary folderInfo;

    private ContainerRef container = null;

    /** File name (without directory) the set was loaded from. */
    private String name = "";

    public ContainerSpec(FileTypeInfo fileType, ThemaLibrary folderInfo) {
        this.fileType = fileType;
        this.folderInfo = folderInfo;
    }

    /**
     * Reads the pages of the given page file.
     *
     * @return true if the file was read
     */
    public boolean loadFrom(String fileName) {
        File file = new File(fileName);
        if (!file.isFile()) {
            logger.warning("Page file not found: " + fileName);
            return false;
        }
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream unpacked = new ByteArrayOutputStream();
            try {
                DecompressUtil.decompress(in, unpacked);
            } finally {
                in.close();
            }
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(unpacked.toByteArray()));
            ContainerRef ref = new ContainerRef(folderInfo, 0);
            ref.readFrom(din);
            din.close();
            ref.setName(ref.getName().length() > 0 ? ref.getName() : file.getName()); // the form code the file names, else the file
            container = ref;
            name = file.getName();
            return true;
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Unable to read page file " + fileName, ex);
            return false;
        }
    }

    /** Binds the given container (e.g. a copy) as the pages of this set. */
    public void bind(ContainerRef ref) {
        if (ref != null && !hasFolderInfo(ref) && folderInfo != null) {
            ref.setThema(folderInfo);
        }
        container = ref;
    }

    public ContainerRef getContainer() {
        return container;
    }

    /** Number of pages. */
    public int getCount() {
        return (container != null) ? container.getCount() : 0;
    }

    public String getName() {
        if (container != null && container.getName().length() > 0) {
            return container.getName();
        }
        return name;
    }

    public FileTypeInfo getFileType() {
        return fileType;
    }

    /** True if the pages carry a style library of their own. */
    public boolean hasFolderInfo() {
        return hasFolderInfo(container);
    }

    private static boolean hasFolderInfo(ContainerRef ref) {
        return ref != null && ref.getThemaData() != null && ref.getThemaData().size() > 0;
    }

    /** Sets the style library of the pages. */
    public void setFolderInfo(ThemaLibrary library) {
        folderInfo = library;
        if (container != null) {
            container.setThema(library);
        }
    }

    public void release() {
        container = null;
        folderInfo = null;
        fileType = null;
    }
}
