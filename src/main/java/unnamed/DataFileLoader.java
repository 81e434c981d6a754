/*
 * Loads a data file into memory and binds its content to an element tree. load copies the whole
 * file into a byte array, then parses the header and the records from that copy. attach installs
 * an image library built from the loaded data, and gives each element in the tree to the handler
 * registered for its field name.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataFileLoader extends BaseDataLoader {
	
	private static final Logger log = Logger.getLogger(DataFileLoader.class.getName());
	
	public DataFileLoader(String filePath) {
		super(filePath);
	}
	
	public DataFileLoader(DataFileLoader source) {
		super(source);
	}
	
	public void attach(ParentNode root) {
		
		root.setImages(new ImageLibrary(getData()));
		List<Element2> elements = new ArrayList<Element2>();

		root.collectChildren(elements);
		
		for (int i=0; i<elements.size(); i++) {
			Element2 element = elements.get(i);
			// Elements whose field name has no handler are skipped.
			FieldHandler handler = findHandler(element.getFieldName());
			if (handler != null) {
				handler.bind(element);
			}
		}
	}

	public boolean load() {
		try {			
			ByteArrayOutputStream output = new ByteArrayOutputStream();			
			// The file field comes from the base loader, which is set by the path constructor.
			FileDumper.copyStream(new FileInputStream(file), output);			
			ByteArrayInputStream buffer = new ByteArrayInputStream(output.toByteArray());			
			DataInputStream stream = new DataInputStream(buffer);			
			readHeader(stream);			
			readRecords(stream);
			return true;		
		} catch (FileNotFoundException e) {
			// A missing file returns false without logging. Any other failure, including a parse
			// error, is logged as a warning and also returns false.
			return false;
		} catch (Exception e) {
			log.log(Level.WARNING, "Unexpected.", e);
		}
		return false;
	}
}
