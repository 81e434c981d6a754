/*
 * Holds the tax-rate reference data for one canton and tax year: cantons, Fuss types, the canton
 * Steuerfuss, Bezirke, Fristbehörden, four groups of Gemeinden with their Fuss records, cantonal
 * and federal tariffs, Geneva tax parameters and Eigenmietwert factors. One constructor fills the
 * maps from XML resources on the class path, the other from an ICHTaxRatesData source. Both call
 * clearFields first and then run a fixed sequence of loaders, because some loaders read what
 * earlier ones stored: the canton list, the GE parameters, and the parent tariff of types 2, 4 and
 * 6. No method outside the constructors puts into the maps; later calls only look up single
 * records, build column arrays for selection lists from lazily cached sorted orders, or pass an
 * income to the matching Tarif.
 */
package unnamed;

import com.beltavia.tm.model.CH.ICHTaxRatesData;
import com.beltavia.tm.model.CH.Waehrung;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TaxRateData {

    /**
     * Canton abbreviation the data is loaded for; a null or empty value makes both load paths
     * return at once, so every map stays empty and every lookup returns null.
     */
    private final String       cantonCode;
    /**
     * Tax year passed to every database query and to the currency list lookup.
     */
    private final int          year;

    /**
     * Every canton from the shared list, keyed by Integer id and not filtered to cantonCode,
     * because findKantonByName searches it to turn the abbreviation into the id that filters the
     * Steuerfuss, Bezirke and currencies.
     */
    private HashMap kantons;
    /**
     * Keyed by the value FussType.getId returns, stored as is without an Integer wrapper.
     */
    private HashMap fussTypes;
    /**
     * The single Steuerfuss record for cantonCode; stays null when no record matches or the source
     * is missing.
     */
    private TaxRate kantonSteuerfuss;
    
    // Bezirks
    private HashMap bezirke;
    
    // VGemeinden
    private HashMap vGemeindenById;
    /**
     * The name and key maps hold the same Municipality2 objects as vGemeindenById; with a
     * duplicate name or postal code the later record replaces the earlier one in that map only, so
     * the id map can hold more entries.
     */
    private HashMap vGemeindenByName;
    private HashMap vGemeindenByKey;
    
    /**
     * Keyed by Integer authority id; a later record with the same id replaces the earlier one.
     */
    private HashMap fristBehoerden;

    // KGemeinden
    private HashMap kGemeindenById;
    private HashMap kGemeindenByName;
    
    // SGemeinden    
    private HashMap sGemeindenById;
    private HashMap sGemeindenByName;

    // WGemeinden
    private HashMap wGemeindenById;
    private HashMap wGemeindenByName;
    /**
     * Keyed by WGemeinde.getKey, the same value getWGemeindeLists shows as its key column.
     */
    private HashMap wGemeindenByKey;
    
    // VGemeinde Fuss
    // id | filenamebase => TaxFootRecord instance 
    private HashMap vGemeindeFuesse;
    
    // SGemeinde Fuss
    // id | filenamebase => FussSGmdRecord instance
    private HashMap sGemeindeFuesse;
    
    // KGemeinde Fuss
    // id | filenambase => TaxRateRecord instance
    private HashMap kGemeindeFuesse;      
    
    /**
     * Cantonal tariffs keyed by Integer type 1 to 21; types 2, 4 and 6 may map to the very same
     * Tarif object as 1, 3 and 5 when they have no data of their own.
     */
    private HashMap kantonalTarife;
    /**
     * Federal tariffs, with the same keying and the same sharing of parent objects as
     * kantonalTarife.
     */
    private HashMap bundesTarife;
    
    /**
     * Cached results of ListSorter.sort over vGemeindenById, A for the true flag and B for false;
     * null until first requested and then reused for the object's lifetime.
     */
    private ArrayList sortedVGemeindenA;
    private ArrayList sortedVGemeindenB;

    /**
     * Same caching as the VGemeinde lists, built from wGemeindenById.
     */
    private ArrayList sortedWGemeindenA;
    private ArrayList sortedWGemeindenB;    
    
    /**
     * Used only to build tariffs; loaded from XML for GE alone, but in the database path for every
     * canton and passed to every Tarif.create call.
     */
    private TaxParameters geTaxParameters;
    private EmwfDataSource emwFaktor;
    
    /**
     * Builds two resource roots from AppConfig: gBase for files shared by all cantons and cBase
     * under the module code for canton-specific ones. For example, base dir "data" and module "m"
     * give "data/static_data/" and "data/m/static_data/". clearFields must run first because every
     * loader only adds to maps it expects to exist.
     */
    TaxRateData(String cantonCode, int year) {
    	this.cantonCode = cantonCode;
    	this.year = year;
    	
    	clearFields();
    	String gBase = AppConfig.getInstance().getBaseDir() + "/static_data/";
    	StringBuffer cBase = new StringBuffer();
    	cBase.append(AppConfig.getInstance().getBaseDir()).append("/");
    	cBase.append(AppConfig.getInstance().getModuleCode());
    	cBase.append("/");
    	cBase.append("static_data/");
        
    	loadFromXml(gBase, cBase.toString());        	
    }
    
    /**
     * Loads everything from the given data source for this canton and year; the source is used
     * only during construction and not kept.
     */
    public TaxRateData(String cantonAbbrev, int taxYear, ICHTaxRatesData data) {
        this.cantonCode = cantonAbbrev;
        this.year = taxYear;
        
        clearFields();
        loadFromDatabase(data);
    }    
        
	/**
	 * Creates fresh empty maps and resets the single values and sort caches to null; the loaders
	 * never create maps themselves, so skipping this would make the first put fail.
	 */
	private void clearFields() {
		kantons = new HashMap();
		fussTypes = new HashMap();
		kantonSteuerfuss = null;
	    
		bezirke = new HashMap();
		
		// VGemeinden
		vGemeindenById = new HashMap();
		vGemeindenByName = new HashMap();
		vGemeindenByKey = new HashMap();
	    
	    fristBehoerden = new HashMap();
	
		// KGemeinden
		kGemeindenById = new HashMap();
		kGemeindenByName = new HashMap();
	    
		// SGemeinden
		sGemeindenById = new HashMap();
		sGemeindenByName = new HashMap();
	
	    // WGemeinden
	    wGemeindenById = new HashMap();
	    wGemeindenByName = new HashMap();
	    wGemeindenByKey = new HashMap();
	    
	    // VGemeinde Fuss
	    vGemeindeFuesse = new HashMap();
	    
	    // SGemeinde Fuss
	    sGemeindeFuesse = new HashMap();
	    
	    // KGemeinde Fuss
	    kGemeindeFuesse = new HashMap();
	    
	    kantonalTarife = new HashMap();
	    bundesTarife = new HashMap();
	    
	    sortedVGemeindenA = null;
	    sortedVGemeindenB = null;
	
	    sortedWGemeindenA = null;
	    sortedWGemeindenB = null;    
	    
	    geTaxParameters = null;
	    emwFaktor = null;
		
	}

	/**
	 * Order matters here: kantons must come before the Steuerfuss and Bezirke, which look up the
	 * canton id, and each odd tariff type must load before the even type whose file may replace
	 * the copied entry. Shared lists come from gBase; Fristbehörden, Gemeinden, Fuss records,
	 * tariffs and factors come from cBase.
	 */
	private void loadFromXml(String gBase, String cBase) {
		if (cantonCode == null || cantonCode.length() == 0) return;
				
        // get kantons
		loadKantonsXml(gBase);
        
		// get FussTypes
		loadFussTypesXml(gBase);
        
        // get Kantonsteuerfuss
		loadKantonSteuerfussXml(gBase);
		
		// Bezirke
		loadBezirkeXml(gBase);
        
        // FristBehoerden
		loadFristBehoerdenXml(cBase);    
        
		// VGemeinden
		loadVGemeindenXml(cBase);
		
		// SGemeinden
		loadSGemeindenXml(cBase);
		
        // KGemeinden
		loadKGemeindenXml(cBase);
	
		// WGemeinden
		loadWGemeindenXml(cBase);
		
	    // VGemeinde Fuss
		loadVGemeindeFussXml(cBase);
		
	    // SGemeinde Fuss
		loadSGemeindeFussXml(cBase);
	    
	    // KGemeinde Fuss
		loadKGemeindeFussXml(cBase);
		
		
		// For GE, cantonal types 1 and 2 come from the Geneva parameters instead of tariff files;
		// federal types and types 3 to 21 still load from files.
		if ("GE".equals(cantonCode)) {
			loadGeTaxParametersXml(cBase);
		} else {
			loadKantonalTarifeXml(cBase);
		}
		loadBundesTarifeXml(cBase);
		// Types 3 to 6 load in pairs, each odd type's Tarif also serving the next even type unless
		// that type has its own file.
		loadTarifeXmlB(cBase);
		loadTarifeXmlC(cBase);
		// Types 7 to 21 each need their own file; the two loadTarifXml calls with true also load
		// federal types 11 and 20, while other federal types beyond 2 have no file loader here.
		loadKantonalTarifXml(cBase, 7);
		loadKantonalTarifXml(cBase, 8);
		loadKantonalTarifXml(cBase, 9);
		loadKantonalTarifXml(cBase, 10);
		loadKantonalTarifXml(cBase, 11);
		loadTarifXml(cBase, 11, true);
		loadKantonalTarifXml(cBase, 12);
		loadKantonalTarifXml(cBase, 13);
		loadKantonalTarifXml(cBase, 14);
		loadKantonalTarifXml(cBase, 15);
		loadKantonalTarifXml(cBase, 16);
		loadKantonalTarifXml(cBase, 17);
		loadKantonalTarifXml(cBase, 18);
		loadKantonalTarifXml(cBase, 19);
		loadKantonalTarifXml(cBase, 20);
		loadTarifXml(cBase, 20, true);
		loadKantonalTarifXml(cBase, 21);		
		loadEmwFaktorXml(cBase);
	}

	/**
	 * Queries are filtered by year and mostly by canton code, so no record filtering is needed
	 * afterwards; a failed updateData is only logged, and loading goes on with whatever the source
	 * still holds.
	 */
	private void loadFromDatabase(ICHTaxRatesData data) {
		if (cantonCode == null || cantonCode.length() == 0)
			return;
		
    	if (!data.updateData(getYear())) {
    		System.err.println("Failed to update TaxRates Database, using old values");
    	}
    	
        // get kantons
        loadKantonsDb(data);
        
        // get Fuss Types
        loadFussTypesDb(data);
        
        // get Kantonsteuerfuss
        loadKantonSteuerfussDb(data);
        
        // Bezirks
        loadBezirkeDb(data);
        
        // Deadline Authorities
        loadFristBehoerdenDb(data);
        
        // get VGemeinden
        loadVGemeindenDb(data);
        
        // get Sgemeinden
        loadSGemeindenDb(data);
        
        // get Kgemeinden
        loadKGemeindenDb(data);
        
        // get WGemeinden
        loadWGemeindenDb(data);
        
        // get VGemeinde Fusse
        loadVGemeindeFussDb(data);
        
        // get SGemeinde Fusse
        loadSGemeindeFussDb(data);
        
        // get KGemeinde Fusse
        loadKGemeindeFussDb(data);
        
        // The GE parameters load for every canton and must come before both tariff loaders, which
        // pass them to Tarif.create.
        loadGeTaxParametersDb(data);
        loadKantonalTarifeDb(data);
        loadBundesTarifeDb(data);
        loadVdEmwFaktorDb(data);
	}

	/**
	 * Takes the first dataroot element and builds a Canton from each Kanton child; a missing or
	 * unparsable resource makes parseXml return null and leaves kantons empty.
	 */
	private void loadKantonsXml(String gBase) {
		Document doc = parseXml(Canton.cantonXmlFileName(gBase));
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, "Kanton");
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				Canton k = new Canton(e);
				kantons.put(new Integer(k.getId()), k);
			}
	    }
	}

	/**
	 * Every database loader follows this pattern: iterate the rows and key each record into its
	 * maps, log an SQLException and keep the rows read before it, and close the ResultSet in
	 * finally whether or not the loop failed.
	 */
	private void loadKantonsDb(ICHTaxRatesData data) {
			
		ResultSet rs = data.getKantons(getYear());
		try {
			if (rs != null) {
				while (rs.next()) {
					Canton kan = new Canton(rs);
					kantons.put(new Integer(kan.getId()), kan);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Kantons list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * The file name and element tag both come from FussType, so the two stay consistent if that
	 * type changes them.
	 */
	private void loadFussTypesXml(String gBase) {
		String fileName = FussType.appendSuffix(gBase);
		Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, FussType.baseName);
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				FussType s = new FussType(e);
				fussTypes.put(s.getId(), s);
			}
	    }
	}

	private void loadFussTypesDb(ICHTaxRatesData data) {
		
		ResultSet rs = data.getFussTypes(getYear());
		try {
			if (rs != null) {
				while (rs.next()) {
					FussType ft = new FussType(rs);
					fussTypes.put(ft.getId(), ft);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Fuss Types list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * The Steuerfuss file lists all cantons, so the loop keeps the first record whose canton id
	 * matches and stops there; the id comes from findKantonByName and therefore needs kantons
	 * loaded first.
	 */
	private void loadKantonSteuerfussXml(String gBase) {
		String fileName = TaxRate.appendFileName(gBase);
		Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, TaxRate.tableName);
	    			    	
    		int kantonId = findKantonByName(cantonCode).getId();
	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				TaxRate tr = new TaxRate(e);
				if (tr.getKantonId() == kantonId) {
					kantonSteuerfuss = tr;
					break;
				}
			}
	    }
	}

	/**
	 * The query is already restricted to this canton, so only the first row is read and any
	 * further rows are ignored.
	 */
	private void loadKantonSteuerfussDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonSteuerFuss(getYear(), getCantonCode());
		try {
			if (rs != null) {
				if (rs.next()) {   // Only one value for Kanton_Steuerfuss 
					kantonSteuerfuss = new TaxRate(rs);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Kanton Steuerfuss");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * The Bezirk file is shared by all cantons, so only records whose canton id matches are kept;
	 * the database path receives a list already filtered by canton code and keeps every row.
	 */
	private void loadBezirkeXml(String gBase) {
		String fileName = Bezirk.appendFileName(gBase);
	    Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List l = XmlUtil.getChildElements(node, Bezirk.typeName);
	    			    	
	    	int kantonId = findKantonByName(cantonCode).getId();
	
	    	for (int i=0; i<l.size(); i++) {
	    		Element e = (Element) l.get(i);
	    		Bezirk b = new Bezirk(e);
	    		if (b.getCantonId() == kantonId) {
	    			bezirke.put(new Integer(b.getId()), b);
	    		}
	    	}
	    }
	}

	private void loadBezirkeDb(ICHTaxRatesData data) {
		ResultSet rs = data.getBezirkList(getYear(), getCantonCode());
				
		try {
			if (rs != null) {
				while (rs.next()) {
					Bezirk b = new Bezirk(rs);
					bezirke.put(new Integer(b.getId()), b);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Bezirk list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * The file name is built from the canton code, so this list is per canton and needs no
	 * filtering.
	 */
	private void loadFristBehoerdenXml(String base) {
		String fileName = DeadlineAuthority.buildFileName(base, cantonCode); 
	    Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, "FristBehoerde");
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				DeadlineAuthority db = new DeadlineAuthority(e);
				fristBehoerden.put(new Integer(db.getAuthorityId()), db);
			}
	    }
	}

	private void loadFristBehoerdenDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonFristBehoerdenList(getYear(), getCantonCode());
		try {
			if (rs != null) {
				while (rs.next()) {
					DeadlineAuthority db = new DeadlineAuthority(rs);
					fristBehoerden.put(new Integer(db.getAuthorityId()), db);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Fristbehörden list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Each Municipality2 goes into three maps at once, by Integer id, by name and by postal code,
	 * so lookups by any of the three return the same object.
	 */
	private void loadVGemeindenXml(String gBase) {
		String fileName =  Municipality2.fileName(gBase, cantonCode);
	    Document doc = parseXml(fileName);
	    if (doc != null) {
		    Node node = doc.getElementsByTagName("dataroot").item(0);
		    List nodes = XmlUtil.getChildElements(node, Municipality2.ELEMENT_NAME);
		   
		    for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				Municipality2 g = new Municipality2(e);
				vGemeindenById.put(new Integer(g.getId()), g);
				vGemeindenByName.put(g.getName(), g);
				vGemeindenByKey.put(g.getPostalCode(), g);
			}
	    }
	}
	
	private void loadVGemeindenDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonVGemeindenList(getYear(), getCantonCode());
		try {
			if (rs != null) {
				while (rs.next()) {
					Municipality2 g = new Municipality2(rs);
					vGemeindenById.put(new Integer(g.getId()), g);
					vGemeindenByName.put(g.getName(), g);
					vGemeindenByKey.put(g.getPostalCode(), g);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading VGemeinden list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Each Municipality3 is stored by Integer municipality id and by municipality name.
	 */
	private void loadKGemeindenXml(String base) {
		String fileName = Municipality3.buildFileName(base, cantonCode);
		Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, "KGemeinde");
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				Municipality3 g = new Municipality3(e);
				kGemeindenById.put(new Integer(g.getMunicipalityId()), g);
				kGemeindenByName.put(g.getMunicipalityName(), g);
			}
	    }
	}
	
	private void loadKGemeindenDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonKGemeindenList(getYear(), getCantonCode());
				
		try {
			if (rs != null) {
				while (rs.next()) {
					Municipality3 g = new Municipality3(rs);
					kGemeindenById.put(new Integer(g.getMunicipalityId()), g);
					kGemeindenByName.put(g.getMunicipalityName(), g);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading KGemeinden list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Each Municipality goes into sGemeindenById by Integer id and into sGemeindenByName under the
	 * value of getKantonId.
	 */
	private void loadSGemeindenXml(String gBase) {
		String fileName = Municipality.buildFileName(gBase, cantonCode); 
	    Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, "SGemeinde");
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				Municipality g = new Municipality(e);
				sGemeindenById.put(new Integer(g.getId()), g);
				sGemeindenByName.put(g.getKantonId(), g);
			}
	    }
	}
	
	private void loadSGemeindenDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonSGemeindenList(getYear(), getCantonCode());
		
		try {
			if (rs != null) {
				while (rs.next()) {
					Municipality g = new Municipality(rs);
					sGemeindenById.put(new Integer(g.getId()), g);
					sGemeindenByName.put(g.getKantonId(), g);	
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading SGemeinden list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Each WGemeinde is stored by Integer id, by name and by key, mirroring the three VGemeinde
	 * maps.
	 */
	private void loadWGemeindenXml(String base) {
		String fileName = WGemeinde.buildXmlFileName(base, cantonCode);
	    Document doc = parseXml(fileName);
	    if (doc != null) {
		    Node node = doc.getElementsByTagName("dataroot").item(0);
		    List nodes = XmlUtil.getChildElements(node, WGemeinde.BASE_NAME);
		    for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				WGemeinde g = new WGemeinde(e);
				wGemeindenById.put(new Integer(g.getWgmdId()), g);
				wGemeindenByName.put(g.getWgmdName(), g);
				wGemeindenByKey.put(g.getKey(), g);
			}
	    }
	}
	
	private void loadWGemeindenDb(ICHTaxRatesData data) {
		
		ResultSet rs = data.getKantonWGemeindenList(getYear(), getCantonCode()); 
		try {
			if (rs != null) {
				while (rs.next()) {
					WGemeinde g = new WGemeinde(rs);
					wGemeindenById.put(new Integer(g.getWgmdId()), g);
					wGemeindenByName.put(g.getWgmdName(), g);
					wGemeindenByKey.put(g.getKey(), g);
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading WGemeinden list");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Fuss records are keyed by id and file name base joined with '|', so id 12 with base 3
	 * becomes "12|3"; getVGemeindeFuss rebuilds exactly this key for lookup.
	 */
	private void loadVGemeindeFussXml(String base) {
		String fileName = TaxFootRecord.buildFileName(base, cantonCode);
	    Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, TaxFootRecord.FILE_NAME_PREFIX);
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				TaxFootRecord g = new TaxFootRecord(e);
				vGemeindeFuesse.put(Integer.toString(g.getId())+'|'+Integer.toString(g.getFileNameBase()), g);
			}
	    }
	}
	
	private void loadVGemeindeFussDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonVGemeindeFussList(getYear(), getCantonCode());
			
		try {
			if (rs != null) {
				while (rs.next()) {
					TaxFootRecord g = new TaxFootRecord(rs);
					vGemeindeFuesse.put(Integer.toString(g.getId())+'|'+Integer.toString(g.getFileNameBase()), g);
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Füsse for VGemeinden");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Same "id|base" key scheme as the VGemeinde Fuss records, built from FussSGmdRecord.
	 */
	private void loadSGemeindeFussXml(String base) {
		String fileName = FussSGmdRecord.buildFileName(base, cantonCode);
	    Document doc = parseXml(fileName);
	    if (doc != null) {
	    	Node node = doc.getElementsByTagName("dataroot").item(0);
	    	List nodes = XmlUtil.getChildElements(node, FussSGmdRecord.tableName);
	    	
	    	for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				FussSGmdRecord g = new FussSGmdRecord(e);
				sGemeindeFuesse.put(Integer.toString(g.getId())+'|'+Integer.toString(g.getFileNameBase()), g);
			}
	    }
	}
	
	private void loadSGemeindeFussDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonSGemeindeFussList(getYear(), getCantonCode());
			
		try {
			if (rs != null) {
				while (rs.next()) {
					FussSGmdRecord g = new FussSGmdRecord(rs);
					sGemeindeFuesse.put(Integer.toString(g.getId())+'|'+Integer.toString(g.getFileNameBase()), g);
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Füsse for SGemeinden");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Same "id|base" key scheme, using getRecordId as the id part.
	 */
	private void loadKGemeindeFussXml(String base) {
		String fileName = TaxRateRecord.buildFileName(base, cantonCode);
		Document doc = parseXml(fileName);
		
		if (doc != null) {
		    Node node = doc.getElementsByTagName("dataroot").item(0);
		    List nodes = XmlUtil.getChildElements(node, TaxRateRecord.fileName);
		
		    for (int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				TaxRateRecord g = new TaxRateRecord(e);
				kGemeindeFuesse.put(Integer.toString(g.getRecordId())+'|'+Integer.toString(g.getFileNameBase()),
									g);
			}
		}
	}

	private void loadKGemeindeFussDb(ICHTaxRatesData data) {
		ResultSet rs = data.getKantonKGemeindeFussList(getYear(), getCantonCode());
		
		try {
			if (rs != null) {
				while (rs.next()) {
					TaxRateRecord g = new TaxRateRecord(rs);
					kGemeindeFuesse.put(Integer.toString(g.getRecordId())+'|'+Integer.toString(g.getFileNameBase()),
										g);
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading Füsse for SGemeinden");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	
	/**
	 * The type 1 file fills both keys 1 and 2; a type 2 file, read second, replaces only key 2.
	 * With neither file both keys stay absent, and calculateKantonalTarif then logs and returns 0
	 * for them.
	 */
	private void loadKantonalTarifeXml(String base) {
		Document doc = parseXml(Tarif.buildFileName(cantonCode, 1, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 1, false, doc);
			kantonalTarife.put(new Integer(1), tf);
			kantonalTarife.put(new Integer(2), tf);   // Default for type 2
		}
		doc = parseXml(Tarif.buildFileName(cantonCode, 2, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 2, false, doc);
			kantonalTarife.put(new Integer(2), tf);   // Override old value
		}
	}
	
	/**
	 * Only the first GETaxParameters element is read; if there is none, geTaxParameters stays null
	 * and is still passed on. Type 1 is built with no document, type 2 from the TaxCalculator
	 * resource, which is null when that resource is missing.
	 */
	private void loadGeTaxParametersXml(String base) {
		Document doc = parseXml(TaxParameters.buildParamFileName(base));
		if (doc != null) {
			Node node = doc.getElementsByTagName("dataroot").item(0);
			List nodes = XmlUtil.getChildElements(node, "GETaxParameters");
			for(int i=0; i<nodes.size(); i++) {
				Element e = (Element) nodes.get(i);
				geTaxParameters = new TaxParameters(e);
				break;
			}
		}
		Tarif tf = Tarif.createFromDocument(null, geTaxParameters);
		kantonalTarife.put(new Integer(1), tf);

		Document doc2 = parseXml(TaxCalculator.buildFileName(base));
		tf = Tarif.createFromDocument(doc2, geTaxParameters);
		kantonalTarife.put(new Integer(2), tf);		
	}

	/**
	 * Federal types 1 and 2 use the same default-and-override scheme as the cantonal pair, with
	 * the federal flag in both file name and factory call.
	 */
	private void loadBundesTarifeXml(String base) {
		Document doc = parseXml(Tarif.buildFileName(cantonCode, 1, true, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 1, true, doc);
			bundesTarife.put(new Integer(1), tf);
			bundesTarife.put(new Integer(2), tf);	// Default for type 2
		}
		
		doc = parseXml(Tarif.buildFileName(cantonCode, 2, true, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 2, true, doc);
			bundesTarife.put(new Integer(2), tf);  // Override old value
		}
	}

	private void loadTarifeXmlB(String base) {
		Document doc = parseXml(Tarif.buildFileName(cantonCode, 3, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 3, false, doc);
			kantonalTarife.put(new Integer(3), tf);
			kantonalTarife.put(new Integer(4), tf);  // Default for type 4
		}
		
		doc = parseXml(Tarif.buildFileName(cantonCode, 4, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 4, false, doc);
			kantonalTarife.put(new Integer(4), tf);  // Override old value
		}
	}

	private void loadTarifeXmlC(String base) {
		Document doc = parseXml(Tarif.buildFileName(cantonCode, 5, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 5, false, doc);
			kantonalTarife.put(new Integer(5), tf);
			kantonalTarife.put(new Integer(6), tf);  // Default for type 6
		}
		
		doc = parseXml(Tarif.buildFileName(cantonCode, 6, false, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, 6, false, doc);
			kantonalTarife.put(new Integer(6), tf);  // Override old value
		}
	}

	/**
	 * Loads one tariff type; the flag chooses both the file and the target map. A missing file
	 * leaves any earlier entry under that key untouched, so pair defaults set before survive.
	 */
	private void loadTarifXml(String base, int tarifKey, boolean bundesTarif) {
		Document doc = parseXml(Tarif.buildFileName(cantonCode, tarifKey, bundesTarif, base));
		if (doc != null) {
			Tarif tf = Tarif.createFromXml(cantonCode, tarifKey, bundesTarif, doc);
			if (bundesTarif) {
				bundesTarife.put(new Integer(tarifKey), tf);
			} else {
				kantonalTarife.put(new Integer(tarifKey), tf);
			}
		}
	}

	/**
	 * Shorthand for loading a cantonal, non-federal tariff type from its own file.
	 */
	private void loadKantonalTarifXml(String base, int tarifKey) {
		loadTarifXml(base, tarifKey, false);
	}

	/**
	 * emwFaktor stays null when the resource is missing or cannot be parsed.
	 */
	private void loadEmwFaktorXml(String base) {
		Document doc = parseXml(EmwfDataSource.getEmwfFileName(base));
		if (doc != null) {
			emwFaktor = new EmwfDataSource(doc);
		}
	}

	
	
	/**
	 * Only the first row is used; with no rows geTaxParameters stays null, and the tariff loaders
	 * receive null.
	 */
	private void loadGeTaxParametersDb(ICHTaxRatesData data) {
		ResultSet rs = data.getGETaxParameters(getYear());
		
		try {
			if (rs != null) {
				if (rs.next()) {
					geTaxParameters = new TaxParameters(rs);
					
				}
			}
		} catch (SQLException e) {
			System.err.println("Error loading GE Tax Parameters");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * The whole result set goes to the EmwfDataSource constructor, which reads it; an SQLException
	 * from the query or the constructor is logged and leaves emwFaktor null.
	 */
	private void loadVdEmwFaktorDb(ICHTaxRatesData data) {
		ResultSet rs = null;
		try {
	        rs = data.getVDEmwFactors(getYear());
	        emwFaktor = new EmwfDataSource(rs); 
		}	catch (SQLException e) {
			System.err.println("Error loading Eigenmietwert Faktors for Kanton VD");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Walks types 1 to 21 in ascending order so a parent type (1, 3, 5) is stored before its child
	 * (2, 4, 6) looks it up. Types with rows get their own Tarif; types without rows reuse the
	 * parent's object. Example: type 4 with no rows and type 3 with rows puts the type 3 Tarif
	 * under key 4 too.
	 */
	private void loadKantonalTarifeDb(ICHTaxRatesData data) {
		ResultSet rs = null;
		try {
    		for (int tfType=1; tfType <= 21; tfType++) {
        		if (data.getKantonalTarifCount(getYear(), getCantonCode(), tfType) > 0) {
        			rs = data.getKantonalTarifTable(getYear(), getCantonCode(), tfType);
        			Tarif tf = Tarif.create(getCantonCode(), tfType, false, rs, geTaxParameters);
        			kantonalTarife.put(new Integer(tfType), tf);
        			// Closed per iteration because rs is reused for the next type; the finally
        			// block closes the last one again, which JDBC treats as a no-op on a closed
        			// ResultSet.
        			if (null != rs) rs.close();
        		} else {
        			int returnType = parentTarifType(tfType);
        			if (returnType > 0 && kantonalTarife.containsKey(new Integer(returnType))) {
        				kantonalTarife.put(new Integer(tfType), kantonalTarife.get(new Integer(returnType)));
        			}
        			// For GE, a type 1 without table rows is built from geTaxParameters alone with
        			// a null result set, so GE always gets a type 1 tariff here.
        			if ("GE".equalsIgnoreCase(getCantonCode()) && tfType == 1) {
        				Tarif tf = Tarif.create("GE", 1, false, (ResultSet) null, geTaxParameters);
        				kantonalTarife.put(new Integer(1), tf);
        			}
        		}
        	}
		} catch (SQLException e) {
			System.err.println("Error loading Kantonal Tariffs");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	/**
	 * Federal counts and tables depend only on year and type, not on the canton, though the canton
	 * code is still passed to Tarif.create; the parent fallback works as for cantonal tariffs.
	 */
	private void loadBundesTarifeDb(ICHTaxRatesData data) {
		ResultSet rs = null;
		try {
        	for (int tfType=1; tfType <= 21; tfType++) {
        		if (data.getBundesTarifCount(getYear(), tfType) > 0) {
        			rs = data.getBundesTarifTable(getYear(), tfType);
        			if (rs != null) {
        				Tarif tf = Tarif.create(getCantonCode(), tfType, true, rs, geTaxParameters);
        				bundesTarife.put(new Integer(tfType), tf);
        				rs.close();
        			}
        		} else {
        			int returnType = parentTarifType(tfType);
        			if (returnType > 0 && bundesTarife.containsKey(new Integer(returnType))) {
        				bundesTarife.put(new Integer(tfType), bundesTarife.get(new Integer(returnType)));
        			}
        		}
        	}
		} catch (SQLException e) {
			System.err.println("Error loading Bundestariffs");
			e.printStackTrace(System.err);
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}  
	}

	// Tarif type whose table is reused when a type has no own entries
	private int parentTarifType(int tfType) {
		// 0 means no parent; both callers check returnType > 0 before copying, so types other than
		// 2, 4 and 6 without rows stay undefined.
		int returnType;
		switch (tfType) {
			case 2:		returnType = 1; break;
			case 4: 	returnType = 3; break;
			case 6: 	returnType = 5; break;
			default:	returnType = 0;
		}
		return returnType;
	}
			
    /**
     * Resolves the name as a class-path resource through this class's loader, so the built paths
     * are resource names rather than file system paths. Returns null for a null name, a missing
     * resource, an unopenable stream or any parse error, the last being logged to System.err;
     * every caller treats null as no data.
     */
    private static Document parseXml(String xmlFileName) {
        if (null == xmlFileName)
            return null;

        ClassLoader loader = TaxRateData.class.getClassLoader();
        URL url = loader.getResource(xmlFileName);
        if (null == url)
            return null;

        InputStream is;
        try {
            is = url.openStream();
        } catch (IOException e1) {
            return null;
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            // normalize merges adjacent text nodes, so element text is read as one node by the
            // record constructors.
            doc.getDocumentElement().normalize();
            return doc;
        } catch (SAXParseException spe) {            
            // Error generated by the parser
            System.err.println("** Parsing error" + ", line " + spe.getLineNumber() + ", uri "
                    + spe.getSystemId());
            System.err.println(" " + spe.getMessage());
        } catch (SAXException sxe) {
            // Error generated during parsing
            Exception x = sxe;
            // Unwraps the exception the SAXException carries so its own stack trace is printed
            // rather than the wrapper's.
            if (sxe.getException() != null)
                x = sxe.getException();
            x.printStackTrace();
        } catch (ParserConfigurationException pce) {
            // Parser with specified options can't be built
            System.err.println(pce.getMessage());
        } catch (IOException ioe) {
            // I/O error
            System.err.println(ioe.getMessage());
        }

        return null;
    }
    
	
    /**
     * Index 0 is blank and indexes 1 to 12 hold "month.1" start strings, so index i is the first
     * day of month i; the result is a list with one column.
     */
    private ArrayList getPeriodFromDefaults() {
        String[] t = new String[13];
        t[0] = "";
        t[1] = "1.1";
        t[2] = "2.1";
        t[3] = "3.1";
        t[4] = "4.1";
        t[5] = "5.1";
        t[6] = "6.1";
        t[7] = "7.1";
        t[8] = "8.1";
        t[9] = "9.1";
        t[10] = "10.1";
        t[11] = "11.1";
        t[12] = "12.1";
    
        ArrayList res = new ArrayList();
        res.add(t);
        return res;
    }
   
    private ArrayList getPeriodToDefaults() {
    	GregorianCalendar gc = new GregorianCalendar();
    	// Before final, the configured tax year sets the calendar year; otherwise the current year
    	// is used.
    	if (AppConfig.getInstance().isNotFinal()) {
    		gc.set(GregorianCalendar.YEAR, AppConfig.getInstance().getTaxYear());
    	}
    	gc.set(GregorianCalendar.MONTH, GregorianCalendar.FEBRUARY)  // Get the number of days in February
    	;
    	// Day 1 is set so the date lies in February whatever today's day is; left at the 30th, the
    	// date would roll into March on recomputation and report 31.
    	gc.set(GregorianCalendar.DAY_OF_MONTH, 1);
    	
    	String[] s = new String[13];
    	s[0] = "";
    	s[1] = "1.31";
    	// A leap year gives "2.29", any other year "2.28"; the other months have fixed lengths.
    	s[2] = "2." + gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    	s[3] = "3.31";
    	s[4] = "4.30";
    	s[5] = "5.31";
    	s[6] = "6.30";
    	s[7] = "7.31";
    	s[8] = "8.31";
    	s[9] = "9.30";
    	s[10] = "10.31";
    	s[11] = "11.30";
    	s[12] = "12.31";
    	
    	ArrayList res = new ArrayList();
    	res.add(s);
    	return res;
    }
    
    /**
     * Builds the same "id|base" key the Fuss loaders store under; returns null when no record
     * exists for that pair.
     */
    public TaxFootRecord getVGemeindeFuss(int vgId, int fussBase) {
    	String key = Integer.toString(vgId)+'|'+Integer.toString(fussBase);
    	return (TaxFootRecord) vGemeindeFuesse.get(key);
    }
    
    /**
     * Linear scan of the list sorted with the true flag; -1 when the id is absent. The index
     * matches getSortedVGemeindeAt because both read the same cached list.
     */
    public int indexOfSortedVGemeinde(int id) {
    	ArrayList al = getSortedVGemeinden(true);
    	
    	for (int i=0; i<al.size(); i++) {
    		Municipality2 g = (Municipality2) al.get(i);
    		if (g.getId() == id) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Same scan over the list sorted with the false flag, matching getVGemeindeAt.
     */
    public int indexOfVGemeinde(int id) {
    	ArrayList al = getSortedVGemeinden(false);
    	
    	for (int i=0; i<al.size(); i++) {
    		Municipality2 g = (Municipality2) al.get(i);
    		if (g.getId() == id) {
    			return i;
    		}
    	}
    	return -1;
    }

    

    
    /**
     * Maps a column name, ignoring case, to its selection list: a list of parallel arrays, one per
     * column. Names not listed give null.
     */
    public ArrayList getSelectionList(String columnName) {
        if ("Wohngemeinde".equalsIgnoreCase(columnName)) {
            return getWGemeindeLists(true);
        }
        if ("PLZ_Wohngemeinde".equalsIgnoreCase(columnName)) {
            return getWGemeindeLists(false);
        }
        if ("WohngemeindeOhnePLZ".equalsIgnoreCase(columnName)) {
            return getWGemeindeOhnePLZList();
        }
        if ("VGemeinde".equalsIgnoreCase(columnName)) {
            return getVGemeindeLists(true);
        }
        if ("PLZ_VGemeinde".equalsIgnoreCase(columnName)) {
            return getVGemeindeLists(false);
        }
        if ("VGemeindeOhnePLZ".equalsIgnoreCase(columnName)) {
            return getVGemeindeOhnePLZList();
        }
        if ("PeriodFrom".equalsIgnoreCase(columnName)) {
            return getPeriodFromDefaults();
        }
        if ("PeriodTo".equalsIgnoreCase(columnName)) {
            return getPeriodToDefaults();
        }
        if ("Währung".equalsIgnoreCase(columnName)) {
            return getWaehrungList();
        }
        return null;
    }
    
    
    /**
     * Two parallel columns, currency codes and the Waehrung objects, in the order KurslisteFactory
     * returns them for this canton's id and the year.
     */
    public ArrayList getWaehrungList() {
        
        List l = KurslisteFactory.getWaehrungList(findKantonByName(cantonCode).getId(), year);     
        
        String[] a = new String[l.size()];
        Object[] b = new Object[l.size()];
        for (int i = 0; i < l.size(); i++) {
            Waehrung w = (Waehrung) l.get(i);
            a[i] = w.getCode();
            b[i] = w;
        }

        ArrayList res = new ArrayList();
        res.add(a);
        res.add(b);
        return res;
    }
    
   
    public TaxRate getKantonSteuerfuss() {
        return kantonSteuerfuss;
    }

    /**
     * Linear, case-insensitive scan over all cantons; returns null when no abbreviation matches,
     * including for a null argument, since equalsIgnoreCase(null) is false.
     */
    public Canton findKantonByName(String kantonAbbrev) {
    	Iterator it = kantons.values().iterator();
        while (it.hasNext()) {
        	Canton k = (Canton) it.next();
            if (k.getAbbreviation().equalsIgnoreCase(kantonAbbrev)) {
                return k;
            }
        }
        return null;
    }
        
    public String getCantonCode() {
        return cantonCode;
    }

    public int getYear() {
        return year;
    }
    
    public Municipality2 getVGemeindeById(int id) {
    	return (Municipality2) vGemeindenById.get(new Integer(id));
    }
    
    public Municipality2 getVGemeindeByName(String name) {
    	return (Municipality2) vGemeindenByName.get(name);
    }

    /**
     * An index outside the list returns null instead of throwing.
     */
    public Municipality2 getSortedVGemeindeAt(int index) {
    	ArrayList l = getSortedVGemeinden(true);
    	if (index >= 0 && index < l.size()) {
    		return (Municipality2) l.get(index);
    	}
    	return null;
    }

    public Municipality2 getVGemeindeAt(int index) {
    	ArrayList l = getSortedVGemeinden(false);
    	if (index >= 0 && index < l.size()) {
    		return (Municipality2) l.get(index);
    	}
    	return null;
    }

    
    /**
     * Three parallel columns from one sorted list: with the true flag postal codes come first,
     * then names; otherwise names come first. The last column always holds the Municipality2
     * objects. For an entry Bern with 3000 and true, index i gives "3000", "Bern" and the object.
     */
    public ArrayList getVGemeindeLists(boolean asc) {
    	ArrayList sortedVGemeinden = getSortedVGemeinden(asc);
        
        String[] s1 = new String[sortedVGemeinden.size()];
        String[] s2 = new String[sortedVGemeinden.size()];
        Object[] g = new Object[sortedVGemeinden.size()];
        for (int i = 0; i < sortedVGemeinden.size(); i++) {
        	Municipality2 gmd = (Municipality2) sortedVGemeinden.get(i);
            s1[i] =  gmd.getName();
            s2[i] =  gmd.getPostalCode();
            g[i] = gmd;
        }
        ArrayList res = new ArrayList();
        if (asc) {
            res.add(s2);
            res.add(s1);
        }
        else {
            res.add(s1);
            res.add(s2);
        }
        res.add(g);
        return res;
    }
    
    /**
     * Names and objects only, in the order of the true-sorted list.
     */
    public ArrayList getVGemeindeOhnePLZList() {
        ArrayList sortedVGemeinden = getSortedVGemeinden(true);
        
        String[] s1 = new String[sortedVGemeinden.size()];
        Object[] g = new Object[sortedVGemeinden.size()];
        for (int i = 0; i < sortedVGemeinden.size(); i++) {
            Municipality2 gmd = (Municipality2) sortedVGemeinden.get(i);
            s1[i] =  gmd.getName();
            g[i] = gmd;
        }
        ArrayList res = new ArrayList();
        res.add(s1);
        res.add(g);
        return res;
    }

    /**
     * Sorts once per flag on first use and caches the result; the returned list is the cached
     * instance itself, shared by all callers and by the index methods.
     */
    public ArrayList getSortedVGemeinden(boolean asc) {
    	if (asc) {
    		if (sortedVGemeindenA == null) {
    			sortedVGemeindenA = ListSorter.sort(vGemeindenById, true);
    		}
    		return sortedVGemeindenA;
    	}
    	
    	if (sortedVGemeindenB == null) {
    		sortedVGemeindenB = ListSorter.sort(vGemeindenById, false);
    	}
        return sortedVGemeindenB;
    }

    public WGemeinde getWGemeindeByName(String name) {
    	return (WGemeinde) wGemeindenByName.get(name);
    }
    
    /**
     * Same column layout as getVGemeindeLists, with getKey in place of the postal code.
     */
    public ArrayList getWGemeindeLists(boolean asc) {
    	ArrayList sortedWGemeinden = getSortedWGemeinden(asc);
        
        String[] s1 = new String[sortedWGemeinden.size()];
        String[] s2 = new String[sortedWGemeinden.size()];
        Object[] g = new Object[sortedWGemeinden.size()];
        for (int i = 0; i < sortedWGemeinden.size(); i++) {
        	WGemeinde gmd = (WGemeinde) sortedWGemeinden.get(i);
            s1[i] = gmd.getWgmdName();
            s2[i] = gmd.getKey();
            g[i] = gmd;
        }
        ArrayList res = new ArrayList();
        if (asc) {
            res.add(s2);
            res.add(s1);
        }
        else {
            res.add(s1);
            res.add(s2);
        }
        res.add(g);
        return res;
    }
    
    /**
     * Names and WGemeinde objects only, in the order of the true-sorted list.
     */
    public ArrayList getWGemeindeOhnePLZList() {
        ArrayList sortedWGemeinden = getSortedWGemeinden(true);
        
        String[] s1 = new String[sortedWGemeinden.size()];
        Object[] g = new Object[sortedWGemeinden.size()];
        for (int i = 0; i < sortedWGemeinden.size(); i++) {
            WGemeinde gmd = (WGemeinde) sortedWGemeinden.get(i);
            s1[i] = gmd.getWgmdName();
            g[i] = gmd;
        }
        ArrayList res = new ArrayList();
        res.add(s1);
        res.add(g);
        return res;
    }
    
    /**
     * Sorts wGemeindenById once per flag on first use and returns the cached list on later calls.
     */
    public ArrayList getSortedWGemeinden(boolean asc) {
        
    	if (asc) {
    		if (sortedWGemeindenA == null) {
    			sortedWGemeindenA = ListSorter.sort(wGemeindenById, true);
    		}
    		return sortedWGemeindenA;
    	}
    	if (sortedWGemeindenB == null) {
    		sortedWGemeindenB = ListSorter.sort(wGemeindenById, false);
    	}
        return sortedWGemeindenB;
    }

    
	/**
	 * Looks up the federal Tarif for the type, including types sharing a parent's object; an
	 * undefined type is logged and yields 0 tax rather than an exception.
	 */
	public double calculateBundesTarif(int tarifType, double taxableIncome) {
		Tarif tf = (Tarif) bundesTarife.get(new Integer(tarifType));
		if (tf != null) {
			return tf.computeTax(taxableIncome);
		}
		System.err.println("Tarif type " + tarifType + " is not defined in the Tarif_Bund table.");
		return 0;
	}

	/**
	 * Same lookup over the cantonal tariffs; for GE types 1 and 2 this reaches the Tarif built
	 * from the Geneva parameters.
	 */
	public double calculateKantonalTarif(int tarifType, double taxableIncome) {
		Tarif tf = (Tarif) kantonalTarife.get(new Integer(tarifType));
		if (tf != null) {
			return tf.computeTax(taxableIncome);
		}
		System.err.println("Tarif type " + tarifType + " is not defined for Kanton '" + cantonCode + "'");
		return 0;
	}
}
