package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public class Municipality3 extends ListSorter {

	private int municipalityId, cantonId;
	private String municipalityName;
	
	/**
		Creates an enty for this list.
	*/
	public Municipality3(Element xml) { 
		// XML tags and database columns use the same three names.
		municipalityId = readXmlInt(xml, "KGmdID");
		cantonId = readXmlInt(xml, "KantonID");
		municipalityName = readXmlString(xml, "KGmdName");		
	}

	/**
		Creates a list entry from the database.
	*/
	public Municipality3(ResultSet rs) throws SQLException { 	
		municipalityId = readInt(rs, "KGmdID");
		cantonId = readInt(rs, "KantonID");
		municipalityName = readString(rs, "KGmdName");		
	}

	/** Internal office/agency identifier. */
	@Override
	public int getMunicipalityId() {
		return municipalityId;
	} 
	
	/** The municipality name to be shown in the combo-box. */
	@Override
	public String getMunicipalityName() { 
		return municipalityName;
	} 
			
	/**
		Provides a longer description for the file selection list.
	*/
	@Override
	public String getDescription() {
		// Always empty, so no extra description is shown.
		return "";
	}

	/**
		Builds the file name.
	*/
	public static String buildFileName(final String municipalityLanguage, final String municipalityID) {
		// There is no separator after the language: "de" and "12" give "deKGemeinde_12.xml".
		return municipalityLanguage + "KGemeinde_" + municipalityID + ".xml";
	} 
}
