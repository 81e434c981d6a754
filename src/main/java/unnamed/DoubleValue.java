/*
 * Holds a double as a PDF object with type code 3. It is written as text through a shared
 * Locale.US pattern and read back as an 8-byte binary double.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DoubleValue extends PdfObject {
    
    private double value;
    
    /**
     * Always at least one fraction digit and at most eight, with a dot separator: 2 becomes "2.0",
     * 0.125 stays "0.125" and 1/3 becomes "0.33333333".
     */
    private final static DecimalFormat format =
	new DecimalFormat("0.0#######", new DecimalFormatSymbols(Locale.US));
    
    
    DoubleValue() { }
    
    public DoubleValue(double value) {
	super();
	this.value = value;
    }
    
    @Override
    public byte getTypeCode() {
	return 3;
    }
    
    public double getValue() {
	return value;
    }
    
    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence idSequence)
    throws IOException
    {
	writer.write(format.format(value));
    }
    
    @Override
    protected void parseContent(DataInputStream istream) throws IOException {
	this.value = istream.readDouble();
    }
}
