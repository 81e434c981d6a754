/*
 * Decodes byte data for one object id. A HeaderWriter derives bytes from the held buffer and the
 * id, and a ByteTransformer built from those bytes turns the encoded input into the result.
 */
package unnamed;

public class ByteCodec extends PdfDictionary {

	private static final PdfName STANDARD_FILTER = new PdfName("Standard");
    private static final PdfNumber LEVEL_1 = new PdfNumber(1);
    private static final PdfNumber LEVEL_2 = new PdfNumber(2);
    private static final PdfNumber LEVEL_40 = new PdfNumber(40);

	private byte[] buffer;

	@Override
	public byte getTypeCode() {
		return 11;
	}
	
	public byte[] decode(int id, byte[] encodedData) {		
		HeaderWriter cm = new HeaderWriter(buffer, id, 0);
		ByteTransformer decoder = new ByteTransformer(cm.getEncoded());
		return decoder.transform(encodedData);
	}
	
	@Override
	public void release() {
		// After release, decode passes a null buffer to HeaderWriter.
		buffer = null;
	}
}
