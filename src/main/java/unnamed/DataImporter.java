package unnamed;

import com.beltavia.tm.model.CH.KLUtil;

import java.util.logging.Logger;

/**
 * Imports data from text tables into tables and values.
 * <p>
 * Row filters and code tables can be passed to control which rows are kept
 * and how codes are converted. In field lists, always use column index values
 * of the source table!
 */
public final class DataImporter extends Importer {

	private static final Logger logger = Logger.getLogger(DataImporter.class.getName());

	private ValueModule factory;

	/**
	 * Constructs a new instance.
	 *
	 * @param factory the factory the importer should use
	 */
	public DataImporter( ValueModule factory ){
		this.factory = factory;
	}

	/**
	 * Looks up a municipality by its numeric id; a non-numeric key uses id 0.
	 *
	 * @param key the id as text
	 */
	public Municipality2 lookupById( String key ){
		// A null key, or one with spaces such as " 12", also fails to parse and falls back to id
		// 0.
		int index = 0;
		try{ index = Integer.valueOf( key ); }
		catch( Exception ex ){}
		return AppConfig.getInstance().getTaxRates().getVGemeindeById( index );
	}

	/**
	 * Import data from a name value list into a table.
	 * This is a convenience method for use of the first variant without optional arguments.
	 *
	 * @param target the table to copy data to
	 * @param root a name-values root node containing all data lines
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue root ){
		return importTable( target, root, ( int[] )null, ( int[] )null );
	}
	
	/**
	 * Import data from a name value list into a table.
	 * This is a convenience method for use of the second variant without optional arguments.
	 *
	 * @param target the table to copy data to
	 * @param source a name-values root node containing all data lines
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue source, int[] excludes ){
		return importTable( target, source, excludes, ( int[] )null );
	}
	
	/**
	 * Import data from a name value list into a table.
	 * This is a convenience method for use of the second variant without an optional filter argument.
	 *
	 * @param target the table to copy data to
	 * @param source a name-values root node containing all data lines
	 * @param indices array of column indices in the source data to map to the table's columns (use -1 to ignore field)
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue source, int[] excludes, int[] indices ){
		return importTable( target, source, excludes, indices, ( ImportRowFilter[] )null );
	}

	/**
	 * Import data from a name value list into a table.
	 * <p>
	 * Note that no validation takes place when calling this function. This means
	 * that the possibly faulty structure of a data source should be manually
	 * checked before performing the actual import.
	 *
	 * @param target the table to copy data to
	 * @param source a name-values root node containing all data lines
	 * @param indices array of column indices in the source data to map to the table's columns (use -1 to ignore field), if null, it's auto-incremented
	 * @param filters an optional array of filters controlling what source rows are kept in the table (null allowed)
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue source, int[] excludes, int[] indices, ImportRowFilter[] filters ){
		return importTable( target, source, excludes, indices, filters, ( CodeTable[] )null );
	}
	
	/**
	 * parses the text data of a row into a Holding
	 */
	public Holding parseRow( StringTable data, int row, int column ){
		Holding h = new Holding();
		// Offsets are relative to the start column. For column 3 the symbol is at 7, the dates at
		// 8 and 9, and the bond mark at 14.
		int
			firstColumn = 0,
			symbolColumn = 4,
			begColumn = 5,
			endColumn = 6,
			bondColumn = 11;
		firstColumn += column;
		symbolColumn += column;
		begColumn += column;
		endColumn += column;
		bondColumn += column;

		String name = data.getValue( row, symbolColumn );
		h.setShare( KLUtil.getValorCriteria( name ) );
		h.setSymbol( name );

		String mark = data.getValue( row, bondColumn );
		h.setBond( KLUtil.isKassenObli( mark ) );
		h.setShare( KLUtil.isObli( mark ) );

		Amounts ai = h.getEntry( 0 );
		ai.setFromDate( VBDataLoader.parseDate( data.getValue( row, begColumn ) ) );
		ai.setToDate( VBDataLoader.parseDate( data.getValue( row, endColumn ) ) );
		// A yield is read only for holdings of the other kind.
		if( h.isOther() )
			ai.setYield( VBDataLoader.parseDoubleOrNull( data.getValue( row, firstColumn ) ) );

		return h;
	}
	
	/**
	 * imports rows and stores a serialized holding for each kept row
	 */
	public void importRows( Table target, NamedValue data, int gFirstColumn, int gSerializedFlag, int[] cols, int dFirstColumn, int dLastYear ){
		try{
			StringTable buf = ( StringTable )data;
			target.setModified( true );
			YearFilter filter = null;
			// Passing -1 as first column turns the year filter off.
			if( gFirstColumn != -1 )
				filter = new YearFilter( gFirstColumn, dLastYear );
	
			// r walks the source rows and s the target row being filled. s steps back when a row
			// is dropped, so the next source row reuses that slot.
			for( int r = 0, s = 0; r < buf.getRowCount(); r ++, s ++ ){
				target.addRow();

				// The same column parseRow reads as the bond mark.
				String code = buf.getValue( r, dFirstColumn + 11 );
				for( int c = 0; c < cols.length; c ++ ){
					if( cols[ c ] < 0 )
						continue;
					setCell(target, s, c, buf.getValue( r, cols[ c ] ) );
				}
				// Cells are filled before filtering because the filter inspects the target row.
				// Rows coded "obl2" are dropped whether or not a filter is set.
				if( ( filter != null && !filter.accept( target, s ) ) || code.equalsIgnoreCase( "obl2" ) ){
					target.removeRow( target.getRowCount() - 1);
					-- s;
					continue;
				}

				// store the parsed holding in the target column
				Holding h = parseRow( buf, r, dFirstColumn );
				if (h != null)
					target.setValue( s, gSerializedFlag, h.serialize() );
			}
		}
		catch(Exception dataError){
			// the import stops silently on errors
		}
	}
	
	/**
	 * Import data from a name value list into a table using a single code table.
	 *
	 * @param codeTable an optional code table (null allowed)
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue source, int[] excludes, int[] includes, ImportRowFilter[] rowFilters, CodeTable codeTable ){
		return importTable( target, source, excludes, includes, rowFilters, codeTable != null ? new CodeTable[]{ codeTable } : null );
	}
	
	/**
	 * Import data from a name value list into a table.
	 * <p>
	 * Note that no validation takes place when calling this function. This means
	 * that the possibly faulty structure of a data source should be manually
	 * checked before performing the actual import.
	 *
	 * @param target the table to copy data to
	 * @param source a name-values root node containing all data lines
	 * @param excludes array of column indices in the table to use as exclusion list (so those columns will not be overwitten), if null, it does not exclude anything
	 * @param includes array of column indices in the source data to map to the table's columns (use -1 to ignore field), if null, it's auto-incremented
	 * @param rowFilters an optional array of filters controlling what source rows are kept in the table (null allowed)
	 * @param codeTables an optional array of code tables converting inbound codes in the table to those the target table uses
	 * @return true is import was successful, else false
	 */
	public boolean importTable( Table target, NamedValue source, int[] excludes, int[] includes, ImportRowFilter[] rowFilters, CodeTable[] codeTables ){
		// A null source or one that is not a StringTable is rejected without a log entry.
		if( ( source == null ) || !( source instanceof StringTable ) )
			return false;

		if( target == null ){
			logger.warning("'table' is null");
			return false;
		}

		// Declared outside the try so the warning can report where the import stopped.
		int r = -1, c = -1;
		try{
			StringTable buf = ( StringTable )source;
			target.setModified( true );

			target.getColumnTypes();
			
			// Without a mapping, each column maps to itself, up to the narrower table. A target
			// with 5 columns and a source with 3 gives {0, 1, 2}.
			if( includes == null ){
				int max0 = Math.min( target.getColumnCount(), buf.getColumnCount() );
				includes = new int[ max0 ];
				for( int i = 0; i < Math.min( target.getColumnCount(), buf.getColumnCount() ); includes[ i ] = i, i ++ );
			}

			// Counts the kept rows from 0. It matches the appended row when the target starts
			// empty.
			int row_offset = 0;
			
			for( r = 0; r < buf.getRowCount(); r ++, row_offset ++ ){
				target.addRow();

				col_loop:
				for( c = 0; c < Math.min( target.getColumnCount(), buf.getColumnCount() ); c ++ ){
					// first check if the target column is excluded
					boolean skip = false;
					// Exclusions are target column indices, not source indices.
					if( excludes != null )
						for( int i = 0; i < excludes.length; i ++ ){
							if( excludes[ i ] == c ){
								skip = true;
								break;
							}
						}

					if( skip || ( c >= includes.length ) || ( includes[ c ] < 0 ) )
						continue col_loop;
					
					String str = buf.getValue( r, includes[ c ] );
					// Empty or missing source text leaves the target cell as it was.
					if( ( str == null ) || ( str.length() == 0 ) )
						continue col_loop;

					// and handle code tables
					if( codeTables != null ){
						// A code table applies to the target column equal to its getCode(). That
						// cell must be a SelectableValue; it gets both the raw text and the
						// looked-up list index.
						CodeTable nymph = null;
						for( int i = 0; i < codeTables.length; i ++ )
							if( codeTables[ i ].getCode() == c ){
								nymph = codeTables[ i ];
								break;
							}
						if( nymph != null ){
							SelectableValue u = ( SelectableValue )target.getCell( row_offset, c );
							u.setRawText( str );
							u.setListIndex( nymph.lookupCode( str ) );
							u.notifyChanged();
							continue col_loop;
						}
					}
					setCell(target, row_offset, c, str);
				

				}

				// Filters run after the row is filled, since they read from the target row. One
				// rejection removes it.
				boolean keep = true;
				if( rowFilters != null )
					for( int i = 0; i < rowFilters.length; i ++ )
						if( !rowFilters[ i ].accept( target, row_offset ) ){
							keep = false;
							break;
						}

				if( !keep ){
					target.removeRow( target.getRowCount() - 1 );
					-- row_offset;
				}
			}
		}
		catch( Exception dataError ){
			// Rows imported before the failure stay in the target.
			logger.warning("could not complete import into table '" + target.getName() + "' due to exception " + dataError + " (working on row " + r + ", column " + c + ")");
			return false;	
		}

		return true;
	}

	/**
	 * Insert a single text value cell into a target table.
	 * The text is converted according to the target column's type.
	 */
	public void setCell( Table target, int row, int column, String text ){
		// Empty text returns before the null check on the table, so it is never logged.
		if( ( text == null ) || ( text.length() <= 0 ) )
			return;

		if( target == null ){
			logger.warning("'table' is null");
			return;
		}
		
		switch( target.getColumnTypes()[ column ] ){
		case 2:
			target.setValue( row, column, DataTools.parseNumber( text ) );
			break;
		case 4:
			target.setBoolean( row, column, VBDataLoader.isTrueValue( text ) );
			break;
		case 5:
			DateValue dv = ( DateValue )target.getCell( row, column );
			// A four-character text is treated as a year only.
			dv.setYearOnly( text.length() == 4 );
			dv.setValue( VBDataLoader.parseDate( text ) );
			dv = null;
			break;
		default:
			// Text that the column cannot take is ignored, and the cell keeps its previous value.
			try{
				target.setValue( row, column, text );
			}
			catch( Exception ex ){}
		}
		if( !target.isEmpty() )
			changed = true;
	}

	/**
	 * Quick import of a single value by parsing the source's text into it.
	 *
	 * @param target the value to import to
	 * @param src the value to import from
	 * @return a boolean indicating operation success
	 * @see DataImporter#importValue(AbstractValue2, String)
	 */
	public boolean importValue( AbstractValue2 target, NamedValue src ){
		if( src != null )
			return importValue( target, src.getValue() );
		return false;
	}

	/**
	 * Quick import of a single value by parsing the given text into it.
	 *
	 * @param target the value to import to
	 * @param str the string in the source file representing the value
	 * @return a boolean indicating operation success
	 * @see DataImporter#importValue(AbstractValue2, NamedValue)
	 */
	public boolean importValue( AbstractValue2 target, String str ){
		if( target == null ){
			DataImporter.logger.warning("'value' is null!");
			return false;
		}
		// A null text returns false without changing the target.
		if( str != null	) try{
			switch (target.getType()) {
				case 5:
					DateValue dv = (DateValue) target;
					dv.setYearOnly(str.length() == 4);
					target.setValue(VBDataLoader.parseDate(str));
					break;
				case 4:
					((BlankValue) target).setValue(VBDataLoader.isTrueValue(str));
					break;
				// Proxy values are refused; callers must use the typed values.
				case 12:
					DataImporter.logger.warning("import into a ValueProxy (name: " + target.getName() + " is not supported, you should use typed getters for values in import code");
					return false;
				default:
					target.setValue((Object) str);
			}

			if (!target.isEmpty())
				changed = true;
			
			return true;
		}
		catch (Exception ex) {}
		
		return false;
	}

	/**
	 * Joins the values of up to three named values with dots, skipping null ones.
	 *
	 * @param first the first named value or null
	 * @param second the second named value or null
	 * @param third the third named value or null
	 * @return a dot-separated string combining the values
	 */
	public static String joinNames( NamedValue first, NamedValue second, NamedValue third ){
		// A dot is added only when something is already in the buffer. With an empty first value,
		// a second "x" and a third "y", the result is "x.y".
		StringBuffer buffer = new StringBuffer();
		if( first != null )
			buffer.append( first.getValue() );
		if( second != null ){
			if( buffer.length() > 0 )
				buffer.append( "." );
			buffer.append( second.getValue() );
		}
		if( third != null ){
			if( buffer.length() > 0 )
				buffer.append( "." );
			buffer.append( third.getValue() );
		}
		return buffer.toString();
	}
	
}
