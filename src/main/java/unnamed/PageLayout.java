package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.swing.UIManager;

/**
 * A BaseElement implementation putting together a collection of (albeit mostly primitive) data elements
 * for visual representation as a single page.
 * @see Chapter
 */
public final class PageLayout extends BaseElement implements ListForm {

    public static String ASSISTANT_MARKER = "_ASSISTENT_";
    
    /**
     * Die Breite in Punkten (1 Punkt = 1/72 inch).
     */
    private float width = MediaSize.ISO.A4.getX(Size2DSyntax.INCH) * 72.0f;

    /**
     * Die Höhe in Punkten (1 Punkt = 1/72 inch).
     */
    private float height = MediaSize.ISO.A4.getY(Size2DSyntax.INCH) / 2.0f *  72.0f;
    
    /**
     * Der Text ganz links im Seitenkopf.
     */
    private String headerLeft = "";   

    /**
     * Der Text ganz mittig im Seitenkopf.
     */
    private String headerCenter = "";
    
    /**
     * Der Text ganz rechts im Seitenkopf.
     */
    private String headerRight = "";
    
    /**
     * Der Text ganz links im Seitenfuß.
     */
    private String footerLeft = "";   

    /**
     * Der Text ganz rechts im Seitenfuß.
     */
    private String footerRight = "";
    
    /**
     * The color.
     */
    private ArgbColor color = null;
    
    /**
     * Die Position im gesamten Dokument.
     */
    private int position = -1;
    
    /**
     * Die Ebene im gesamten Dokument.
     */
    private int layer = 0;

    /**
     * Der Index des übergeordneten Elements.
     */
    private int parentIndex = -1;
        
    /**
     * true, wenn das PageLayout aktiv ist.
     */
    private boolean selected = false;
    
    /**
     * Die Nummerierungsart.
     */
    private CourseListMode numberFormat = CourseListMode.getDefault();      

    /**
     * Das Dokument, zu dem die Seite gehört.
     */
    private Chapter document;

    /**
     * Die von der Seite verwalteten Einträge.
     */
    private ItemList items = new ItemList();

    /**
     * Die Verknüpfungen der Seite.
     */
    private FormContext links = new FormContext();

    /**
     * Der Gruppenindex.
     */
    private int groupIndex = -1;
    
    /**
     * Die Sichtbarkeit einer Seite.
     */
    private boolean visible = true;

    /**
     * Der Beschriftungstext.
     */
    private String labelText = "";
    
    /**
     * Notizen.
     */
    private String notes = "";
    
    /**
     * New pages start at ISO A4 width, about 595 points (8.27 in × 72), and half the A4 height,
     * about 421 points (11.69 in / 2 × 72). The color comes from the document, so the document
     * must not be null.
     */
    public PageLayout(Chapter document) {
        super();
        this.document = document;
        setColor( document.getColor() );
    }

    //---------------------------------------------------- PageLayout(...)

    /**
     * Konstruiert eine Kopie der gegebenen Seite.
     */
    public PageLayout(PageLayout source) {
        // Headers and footers go through the setters, so nulls become empty strings. The document
        // is the source's parent. Primary and secondary elements are cloned, while items and links
        // start empty.
        super();
        document = (Chapter)source.getParent();
        setWidth (source.getWidth());
        setHeight (source.getHeight());
        setHeaderLeft (source.getHeaderLeft());
        setHeaderCenter (source.getHeaderCenter());
        setHeaderRight (source.getHeaderRight());
        setFooterLeft (source.getFooterLeft());
        setFooterRight (source.getFooterRight());
        setColor (source.getColor());
        setPosition( source.getPosition() );
        setLayer(source.getLayer());
        setParentIndex(source.getParentIndex());
        setNumberFormat(source.getNumberFormat().getMode());
        setSelected( source.isSelected() );
        setVisible( source.isVisible() );
        setLabelText( source.getLabelText() );
        setNotes( source.getNotes() );
        for (int i = 0; i < source.getElementCount(); i++) {
            addElement( (Element2) source.getElement(i).clone() );
        }
        for (int i = 0; i < source.getSecondaryCount(); i++) {
            addSecondaryElement( (Element2) source.getSecondaryElement(i).clone() );
        }
    }
    
    //------------------------------------------------------------ clone()

    /**
     * Liefert eine echte Kopie.
     */
    @Override
    public Object clone() {
        // Copies via the copy constructor, so elements are cloned but items and links are not.
        return new PageLayout(this) ;
    }

    //---------------------------------------------------- release()

    @Override
    public void release() {
        // Items are released one by one before the list is cleared. Afterwards items, links and
        // document are null, so methods that reach the document fail.
        super.release();
        if (items != null) {
            for (int i=0; i<items.size(); i++) {
                items.getItem(i).release();
            }
            items.clear();
        }
        items = null;
        if (links != null) {
            links.clear();
        }
        links = null;
        document = null;
    }

    //------------------------------------------------------- getParent()

    /**
     * Liefert das Dokument, welches das PageLayout in
     * seiner Dokumentenhierarchie hält.
     */
    @Override
    public ParentNode getParent() {
        return document;
    }

    //-------------------------------------------------- getWidth()
    
    /**
     * Liefert die Breite in Punkten.
     */
    public float getWidth() {
        return width;
    }
    
    //-------------------------------------------------- setWidth()
    
    /**
     * Setzt die Breite in Punkten.
     */
    public void setWidth(float width) {
        this.width = width;
    }
    
    //-------------------------------------------------- getHeight()
    
    /**
     * Liefert die Höhe in Punkten.
     */
    public float getHeight() {
        return height;
    }
    
    //-------------------------------------------------- setHeight()
    
    /**
     * Setzt die Höhe in Punkten.
     */
    public void setHeight(float height) {
        this.height = height;
    }
       
    //-------------------------------------------------- getHeaderLeft()

    /**
     * Liefert den Text ganz links im Seitenkopf.
     */
    public String getHeaderLeft() {
        return headerLeft;
    }
    
    //-------------------------------------------------- setHeaderLeft()

    /**
     * Setzt den Text ganz links im Seitenkopf.
     */
    public void setHeaderLeft(String headerLeft) {
        // Null is stored as an empty string, which the getEffective methods rely on when calling
        // length().
        if (headerLeft != null) {
            this.headerLeft = headerLeft;
        } else {
            this.headerLeft = "";
        }
    }

    //-------------------------------------------------- getHeaderCenter()

    /**
     * Liefert den Text ganz Mitte des Seitenkopfs .
     */
    public String getHeaderCenter() {
        return headerCenter;
    }
    
    //-------------------------------------------------- setHeaderCenter()

    /**
     * Setzt den Text ganz Mitte des Seitenkopfs .
     */
    public void setHeaderCenter(String headerCenter) {
        if (headerCenter != null) {
            this.headerCenter = headerCenter;
        } else {
            this.headerCenter = "";
        }
    }

    //-------------------------------------------------- getHeaderRight()

    /**
     * Liefert den Text ganz rechts im Seitenkopf.
     */
    public String getHeaderRight() {
        return headerRight;
    }
    
    //-------------------------------------------------- setHeaderRight()

    /**
     * Setzt den Text ganz rechts im Seitenkopf.
     */
    public void setHeaderRight(String headerRight) {
        if (headerRight != null) {
            this.headerRight = headerRight;
        } else {
            this.headerRight = "";
        }
    }

    //-------------------------------------------------- getFooterLeft()

    /**
     * Liefert den Text ganz links im Seitenfuß.
     */
    public String getFooterLeft() {
        return footerLeft;
    }
    
    //-------------------------------------------------- setFooterLeft()

    /**
     * Setzt den Text ganz links im Seitenfuß.
     */
    public void setFooterLeft(String footerLeft) {
        if (footerLeft != null) {
            this.footerLeft = footerLeft;
        } else {
            this.footerLeft = "";
        }
    }

    //-------------------------------------------------- getFooterRight()

    /**
     * Liefert den Text ganz rechts im Seitenfuß.
     */
    public String getFooterRight() {
        return footerRight;
    }
    
    //-------------------------------------------------- setFooterRight()

    /**
     * Setzt den Text ganz rechts im Seitenfuß.
     */
    public void setFooterRight(String footerRight) {
        if (footerRight != null) {
            this.footerRight = footerRight;
        } else {
            this.footerRight = "";
        }
    }
 
    //-------------------------------------------------- getColor()

    /**
     * Liefert die Editor-Farbe.
     */
    public Color getColor() {
        // color is null until setColor runs; both constructors set it.
        return color.toColor();
    }
    
    //-------------------------------------------------- setColor()

    /**
     * Setzt die Editor-Farbe.
     */
    public void setColor(Color color) {
        this.color = new ArgbColor(color);
    }

    //-------------------------------------------------- getPosition()

    /**
     * Liefert die Position innerhalb des Dokuments.
     */
    public int getPosition() {
        return position;
    }
    
    //-------------------------------------------------- setPosition()

    /**
     * Setzt die Position innerhalb des Dokuments.
     */
    public void setPosition(int pos) {
        position = pos;
    }

    //-------------------------------------------------- getLayer()

    /**
     * Liefert die Ebene innerhalb des Dokuments.
     */
    public int getLayer() {
        return layer;
    }
    
    //-------------------------------------------------- setLayer()

    /**
     * Setzt die Ebene innerhalb des Dokuments.
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    //-------------------------------------------------- getParentIndex()

    /**
     * Liefert den Index des übergeordneten Elements.
     */
    public int getParentIndex() {
        return parentIndex;
    }
    
    //-------------------------------------------------- setParentIndex()

    /**
     * Setzt den Index des übergeordneten Elements.
     */
    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }
    
    //-------------------------------------------------- getNumberFormat()

    /**
     * Liefert die Editor-Nummerierungsart.
     */
    public CourseListMode getNumberFormat() {
        return numberFormat;
    }
    
    //-------------------------------------------------- setNumberFormat()

    /**
     * Setzt die Editor-Nummerierungsart.
     */
    public void setNumberFormat(int mode) {
        numberFormat = new CourseListMode(mode);
    }
    
    //-------------------------------------------------- isSelected()

    /**
     * Statusermittlung.
     */
    public boolean isSelected() {
        return selected;
    }
    
    //-------------------------------------------------- setSelected()

    /**
     * Statussetzung.
     */
    public void setSelected(boolean newValue) {
        selected = newValue;
    }

    //-------------------------------------------------- isVisible()

    /**
     * Statusermittlung.
     */
    public boolean isVisible() {
        return visible;
    }
    
    //-------------------------------------------------- setVisible()

    /**
     * Statussetzung.
     */
    public void setVisible(boolean newValue) {
        visible = newValue;
    }

    //-------------------------------------------------- getLabelText()

    /**
     * Liefert den Beschriftungstext.
     */
    public String getLabelText() {
        return labelText;
    }
    
    //-------------------------------------------------- setLabelText()

    /**
     * Setzt den Beschriftungstext.
     */
    public void setLabelText(String text) {
        // Unlike the header and footer setters, this stores null as given.
        labelText = text;
    }
    
    //-------------------------------------------------- indexOfText()

    /**
     * Liefert den Index des Elements mit der gegebenen Id oder dem gegebenen
     * Namen, -1 wenn die Seite keines enthält.
     */
    public int indexOfText(String value) {
        // Comparison ignores case. The first element wins whose id or name matches, or which is a
        // container holding a matching child.
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < getElementCount(); i++) {
            Element2 e = getElement(i);
            if (value.equalsIgnoreCase(e.getElementId()) || value.equalsIgnoreCase(e.getName())
                    || (e.isContainer() && e.findChild(value) != null)) {
                return i;
            }
        }
        return -1;
    }

    //-------------------------------------------------- getCell()

    @Override
    public ThemeSettings getField(int index) {
        return document.getCellStyle(index);
    }

    @Override
    public Child getChild(int index) {
        return document.getChildAt(index);
    }

    @Override
    public String getName() {
        return document.getTitle();
    }

    //-------------------------------------------------- getEffectiveHeaderCenter()

    /** 
     * Mittiger Kopfzeilentext.
     * Ist er leer, wird der Untertitel des Dokuments verwendet.
     */
    public String getEffectiveHeaderCenter() {
        if (headerCenter.length() > 0) {
            return headerCenter;
        } else {
            return document.getSubtitle();
        }
    }
    
    //-------------------------------------------------- getEffectiveHeaderRight()

    /**
     * Kopfzeilentext rechts.
     * Ist er leer, wird die Beschreibung des Dokuments verwendet.
     */
    public String getEffectiveHeaderRight() {
        if (headerRight.length() > 0) {
            return headerRight;
        } else {
            return document.getDescription();
        }
    }

    public String resolvePath(String rel) {
        // The directory string is prefixed as is, with no separator inserted. A relative path like
        // img/a.png therefore needs a directory ending in a separator.
        return document.getDirectory() + rel;
    }

    //-------------------------------------------------- getEffectiveFooterLeft()

    /**
     * Pfad aus dem linken Fußzeilentext.
     * Ist er leer, wird der Bildpfad des Dokuments verwendet.
     */
    public String getEffectiveFooterLeft() {
        // Both the page's own text and the document's image path are resolved against the document
        // directory.
        if (footerLeft.length() > 0) {
            return resolvePath(footerLeft);
        } else {
            return resolvePath(document.getImagePath());
        }
    }

    //-------------------------------------------------- getEffectiveFooterRight()

    /**
     * Pfad aus dem rechten Fußzeilentext.
     * Ist er leer, wird der Hintergrundbildpfad des Dokuments verwendet.
     */
    public String getEffectiveFooterRight() {
        if (footerRight.length() > 0) {
            return resolvePath(footerRight);
        } else {
            return resolvePath(document.getBackgroundImagePath());
        }
    }
    
    //-------------------------------------------------- getNotes()

    /**
     * Liefert die Notizen.
     */
    @Override
    public String getNotes() {
        return notes;
    }
    
    //-------------------------------------------------- setNotes()

    /**
     * Setzt die Notizen.
     */
    public void setNotes(String newVal) {
        notes = newVal;
    }

    //---------------------------------------------------- readFrom()

    public void readFrom (DataInputStream ds)
        throws IOException
    {
        // Stream layout: an int length, a block of that many bytes with the page fields, then the
        // children. Reading the fields from a separate block keeps the outer stream positioned at
        // the children, even when the block holds fewer or more bytes than the fields read.
        byte[] data = readBlock(ds, ds.readInt());

        DataInputStream dsi =
            new DataInputStream (new ByteArrayInputStream(data));

        // The order must match the writer. A shorter block stops with EOFException at the first
        // absent field.
        try {
            width = dsi.readFloat();
            height = dsi.readFloat();
            headerLeft = dsi.readUTF();
            headerCenter = dsi.readUTF();
            headerRight = dsi.readUTF();
            footerLeft = dsi.readUTF();
            footerRight = dsi.readUTF();
            // Needs color to be set already, which both constructors do.
            color.setArgb(dsi.readInt());
            position = dsi.readInt();
            layer = dsi.readInt();
            parentIndex = dsi.readInt();
            setNumberFormat(dsi.readInt());
            selected = dsi.readBoolean();
            visible = dsi.readBoolean();
            labelText = dsi.readUTF();
            notes = dsi.readUTF();
        } catch (IOException ex) {
            // fields missing from the stream keep their current values
        }
        dsi.close(); dsi = null;

        readChildren (ds);

    }

    private static byte[] readBlock(DataInputStream ds, int length) throws IOException {
        // Negative lengths are rejected. Reading in chunks of at most 8192 bytes keeps a large
        // declared length from being allocated up front. For example, 20000 bytes arrive in reads
        // of at most 8192, 8192 and 3616.
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n = ds.read(buf, 0, Math.min(buf.length, remaining));
            // End of stream before length bytes raises EOFException.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

//---------------------------------------------------------------------------
    
    /**
     * Ermittelt das Maximum der Ausdehnung aller Elemente
     */
    private Rectangle2D getContentBounds() {
        // Starts as a 1×1 rectangle at the origin, so the result always contains it. Elements with
        // zero or negative width or height are ignored.
        Rectangle2D.Float result = new Rectangle2D.Float(0f, 0f, 1f, 1f);
        for (int i = 0; i < getElementCount(); i++) {
            if (getElement(i).getWidth() > 0 && getElement(i).getHeight() > 0) {
                Rectangle2D.union(result, getElement(i).getBounds(), result);
            }
        }
        return result;
    }
    
    //---------------------------------------------------------------------------
    
    /**
     * Ermittelt die Breite der Seite für ein optimales Ausdrucken ohne Ränder
     */
    public float getPreferredWidth() {
        return getWidth();
    }

    //---------------------------------------------------------------------------
    
    /**
     * Ermittelt die Höhe der Seite für ein optimales Ausdrucken ohne Ränder
     */
    public float getPreferredHeight() {
        Rectangle2D result = getContentBounds();
        // Side effect: the height is overwritten. It becomes the content height plus its y plus
        // two scroll bar widths. With content from y 0 to 500 and a scroll bar width of 17, that
        // is 500 + 0 + 34 = 534.
        setHeight( (float) result.getHeight() + getScrollAdjustedBottom(result) );
        return getHeight();
    }

    //---------------------------------------------------------------------------
    
    private float getScrollAdjustedBottom(Rectangle2D result) {
        // ScrollBar.width must be set in the UIManager as a Number.
        return ((float) (result.getY() + ((Number) UIManager.get("ScrollBar.width")).doubleValue() * 2));
    }

    //---------------------------------------------------------------------------
    
    public FormContext getLinks() {
        return links;
    }


    //---------------------------------------------------------------------------
    
    public ArrayList collectTargets() {
        // Collects kind 6 elements at top level and one level inside kind 7 elements, each once,
        // in first-seen order.
        ArrayList result = new ArrayList();
        // kind 6 marks a formula, kind 7 an element with children
        for (int i = 0; i < getElementCount(); i++) {
            if (getElement(i).getKind() == 6) {
                if (result.indexOf(getElement(i)) == -1) {
                    result.add(getElement(i));
                }
            } else if (getElement(i).getKind() == 7) {
                for (int j = 0; j < getElement(i).getChildCount(); j++) {
                    if (getElement(i).getChildAt(j).getKind() == 6
                            && result.indexOf(getElement(i).getChildAt(j)) == -1) {
                        result.add(getElement(i).getChildAt(j));
                    }
                }
            }
        }
        // Drops elements without a fixed index (-1). The backward loop keeps remove from shifting
        // positions not yet visited.
        for (int i = result.size() - 1; i >= 0; i--) {
            if (((Element2) result.get(i)).getFixedIndex() == -1) {
                result.remove(i);
            }
        }
        return result;
    }

    //---------------------------------------------------------------------------

    public int[] getIndicesWithOffset(int numLoc) {
        int[] result;
        ArrayList els = collectTargets();
        result = new int[els.size()];
        int j = 0;
        for (int i = 0; i < els.size(); i++) {
            // numLoc -1 means no offset; fixed index 3 with numLoc 10 gives 13.
            result[j++] = ((Element2) els.get(i)).getFixedIndex() + (numLoc != -1 ? numLoc : 0);
        }
        return result;
    }

}

// end of PageLayout.java
//---------------------------------------------------------------------------
