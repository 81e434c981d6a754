package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A chapter of pages; the file path it was loaded from is used to resolve relative image paths.
 */
public final class Chapter
    extends DocumentBase
{

  private String  title                = "";
  private String  subtitle             = "";
  private String  description          = "";
  private String  imagePath            = "";
  private String  backgroundImagePath  = "";
  private ColorValue color                = new ColorValue(0,51,153);
  private boolean hidden               = false;

  private String filePath = "";   // contains the original file name form which this chapter has been loaded


  private ArrayList pages = new ArrayList();

  // Cache of icons
  private static HashMap iconCache;
  /**
   * Static caches shared by all chapters, keyed by file name; entries are never removed and access
   * is unsynchronized.
   */
  private static HashMap iconCacheAlt;
  static {
    iconCache = new HashMap();
    iconCacheAlt = new HashMap();
  }



  public Chapter()
  {
    this(0);
  }
  /**
   * Always one page plus pageCount more: pageCount 2 gives 3 pages, 0 or less gives 1.
   */
  public Chapter(int pageCount)
  {
    header = new ThemaLibrary();
    header.addThema(ThemaLibrary.getDefaultThema());
    this.pages = new ArrayList();
    this.pages.add(new PageLayout(this));

    if (pageCount > 0) {
      for (int i = 1; i < pageCount + 1; i++) {
        this.pages.add(new PageLayout(this));
      }
    }
  }

  /**
   * Pages are added as clones of src's pages; the page list starts empty from its field
   * initializer.
   */
  public Chapter( Chapter src )
  {
    setHeader        (src.getHeader        ());
    setTitle         (src.getTitle         ());
    setSubtitle      (src.getSubtitle      ());
    setDescription   (src.getDescription   ());
    setImagePath     (src.getImagePath     ());
    setBackgroundImagePath(src.getBackgroundImagePath());
    setColor         (src.getColor         ());
    setHidden        (src.isHidden         ());
    setFilePath      (src.getFilePath      ());
    
    for (int i = 0; i < src.getPageCount(); i++) {
      addPage((PageLayout)(src.getPage(i).clone()));
    }
  }

  public Object clone(){
    return new Chapter(this);
  }

  /**
   * Releases header and pages; header is null afterwards, but the page list is kept.
   */
  public void release()
  {
    super.release();

    if (this.header != null) { 
      this.header.reset();
    }
    this.header = null;

    PageLayout page;
    for (int i = 0; i < pages.size(); i++) {
      page = (PageLayout)pages.get(i);
      page.release();
    }
  }
  

  /**
   * Returns the name of the file form this chapter was loaded.
   */
  public String getFilePath() {
    return filePath;
  }
  protected void setFilePath(String value) { 
    filePath = value;
  }


  public String getTitle()                          { return this.title; }
  public void   setTitle(String value)              { this.title = (value != null) ? value : ""; }

  public String getSubtitle()                       { return this.subtitle; }
  public void   setSubtitle(String value)           { this.subtitle = (value != null) ? value : ""; }

  public String getDescription()                    { return this.description; }
  public void   setDescription(String value)        { this.description = (value != null) ? value : ""; }

  public String getImagePath()                      { return this.imagePath; }
  public void   setImagePath(String value)          { this.imagePath = (value != null) ? value : ""; }

  public String getBackgroundImagePath()                      { return this.backgroundImagePath; }
  public void   setBackgroundImagePath(String value)          { this.backgroundImagePath = (value != null) ? value : ""; }


  public Color getColor()                           { return this.color.toColor(); }
  public void setColor(Color c)                     { this.color = new ColorValue(c); }

  public boolean isHidden() { return this.hidden; }
  public void setHidden(boolean value ) { hidden = value; }

  /**
   * The display fields form a length-prefixed block read whole first, so the outer stream reaches
   * the header however many fields the block holds.
   */
  public void readFrom( DataInputStream in ) throws IOException
  {
    byte[] chapterBytes = readBlock(in, in.readInt());
    DataInputStream din = new DataInputStream(new ByteArrayInputStream(chapterBytes));


    // Stays 0 when the block ends before the version field.
    this.version = 0;
    try { this.title                = din.readUTF();
          this.subtitle             = din.readUTF();
          this.description          = din.readUTF();
          this.imagePath            = din.readUTF();
          this.backgroundImagePath  = din.readUTF();
          this.color.setArgb(din.readInt());
          this.hidden               = din.readBoolean();
          this.version  = din.readInt();
    }
    catch( IOException ex ) {
      // fields not present in the data keep their current values
    }
    din.close();


    // Header, page count and pages follow the block in the outer stream, in this order.
    header = new ThemaLibrary();
    header.readFrom( in );

    int pageCount = in.readInt();
    this.pages = new ArrayList();
    for( int i = 0; i < pageCount; i++ ) {
      PageLayout pl = new PageLayout(this);
      pl.setParentIndex(parentIndex);
      pl.readFrom( in );
      this.pages.add( pl );
    }

    // reset version
    this.version = 266;
  }

  /**
   * A negative length is rejected; initial capacity is capped at 8192 so a large length allocates
   * nothing up front. At end of stream fewer bytes are returned.
   */
  private static byte[] readBlock(DataInputStream in, int length) throws IOException
  {
    if (length < 0) {
      throw new IOException("Invalid chapter data length: " + length);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] buffer = new byte[8192];
    int remaining = length;
    while (remaining > 0) {
      int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
      if (n == -1) {
        break;
      }
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  
  /**
   * filePath is set first, so it holds fileName even when loading fails; failures print to stderr
   * and return false.
   */
  public boolean loadFromFile( String fileName )
  {
    // remember the file name
    filePath = fileName;
    
    try {
      BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(fileName));
      ByteArrayOutputStream ostream = new ByteArrayOutputStream();
      // The whole file is decompressed into memory before parsing.
      DecompressUtil.decompress(inputStream, ostream);
      inputStream.close();

      DataInputStream din = new DataInputStream (new ByteArrayInputStream(ostream.toByteArray()));
      readFrom(din);

      return true;
    } 
    catch (FileNotFoundException ex) {
      System.err.println("Method Chapter.ReadFromFile. Unable to open/create file " + fileName);
    } 
    catch (IOException ex) {
      System.err.println("IOException in Chapter.ReadFromFile. Message: " + ex.getMessage());
    }
    return false;
  }

  /**
   * Returns the directory of the file from which this chapter has been loaded,
   * ending with a slash, or an empty string if there is none.
   */
  public String getDirectory() {
    // Backslashes become slashes: C:\data\a.chp gives C:/data/. A name without any slash gives an
    // empty string.
    if (filePath.length() > 0) {
      String fileName = filePath.replace('\\', '/');
      int slash = fileName.lastIndexOf('/');
      if (slash != -1) {
        return fileName.substring(0, slash+1);
      }
    }
    return "";
  }

  /**
   * Prepends the directory of the loaded file to the given path.
   */
  public String resolvePath(String path) {
    String dir = getDirectory();
    String result = dir + path;
    return result;
  }

  /**
   * Returns the image path resolved against the directory of the loaded file,
   * or an empty string if no image path is set.
   */
  public String resolveImagePath() {
    if (imagePath.length() > 0) {
      return resolvePath(imagePath);
    }
    return "";
  }

  /**
   * Returns the background image path resolved against the directory of the loaded file,
   * or an empty string if no background image path is set.
   */
  public String resolveBackgroundImagePath() {
    if (backgroundImagePath.length() > 0) {
      return resolvePath(backgroundImagePath);
    }
    return "";
  }

  public int getPageCount() { return this.pages.size(); }

  /**
   * Null for an index at or past the end; a negative index throws from ArrayList.get.
   */
  public PageLayout getPage( int index ) {
    if (this.pages.size() > index) {
      return (PageLayout)this.pages.get( index );
    }
    return null;
  }

  public BaseElement getElement(int index) { return getPage(index); }

  public void addPage( PageLayout pl ) { this.pages.add(pl); }

  public int indexOfPage(String value)
  {
    for( int i = 0; i < this.pages.size(); i++ ) {
      if (((PageLayout)this.pages.get(i)).indexOfText(value) != -1)
        return i;
    }

    return -1;
  }


  public void collectVariables(java.util.List aList)
  {
    for (int i = 0; i < this.pages.size(); i++ ) {
      ( (PageLayout) this.pages.get(i)).collectValues(aList);
    }
  }


  /**
   * Repeated calls with one file name return the same ImageIcon; the alternate cache holds its own
   * instances.
   */
  public static ImageIcon loadCachedIcon(String aFileName) {
    ImageIcon result;
    if (!iconCache.containsKey(aFileName)) {
      result = new ImageIcon(aFileName);
      iconCache.put(aFileName, result);
    }
    else {
      result = (ImageIcon) iconCache.get(aFileName);
    }
    return result;
  }

  public static ImageIcon loadCachedIconAlt(String aFileName) {
    ImageIcon result;
    if (!iconCacheAlt.containsKey(aFileName)) {
      result = new ImageIcon(aFileName);
      iconCacheAlt.put(aFileName, result);
    }
    else {
      result = (ImageIcon) iconCacheAlt.get(aFileName);
    }
    return result;
  }


  /**
   * Returns the text of the first primary text item found in the pages of
   * this chapter, or an empty string if there is none.
   */
  public String findPrimaryTitle() {
    PageLayout page;
    for (int i = 0; i < pages.size(); i++) {
      page = (PageLayout)pages.get(i);
      for( int j = 0; j < page.getElementCount(); j++ ) {
        // Only elements of kind 9 are cast to PrintElement; pages are scanned in order, so the
        // first primary wins.
        if( page.getElement( j ).getKind() == 9 ) {
          if (((PrintElement)page.getElement( j )).isPrimary())
            return page.getElement( j ).getText();
        }
      }
    }
    return "";
  }


  /**
   * Returns the names of the table controls the chapter runs through (its
   * primary title), or null if it has none.
   */
  public String[] getTableControlNames() {
    // A primary item with empty text also yields null.
    String title = findPrimaryTitle();
    if (title.length() == 0) {
      return null;
    }
    return new String[] { title };
  }


  /**
   * Returns the texts of the last page holding a primary text item.
   * The first array element is the primary text, followed by the
   * other texts of that page. Returns null if no page has a primary text.
   */
  public String[] getTextsWithPrimaryFirst() {
    PageLayout page;
    int primaryPage = -1;
    for (int i = 0; i < pages.size(); i++) {
      page = (PageLayout)pages.get(i);
      for( int j = 0; j < page.getElementCount(); j++ ) {
        if( page.getElement( j ).getKind() == 9 ) {
          if (((PrintElement)page.getElement( j )).isPrimary()) {
            primaryPage = i;
            // This break leaves only the element loop, so the last page with a primary item is
            // used.
            break;
          }
        }
      }
    }
    if (primaryPage == -1)
      return null;

    String primaryTitle = "";
    java.util.List resultList = new ArrayList();  
    page = (PageLayout)pages.get(primaryPage);
    // With several primary items, the last one's text leads and none is listed again. Example:
    // primary A, then B and C gives [A, B, C].
    for( int j = 0; j < page.getElementCount(); j++ ) {
      if( page.getElement( j ).getKind() == 9 ) {
        if (((PrintElement)page.getElement( j )).isPrimary()) {
          primaryTitle = page.getElement( j ).getText();
        }
        else {
          resultList.add(page.getElement( j ).getText());
        }
      }
    }
    resultList.add(0, primaryTitle);    
    return (String[]) resultList.toArray(new String[0]);
  }

}
