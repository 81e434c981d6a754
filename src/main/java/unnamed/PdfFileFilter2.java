package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser show folders, PDF files and the images that can be
 * turned into PDF.
 */
class PdfFileFilter2 extends FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory()
            || StringUtils.endsWithIgnoreCase(file.getName(), ".pdf")
            || ImageConverter.isSupported(file.getName());
    }

    @Override
    public String getDescription() {
        return AttachmentsManager.localize("FileFilterDescription");
    }
}
