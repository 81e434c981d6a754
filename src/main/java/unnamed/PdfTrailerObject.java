package unnamed;

import java.io.IOException;

/**
 * The trailer dictionary of a document (Size, Root, Info).
 */
public class PdfTrailerObject extends PdfDictionary {

    @Override
    public byte getTypeCode() {
        return 13;
    }

    /**
     * Writes the trailer: keyword, dictionary and the offset of the cross
     * reference table.
     *
     * @param startXref offset of the cross reference table
     */
    public void writeTrailer(PdfStreamWriter writer, IdSequence seq, long startXref)
            throws IOException {
        writer.print("trailer\n");
        writeContent(writer, seq);
        writer.print("\nstartxref\n" + startXref + "\n%%EOF\n");
    }
}
