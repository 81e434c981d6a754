package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the files with one extension (the export files of
 * the declarations, e.g. ".NEnp2010").
 */
class ExtensionFileFilter extends FileFilter {

    private final String extension;

    public ExtensionFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        return file.getName().toLowerCase().endsWith(this.extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return "*" + this.extension;
    }
}
