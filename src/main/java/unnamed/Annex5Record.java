/*
 * Exports one ANNEXE 5 form as a semicolon-separated block for the given page and form index. The
 * block name is built from a fixed 110, the form index, the page number and the label with year
 * 2010. The leading items come from the annex's own id fields. Items flagged P are dropped when
 * the document is an Annex5Form, and every other item is left to the superclass to decide.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Exportfunktion ANNEXE 5
 */
public class Annex5Record extends FilteredCandidateSource {

	private com.beltavia.module.NE.tax.data.PersonalTaxForm annexData;
	private int pageNumber;
	private int formIndex;

	public Annex5Record(ValueModule vom, com.beltavia.module.NE.tax.data.PersonalTaxForm annex,
			int pageNumber, int formIndex) {
		super(vom);
		this.annexData = annex;
		this.pageNumber = pageNumber;
		this.formIndex = formIndex;
	}

	/**
	 * liefert den Blocknamen
	 */
	@Override
	public String getBlockName() {
		StringBuffer blockName = new StringBuffer();
		int year=2010;

		
		// Example: formIndex 2 and pageNumber 3 give "110;2;3;ANNEXE 5 2010;".
		blockName.append(110).append(";");
		blockName.append(formIndex + ";");
		blockName.append(pageNumber);
		blockName.append(";ANNEXE 5");
		blockName.append(" ").append(year).append(";");
		return blockName.toString();
	}
	
	/**
	 * liefert identifizierende Elemente
	 */
	@Override
	protected ArrayList getLeadingItems() {
		ArrayList result = new ArrayList();
		annexData.addIdFields(result);
		return result;
	}

	/**
	 * überprüft, ob das übergebene Item exportiert wird
	 */
	@Override
	protected boolean isExportable(AbstractValue2 item) {
		// Items mit Code P werden für ANNEXE 5 nicht exportiert
		if ((document instanceof com.beltavia.module.NE.tax.data.Annex5Form)
				&& (DateTaxTools.hasFlag(item.getFlagMask(), FlagCodes.letterToFlag('P'))))
			return false;
		return super.isExportable(item);
	}
}
