package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * An editable text field which shows a small icon if it is required and
 * has no content.
 * Acts as a ComboBoxEditor.
 */
public final class RequiredTextField 
extends JTextField
implements FocusListener, ComboBoxEditor, ValueHolder3, EntryNode {
  
  /** A cached instance of the icon indicating that the field is required. */
  private final static ImageIcon requiredIcon 
  = IconLoader.getIcon( "required_field.icon" );

  /** The label text given at construction. */
  private String label = "";

  /** The text model that this field is bound to. */
  SelectableValue binding = null;
  /** Object to listen to text model changes. */
  private TextUpdateListener bindingListener = null;
  
  /** Flag to request an empty two-pixel border. */
  private boolean padded = false;
  
  /** State index set via setState. */
  private int index = -1;
  
  private boolean readOnly = false;
  
  public RequiredTextField( final String label ) {
    this( label, false );
  }

  public RequiredTextField( final String label, final boolean padded ) {
    this.label = label;
    this.padded = padded;
    initialize();
  }

  public RequiredTextField( final String label, final int columns ) {
    this(label, columns, false );
  }

  public RequiredTextField( 
    final String label, 
    final int columns, 
    final boolean padded )
  {
    super( columns );
    this.label = label;
    this.padded = padded;
    initialize();
  }

  private void initialize() {
    addFocusListener( this );

    // The empty two-pixel border is set only when padded and Utilities.a is false.
    if ( padded && !Utilities.a ) {
      setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
    }
  }

  /**
   *	@see javax.swing.JComponent#paintComponent
   */
  public void paintComponent( Graphics g ) {
    // paint on a copy of the graphics:
    Graphics2D g2 = (Graphics2D)g.create();
    // Painting goes to a copy, so the rendering hint never reaches the caller's graphics. The copy
    // is disposed at the end.
    super.paintComponent( g2 );
    // The icon appears only without focus, with an empty or missing binding, and with a modified
    // binding. Without a binding isDirty is false, so no icon is drawn.
    if ( !hasFocus() && isEditable2() && isDirty() ){
      g2.setRenderingHint( 
        RenderingHints.KEY_ANTIALIASING, 
        RenderingHints.VALUE_ANTIALIAS_ON
      );
      // The icon is vertically centred, e.g. a field height of 24 and an icon of 16 give y = 4.
      g2.drawImage( 
         requiredIcon.getImage(), 
         2, 
         (getHeight() - requiredIcon.getIconHeight()) / 2, 
         requiredIcon.getIconHeight(), 
         requiredIcon.getIconWidth(), 
         this
      );
    }
    g2.dispose();
  }
  
  public boolean isDirty() {
    if ( binding != null )
      return binding.isModified();
    return false;
  }

  /**
   * Switches read only mode.
   */
  public void setReadOnlyMode( boolean readOnly ) {
    // Read-only makes the field both non-editable and disabled.
    this.readOnly = readOnly;
    setEditable( !this.readOnly );
    setEnabled( !this.readOnly );
  }
  
  public String getLabel(){
    return label;
  }

  // ================================================
  // Binding to the value model
  // ================================================

  public void refresh() {
    // forget binding:
    binding = null;
    // Unlike reset, the listener is not removed from the model here.
    bindingListener = null;
  }

  public void reset() {
    if ( binding != null ) {
      binding.removeValueListener( bindingListener );
      binding = null;
      bindingListener = null;
    }
  }

  public void setValue( final AbstractValue2 value ) {
    // Values that are not SelectableValue are ignored, and the current binding stays.
    if ( value instanceof SelectableValue ) {
      binding = (SelectableValue)value;
      setText( binding.getText2() );
      
      // switch read-only mode depending on model
      setReadOnlyMode( binding.isLocked() );
      
      // One listener is created and reused for later bindings.
      if ( bindingListener == null )
        bindingListener = new TextUpdateListener( this );
      // This does not remove the listener from a previous binding, so call reset before binding
      // another model.
      binding.addValueListener( bindingListener );
    }
  }

  public AbstractValue2 getValue() {
    return binding;
  }

  public boolean isEditable2() {
    if ( binding != null )
      return binding.isEmpty();
    return true;
  }

  public boolean isSelected() {
    if ( binding != null )
      return binding.isVisible();
    return true;
  }

  public int getState() {
    return index;
  }

  /**
   * Sets the state index of this field.
   *
   * @param state the new state index
   */
  public void setState( final int state ) {
    index = state;
  }
  
  public int getIndex(){
    return 0;
  }

  public boolean isEnabled2(){
    return false;
  }

  /**
   * The control id of a dialog field is the label given at construction.
   */
  public String getControlId() {
    return label;
  }

  /**
   * A dialog field is bound to its value directly (see setValue), never
   * through a value module: it has no owning module.
   */
  public Object getOwner() {
    return null;
  }

  /**
   * A dialog field belongs to no partner-status or read-only category.
   */
  public int getStatusFlags() {
    return 0;
  }

  // ================================================
  // Part of FocusListener interface
  // ================================================

  public void focusGained( final FocusEvent e ){
    // Repainting on focus change shows or hides the required icon.
    invalidate();
    repaint();
    selectAll();
  }
  
  public void focusLost( final FocusEvent e ){
    // show the start of the text
    setCaretPosition( 0 );
    // Text reaches the model only when focus is lost, not while typing.
    if ( binding != null )
      binding.setText2( getText() );
    invalidate();
    repaint();
  }
  
  // ================================================
  // Part of the ComboBoxEditor interface
  // ================================================
  
  /**
   * Returns the component that should be added to the containment
   * hierarchy for editing; this is the field itself.
   *
   * @see javax.swing.ComboBoxEditor#getEditorComponent
   */
  public Component getEditorComponent() {
    return this;
  }

  /**
   * Sets the item that should be displayed by the editor.
   *
   * @see javax.swing.ComboBoxEditor#setItem
   */
  public void setItem( final Object anObject ) {
    // A non-String item throws ClassCastException. A null item clears the text.
    setText( (String)anObject );
  }

  /**
   * Returns the current state of the value in the editable component.
   *
   * @see javax.swing.ComboBoxEditor#getItem
   */
  public Object getItem() {
    return getText();
  }

  /**
   * Selects the text in this editor.
   *
   * @see javax.swing.ComboBoxEditor#selectAll
   */
  public void selectAll() {
    super.selectAll();
  }

  // ================================================
  // Action listener support
  // ================================================

  /**
   * Adds an <code>ActionListener</code>.
   *
   * @param     l		the <code>ActionListener</code> to be added
   */
  public synchronized void addActionListener( final ActionListener l ) {
    super.addActionListener( l );
  }

  /**
   * Removes an <code>ActionListener</code>.
   *
   * @param     l		the listener to be removed
   */
  public synchronized void removeActionListener( final ActionListener l ) {
    super.removeActionListener( l );
  }
  
}
