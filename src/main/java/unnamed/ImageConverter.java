package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaSize;

/**
 * This class converts image to PDF by taking the image putting
 * it in the middle of a frame and writing the result in a PDF file.
 * Converted images are saved in the directory indicated by 
 * java.io.tmpdir system property. Those files are deleted on exit.
 */
public class ImageConverter {

   private static String[] supportedExtensions = loadSupportedExtensions();

   /**
    * convert image into corresponding pdf file and return it.
    * Filename for pdf will be generated from filename
    */
   public File convertToPdf(File srcFile) {
      // Memory is reclaimed before decoding, because the source image and its grayscale copy are
      // held at the same time.
      AppController.getInstance().runGarbageCollection();

      AppController.getInstance().runGarbageCollection();
      BufferedImage image = null;
      try {
         // ImageIO.read returns null when no registered reader accepts the file, so both failure
         // paths end in null.
         image = ImageIO.read(srcFile);
      } catch (IOException ex) {
         System.err.println("ImageConverter.convertToPdf."
          + " Unable to read file: " + ex);
         return null;
      }
      if (image == null) {
         System.err.println("ImageConverter.convertToPdf."
          + " Unable to read file: " + srcFile);
         return null;
      }

      // convert to grayscale
      try {
         // Running out of memory here is reported to the user and gives null instead of
         // propagating.
         image = toGrayscale(image);
      } catch (OutOfMemoryError err) {
         reportOutOfMemory();
         return null;
      }

      // A square image, with width equal to height, gets a portrait page.
      int width = image.getWidth(null);
      int height = image.getHeight(null);

      // use DIN A4 landscape or portrait according to image orientation
      PageFormat pageFormat = createPageFormat(width > height);

      PdfDocument document = new PdfDocument();
      PdfPageBuilder pageBuilder;

      pageBuilder = document.createPage(pageFormat);
      document.addPage(pageBuilder);

      Graphics2D g = pageBuilder.createGraphics();
      ((PdfGraphics) g).setMode(1);
      ((PdfGraphics) g).setImageQuality(0.8f);
      // scales image to fit page (shrinks if image too large)
      double scaleValue = computeScale(image, pageFormat);
      // Centres the scaled image. For example, a page about 595 wide and an image 400 wide at
      // scale 1 give an offset of about 97.5.
      g.translate((pageFormat.getWidth() - (width * scaleValue)) / 2,
              (pageFormat.getHeight() - (height * scaleValue)) / 2);
      g.scale(scaleValue, scaleValue);

      File targetFile = null;
      try {
         g.drawImage(image, 0, 0, null);
         g.dispose();

         targetFile = pdfFileFor(srcFile);
         document.save(targetFile.getAbsolutePath());
      } catch (IOException e) {
         System.err.println("ImageConverter.convertToPdf: " + e);
      } catch (OutOfMemoryError err) {
         reportOutOfMemory();
      }
      return targetFile;
   }

   //converts Image of arbitrary type to BufferedImage of type TYPE_BYTE_GRAY
   private BufferedImage toGrayscale(BufferedImage image) {
      // The target has no alpha channel, so drawing onto it drops transparency along with colour.
      BufferedImage grayscaleImage = new BufferedImage(image.getWidth(),
              image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
      Graphics g = grayscaleImage.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
      return grayscaleImage;
   }

   /**
    * generates a file using given file name;
    * the extension of the file will pe changed to pdf
    */
   private File pdfFileFor(File filename) {
      String pdfName = pdfNameFor(filename.getName());

      // Output goes to java.io.tmpdir, and a separator is added only when the property lacks one.
      // scan.png and scan.jpg both map to the same scan.pdf, so the second overwrites the first.
      String path = System.getProperty("java.io.tmpdir");
      if(!path.endsWith(File.separator))
         path += File.separator;
      path += pdfName;

      File pdfFile = new File(path);
      // The file is only marked here and is deleted when the JVM exits normally.
      pdfFile.deleteOnExit();

      return pdfFile;
   }

   /** 
    * changes the extension of filename in pdf 
    */
   private static String pdfNameFor(String name) {
      // Only the last extension is replaced: "a.b.png" becomes "a.b.pdf". A name without a dot
      // simply gains ".pdf".
      int dotIndex = name.lastIndexOf('.');
      if(dotIndex != -1 && name.length() > dotIndex) {
         name = name.substring(0, dotIndex);
      }

      return name + ".pdf";
   }

   /**
    * Turns each ImageIO reader format name into a lowercase suffix, e.g. "JPEG" becomes ".jpeg".
    * The set removes duplicates.
    */
   public static String[] loadSupportedExtensions() {
      String[] readerFormatNames = ImageIO.getReaderFormatNames();

      Set extensions = new HashSet();
      for (int i = 0; i < readerFormatNames.length; i++) {
         extensions.add("." + readerFormatNames[i].toLowerCase());
      }

      return (String[])extensions.toArray(new String[0]);
   }

   /**
    * Case-insensitive suffix match against the list built when the class loaded, so readers
    * registered later are not matched.
    */
   public static boolean isSupported(String filename) {
      for (int i = 0; i < supportedExtensions.length; i++) {
         if (StringUtils.endsWithIgnoreCase(filename, supportedExtensions[i])) {
            return true;
         }
      }
      return false;
   }

   private static PageFormat createPageFormat(boolean landscape) {
      // DIN A4 = 21 cm x 29.7 cm
      MediaSize mediaSize = MediaSize.ISO.A4;

      // convert from inches to dots (1/72 of inch)
      float ppp = 72.0f;  // dots per inch
      // A4 is about 8.27 x 11.69 inches, which at 72 points per inch gives roughly 595 x 842
      // points.
      double width = mediaSize.getX(MediaSize.INCH) * ppp;
      double height = mediaSize.getY(MediaSize.INCH) * ppp;

      Paper paper = new Paper();
      paper.setSize(width, height);

      // A 10-point margin on every side leaves an imageable area of about 575 x 822 points.
      double margin = 10.0;
      paper.setImageableArea(
              margin, margin, paper.getWidth() - 2 * margin, paper.getHeight() - 2 * margin);

      PageFormat pageFormat = new PageFormat();
      pageFormat.setPaper(paper);
      // The paper stays portrait; landscape orientation only makes the page format report width
      // and height swapped.
      pageFormat.setOrientation(landscape
              ? PageFormat.LANDSCAPE
              : PageFormat.PORTRAIT);

      return pageFormat;
   }

   /**
    * compute the scale for an image in order to fit it to page
    */ 
   private static double computeScale(Image image, PageFormat pageFormat) {
      // take a bit less space than available on each side for image
      double availableWidth = pageFormat.getImageableWidth() * 0.80;
      double availableHeight = pageFormat.getImageableHeight() * 0.80;

      double imageWidth = image.getWidth(null);
      double imageHeight = image.getHeight(null);

      // Each axis is checked on its own and the smaller factor is applied to both, which keeps the
      // aspect ratio. Images that already fit are never enlarged. For example, 2000 x 1000 on a
      // landscape page with about 658 x 460 available gives min(0.33, 0.46) = 0.33.
      double scaleX = 1;
      double scaleY = 1;

      if (imageWidth > availableWidth) {
         scaleX = availableWidth / imageWidth;
      }
      if (imageHeight > availableHeight) {
         scaleY = availableHeight / imageHeight;
      }
      // scale greatest amount in order to fit image into page
      return Math.min(scaleX, scaleY);
   }

   /**
    * Frees memory, shows the memory-problem message, then opens the preferences.
    */
   static void reportOutOfMemory() {
      AppController.getInstance().runGarbageCollection();
      MessageDialogs.showError(Messages.getString("Framework", "Message.MemoryProblem.text"));
      AppController.getInstance().openPreferences();
   }
}
