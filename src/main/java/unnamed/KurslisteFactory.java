/*
 * Supplies exchange-rate lists (ICHKursliste) and currency lists for a canton code and accounting
 * year. If the controller has a document manager, lists come from the controller, and a missing or
 * unlicensed list raises a user warning. Otherwise one KurslisteDatabase per code-and-year key is
 * created and cached. The currency list comes from the controller's list when possible. Otherwise
 * it comes from the Waehrung.xml resource, which is parsed once and kept. Both caches are guarded
 * by one lock.
 */
package unnamed;

import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.Waehrung;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class KurslisteFactory {

	private static volatile HashMap kurslisteCache = new HashMap();
	private static volatile List waehrungList = null;
	private static final Object lock = new Object();

	/**
	 * Throwing here stops instantiation, even through reflection.
	 */
	private KurslisteFactory() throws InstantiationException {
		throw new InstantiationException("Attempt to instantiate factory class");
	}

	public static ICHKursliste getKursliste(int azCode, int accountingYear) {
		if (AppController.getInstance().isDocumentManagerSet()) {
			ICHKursliste kursliste = AppController.getInstance().getKursliste(CantonCodes.codeAt(azCode), accountingYear);
			if (kursliste == null) {
				// No list is available: the warning text has every # replaced by the tax year plus
				// one, and null is returned below.
				MessageDialogs.showWarning(Messages.getString("Framework",
						"Kursliste.OutOfDate.text").replaceAll("#",
								String.valueOf(AppConfig.getInstance().getTaxYear() + 1)));
			} else {
				try {
					// An unlicensed list gives a warning and null. If the license check throws
					// anything, the list is returned anyway.
					if (kursliste.isLicensed()) {
						return kursliste;
					} else {
						MessageDialogs.showWarning(Messages.getString("Framework", "Message.NoLicense.text"));
						return null;
					}
				} catch (Throwable ignore) {
					return kursliste;
				}
			}
			return kursliste;

		} else {
			synchronized(lock) {
				// The key is the code's digits followed by the year's digits; for example, 4 and
				// 18 give "418".
				String cacheKey = azCode + Integer.toString(accountingYear);
				if (!kurslisteCache.containsKey(cacheKey)) {
					// A database is created only on the first request for a key, and later calls
					// reuse it.
					kurslisteCache.put(cacheKey, new KurslisteDatabase(azCode, accountingYear));
				}
				return (ICHKursliste) kurslisteCache.get(cacheKey);
			}
		}
	}

	public static List getWaehrungList(int azCode, int accountingYear) {
    		// The controller's list is used only for the first application type with a document
    		// manager, and only when it returns a non-null list.
    		if (AppConfig.getInstance().isAppTypeOne() && AppController.getInstance().isDocumentManagerSet()) {
    			ICHKursliste kl = AppController.getInstance().getKursliste(CantonCodes.codeAt(azCode), accountingYear);
        		if (kl != null) return kl.getWaehrungSortedList();
        	}
		return getSortedWaehrungen();
    }

	private static List getSortedWaehrungen() {
		synchronized(lock) {
			// Built on first use and then reused. Callers get an unmodifiable view, so they cannot
			// change the shared list.
			if (waehrungList == null) {
				waehrungList = Waehrung.getSortedArray(loadWaehrungMap());
			}
			return Collections.unmodifiableList(waehrungList);
		}
	}

	private static HashMap loadWaehrungMap() {
		HashMap map = new HashMap();
		Document doc = loadDocument(Preferences2.getSession().getResourcePath() + "static_data/Waehrung.xml");
		if (doc != null) {
			// Each WAEHRUNG_Def child of the first dataroot element becomes one Waehrung, keyed by
			// its code. A duplicate code keeps the last one read. A missing document gives an
			// empty map.
			List elements = XmlUtil.getChildElements(doc.getElementsByTagName("dataroot").item(0), "WAEHRUNG_Def");
			CurrencyReader reader = new CurrencyReader();
			for (Iterator it = elements.iterator(); it.hasNext(); ) {
				Waehrung w = reader.parseCurrency((Element) it.next());
				map.put(w.getCode(), w);
			}
		}

		return map;
	}

    private static Document loadDocument(String fileName) {
    	// The file is resolved on the class path through TaxRateData's class loader; a missing
    	// resource gives null.
    	URL url = TaxRateData.class.getClassLoader().getResource(fileName);
    	if (url == null) return null;

    	InputStream in = null;
    	try {
    		in = url.openStream();
    	} catch (IOException e) {
    		return null;
    	}

    	try {
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		// External general and parameter entities are switched off, so the parser does not
    		// load content from outside the file.
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		DocumentBuilder builder = factory.newDocumentBuilder();
    		Document doc = builder.parse(in);
    		// normalize merges adjacent text nodes so that element text reads as one node.
    		doc.getDocumentElement().normalize();
    		return doc;
    	} catch (SAXParseException spe) {
    		System.err.println("** Parsing error, line " + spe.getLineNumber() + ", uri " + spe.getSystemId());
    		System.err.println(" " + spe.getMessage());
    		return null;
    	} catch (SAXException e) {
    		Exception x = e.getException();
    		((x == null) ? e : x).printStackTrace();
    		return null;
    	} catch (ParserConfigurationException e) {
    		System.err.println(e.getMessage());
    		return null;
    	} catch (IOException e) {
    		System.err.println(e.getMessage());
    		return null;
    	}
    }

}
