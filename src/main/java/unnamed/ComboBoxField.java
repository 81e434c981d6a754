package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * A combo box bound to a {@link ComboValue}. In compact mode this component uses a
 * <code>CustomComboBoxUI</code> to visualize a compact combo box.<P>
 * <b>Warning</b>: to use the compact style the combo box must have items.
 */
public final class ComboBoxField
    extends
        JComboBox
    implements
        //--- Implementation Interfaces -------------------------------------------
        FocusListener,
        ValueHolder3,
        EntryNode {

    String label = "";
    boolean editable = true;
    boolean preferSecondary = true;
    String[] items = null;
    String[] values = null;
    protected SelectableValue binding = null;
    /**
     * -1 means no pending state; setState keeps a value here only while there is no editor.
     */
    int pendingIndex = -1;
    boolean disabled = false;
    static final ImageIcon requiredIcon = IconLoader.getIcon("required_field.icon");
    boolean optional = false;
    static Color highlightTextColor = UIManager.getColor("textHighlightText");
    static Color highlightColor = UIManager.getColor("textHighlight");
    RequiredTextField editorField = null;
    ComboKeyHandler keyHandler = new ComboKeyHandler(this);
    /**
     * 0 means not measured yet; getFixedSize and updatePreferredWidth fill it in.
     */
    int cachedWidth = 0;
    int savedIndex;
    ComboValueListener bindingListener = null;
    boolean compact = false;

    //--- Constructor ---------------------------------------------------------
    public ComboBoxField( String label, String[] items ){
        this(label, items, null, false, false, false);
    }

    public ComboBoxField( String label, String[] values, String[] keys,
                          boolean preferSecondary ){
        this(label, values, keys, false, preferSecondary, false);
    }

    public ComboBoxField( String label, String[] values, String[] keys,
                          boolean editable, boolean preferSecondary, boolean compact){
        this.label = label;
        this.items = values;
        this.values = keys;
        this.editable = editable;
        this.preferSecondary = preferSecondary;
        this.compact = compact;
        initialize();
    }

    /**
     * Editable combos get a plain DefaultComboBoxModel, others a ListComboModel, which
     * setSelectedIndex handles itself.
     */
    private ComboBoxModel createModel( String... keys ){
        if( editable ){
            return new DefaultComboBoxModel<>(keys);
        } else{
            return new ListComboModel(this, keys);
        }
    }


    /**
     * With both arrays given, preferSecondary decides which one is displayed. With neither, the
     * field is optional and gets its list when bound. With only keys, no model is set.
     */
    private void initialize(){
        if( items != null && values == null ){
            setModel(createModel(items));
        } else if( items != null && values != null ){
            if( preferSecondary ){
                setModel(createModel(values));
            } else{
                setModel(createModel(items));
            }
        } else if( items == null && values == null ){
            optional = true;
        }
        if( compact ){
            setUI(new CustomComboBoxUI());
        } else{
            addPopupMenuListener(new PopupListener(this));
        }
        setRenderer(new ListCellLabelRenderer(this));
        setSelectedItem(null);
        setEditable(editable);

        // Prepare editor
        if( isEditable() ){
            editorField = new RequiredTextField(label, true);
            setEditor(editorField);
        }

        addFocusListener(this);
        addActionListener(this);
        if( Utilities.a ){
            addKeyListener(keyHandler);
        }

        // manage fixed-sized compact combo boxes
        if( compact ){
            updatePreferredWidth();
        }
    }

    /**
     * If the combo is editable listeners are registered at the editor text field
     * component.
     */
    @Override
    public synchronized void addFocusListener( FocusListener l ){
        if( isEditable() ){
            if( editorField != null ){
                editorField.addFocusListener(l);
            }
        } else{
            super.addFocusListener(l);
        }
    }

    /**
     * If the combo is editable listeners are removed from the editor text field
     * component.
     */
    @Override
    public synchronized void removeFocusListener( FocusListener l ){
        if( isEditable() ){
            if( editorField != null ){
                editorField.removeFocusListener(l);
            }
        } else{
            super.removeFocusListener(l);
        }
    }


    @Override
    public void setSelectedIndex( int anIndex ){
        // For a ListComboModel an out-of-range index, including -1, is ignored and cannot clear
        // the selection. Item and action events are fired here instead of by the superclass.
        if( getModel() instanceof ListComboModel ){
            ListComboModel model = (ListComboModel) getModel();
            if( anIndex >= 0 && anIndex < model.getSize() ){
                model.setSelectedIndex(anIndex);
                fireItemStateChanged(
                    new ItemEvent(this,
                                  ItemEvent.ITEM_STATE_CHANGED,
                                  model.getSelectedItem(),
                                  ItemEvent.SELECTED));
                fireActionEvent();
            }
        } else{
            super.setSelectedIndex(anIndex);
        }
    }

    /**
     * Replaces the current lists.
     *
     * @param values   items that will be shown in the combo's list
     * @param keys     items that keep the true value (e.g. the
     *                 id or key)
     */
    public void setItems( String[] values, String[] keys ){
        // If values is null the model is left unchanged. Afterwards the bound value is applied
        // again, or the selection is cleared when unbound.
        items = values;
        this.values = keys;
        if( items != null && this.values == null ){
            setModel(new DefaultComboBoxModel<>(items));
        } else if( items != null && this.values != null ){
            if( preferSecondary ){
                setModel(new DefaultComboBoxModel<>(this.values));
            } else{
                setModel(new DefaultComboBoxModel<>(items));
            }
        }
        if( binding == null ){
            setSelectedItem(null);
        } else{
            setValue(binding.getValue());
        }
    }

    public boolean isModified(){
        return (binding != null && binding.isModified()) ? true : false;
    }

    /**
     * Maps the shown entry back to its key, ignoring case. Items must be at least as long as
     * values. Example: items {"Yes","No"}, values {"Y","N"}, preferSecondary false, selection "no"
     * gives "N". Returns null when nothing matches.
     */
    public Object getValue3(){
        if( values != null && !isEditable() ){
            if( getSelectedItem() != null ){
                String nextType = (String) getSelectedItem();
                for( int count = 0; count < values.length; count++ ){
                    if( nextType.equalsIgnoreCase(preferSecondary ? values[ count ] : items[ count ]) ){
                        return values[ count ];
                    }
                }
            }
            return null;
        } else{
            return getSelectedItem();
        }
    }

    /**
     * A String key is matched case-insensitively and selected by position. An unknown key, or a
     * non-String while keys exist, leaves the selection unchanged. A null value clears it.
     */
    public void setValue( Object aValue ){
        if( values != null && aValue != null && !isEditable()) {
            if( aValue instanceof String ) {
                String nextType = (String) aValue;
                for( int count = 0; count < values.length; count++ ) {
                    if( nextType.equalsIgnoreCase( values[count]) ) {
                        setSelectedIndex( count );
                        return;
                    }
                }
                return;
            }
        } else {
            setSelectedItem( aValue );
        }
    }

    /**
     * Returns a constant size, keeping the first width seen.
     */
    public Dimension getFixedSize(){
        Dimension d = getSize();
        // Once a width of at least 1 is stored it never changes here.
        if( cachedWidth < 1 ){
            cachedWidth = d.width;
        }
        return new Dimension(cachedWidth, d.height);
    }

    /**
     * Width is widest item times 1.05, plus widest key (single-character keys doubled), plus 25.
     * Example: item 100, key "X" at 10 gives 105 + 20 + 25 = 150. It never goes below the current
     * width. Without graphics (not displayable) the cached width is returned unmeasured.
     */
    protected int updatePreferredWidth(){
        Font font = getFont();
        Graphics2D g2d = (Graphics2D) getGraphics();
        if( g2d == null ){
            return cachedWidth;
        }
        FontRenderContext frc = g2d.getFontRenderContext();
        double maxWidth = getSize().getWidth();
        double width = 0;
        double valueWidth = 0, widthExtra, widthFactor = 1.05;
        if( items != null ) {
        	for( int count = 0; count < items.length; count++ ){
                String nextString = items[ count ].toString();
                // TextLayout rejects empty strings, so an empty entry is measured as "m".
                if( nextString.length() == 0 ){
                    nextString = "m";
                }
                width = Math.max( width, new TextLayout( nextString, font, frc ).getBounds().getWidth()*widthFactor );
                if( values != null ){
                    double nextValueWidth = new TextLayout( values[ count ].toString().length()==0?"m":values[ count ].toString(), font, frc ).getBounds().getWidth();
                    // single-character values get double width
                    if(values[count].length()==1){
                    	nextValueWidth = nextValueWidth * 2;
                    }
                    valueWidth = Math.max( valueWidth, nextValueWidth );
                }
            }
        }
        widthExtra = 25;
        maxWidth = Math.max( maxWidth, width+valueWidth+widthExtra );
        if( maxWidth >= getSize().getWidth() ){
            cachedWidth = (int) maxWidth;
        }
        return cachedWidth;
    }

    public void setDisabled( boolean disabled ){
        this.disabled = disabled;
        setEnabled(!this.disabled);
    }

    /**
     * Returns the field's label.
     */
    public String getLabel(){
        return label;
    }

    /**
     * The control id of a dialog field is the label given at construction.
     */
    public String getControlId(){
        return label;
    }

    /**
     * A dialog field is bound to its value directly (see setValue), never
     * through a value module: it has no owning module.
     */
    public Object getOwner(){
        return null;
    }

    /**
     * A dialog field belongs to no partner-status or read-only category.
     */
    public int getStatusFlags(){
        return 0;
    }

    /**
     * Releases the binding, the editor and the listeners.
     */
    @Override
    public void refresh(){
        // Only references are dropped here; the editor is refreshed first so it can release its
        // own state.
        this.binding = null;
        if( editorField != null ){
            editorField.refresh();
            editorField = null;
        }
        keyHandler = null;
        bindingListener = null;
    }

    /**
     * Detaches this field from its binding and resets the editor.
     */
    @Override
    public void reset(){
        if( binding != null ){
            binding.removeUpdateListener(bindingListener);
            binding = null;
            bindingListener = null;
        }
        // clear values in editor field
        if( editorField != null ){ editorField.reset(); }
    }

    /**
     * Binds this field to the given value if it is a {@link ComboValue}.
     */
    @Override
    public void setValue( AbstractValue2 aValue ){
        // The action listener is removed while the initial selection is made, so that
        // setSelectedIndex does not write the list index back into the binding. The binding's list
        // index is 1-based and -1 means unset. Values other than SelectableValue are ignored.
        if(aValue instanceof SelectableValue){
            // remove actionListeners before replacing binding
            removeActionListener(this);
            binding = (SelectableValue) aValue;
            if( binding.isListIndexed() && binding.getListIndex() != -1){
                setSelectedIndex( binding.getListIndex()-1 );
            } else {
                setValue( binding.getValue() );
            }
            addActionListener( this );
            setDisabled(binding.isLocked());
            if(optional){
                // prepare list only when necessary
                setItems(binding.getKeys(), binding.getValues());
            }
            if(bindingListener == null) {
                // keeps this field in sync with the binding
                bindingListener = new ComboValueListener(this);
            }
            binding.addUpdateListener(bindingListener);
            // feed the binding to the editor
            if(editorField != null){ editorField.setValue(binding); }
        }
    }

    @Override
    public AbstractValue2 getValue(){
        return binding;
    }


    @Override
    public boolean isEditable2(){
        return (binding != null) ? binding.isEmpty() : true;
    }

    /**
     * Returns <code>true</code> when this field is not hidden.
     */
    @Override
    public boolean isSelected(){
        return (binding != null) ? binding.isVisible() : true;
    }

    /**
     * Returns the pending state.
     */
    @Override
    public int getState(){
        return pendingIndex;
    }

    /**
     * Passes the state to the editor, or keeps it when there is no editor.
     */
    @Override
    public void setState( int stateToSet ){
        if( editorField != null ){
            editorField.setState(stateToSet);
            pendingIndex = -1;
        } else{
            pendingIndex = stateToSet;
        }
    }


    @Override
    public int getIndex(){
        return 0;
    }

    public boolean isSpecialField(){
        return false;
    }

    //--- Interface FocusListener --------------------------------------------------
    /**
     * Invoked when this component gains the focus.
     */
    @Override
    public void focusGained( FocusEvent ev ){
        invalidate();
        repaint();
        if( compact ){ updatePreferredWidth(); }
        // select text in our editor when it gets focus
        if( isEditable() && getEditor() != null ){ getEditor().selectAll(); }
        // The pending state is hidden while editing and put back from savedIndex in focusLost.
        if(isEditable()){
            // suspend the pending state while focused,
            // it will be restored in the focusLost method
            savedIndex = pendingIndex;
            pendingIndex = -1;
        }
    }

    /**
     * Invoked when this component loses the focus.
     */
    @Override
    public void focusLost( FocusEvent ev ){
        if(isEditable()){ pendingIndex = savedIndex; }
        if( isPopupVisible() ){ hidePopup(); }
        if( binding != null ){
            if( binding.isListIndexed() && getSelectedIndex() != -1 ){
                // Back to the binding's 1-based numbering.
                binding.setListIndex( getSelectedIndex()+1 );
            }
            binding.setValue( getValue3() );
        }
        invalidate();
        repaint();
    }

    //--- Interface ActionListener --------------------------------------------
    /**
     * Notifies this object that an action has been performed.
     */
    @Override
    public void actionPerformed( ActionEvent ev ){
        // keep the list position in the binding when a new choice is made
        if(binding != null && binding.isListIndexed() && getSelectedIndex() != -1){
            // Converted to 1-based before storing, matching setValue(AbstractValue2).
            binding.setListIndex( getSelectedIndex()+1 );
            binding.notifyChanged();
        }
    }

}
