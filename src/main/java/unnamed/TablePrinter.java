package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * Prints the rows of a table element and renders separate listing pages.
 */
public final class TablePrinter
{
	private Graphics2D graphics;
	private AbstractTaxData reportData;
	private PrintElement element;
	private Table section;
	/**
	 * Index 0 is the base band that every other band is derived from; there is one extra slot when
	 * a totals row is needed.
	 */
	private ColumnBlock[] rowBands;
	
	private ElementList fieldList;
	
	private boolean bordered = false;
	private float rowHeight = 0;
	private boolean suppressed = false;
	
	
	/**
	 * Uses the element's own row height and never suppresses totals.
	 */
	public TablePrinter(Graphics2D g, AbstractTaxData rep, PrintElement element, Table section, boolean bordered)
	{
		this(g, rep, element, section, bordered, false, element.getRowHeight());
	}
	
	public TablePrinter(Graphics2D g, AbstractTaxData rep, PrintElement element, Table section, boolean bordered,
	        boolean suppressed, float rowHeight)
	{
		graphics = g;
		this.reportData = rep;
		this.element = element;
		this.section = section;
		fieldList = this.element.getFields();

		this.bordered = bordered;
		this.suppressed = suppressed;
		this.rowHeight = rowHeight;

		// There is always at least one row band.
		int rowCount = listingCount(element, section);
		// buildRowBands always fills index 0, so an empty table still needs one band.
		if (rowCount == 0)
			rowCount = 1;
		// Only a table spanning more than one page gets the extra band that printRange uses for
		// its totals row.
		if (element.showsTotals() && rowCount > element.getRowsPerPage())
			rowCount += 1; // Make room for the totals row

		rowBands = new ColumnBlock[rowCount];
		buildRowBands(rowCount);
	}
	

	/**
	 * Returns true if the element has a listing.
	 */
	public boolean hasListing()
	{
		return element.hasListing();
	}
	
	// Initializes the row bands with the table's fields.
	private void buildRowBands(int rowCount)
	{
		// Create and populate the base row band
		rowBands[0] = new ColumnBlock(0, 0, rowHeight, element.hasFixedRowHeight(), element.getBandOptions());
		// Each field is bound to its source column index, or to -1 when its name has no alias in
		// the table.
		for (int i = 0; i < fieldList.size(); i++)
			rowBands[0].addCell(fieldList.getItem(i), columnIndex(fieldList.getItem(i)));

		if (element.showsTotals())
		{
			rowBands[0].setCustomText(true);
			rowBands[0].setLeftCustomText(element.getLeftCustomText());
			rowBands[0].setRightCustomText(element.getRightCustomText());
			rowBands[0].setLeftDefaultText(element.getLeftDefaultText());
			rowBands[0].setRightDefaultText(element.getRightDefaultText());
			rowBands[0].layoutRight(element);
		}
		else if (element.hasLeftLayout())
			rowBands[0].layoutLeft(element);

		// The position restarts at zero whenever the row span changes.
		int listPosition = 1;

		// Derive the remaining row bands from the previous one and the base row band.
		for (int i = 1; i < rowCount; i++)
		{
			// With 10 rows per page, bands 0 to 9 get span 0 and bands 10 to 19 get span 1.
			int span = rowSpan(i);
			if (span != rowBands[i - 1].getPosition())
				listPosition = 0;

			// Each band is copied from the previous one, with the base band as the second source.
			rowBands[i] = rowBands[i - 1].copyWithPosition(rowBands[0], span, listPosition);
			listPosition++;
		}
	}

	// Returns the span of the specified row band.
	private int rowSpan(int listRow)
	{
		// Rows within the first page have no span.
		if (hasListing())
		{
			if (listRow < element.getRowsPerPage())
				return 0;

			return listRow / element.getRowsPerPage();
		}

		return 0;
	}

	// Determines whether a listing reference needs to be printed instead of the rows.
	private boolean needsListing()
	{
		// An element that already has its own listing never prints the reference.
		if (!hasListing())
			if (shouldList(element, section) || hasVisibleLinks(section))
				return true;

		return false;
	}

	// Determines whether any step of the table has a visible link total.
	private static boolean hasVisibleLinks(Table section)
	{
		StepHistory hist = section.getStepHistory();
		for (int i = 0; i < hist.getStepCount(); i++)
		{
			AbstractValue2 val = hist.getStep(i).getLinkedValue();
			if (val != null && val.isVisible())
				return true;
		}

		return false;
	}

	/**
	 * Prints the given page of the table.
	 */
	public void printListing(int section)
	{
		printRows(false, section);
	}
	
	/**
	 * Prints every row band with the link index of each step applied to its cells.
	 */
	public void printLinks(boolean paintAddresses)
	{
		// Collect the rows to print, one per row band.
		int[] colOrder = new int[rowBands.length];
		int idx = 0;
		// A row is skipped only when it is both excluded and hidden. Collection stops once every
		// band has a row.
		for (int i = 0; i < section.getRowCount(); i++)
			if (!(section.isRowExcluded(i) && section.isRowHidden(i)))
			{
				colOrder[idx++] = i;

				if (idx == rowBands.length)
					break;
			}

		// Link index of each step, or -1 if it has none.
		int[] listIndex = new int[section.getColumnCount()];
		Arrays.fill(listIndex, -1);

		StepHistory hist = section.getStepHistory();
		for (int i = 0; i < section.getColumnCount(); i++)
			if (hist.getStep(i) != null && hist.getStep(i).hasIndex())
				listIndex[i] = hist.getStep(i).getIndex();

		for (int i = 0; i < rowBands.length; i++)
		{
			// Iterate cells in the row and print.
			ColumnBlock rowBand = rowBands[i];
			for (int j = 0; j < rowBand.getCellCount(); j++)
				// Shapes are skipped.
				if (reportData.isFlagAllowed(rowBand.getCell(j).getPrintGroup()) && rowBand.getCell(j).getType() != 11)
				{
					int col = rowBand.getCellIndex(j);
					// The bounds check also covers cells without a source column, whose index is
					// -1.
					if (col >= 0 && col < listIndex.length && listIndex[col] != -1)
					{
						Element2 cell2 = rowBand.getCell(j);
						// The link index is set on the cell before printing and stays on it
						// afterwards.
						if (cell2 instanceof IndexedControl)
							((IndexedControl) cell2).setLinkIndex(listIndex[col]);
					}

					// Band i prints row colOrder[i], not row i.
					printCell(graphics, rowBand.getCell(j), cellValue(colOrder[i], rowBand.getCellIndex(j)), paintAddresses, false, false);
				}
		}
	}
	
	/**
	 * Prints a page of the table, or the listing reference and the step totals if the
	 * rows go to a separate listing.
	 */
	public void printRows(boolean paintAddresses, int section)
	{

		// The int parameter is a page number; the table is this.section.
		if (needsListing())
		{
			StepHistory hist = this.section.getStepHistory();

			// Print the listing reference text in the listing column.
			int listingColumn = hist.getType();
			// hist.getType() is used as the listing column index, and -1 means there is none.
			if (listingColumn != -1)
			{
				String listText = hist.getLabel();
				if (listText == null)
					listText = seeListingText();

				if (rowBands[0].getCell(listingColumn).isVisible() && rowBands[0].getCell(listingColumn).isEnabled())
				{
					Child txStyle = element.getStyles().getEntry(element.getStyleId());
					TextPrinter.drawText(graphics, rowBands[0].getCell(listingColumn).getBounds(), listText, txStyle, 10);
				}
			}

			// Print the totals of the steps.
			ElementList fields = element.getFields();

			for (int i = 0; i < hist.getStepCount(); i++)
			{
				AbstractValue2 val = hist.getStep(i).getLinkedValue();

				if (val != null)
				{
					// Each total goes into the first field mapped to its step.
					Element2 cell = fields.getItem(hist.getStep(i).getIndices()[0]);
					if (cell.isVisible() && cell.isEnabled())
						if (reportData.isFlagAllowed(cell.getPrintGroup()))
						{
							// Here bordered is passed as paintLinks.
							printCell(graphics, cell, val, false, bordered, suppressed);
						}
				}

			}
		}
		else
			printRange(section);
	}

	/**
	 * Prints one page: rows from startRow up to but excluding lastRow, then the totals row if this
	 * page ends the table.
	 */
	public void printRange(int section)
	{
		// Totals are only suppressed on the first page.
		boolean hideTotals = this.suppressed;

		if (section > 0)
		{
			hideTotals = false;
		}

		this.section.setPage(section, element.getRowsPerPage());

		// The first row of this page follows the rows of all previous pages.
		int startRow = 0;
		// With pages of 10 and 8 rows, page 2 starts at row 18.
		for (int i = 0; i < section; i++)
			startRow += this.section.getPageRowCount(i);

		int rowCount = listingCount(element, this.section);
		// Both limits apply: the listing count and one page of rows.
		int lastRow = Math.min(listingCount(element, this.section), startRow + element.getRowsPerPage());

		// With one row per page, print only the first row that is not hidden.
		if (element.getRowsPerPage() == 1)
		{
			// The chosen row does not depend on the page number.
			for (int i = 0; i < this.section.getRowCount(); i++)
				if (!this.section.isRowHidden(i))
				{
					startRow = i;
					break;
				}

			lastRow = startRow + 1;
		}

		// Update the step history with the range of rows of this page.
		StepHistory hist = this.section.getStepHistory();
		if (hist != null)
			hist.onSizeChanged(startRow, lastRow);

		// Draw one row at a time, each with its own row band.
		int h = 0;
		// i is the table row, and h is the band and the position on this page.
		for (int i = startRow; i < lastRow; i++, h++)
		{
			ColumnBlock rowBand = rowBands[h];

			if (rowBand.hasRowMarkers())
			{
				// Row numbers come from the table row, not from h, so they keep counting across
				// pages.
				rowBand.setRowNumber(i + 1);
				printCell(graphics, rowBand.getRowNumberCell(), null, false, bordered, false);
				printCell(graphics, rowBand.getMarkerCell(), null, false, bordered, false);
			}
			else
				if (rowBand.hasRowNumber())
				{
					rowBand.setRowNumber(i + 1); // 1 based
					printCell(graphics, rowBand.getRowNumberCell(), null, false, bordered, false);
				}
			// Shading counts from h, so it restarts on each page.
			if (element.isShaded())
				if (h % 2 != 0)
				{
					// Shade odd rows with an XOR fill.
					Paint prevBrush = graphics.getPaint();
					graphics.setXORMode(Color.WHITE);
					graphics.setPaint(new Color(230, 230, 230));
					graphics.fill(rowBand.getRowArea(element.getRowHeight()));
					// XOR mode must be turned off and the old paint restored, or every later
					// drawing on this graphics would be XORed.
					graphics.setPaintMode();
					graphics.setPaint(prevBrush);
				}

			// Use the column index associated with each cell rather than its position.
			for (int j = 0; j < rowBand.getCellCount(); j++)
			{
				Element2 cell = rowBand.getCell(j);
				AbstractValue2 val = cellValue(i, rowBand.getCellIndex(j));
				if (isPrintable(cell))
				{
					// The null check must come first, because isEmptyCell calls val.isEmpty()
					// unless the cell is neither enabled nor visible.
					if (val == null || !isEmptyCell(cell, val))
						if (reportData.isFlagAllowed(cell.getPrintGroup()))
							printCell(graphics, cell, val, true, bordered, hideTotals);
				}
			}
		}

		// After the last row, print the totals row with the step labels.
		boolean paintEndBands = startRow > 0 && rowCount == lastRow;

		// Example: with 10 rows per page and 25 rows, the page starting at row 20 prints 5 rows
		// and puts the totals in band 5. A full last page leaves no room, and the first page never
		// gets a totals row.
		if (paintEndBands && h > 0 && h == element.getRowsPerPage())
			paintEndBands = false;

		if (element.showsTotals() && paintEndBands)
		{
			// h is the number of rows just printed, so the totals use the band after the last row.
			ColumnBlock rowBand = rowBands[h];
			rowBand.beginTotalsRow();

			printCell(graphics, rowBand.getRowNumberCell(), null, false, bordered, false);
			printCell(graphics, rowBand.getMarkerCell(), null, false, bordered, false);

			for (int j = 0; j < rowBand.getCellCount(); j++)
			{
				Element2 cell = rowBand.getCell(j);
				// labelFor returns null for columns without a step, and those columns are left
				// blank.
				AbstractValue2 val = labelFor(rowBand.getCellIndex(j));
				if (val != null && isPrintable(cell))
					if (!isEmptyCell(cell, val))
						if (reportData.isFlagAllowed(cell.getPrintGroup()))
							printCell(graphics, cell, val, false, bordered, hideTotals);
			}
		}
	}

	// Returns whether the specified cell should be printed.
	private boolean isPrintable(Element2 cell)
	{
		// Disabled cells are never printed, whatever their visibility.
		if (cell.isEnabled())
			return cell.isVisible();
		else
			return false;
	}

	private static boolean isEmptyCell(Element2 cell, AbstractValue2 val)
	{
		// True only for an empty value in a cell that is enabled or visible. val must not be null
		// unless the cell is neither.
		if (!cell.isEnabled() && !cell.isVisible() || !val.isEmpty())
			return false;

		return true;
	}

	private AbstractValue2 cellValue(int row, int col)
	{
		// -1 marks a field with no source column, so it gets no value.
		if (col != -1)
			return section.getCell(row, col);
		else
			return null;
	}

	// Returns the totals text or the label of the step for the totals row.
	private AbstractValue2 labelFor(int idx)
	{
		// The totals column shows the totals text; every other column shows the upper bound of its
		// step.
		if (idx == element.getTotalsColumn())
			return new SelectableValue("", element.getTotalsText());
		else
			if (section.getStepHistory() != null && section.getStepHistory().getStep(idx) != null)
				return section.getStepHistory().getStep(idx).getUpperBound();
			else
				return null;
	}

	// Returns the column index of the underlying source data column for the given control.
	private int columnIndex(Element2 cell)
	{
		String column = section.resolveAlias(cell.getName());
		if (column != null)
			return section.indexOfColumn(column);
		else
			return -1;
	}

	/**
	 * Draws the cell's decoration and style first, then its value. Any exception, including a
	 * failed cast to a type-specific control, is logged to stderr and swallowed, so one bad cell
	 * does not stop the page.
	 */
	public static void printCell(Graphics2D g, Element2 cell, AbstractValue2 val,
	                             boolean paintAddresses, boolean paintLinks, boolean suppressed)
	{
		try
		{
			if (cell.getWidth() <= 0 || !cell.isVisible())
				return;

			// Draw the cell itself.
			if (!suppressed)
				switch (cell.getType())
				{
				case 10:
					// A label with a value is painted later, with the value as its text.
					if (val == null)
					{
						LabelComponent.paintLabel(g, (TextStyle) cell);
					}
					break;
				case 11: // Shape
					ShapeComponent.paintShapeFor(g, (ColorFlagItem) cell);
					break;
				case 16: // Image
					ImagePrinter.paintShapeDefault(g, (ImageControl) cell);
					break;
				case 17:
					ShapePrinter.printShape(g, (ShapeControl) cell);
					break;
				default:
					break;
				}

			// The style is painted even when suppressed.
			Child cntr = cell.getStyles().getEntry(cell.getStyleId());
			if (cntr != null)
				cntr.paint(g, cell);

			// Without a value only subreports are printed, and only when requested.
			if (val != null && !val.isEmpty())
			{
				if (isEmptyCell(cell, val))
					return;

				// Suppressed printing hides totals, and shows addresses only when the print
				// settings allow them.
				if (suppressed)
				{
					if (val.isTotal())
						return;

					if (val.isAddress() && !PrintSettings2.getInstance().isAddresses())
						return;
				}
			}
			else if (cell.getType() != 6 || !paintAddresses)
				return;

			// Render the value.
			g.setColor(Color.BLACK);

			// Each type draws only when the value has the expected class, and a null value fails
			// every instanceof test.
			switch (cell.getType())
			{
			case 1:
				SelectableValue choiceVal;
				if (val instanceof SelectableValue)
				{
					choiceVal = (SelectableValue) val;

					TextPrinter.printField(g, (FieldControl) cell, choiceVal);
				}
				break;
			case 2:
				IndexedControl numCell;
				if (val instanceof RoundedNumber || val instanceof IntegerValue)
				{
					numCell = (IndexedControl) cell;
					// paintLinks is passed inverted.
					Editor.printNumber(g, numCell, val, !paintLinks, suppressed);
				}
				break;
			case 3:
				BorderControl boxCell;
				if (val instanceof SelectableValue)
				{
					boxCell = (BorderControl) cell;

					BorderPrinter.printBox(g, boxCell, (SelectableValue) val);
				}
				break;
			case 4:
				FormFieldModel boolCell;
				if (val instanceof DateValue)
				{
					boolCell = (FormFieldModel) cell;

					PictureControl.printPicture(g, boolCell, (DateValue) val);
				}
				break;
			case 5:
				ChartControl chartCell;
				if (val instanceof SelectableValue)
				{
					chartCell = (ChartControl) cell;

					ChartPrinter.printChart(g, chartCell, (SelectableValue) val);
				}
				break;
			case 6:
				ItemSettings subRep;
				if (val instanceof BlankValue)
				{
					subRep = (ItemSettings) cell;
					BlankValue blanks = (BlankValue) val;

					SubreportPrinter.printSubreport(g, subRep, blanks);
				}

				break;
			case 8:
				CheckControl checkCell;
				if (val instanceof SelectableValue)
				{
					checkCell = (CheckControl) cell;

					CheckPrinter.printCheck(g, checkCell, (SelectableValue) val);
				}
				break;
			case 10:
				TextStyle textCell;
				if (val instanceof StringNode)
				{
					// setText is called on the clone, not on cell itself.
					textCell = (TextStyle) cell.clone();
					textCell.setText(((StringNode) val).getValue2());

					LabelComponent.paintLabel(g, textCell);
				}

				break;
			default:
				break;
			}
		}
		catch (Exception ex)
		{
			System.err.println("WARN! PrintTable.printCell. Control: " + cell.getName() + "; Error: " + ex);
		}

	}
	

	/**
	 * Prints the listing page of a table: a grid with a header row, one line per table row
	 * and the step totals below it. The grid is scaled down vertically if it does not fit.
	 */
	public static void printListingPage(AbstractTaxData reportData, Graphics2D g, Rectangle2D pageBounds, 
			PrintElement element, int section, boolean embedded, boolean showTitle)
	{
		
		// Transforms and the stroke are set on this copy, which is disposed at the end, so g keeps
		// its state.
		Graphics2D g2 = (Graphics2D) g.create();
		// Field positions and sizes below are set through this clone's field list.
		PrintElement source = (PrintElement) element.clone();
		ElementList fields = source.getFields();
		Table section2 = (Table) reportData.findControl(source.getName(), section);
		
		StepHistory stepHist = section2.getStepHistory();
		int rowCount = listingCount(source, section2);

		// Keep only the steps that have a visible, printed field.
        stepHist.clearHistory();
        for (int i = 0; i < stepHist.getStepCount(); i++)
        {
        	// A step is kept as soon as one of its fields is visible and allowed by its print
        	// group.
        	int[] colMap = stepHist.getStep(i).getIndices();
        	boolean add = false;
        	for (int j = 0; j < colMap.length; j++)
        	{
        		Element2 cell = fields.getItem(colMap[j]);
        		
        		if (cell.isVisible())
        			if (reportData.isFlagAllowed(cell.getPrintGroup()))
        			{
        				add=true;
        				break;
        			}
        	}
        
        	if (add)
        		stepHist.addHistory(stepHist.getStep(i));
        }

		g2.setColor(Color.BLACK);

		float rowHeight = source.getRowHeight();
		// Example: a step with fields 12 and 8 high stacks to 12 + 1 + 8 = 21, while a
		// single-field step counts only its own height.
		if (!source.hasFixedRowHeight())
		{
			// Use the height of the highest field, or of the stacked fields of a step.
			rowHeight = 0;
			for (int i = 0; i < stepHist.getHistoryCount(); i++)
			{
				int[] map = stepHist.getHistoryItem(i).getIndices();
				float histHeight = 0;
				for (int j = 0; j < map.length; j++)
				{
					Element2 cell = fields.getItem(map[j]);
				    // Type 7 fields add neither height nor a gap.
				    if (cell.getType() == 7)
					continue;
				    
				    if (map.length == 1)
					rowHeight = Math.max(rowHeight, cell.getHeight());
				    else
					histHeight += cell.getHeight();
				    
				    if (j > 0)
					histHeight++;
				}
		
				rowHeight = Math.max(rowHeight, histHeight);
			}

		    	// Bands built later from this element then treat the computed height as fixed.
		    	source.setFixedRowHeight(true);
		}
		
		// Margin around the drawing area, unless embedded.
		double ratio = embedded ? 0 : 35;
		Rectangle2D drawArea = new Rectangle2D.Double(pageBounds.getX() + ratio, pageBounds.getY() + ratio, 
				pageBounds.getWidth() - 2 * ratio, pageBounds.getHeight() - 2 * ratio);
		
		int rowNumber = 1;
		double titleHeight = 0;
		
		if (showTitle)
		{
			Font headFont = source.getStyles().getEntry(source.getTitleStyleId()).getFont();
			// getStyle()+1 turns PLAIN into BOLD and ITALIC into BOLD|ITALIC.
			if (!headFont.isBold())
				headFont = headFont.deriveFont(headFont.getStyle()+1);

			titleHeight = g2.getFontMetrics(headFont).getHeight();
			
			StringBuffer header = new StringBuffer();
			if (!embedded)
			{
				header.append(localizedText("Listing"));
				header.append(" ");
			}

			header.append(PrintElement.getListingTitle(source, section2));
					
			TextPrinter.drawTextInFont(g2, rowRectangle(drawArea, titleHeight, rowNumber++), header.toString(), headFont, 10);
		}
		
		Child fitType = source.getStyles().getEntry(source.getHeaderStyleId());
		
		Font tableFont = fitType.getFont();
		double textHeight = g2.getFontMetrics(tableFont).getHeight();

		// Without a title, titleHeight is 0, so the listing starts at the top of the drawing area.
		Rectangle2D titleArea =  rowRectangle(drawArea, titleHeight, rowNumber++);
		Rectangle2D listingArea = new Rectangle2D.Double(drawArea.getX(), titleArea.getY(), drawArea.getWidth(), drawArea.getMaxY() - titleArea.getY());

		// The header row is one line higher than its longest label.
		int labelHeight = 0;

		for (int i = 0; i < stepHist.getHistoryCount(); i++)
			labelHeight = Math.max(labelHeight, stepHist.getHistoryItem(i).countLabels());

		// Example: two-line labels with 12 high text give a 36 high header.
		double headerHeight = textHeight * (labelHeight+1);

		// Example: weights 1, 2 and 1 on a width of 400 give 100, 200 and 100.
		double[] colWidth = columnWidths(listingArea.getWidth(), stepHist);

    	// The first column takes whatever width remains, which absorbs rounding errors.
		double totalStatement = 0;
		for (int i=0; i<colWidth.length; i++)
			if (i != 0)
				totalStatement += colWidth[i];
		
		colWidth[0] = listingArea.getWidth() - totalStatement;

		// If the rows don't fit, scale them vertically to fit.
		double rowsHeight = rowHeight * (rowCount+1);
		double layoutHeight = listingArea.getHeight() - headerHeight;
		
		// The extra row in rowsHeight leaves room for the totals. Example: 40 rows of 15 need 615,
		// and with 500 available the scale is about 0.81.
		double scale = rowsHeight > layoutHeight ? layoutHeight / rowsHeight : 1;
		
		// When scaled, the header starts at 0 and the translate below moves it to the top of the
		// listing.
		Rectangle2D listingHeader = new Rectangle2D.Double(listingArea.getX(), scale == 1 ? listingArea.getY() : 0, listingArea.getWidth(), headerHeight);
		// The extra 1 in the body height matches the second line under the last row.
		Rectangle2D listingBody = new Rectangle2D.Double(listingArea.getX(), listingHeader.getMaxY(),listingArea.getWidth(), rowHeight * rowCount + 1);
		
		if (scale != 1)
		{
			// The translate comes before the scale, so the offset itself is not shrunk.
			g2.translate(0, listingArea.getY());
			g2.scale(1.0, scale);
		}

		// One path holds the header and body frames, the row lines and the column lines.
		// The last row line is doubled.
		GeneralPath map = new GeneralPath();
		map.append(listingHeader, false);
		map.append(listingBody, false);
		
		for (int i=1; i<=rowCount; i++)
		{
			float yPos = (float)(listingBody.getY() + rowHeight * i);
			map.moveTo((float)listingBody.getX(), yPos);
			map.lineTo((float)listingBody.getMaxX(), yPos);
			
			if (i == rowCount)
			{
				map.moveTo((float)listingBody.getX(), yPos+1);
				map.lineTo((float)listingBody.getMaxX(), yPos+1);
			}
		}

		float xPos = (float)listingBody.getX();
		for (int i=0; i<colWidth.length; i++)
		{
			// A line follows every column, including the right edge of the last one.
			xPos += (float)colWidth[i];
			map.moveTo(xPos, (float)listingHeader.getY());
			map.lineTo(xPos, (float)listingBody.getMaxY());
		}

		g2.setStroke(new BasicStroke(0.2f));
		g2.draw(map);
		
		// Draw the column headers, vertically centered in the header row.
		xPos = (float)listingBody.getX() + 2;
	
		for (int i = 0; i < stepHist.getHistoryCount(); i++)
		{
			// Labels with more than one line are packed to 90% of their line height.
			double textVert = textHeight * stepHist.getHistoryItem(i).countLabels();
			if (stepHist.getHistoryItem(i).countLabels() > 1)
				textVert *= 0.9;
			double yOffset = listingHeader.getY() + (listingHeader.getHeight()-textVert)/2;
			
			Rectangle2D.Double innerSquare = new Rectangle2D.Double(xPos, yOffset, colWidth[i]-4, textVert);
			TextStyle label;
			String text = stepHist.getHistoryItem(i).getLabels();
			
			label = new TextStyle(source.getOwner());
			label.setBounds(innerSquare);
			// A '|' in a label starts a new line.
			label.setText(text.replace('|', '\n'));
			label.setSize(0);
			
			LabelComponent.paintLabel(g2, label, fitType);
	
			xPos += (float)colWidth[i];
		}

		// Position the fields of each step in their column of the first row.
		xPos = (float)listingBody.getX() + 2.0f;
		
		for (int i = 0; i < stepHist.getHistoryCount(); i++)
		{
			float insetWidth = (float)colWidth[i]-4.0f;
			// Columns narrower than the 2-point inset on each side get zero width.
			if (insetWidth < 0)
				insetWidth = 0;

			int[] map2 = stepHist.getHistoryItem(i).getIndices();

			for (int j = 0; j < map2.length; j++)
			{
				Element2 cell = fields.getItem(map2[j]);
				
				// Subreports are half a row high and centered in their share of the column.
				if (cell.getType() == 6)
				{
					cell.setHeight(rowHeight * 0.5f);
					cell.setWidth(cell.getHeight());
					
					if (map2.length > 1)
					{
						// Example: an inset width of 96 with 3 fields gives a 32 wide share each,
						// and a 10 wide subreport starts 11 into its share.
						float	rowOffset = insetWidth / map2.length,
							offset1 = xPos + rowOffset * j; // start of this cell
						float offset2 = (rowOffset - cell.getWidth()) / 2f;
						cell.setLeft(offset1 + offset2);		
					}
					else
						cell.setLeft(xPos + (insetWidth - cell.getWidth())/2.0f);

				}
				else
				{
					cell.setLeft(xPos);
					cell.setWidth(insetWidth);
					cell.updateLayout();
				}

				// Stacked fields keep their offset from the element's top.
				if (map2.length == 1)
					// Center the field vertically in the row.
					cell.setTop((float)(listingHeader.getMaxY() + (rowHeight - cell.getHeight()) / 2.0));
				
				else
					cell.setTop((float)(listingHeader.getMaxY() + (cell.getTop() - source.getTop())));
			}

			xPos += (float)colWidth[i];
		}

		// The passed rowHeight replaces the element's own, and the bands are built from a second
		// clone.
		TablePrinter tablePrinter = new TablePrinter(g2, reportData, (PrintElement)source.clone(), section2, false, false, rowHeight);
		tablePrinter.printLinks(true);

		// Print the step totals in bold below the last row.
		int progressFirstMatch = -1;
		
		for (int i = 0; i < stepHist.getHistoryCount(); i++)
		{
			AbstractValue2 val = stepHist.getHistoryItem(i).getLinkedValue();
			if (val != null)
			{
				Element2 cell = fields.getItem(stepHist.getHistoryItem(i).getIndices()[0]);
				// Totals sit 3 below the last row line, at 95% of the row height.
				cell.setTop((float)(listingBody.getY() + rowCount * rowHeight) + 3);
				cell.setHeight(rowHeight*0.95f);

				if (reportData.isFlagAllowed(cell.getPrintGroup()))
				{
					// Remembers the first step whose total was printed, for the totals text.
					if (progressFirstMatch == -1)
						progressFirstMatch = i;

					Child textStyle2 = cell.getStyles().getEntry(cell.getStyleId());

					boolean isBold = textStyle2.getFont().isBold();
					
					if (!isBold)
						textStyle2.applyBold();
					
					printCell(g2, cell, val, false, false, false);

					// printCell swallows its exceptions, so bold added here is always removed
					// again.
					if (!isBold)
						textStyle2.removeBold();
				}

			}
		}

		// Print the totals text left of the first printed total.
		if (progressFirstMatch != -1)
		{
			String wordTotal = stepHist.getTotalText();
			// A null or blank text falls back to the localized WordTotal text.
			if (!StringUtils.isNotBlank(wordTotal))
				wordTotal = localizedText("WordTotal");
		    
			Element2 cell = fields.getItem(stepHist.getHistoryItem(progressFirstMatch).getIndices()[0]);

			// Stretch the cell from the left edge of the listing to its right edge.
			cell.setTop((float)(listingBody.getY() + rowCount * rowHeight) + 3);
			cell.setHeight(rowHeight*0.95f);
			// The width must be taken from getRight() before setLeft moves the cell.
			cell.setWidth((float)(cell.getRight() - listingBody.getX()));
			cell.setLeft((float)listingBody.getX());
			
			Child textStyle2 = cell.getStyles().getEntry(cell.getStyleId());

			boolean isBold = textStyle2.getFont().isBold();
			
			if (!isBold)
				textStyle2.applyBold();
			
			TextPrinter.drawText(g2, cell.getBounds(), wordTotal, textStyle2, 10);

			if (!isBold)
				textStyle2.removeBold();
		}	

		g2.dispose();
	}
	
	// Distributes the page width over the columns in proportion to their width weights.
	private static double[] columnWidths(double pageWidth, StepHistory stepHist)
	{
		double[]colWidth = new double[stepHist.getHistoryCount()];
		double totalStatement = 0;

		for (int i=0; i<stepHist.getHistoryCount(); i++)
			totalStatement += stepHist.getHistoryItem(i).getAmount();

		for (int i=0; i<stepHist.getHistoryCount(); i++)
			colWidth[i] = pageWidth * stepHist.getHistoryItem(i).getAmount() / totalStatement;

		return colWidth;
	}

	// Returns the area of the given 1 based row, with rows spaced at 1.1 times their height.
	private static Rectangle2D rowRectangle(Rectangle2D drawArea, double rowHeight, int rowNumber)
	{
		// Example: with a height of 20, row 1 starts at the top and row 2 starts 22 below it.
		return new Rectangle2D.Double(drawArea.getX(), drawArea.getY() + rowHeight * 1.1 * (rowNumber - 1), drawArea.getWidth(), rowHeight);
	}
	
	// Returns the total number of rows in the listing.
	protected static int listingCount(PrintElement element, Table section)
	{
		if (element.isFiltered())
			return section.getFilteredRowCount(element.getFilter());
		else
			return section.getRowCount();
	}

	/**
	 * Returns whether the rows of the table must be printed on a separate listing.
	 */
	public static boolean shouldList(PrintElement element, Table section)
	{
		if (element.isVisible() && section.hasStepHistory())
		{
			// NO_LISTING wins over every later rule.
			if (element.getListingMode() == ListingMode.NO_LISTING)
				return false;
			if (element.getListingMode() == ListingMode.HIDDEN_INFO
					&& section.hasHiddenInfo(element.getRowsPerPage(), element.getHiddenInfoKey()))
				return true;
			// A repeatable table goes to a listing as soon as it has two non-empty rows.
			if (section.isRepeatable() && section.getNonEmptyRowCount() > 1)
				return true;
			// Example: 12 non-empty rows with 10 rows per page go to a listing.
			if (section.getNonEmptyRowCount() > element.getRowsPerPage())
				return true;
			return false;
		}
		else
		    return false;
	}
	
	static String localizedText(String key)
	{
		// Example: the key "Listing" reads "Printing.Listing.text" from the Framework messages.
		return Messages.getString("Framework", "Printing." + key + ".text");
	}
	
	public static String seeListingText()
	{
		return localizedText("SeeListing");
	}
	
}
