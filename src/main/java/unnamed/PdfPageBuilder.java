package unnamed;

import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds a PDF Document page.
 */
public class PdfPageBuilder {

  /**
   * Instantiates a PdfPageBuilder which is connected to a PdfDocument. To obtain a PDF value, perform the
   * following steps:
   * <ol>
   *   <li>call {@link #createGraphics()} to obtain <code>Graphics2D</code> object that can be used to draw the
   *   contents of the page;</li>
   *   <li>call {@link #buildPageDictionary(PdfNullObject, PdfObject)} to create a page dictionary for the page.</li>
   * </ol>
   *
   * @param document   Represents the document to which this builder is bound
   * @param pageFormat The page format to use
   * @param fontRef    Font used for the demo watermark
   */
  protected PdfPageBuilder(PdfDocument document,
                           PageFormat pageFormat,
                           PdfIndirectReference fontRef) {
    // the page format
    this.document = document;
    this.pageFormat = pageFormat;

    // vector to hold streams for pages: page content streams that represent the page. In normal cases we have
    // only one stream, but when the watermark is printed we have 2 streams
    pageStreams = new Vector();

    // the default graphic properties
    defaults = new PdfDictionary();

    // the object containing image objects, fonts, ext. graphic states etc.
    xObjects = new PdfDictionary();
    fonts = new PdfDictionary();
    extGStates = new PdfDictionary();
    patterns = new PdfDictionary();
    colorSpaces = new PdfDictionary();
    shadings = new PdfDictionary();
    properties = new PdfDictionary();

    procSet = new PdfNullObject();

    // The watermark stream is created here, before any createGraphics call. Other code relies on
    // it being the last entry of pageStreams.
    if (TrialChecker.isUnverified()){
      // print a gray watermark on the page
      addDemoWatermark(fontRef);
    }
  }

  /**
   * Returns the PageFormat of the page that is described by this PdfPageBuilder.
   */
  protected PageFormat getPageFormat() {
    return pageFormat;
  }

  /**
   * Gets the page height in landscape orientation and the page width otherwise.
   *
   * @return the height or width of the page.
   */
  protected int getPrintableHeight() {
    if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
      return (int) pageFormat.getHeight();
    }
    else {
      return (int) pageFormat.getWidth();
    }
  }

  /**
   * Gets the page width in landscape orientation and the page height otherwise.
   *
   * @return the width or height of the page.
   */
  protected int getPrintableWidth() {
    if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
      return (int) pageFormat.getWidth();
    }
    else {
      return (int) pageFormat.getHeight();
    }
  }

  /**
   * Returns a dictionary that describes this page.
   *
   * @param pageLabels not used
   * @param parent     The Object that should be the parent of the dictionary.
   */
  protected PdfDictionary buildPageDictionary(PdfNullObject pageLabels, PdfObject parent) {
    // an array of references to page stream
    PdfNullObject contents = new PdfNullObject();
    // The Contents array lists the streams in pageStreams order, which is also the painting order.
    for (int i = 0; i < pageStreams.size(); i++) {
      PdfStream stream = (PdfStream) pageStreams.get(i);
      contents.add(new PdfIndirectReference(stream));
    }

    PdfNullObject mediaBox = new PdfNullObject();
    mediaBox.add(new PdfNumber(0));
    mediaBox.add(new PdfNumber(0));
    // The media box spans the full page in PageFormat units, 1/72 inch, which are PDF points.
    mediaBox.add(new DoubleValue(pageFormat.getWidth()));
    mediaBox.add(new DoubleValue(pageFormat.getHeight()));

    // the resources: the fonts, the xObjects and various other objects
    PdfDictionary resources = new PdfDictionary();

    // add the font dictionary
    resources.putObject("Font", fonts);

    // process possible image objects
    if (xObjects != null && !xObjects.isStream()) {
      resources.putObject("XObject", xObjects);
    }

    // add the procSet object
    resources.putObject("ProcSet", new PdfIndirectReference(procSet));

    // process possible 'Graphic States'
    if (graphicStates != null) {
      // States are added to ExtGState only at build time, so every state requested before this
      // call is included.
      for (int i = 0; i < graphicStates.size(); i++) {
        PdfExtGState extGState = (PdfExtGState) graphicStates.get(i);
        extGStates.putObject(extGState.getName(), new PdfIndirectReference(extGState));
      }
    }
    if (!extGStates.isStream()) {
      resources.putObject("ExtGState", extGStates);
    }

    // process possible patterns
    if (gradients != null) {
      for (int i = 0; i < gradients.size(); i++) {
        ShadingPattern pattern = (ShadingPattern) gradients.get(i);
        patterns.putObject(pattern.getName(),
                           new PdfIndirectReference(pattern));
      }
    }
    if (!patterns.isStream()) {
      resources.putObject("Pattern", patterns);
    }

    // process the possible colorspace objects
    if (!colorSpaces.isStream()) {
      resources.putObject("ColorSpace", colorSpaces);
    }

    // add the possible shading objects
    if (!shadings.isStream()) {
      resources.putObject("Shading", shadings);
    }

    // add the possible property list objects;
    if (!properties.isStream()) {
      resources.putObject("Properties", properties);
    }

    // the Dictionary describing the current page
    PdfDictionary page = new PdfDictionary();
    page.putObject("Type", new PdfName("Page"));
    page.putObject("Parent", new PdfIndirectReference(parent));

    // the page's MediaBox - the rectangle of the real page in PDF format
    page.putObject("MediaBox", mediaBox);
    page.putObject("Contents", new PdfIndirectReference(contents));

    // add the dictionary with the resources that are needed for the contents stream to the page definition
    // dictionary
    page.putObject("Resources", resources);

    // add the default resources to the page-dictionary
    addInheritedResources(page);

    return page;
  }

  /**
   * Creates a <code>PdfGraphics</code> instance for painting on this page.
   */
  public Graphics2D createGraphics() {
    PdfStream stream = new PdfStream();
    if (TrialChecker.isUnverified()){
      // In the demo version the stream is inserted before the last one.
      pageStreams.insertElementAt(stream, pageStreams.size() - 1);
    }
    else{
      pageStreams.addElement(stream);
    }
    return new PdfGraphics(stream, document.getContext(), this);
  }

  /**
   * Registers the image with the document and returns the name under which it is stored as xObject on this page.
   */
  protected String getImageName(Image image, int width, float quality) throws ImageExportException {
    return registerImage(document.addImage(image, width, quality));
  }

  /**
   * Returns the name of a registered font for this page, or null if the document returns no font reference.
   */
  protected String getFontName(Font font) {
    // When the document returns no reference, nothing is registered on this page.
    PdfIndirectReference ref = document.addFont(font);
    if (ref != null) {
      return registerFont(ref);
    }
    return null;
  }

  /**
   * Set as xObject in the resource dictionary of this page and return the unique name associated with this image.
   */
  private String registerImage(PdfIndirectReference reference) {
    // Keyed by the reference's target, so the same image gets one name per page however often it
    // is drawn.
    if (imageNames.containsKey(reference.getTarget())) {
      return (String) imageNames.get(reference.getTarget());
    }

    String id = "Img" + imageCounter++;
    while (xObjects.getObject(id) != null) {
      id = "Img" + fontCounter++;
    }

    xObjects.putObject(id, reference);
    imageNames.put(reference.getTarget(), id);

    return id;
  }

  /**
   * Add the reference of the Font in this PdfPageBuilder's resource object and return the unique name associated
   * with this font.
   *
   * @param reference A reference to the PdfObject representing a font.
   */
  private String registerFont(PdfIndirectReference reference) {
    // Keyed by the target, so repeated requests for one font return the same name.
    if (fontNames.containsKey(reference.getTarget())) {
      return (String) fontNames.get(reference.getTarget());
    }

    // Names start at Font1; the loop skips names already in fonts, for example ones taken over
    // from a page state.
    String id = "Font" + fontCounter++;
    while (fonts.getObject(id) != null) {
      id = "Font" + fontCounter++;
    }

    fonts.putObject(id, reference);
    fontNames.put(reference.getTarget(), id);

    return id;
  }

  /**
   * Adds a stream printing the demo watermark to the page.
   */
  private final void addDemoWatermark(PdfIndirectReference fontRef) {

    String fontName = registerFont(fontRef);

    // Integer division happens before the subtraction. A portrait 595 x 842 page gives x = 297 -
    // 175 = 122 and y = 421 - 200 = 221.
    double x = getPrintableHeight()/2 - 175;
    double y = getPrintableWidth()/2 - 200;

    // create the content stream
    PdfStream stream = new PdfStream();

    // q/Q save and restore the graphics state, so the gray fill does not carry over. The matrix
    // 0.707 0.707 -0.707 0.707 rotates the text by 45 degrees.
    stream.append("q\n" +
                    "BT\n" +
                    "0.707 0.707 -0.707 0.707 " + x + " " + y + " Tm\n");
    stream.append("0 0 Td\n" +
                    "0.80 0.80 0.80 rg\n");
    // The registered name is used at 80 pt, with light gray fill set by the previous rg.
    stream.append("/" + fontName + " 80 Tf\n");
    stream.append("(Demo Version) Tj\n");
    stream.append("ET\nQ\n");

    pageStreams.add(stream);
  }

  /**
   * Returns the name of the shading pattern for the given paint, creating a new pattern if none matches.
   */
  protected String getGradientName(GradientPaint gp) {
    ShadingPattern shading = null;

    // if gp can be found in gradients, set shading to it
    if (gradients != null) {
      for (int i = 0; i < gradients.size(); i++) {
        ShadingPattern sp = (ShadingPattern) gradients.get(i);
        // Linear search, so an equal paint reuses its pattern instead of adding GPn again.
        if (ShadingPattern.equalPaints(gp, sp.getPaint())) {
          shading = sp;
          break;
        }
      }
    }
    else {
      gradients = new Vector();
    }

    // if we didn't find a ShadingPattern, create a new one
    if (shading == null) {
      // Names run GP1, GP2, and so on. The pattern reaches the Pattern resource only when
      // buildPageDictionary runs.
      shading = new ShadingPattern("GP" + gradientCounter, gp, pageFormat.getPaper().getHeight());
      gradientCounter++;
      gradients.add(shading);
    }

    return shading.getName();
  }

  /**
   * Add the graphic state to the Resource-dictionary of this page and return the name corresponding to this
   * state. If a graphic state with fillPaint alpha value <code>fillAlpha</code> and strokePaint's alpha value
   * <code>strokeAlpha</code> already exists, no graphic state will be added and the name corresponding to the old
   * state is returned.
   */
  protected String getGraphicStateName(double strokeAlpha, double fillAlpha) {
    // needs a PdfExtGState.
    PdfExtGState state = null;

    if (graphicStates != null) {
      for (int i = 0; i < graphicStates.size(); i++) {
        PdfExtGState graphicState = (PdfExtGState) graphicStates.get(i);
        // Exact double comparison: 0.5/0.5 reuses GS1, but 0.5 against 0.50001 creates a new
        // state.
        if (graphicState.getFillAlpha() == fillAlpha && graphicState.getStrokeAlpha() == strokeAlpha) {
          state = graphicState;
          break;
        }
      }
    }
    else {
      graphicStates = new Vector();
    }

    if (state == null) {
      state = new PdfExtGState("GS" + graphicStateCounter);
      state.setFillAlpha(fillAlpha);
      state.setStrokeAlpha(strokeAlpha);
      graphicStateCounter++;
      graphicStates.add(state);
    }

    return state.getName();
  }

  /**
   * Write state to document.
   *
   * @param pageState state of the page
   * @param graphics  graphics
   * @param bodge     whether the stream is cleared first
   */
  private void writePageContent(PdfPageState pageState,
                                Graphics2D graphics,
                                boolean bodge) {
    // the stream of the graphics: in the demo version the watermark stream stays last
    int index = pageStreams.size() - 1;
    // Content goes into the last stream, or in unverified mode into the one before the watermark.
    if (TrialChecker.isUnverified() && index > 0) {
      index--;
    }
    PdfStream stream = (PdfStream) pageStreams.get(index);
    // With bodge set, earlier content in this stream is replaced instead of appended to.
    if (bodge) {
      stream.clear();
    }
    stream.beginContent();
    // q/Q confine the page state's transform to this block.
    stream.append("q\n");
    stream.append(pageState.getTransformOperator(graphics.getTransform(),
                                                  pageFormat));
    PdfNullObject contents = pageState.getContents();
    for (int i = 0; i < contents.size(); i++) {
      PdfObject object = contents.get(i);
      if (object instanceof PdfIndirectReference) {
        object = ((PdfIndirectReference) object).getTarget();
      }
      // Each entry, once indirect references are resolved, must be a PdfStreamObject; otherwise
      // ClassCastException.
      stream.append(((PdfStreamObject) object).getData());

    }
    stream.append("Q\n");
    pageStreams.set(index,
                    stream);
  }

  /**
   * Apply a page graphics state to this page builder.
   *
   * @param pageState The state to apply.
   * @param graphics  The graphics context of the state to apply.
   * @param bodge     whether the stream is cleared first
   */
  public void applyPageState(PdfPageState pageState,
                             Graphics2D graphics,
                             boolean bodge) {

    // Content is written before the resources are taken over, so writing never sees the new
    // dictionaries.
    writePageContent(pageState,
                     graphics,
                     bodge);

    // take over the resources of the page state
    defaults = pageState.getDefaults();

    if (pageState.getFonts() != null) {
      // The page state's dictionary replaces this one, and the loop below restores names
      // registered here earlier, such as the watermark font.
      fonts = pageState.getFonts();

      // mark each font object and store it in indirect form where needed
      for (Iterator i = fonts.keys(); i.hasNext();) {
        String key = (String) i.next();
        PdfObject obj = fonts.getObject(key);
        obj.markDirty();
        fonts.putObject(key, PdfObject.toIndirectIfNeeded(obj));
      }

      // keep the fonts registered before (the watermark's) where their names are free
      for (Iterator i = fontNames.keySet().iterator(); i.hasNext();) {
        PdfObject target = (PdfObject) i.next();
        String id = (String) fontNames.get(target);
        // An existing key is kept, so the page state's own font with that name wins.
        if (!fonts.containsKey(id)) {
          fonts.putObject(id, new PdfIndirectReference(target));
        }
      }
    }
    if (pageState.getXObjects() != null) {
      xObjects = pageState.getXObjects();
    }
    if (pageState.getExtGStates() != null) {
      extGStates = pageState.getExtGStates();
    }
    if (pageState.getPatterns() != null) {
      patterns = pageState.getPatterns();
    }
    if (pageState.getColorSpaces() != null) {
      colorSpaces = pageState.getColorSpaces();
    }
    if (pageState.getShadings() != null) {
      shadings = pageState.getShadings();
    }
    if (pageState.getProperties() != null) {
      properties = pageState.getProperties();
    }
    if (pageState.getProcSet() != null) {
      procSet = pageState.getProcSet();
    }
  }

  /**
   * Copies the default resources to the page definition dictionary. If a resource is already defined in
   * the page dictionary, the default resource is not used.
   *
   * @param page The page-dictionary where all resources are added.
   */
  private void addInheritedResources(PdfDictionary page) {
    for (Iterator i = defaults.keys(); i.hasNext();) {
      String key = (String) i.next();
      if (!page.containsKey(key)) {
        page.putObject(key, defaults.getObject(key));
      }
    }
  }

  /**
   * Number of fonts added to the document.
   */
  private int fontCounter = 1;

  /**
   * <code>Hashtable</code> to prevent same fonts added twice.
   */
  private Hashtable fontNames = new Hashtable();

  /**
   * Number of images added to the document.
   */
  private int imageCounter = 1;

  /**
   * <code>Hashtable</code> to prevent same images added twice.
   */
  private Hashtable imageNames = new Hashtable();

  /**
   * Number of added graphic states.
   */
  private int graphicStateCounter = 1;

  /**
   * Number of added gradients.
   */
  private int gradientCounter = 1;

  /**
   * Document associated with this builder.
   */
  private PdfDocument document;

  /**
   * <code>PageFormat</code> describing the page represented by this pagebuilder
   */
  private PageFormat pageFormat;

  /**
   * <code>PdfDictionary</code> containing the default graphic properties that shall be inherited.
   */
  private PdfDictionary defaults;

  /**
   * <code>PdfDictionary</code> containing the xObjects.
   */
  private PdfDictionary xObjects;

  /**
   * <code>PdfDictionary</code> containing the fonts.
   */
  private PdfDictionary fonts;

  /**
   * <code>PdfDictionary</code> containing the extended graphic state objects.
   */
  private PdfDictionary extGStates;

  /**
   * <code>PdfDictionary</code> containing the gradient objects.
   */
  private PdfDictionary patterns;

  /**
   * <code>PdfDictionary</code> containing the colorspace objects.
   */
  private PdfDictionary colorSpaces;

  /**
   * <code>PdfDictionary</code> containing the shading objects.
   */
  private PdfDictionary shadings;

  /**
   * <code>PdfDictionary</code> containing the property list objects.
   */
  private PdfDictionary properties;

  /**
   * <code>PdfNullObject</code> describing the procSet Resource.
   */
  private PdfNullObject procSet;

  /**
   * <code>PdfStream</code>s contents.
   */
  private Vector pageStreams;

  /**
   * <code>Vector</code> containing instances of <code>PdfExtGState</code>.
   */
  private Vector graphicStates;

  /**
   * <code>Vector</code> containing instances of <code>ShadingPattern</code>.
   */
  private Vector gradients;
}
