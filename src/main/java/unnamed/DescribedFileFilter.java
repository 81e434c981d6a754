package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension, with a description.
 */
public class DescribedFileFilter extends FileFilter {

    private final String description;

    private final String extension;

    /**
     * @param description the description shown in the file chooser
     * @param extension the extension, with or without the leading dot
     */
    public DescribedFileFilter(String description, String extension) {
        this.description = description;
        this.extension = extension.startsWith(".") ? extension : "." + extension;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return description;
    }
}
