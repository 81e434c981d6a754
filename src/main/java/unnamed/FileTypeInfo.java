package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of a page file, taken from its file name extension
 * (e.g. <code>VF</code> for a form page file). One instance is kept per type
 * and shared by the projects opened from files of that type.
 */
public final class FileTypeInfo {

    private static final Map<String, FileTypeInfo> types = new HashMap<String, FileTypeInfo>();

    private String type;

    /** Number of projects using this type. */
    private int users = 0;

    private FileTypeInfo(String type) {
        this.type = type;
    }

    /**
     * The type name of the given file: its extension in upper case,
     * an empty string if it has none.
     */
    public static String detectType(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = fileName.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot == -1) {
            return "";
        }
        return name.substring(dot + 1).toUpperCase();
    }

    /** The shared type info for the given type name. */
    public static synchronized FileTypeInfo forType(String type) {
        String key = (type != null) ? type.toUpperCase() : "";
        FileTypeInfo info = types.get(key);
        if (info == null) {
            info = new FileTypeInfo(key);
            types.put(key, info);
        }
        info.users++;
        return info;
    }

    public String getType() {
        return type;
    }

    /** Releases one use of the type; the last one drops it from the cache. */
    public synchronized void release() {
        synchronized (FileTypeInfo.class) {
            users--;
            if (users <= 0) {
                types.remove(type);
                users = 0;
            }
        }
    }

    @Override
    public String toString() {
        return type;
    }
}
