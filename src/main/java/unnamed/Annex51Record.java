package unnamed;

import java.util.ArrayList;

/**
 * Barcode block of one page of annex 5.1 (commercial real estate).
 */
public class Annex51Record extends FilteredCandidateSource {

	private com.beltavia.module.NE.tax.data.PersonalTaxForm annexData;
	private int pageNumber;
	private AbstractValue2 label;
	private int formIndex;

	/**
	 * @param vom        the page whose values are exported
	 * @param annex      the personal data supplying the identifying values
	 * @param pageNumber the number of the page within its directory
	 * @param label      the value holding the page's title (taxpayer or spouse)
	 * @param formIndex  the index of the annex variant
	 */
	public Annex51Record(ValueModule vom, com.beltavia.module.NE.tax.data.PersonalTaxForm annex,
			int pageNumber, AbstractValue2 label, int formIndex) {
		super(vom);
		this.annexData = annex;
		this.pageNumber = pageNumber;
		this.label = label;
		this.formIndex = formIndex;
	}

	/**
	 * returns the block name
	 */
	@Override
	public String getBlockName() {
		StringBuffer blockName = new StringBuffer();
		blockName.append(111).append(";");
		blockName.append(formIndex).append(";");
		blockName.append(pageNumber);
		blockName.append(";ANNEXE 5.1");
		blockName.append(" ").append(2010).append(";");
		return blockName.toString();
	}

	/**
	 * returns the identifying values followed by the page title
	 */
	@Override
	protected ArrayList getLeadingItems() {
		ArrayList result = new ArrayList();
		annexData.addIdFields(result);
		if (label != null) {
			result.add(label);
		}
		return result;
	}
}
