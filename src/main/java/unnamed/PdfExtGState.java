/*
 * PDF extended graphics state dictionary carrying the fill (ca) and stroke (CA) opacity, each read
 * as 1 when unset; the name is kept in a field, not in the dictionary.
 */
package unnamed;

public class PdfExtGState extends PdfDictionary {
	
	private String name;

	public PdfExtGState(String name) {
		super();
		this.name=name;
		putObject("Type",new PdfName("ExtGState"));
	}

	public double getFillAlpha() {
		DoubleValue ca=(DoubleValue)getObject("ca");
		if(ca == null) return 1;
		else return ca.getValue();
	}

	public double getStrokeAlpha() {
		DoubleValue ca=(DoubleValue)getObject("CA");
		if(ca == null) return 1;
		else return ca.getValue();
	}
	
	public void setFillAlpha(double value) {
		putObject("ca",new DoubleValue(value));
	}

	public void setStrokeAlpha(double value) {
		putObject("CA",new DoubleValue(value));
	}

	public String getName() {
		return name;
	}

}
