package unnamed;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A factory class that generates common objects used when generating
 * electronic forms. <code>ModelFactory2</code> provides static factory methods
 * for the model and view objects.
 * Included are:
 * <ul>
 * <li>Model/View objects ({@link Layout} and {@link BarcodeElement})</li> 
 * <li>Supporting {@link Layout} attachment objects ({@link Attachment}
 * and {@link NamedNode})</li>  
 * <li>Output objects ({@link FormsContext})</li> 
 * </ul> 
 */
public final class ModelFactory2 {
	
	/**
	 * Not instantiable.
	 */
	private ModelFactory2() {
		// Throws even when reached by reflection, so no instance can exist.
		throw new RuntimeException("Attempt to instantiate factory class");
	}
	
	/**
	 * Create a new {@link BarcodeElement} with the specified options.
	 * @param symbolName The name of the symbol to represent this barcode within the
	 * layout.
	 * @param dataType The data type of the barcode.
	 * @param series The source of the data content to represent this barcode.
	 * @param options An object that contains options used with the barcode.
	 */
	public static BarcodeElement createBarcodeElement(String symbolName, int dataType, NamedNode series, BarcodeOptions options) {
		// Each call returns a new PriorityItem, exposed only as a BarcodeElement.
		BarcodeElement be = new PriorityItem(symbolName, dataType, series, options);

		return be;
	}

	/**
	 * Create a new {@link Attachment} instance.
	 * <br>
	 * @param documentName The identifier of the resulting document.
 	 * @param author The author of the document.
	 * @param pageSet A numeric value representing the page size in which the 
	 * Layout will be rendered.
	 * @param clusterCode The cluster code to use on the first page, if any.
	 * @param clusterNumber The cluster number to set on the first page, if any.
	 * @param barcodeOpts An object that contains options used with barcodes.
	 */
	public static Attachment createSymbolDefinition(String documentName, String author, int pageSet, String clusterCode,
					String clusterNumber, BarcodeOptions barcodeOpts) {
		// Arguments are passed to ByteResource in the same order as received.
		return new ByteResource(documentName, author, pageSet, clusterCode, clusterNumber, barcodeOpts);
	}

	/**
	 * Create a new <code>Layout</code> instance.
	 * <br>
	 * @param source A model source for the layout.
	 */
	public static Layout createLayout(Attachment source) {
		// Passing null views gives a layout that starts with no elements.
		return createLayoutWithElements(source, null);
	}
	
	/**
	 * Create a new <code>Layout</code> instance with initial 
	 * view objects.  
	 * <br>
	 * @param source A model source for the layout.
	 * @param views A list of views initially attached to the layout, 
	 * or <CODE>null</CODE>.
	 */
	public static Layout createLayoutWithElements(Attachment source, List<BarcodeElement> views) {
		Layout accepted = new LayoutImpl(source);
	
		if (views != null) {
			// Entries that are not BarcodeElement instances, including nulls, are skipped without
			// error. Accepted elements keep the list's order.
			for(Iterator<BarcodeElement> e = views.iterator(); e.hasNext(); ) {
				Object next = e.next();
		
				if (next instanceof BarcodeElement) {
					accepted.addItem((BarcodeElement) next);
				}
			}
		}
	
		return accepted;
	}

	/**
	 * Create a new <code>FormsContext</code> instance for 
	 * the given layout with no explicit locale.
	 * <br>
	 * @param layout A <code>Layout</code> object.
	 * 
	 * @throws RenderException
	 */
	public static FormsContext createRenderer(Layout layout) throws RenderException {
		// The null locale is passed on, so DocumentController decides what no explicit locale
		// means.
		return createRendererForLocale(layout, null);
	}

	/**
	 * Create a new <code>FormsContext</code> instance for 
	 * the given layout using the locale given.
	 * <br>
	 * @param layout A <code>Layout</code> object.
	 * @param locale The locale to be used in formatting.
	 * 
	 * @throws RenderException
	 */
	public static FormsContext createRendererForLocale(Layout layout, Locale locale) throws RenderException {
		try {
			// A MalformedURLException from construction is wrapped, so callers handle only
			// RenderException.
			return new DocumentController(layout, locale);
		} catch (MalformedURLException e) {
			throw new RenderException(e);
		}
	}

	/**
	 * Create a new <code>NamedNode</code> using the specified reference.
	 * <br>
	 * @param ref The reference of the node.
	 * 
	 * @throws RenderException
	 */
	public static NamedNode createLocator(String ref) throws RenderException {
		return new HierarchicalName(ref);
	}

}
