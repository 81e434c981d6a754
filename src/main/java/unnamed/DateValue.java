/*
 * Date-valued AbstractValue2 that keeps its own copy of a Date and defers to a linked DateValue
 * while attached. setValue/setDate fire value-changed events and may detach.
 * assignValue/setRawDate fire value-updated events and leave the link alone. A separate stored
 * date is returned as the default while the value is invalid. writeValue/readValue serialize the
 * date, year-only flag, stored date and composite flag in a fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateValue extends AbstractValue2
{
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "dd.MM.yyyy" );

	private Date date;
	/**
	 * Stored date set through setStoredValue(); getDefaultValue() returns it only while the value
	 * is not valid.
	 */
	private Date altDate;
	
	private boolean yearOnly = false;
	
	/**
	 * Reported by isComposite(); set by onSelectionChange() and by readValue().
	 */
	private boolean extraFlag = false;

	// KONSTRUKTORI

	public DateValue()
	{
		super( (byte) 5 );
	}

  public DateValue(String name) {
    super( (byte) 5, name ); 
  }
  
  public DateValue( DateValue master )
  {  
    super( master ); 
    
    // The date is copied only from a non-empty master, and cloned so the two values never share
    // one Date object.
    if( !master.isEmpty() && master.getDate() != null ) setValue( master.getDate().clone() );
    
    setYearOnly( master.isYearOnly() );

    onSelectionChange( master.isComposite() );
  }

  public Object clone() {
    return new DateValue( this );
  }

  public AbstractValue2 duplicate()
	{
		DateValue v = (DateValue)clone();
		v.reset();
		return v;
	}
	
	public void copyFrom( AbstractValue2 v )
	{
		super.copyFrom( v );
		
		if( v instanceof DateValue ) setYearOnly( ((DateValue) v).isYearOnly() );
	}
	
  // PUBLIC
	
	public boolean isYearOnly()
	{
		return yearOnly;
	}

	public void setYearOnly( boolean v )
	{
		yearOnly = v;
	}
	
	public int getYear()
	{
		Calendar d = Calendar.getInstance();
		d.setTime( getDate() );
		
		return d.get( Calendar.YEAR );
	}
	
	public String getYearText()
	{
		if( getDate() == null ) return "";
		return String.valueOf( getYear() );
	}

  private DateValue getLinkedValue() { return (DateValue)connectedValue; }

  /**
   * Returns the field itself, whereas getDate() hands out a clone.
   */
  public Object getValue()
  {
    if (isEmpty()) return null;
    else if (isAttached()) return getLinkedValue().getValue();
    else return date;
  }

  public Date getDate()
  {
    if (isEmpty()) return null;
    else if (isAttached()) return getLinkedValue().getDate();
    else return (date!=null ? (Date)date.clone():null);
  }
	
  public void setValue( Object val )
  {
    // An Integer is taken as a year, so 2024 gives 1 January 2024. Other numbers are epoch
    // milliseconds and a String goes through parseDate(). Null or any other type resets.
    if (val==null) reset();
    else if (val instanceof Date) setDate( (Date)val);
    else if (val instanceof Long) setDateMillis( ((Long)val).longValue() );
    else if (val instanceof Integer) setYear( ((Integer)val).intValue() );
    else if (val instanceof Number) setDateMillis( ((Number)val).longValue() );
    else if (val instanceof String) setDate( parseDate( (String)val ) );
    else reset();
  }
  
	public void setDate(Date newDate)
	{
	  Date old; boolean wasReset;

	  // The prior empty state decides whether listeners see null or the previous date as the old
	  // value.
	  wasReset = empty;
		old = (date==null ? null : (Date)date.clone());
		date = (newDate==null ? null : (Date)newDate.clone());
		
		empty = (date==null);

		// If the value is attached and its linked value holds a different non-null date, it is
		// detached so the date just set stands locally.
		if( isAttached() )
		{
			DateValue master = getLinkedValue();
			
			if( master!=null && master.getDate()!=null && !master.getDate().equals(date) ) {
			  detach();
			}
		}
		
		if (wasReset) {
		  super.fireValueChanged(null, (date==null ? null : (Date)date.clone()));
		}
		else {
		  super.fireValueChanged(old, (date==null ? null : (Date)date.clone()));
		}
	}
	public void setDateMillis( long d )
	{
		setDate( new Date( d ) );
	}
	
	public void setYear( int year )
	{
		setDate( new GregorianCalendar( year, 0, 1 ).getTime() );
	}
	
  public void assignValue(Object val) {

    // Unlike setValue(), an Integer here counts as milliseconds, not as a year.
    if (val==null) reset();
    else if (val instanceof Date) setRawDate( (Date)val);
    else if (val instanceof Long) setRawDateMillis( ((Long)val).longValue() );
    else if (val instanceof Integer) setRawDateMillis( ((Integer)val).longValue() );
    else if (val instanceof Number) setRawDateMillis( ((Number)val).longValue() );
    else if (val instanceof String) setRawDate( parseDate( (String)val ) );
    else reset();
  }

  public void setRawDate(Date newDate)
  {
    Date old; boolean wasReset;

    wasReset = empty;
    old = (date==null ? null : (Date)date.clone());
    date = (newDate==null ? null : (Date)newDate.clone());

    empty = false;

    if (wasReset) {
      super.fireValueUpdated(null, date==null ? null : (Date)date.clone());
    }
    else {
      super.fireValueUpdated(old, date==null ? null : (Date)date.clone());
    }
  }
  public void setRawDateMillis( long d )
  {
		// Zero means no date and is ignored, matching the 0 that writeValue() emits for a missing
		// date.
		if( d != 0 ) setRawDate( new Date( d ) );
	}
	
	public Object getDefaultValue()
	{
    if (isValid()) return null;
    return altDate;
	}
	
	public void setStoredValue(Object val)
	{
	  // A Date or a String becomes the stored date and marks the value invalid; null or another
	  // type calls validate() instead.
	  if (val==null) validate();

    else if (val instanceof Date) setAltDate( (Date)val);
    else if (val instanceof String) setAltDate( parseDate( (String)val ) );

    else validate();
	}
	
	private void setAltDate(Date v)
  {
		altDate = (Date)v.clone();
		setValid(false);
  }
	private void setAltDateMillis( long d )
	{
		if( d != 0 ) setAltDate( new Date( d ) );
	}
  
	// OVERRIDEN
	
	protected void writeValue( DataOutputStream out ) throws IOException
	{
		// Order: date millis (0 for none), year-only flag, stored-date millis (0 for none),
		// composite flag. readValue() reads the same order.
		out.writeLong( getDate()!=null ? getDate().getTime() : 0 );
    out.writeBoolean( yearOnly );
		out.writeLong( altDate!=null ? altDate.getTime() : 0 );
    out.writeBoolean( isComposite() );
		out.flush();
	}
	
	protected void readValue( DataInputStream in )
	{	
		try {
			setRawDateMillis( in.readLong() );
      yearOnly = in.readBoolean();
			setAltDateMillis( in.readLong() );
			extraFlag = in.readBoolean();
		} catch( IOException e ) { }
	}

  private Date parseDate( String s )
  {
		// '15.03.2020' parses directly. '2020' fails, and being four characters it is retried as
		// '01.01.2020' with the year-only flag set. Other failures print the error and return
		// null, as do null and empty input.
		if( s!=null && s.length()>0 ) {
			try {
				return normalizeYear( DATE_FORMAT.parse( s ) );
			} catch( ParseException e ) {
				if( s.length()==4 ) // voli jos jednu sansu - samo probaj ocitati godinu...
				{
					try {
						setYearOnly( true );
						return normalizeYear( DATE_FORMAT.parse( "01.01." + s ) );
					} catch( ParseException pe ) {	
					}
				}
        System.err.println( "Parse date error: " + e.getMessage() );
			}
		}
    return null;
  }
	
	private Date normalizeYear( Date d )
	{
		try
		{
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime( d );
			
			// The yyyy pattern reads short years literally, so 25 to 99 gain 1900 (85 becomes
			// 1985). Years below 25 gain 2000 (07 becomes 2007), and 100 or more are kept.
			if( gc.get( Calendar.YEAR ) >= 25 && gc.get( Calendar.YEAR ) <= 99 )
			{
				gc.add( Calendar.YEAR,  1900);								
				return gc.getTime();
			}
			else if( gc.get( Calendar.YEAR ) >= 25 ) return d;
			else
			{
				gc.add( Calendar.YEAR, 2000 );
				
				return gc.getTime();
			}
		}
		catch( Exception e ) { return d; } // ako pukne vrati originalni datum
	}
	
  public boolean isComposite() { return extraFlag; }

  public void onSelectionChange(boolean flag) { extraFlag = flag; }

}
