package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

/**
 * A translator that returns the text for a complex message.
 * Each message is bound to one or more value models at construction time,
 * registers as change listener and reports the formatted message.
 */
public class MessageBinder
implements PropertyChangeListener, Updatable {

  /**
   * Message formatters are bound to one or more values.
   */
  private AbstractValue2[] sources;
    
  /**
   * The message's pattern (MessageFormat syntax).
   */
  private String pattern;
  
  /**
   * The most recently formatted message.
   */
  private String text = "";

  /**
   * Constructs a message formatter for a single source.
   * @param pattern message format pattern
   * @param source value model used to patch the pattern
   */
  public MessageBinder( 
		   String              pattern, 
		   AbstractValue2 source ){
    this( pattern, new AbstractValue2[]{ source } );
  }

  /**
   * Constructs a message formatter for an array of sources.
   * @param pattern message format pattern
   * @param sources value models used to patch the pattern
   */
  public MessageBinder( 
		   String              pattern, 
		   AbstractValue2[]    sources ){
    this.pattern = pattern;
    this.sources = sources;
    formatMessage();
    // Formatted once before listening, so getMessage has text before any change.
    registerListeners();
  }
  
  /**
   * Detaches from all sources. Later calls do nothing, since sources is then null.
   */
  public void update(){
    if( sources != null ) {
        unregisterListeners();
        sources = null;
    }
  }
  
  private void formatMessage() {
    // compile the argument array:
    Object values[] = new Object[ sources.length ];
    for ( int i = 0; i < values.length; i++ ) {
      // Empty values are replaced: ranged values by 0, so numeric patterns still format, all
      // others by an empty string.
      if ( !sources[ i ].isEmpty() )
        values[ i ] = sources[ i ].getValue();
      else if ( sources[ i ] instanceof RangedValue )
        values[ i ] = new Double( 0 );
      else
        values[ i ] = "";
    }
    // Placeholder {i} takes the value of sources[i].
    text = MessageFormat.format( pattern, values );
  }
  
  private void registerListeners(){
    for ( int i = 0; i < sources.length; i++ )
      sources[ i ].addValueListener( this );
  }

  private void unregisterListeners(){
    for ( int i = 0; i < sources.length; i++ )
      sources[ i ].removeValueListener( this );
  }
  
  public void propertyChange( PropertyChangeEvent e ){
    formatMessage();
  }
  
  /**
   * Returns the message text with all bound values embedded.
   * @return the resource text with values embedded
   */
  public String getMessage(){
    return text;
  }
}
