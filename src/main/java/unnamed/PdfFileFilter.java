package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser for a printed PDF show folders and PDF files.
 */
class PdfFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || StringUtils.endsWithIgnoreCase(file.getName(), ".pdf");
    }

    @Override
    public String getDescription() {
        return Messages.getString("Framework", "PdfFileFilter.description.text") + " (*.pdf)";
    }
}
