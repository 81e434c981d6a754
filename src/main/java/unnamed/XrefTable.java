/*
 * Collects object numbers with their byte offsets. writeTable writes them as a PDF cross-reference
 * section and returns the writer position where the section starts, for use by the trailer.
 */
package unnamed;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Vector;

public class XrefTable {

	private Vector entries;

	public XrefTable() {
		super();

		entries = new Vector();
	}

	public void addEntry(int objNum, long offset) {
		entries.addElement(new XrefEntry(objNum, offset));
	}

	public int size() {
		return entries.size();
	}

	public long writeTable(PdfStreamWriter writer) throws IOException {
		long startOfTable = writer.getPosition();

		// Sorts in place using XrefEntry's own ordering, so the offsets come out in that order.
		Collections.sort(entries);
		// The count includes the free object 0; for example, three entries give the subsection
		// header "0 4".
		writer.write("xref\n0 " + (1 + entries.size()) + "\n");
		// Object 0 is always written as the head of the free list, with generation 65535.
		writer.write("0000000000 65535 f \n");

		DecimalFormat df = new DecimalFormat("0000000000");

		for (int i=0; i<entries.size(); i++) {
			XrefEntry entry = (XrefEntry) entries.elementAt(i);
			// Offsets are padded to ten digits, so 1234 becomes 0000001234; each in-use entry gets
			// generation 0.
			writer.write(df.format(entry.getOffset()) + " 00000 n \n");
		}

		writer.write(" \n");

		return startOfTable;
	}

}
