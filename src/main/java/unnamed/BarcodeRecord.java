/*
 * Mutable name and value pair held together with the FormExporter that created it.
 */
package unnamed;

class BarcodeRecord{
		String name;
		String value;
		final FormExporter owner;

		public BarcodeRecord(FormExporter formExporter, String name, String value){
			this.owner=formExporter;
			this.name=name;
			this.value=value;
		}
	}
