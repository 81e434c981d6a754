/*
 * Holds default print options for a report and uses them to fill report values with sample
 * content. The constructor sets the defaults and builds one ModulePanel per sorted module.
 * visitValue is the entry point for each value: it may first generate a placeholder PDF
 * attachment, then passes visible values to processItem. processItem applies skip rules and then
 * dispatches by value type to a filler that writes the scale, copy count, date, or text, or
 * expands a table and processes every cell in turn.
 */
package unnamed;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaSize;

/**
 * Used to process current content of the report when the pdf gets printed.
 */
public final class PrintSettings {

	private static final Logger LOG = Logger.getLogger(PrintSettings.class
			.getName());

	private boolean includeHidden;
	private boolean attachments;
	private boolean autoFit;
	private double scale;
	private int copies;
	private Date date;
	private List<ModulePanel> items;
	private AbstractTaxData report;
	private ValueModule layout;

	public PrintSettings(AbstractTaxData report) {
		this.report = report;

		setIncludeHidden(true);
		setAttachments(true);
		setAutoFit(false);
		// GregorianCalendar months start at zero, so month 4 is May.
		setDate(new GregorianCalendar(AppConfig.getInstance().getTaxYear(),
				4, 23).getTime());
		// Scale and copy count also act as the starting values written into number and integer
		// fields.
		setScale(1000.0d);
		setCopies(2);

		items = new ArrayList<>();
		for (Context mud : this.report.getSortedModules()) {
			items.add(new ModulePanel(mud));
		}
	}

	public void setLayout(ValueModule layout) {
		this.layout = layout;
	}

	public boolean isIncludeHidden() {
		return includeHidden;
	}

	public void setIncludeHidden(boolean includeHidden) {
		this.includeHidden = includeHidden;
	}

	public boolean isAttachments() {
		return attachments;
	}

	public void setAttachments(boolean attachments) {
		this.attachments = attachments;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public List<ModulePanel> getItems() {
		return items;
	}

	/**
	 * Fills the value {@code b} with sample content; on {@code autoFit} and
	 * internal usage a placeholder attachment is generated for values with a
	 * help text.
	 * 
	 * @param b
	 */
	public void visitValue(AbstractValue2 b) {

		// The attachment is made before the hidden check, so a hidden value with help text still
		// gets one.
		if (isAutoFit() && AppConfig.getInstance().isInternalUsageOnly()) {
			if (b.hasHelpText()) {
				attachPdf(b);
			}
		}

		if (b.isHidden()) {
			return;
		}
	
		processItem(b);
	}

	private void processItem(AbstractValue2 b) {

		if (b.isLocked()) {
			return;
		}

		if (!(b instanceof Table)) {
			// With includeHidden off, a non-table value that already has content is left
			// unchanged.
			if (!isIncludeHidden() && !b.isEmpty()) {
				return;
			}
			// for a table this check have to be done inside
		}

		if (!b.isShown()) {
			return;
		}

		if (b.isSerialized()) {
			return;
		}

		if (b.isMarked()) {
			return;
		}

		// The name test ignores case, so any name containing mk, MK or Mk is skipped.
		if (b.getName().toLowerCase().contains("mk")) {
			return;
		}

		// The first type that matches wins, so changing the order of these checks changes which
		// filler runs.
		if (b instanceof RoundedNumber) {
			fitRowHeight((RoundedNumber) b);
		}

		else if (b instanceof IntegerValue) {
			fitColumnWidth((IntegerValue) b);
		}

		else if (b instanceof DateValue) {
			setDateValue((DateValue) b);
		}

		else if (b instanceof BlankValue) {
			skipBlock((BlankValue) b);
		}

		else if (b instanceof SelectableValue) {
			fixFileName((SelectableValue) b);
		}

		else if (b instanceof Table) {
			processSheet((Table) b);
		}

	}

	private void fitRowHeight(RoundedNumber rk1) {

		double e = getScale();
		// A value below the minimum becomes 1.5 times the minimum; the maximum check runs next and
		// wins. With scale 1000, min 2000 and max 2500, 3000 is clamped to 2500.
		if (rk1.getMinValue() != Double.NaN && e < rk1.getMinValue()) {
			e = rk1.getMinValue() * 1.5d;
		}

		if (rk1.getMaxValue() != Double.NaN && e > rk1.getMaxValue()) {
			e = rk1.getMaxValue();
		}

		rk1.setRawDouble(e);

	}

	private void fitColumnWidth(IntegerValue cq1) {

		int f = getCopies();
		// The cast truncates: with copies 2 and minimum 3, the result is 4.5, stored as 4.
		if (cq1.getMinValue() != Double.NaN && f < cq1.getMinValue()) {
			f = (int) (cq1.getMinValue() * 1.5d);
		}

		if (cq1.getMaxValue() != Double.NaN && f > cq1.getMaxValue()) {
			f = (int) cq1.getMaxValue();
		}

		// Type 4 ignores the range and always gets 2000.
		if (cq1.getType() == 4) {
			f = 2000;
		}

		cq1.setIntValue(f);
	}

	private void setDateValue(DateValue r) {
		r.setRawDate(getDate());
	}

	private void skipBlock(BlankValue bo) {
	}

	private void fixFileName(SelectableValue r) {

		// The four branches are tried in order: a list index, then a text built from the name when
		// there are no keys or values, then the first value, then the first key. If both arrays
		// exist but are empty, nothing is set.
		if (r.isListIndexed()) {
			r.setListIndex(1);
			r.notifyUpdated();
		}

		else if (r.getKeys() == null && r.getValues() == null) {
			String s = r.getName().replace('/', '_');
			// A positive getIndex2 limits the length: name a/b/c with limit 3 becomes a_b_c and
			// then a_b.
			if (r.getIndex2() > 0 && s.length() > r.getIndex2()) {
				s = s.substring(0, r.getIndex2());
			}
			r.setRawText(s);
		}

		else if (r.getValues() != null && r.getValues().length > 0) {
			r.setRawText(r.getValues()[0]);
		}

		else if (r.getKeys() != null && r.getKeys().length > 0) {
			r.setRawText(r.getKeys()[0]);
		}
	}

	private void processSheet(Table w) {

		int rowCount = w.getRowCount();
		int i = rowCount;

		// Sets the target row count: with 4 rows it becomes 5 for one extra row, 7 for three extra
		// rows, and 9 otherwise.
		if (w.hasExtraRows()) {
			if (w.hasSingleExtraRow()) {
				i = rowCount + 1;
			} else if (w.hasTripleExtraRow()) {
				i = rowCount + 3;
			} else {
				i = 2 * rowCount + 1;
			}
		}

		for (int i1 = w.getRowCount(); i1 < i; i1++) {
			w.addRow();
		}

		// Each cell goes through the full skip rules, which is where tables apply the
		// includeHidden check, but notifyChanged fires for every cell, skipped or not.
		for (int i1 = 0; i1 < i; i1++) {
			CellRow row = w.getRow(i1);
			for (int i2 = 0; i2 < w.getColumnCount(); i2++) {
				AbstractValue2 b = row.getCell(i2);
				processItem(b);
				b.notifyChanged();
			}
		}
	}

	/**
	 * Generates a placeholder PDF attachment describing the value {@code b}.
	 * 
	 * @param b
	 */
	private void attachPdf(AbstractValue2 b) {

		try {

			String caption = b.getCaption();
			String helpText = b.getHelpText();
			String alias = b.getAlias();
			String group = b.getGroup();

			// The temp file is removed when the JVM exits, so the attachment registered below
			// points at a file that lasts only for this session.
			File file = File.createTempFile("tmp_attachment", ".pdf");
			file.deleteOnExit();
			PdfDocument document = new PdfDocument();
			PdfPageBuilder page = document.createPage(createPageFormat());
			document.addPage(page);
			PdfGraphics graphics = (PdfGraphics) page.createGraphics();

			graphics.setFont(new Font("Monospaced", Font.PLAIN, 10));
			int i = 1;
			// i++ is a post-increment, so the five lines are drawn at y 50, 100, 150, 200 and 250,
			// all at x 50.
			graphics.drawString("Value name         : '" + b.getName() + "'",
					50, 50 * i++);
			graphics.drawString("Attachment thema   : '" + caption + "'", 50,
					50 * i++);
			graphics.drawString("Attachment topic   : '" + helpText + "'", 50,
					50 * i++);
			graphics.drawString("Attachment subTopic: '" + alias + "'", 50,
					50 * i++);
			graphics.drawString("Attachment formName: '" + group + "'", 50,
					50 * i++);

			graphics.dispose();
			document.save(file.getAbsolutePath());

			AppController.getInstance().addAttachment(file, caption, helpText,
					alias, group, "");

		} catch (Exception e) {
			// Any failure, including file or PDF errors, is only logged with the value name, and
			// processing continues.
			LOG.log(Level.WARNING, "failed to generate attachment for value: "
					+ b.getName());
		}
	}

	private static PageFormat createPageFormat() {

		Paper paper = new Paper();
		// A4 size in inches times 72 points per inch gives about 595 by 842 points.
		paper.setSize(
				MediaSize.ISO.A4.getX(MediaSize.INCH) * 72.0F,
				MediaSize.ISO.A4.getY(MediaSize.INCH) * 72.0F);
		double d = 50;
		// A 50-point margin on each side leaves about 495 by 742 points for drawing.
		paper.setImageableArea(d, d, paper.getWidth() - d * 2, paper.getHeight()
				- d * 2);

		PageFormat pageFormat = new PageFormat();
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(PageFormat.PORTRAIT);
		return pageFormat;
	}

}
