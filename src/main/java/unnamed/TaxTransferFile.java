/*
 * Builds the XML tax-transfer document from TaxData and the personal tax form, then writes it
 * pretty-printed in ISO-8859-1 to a file named after the taxpayer's identifiers and names.
 * buildDocument fills an Enveloppe with identification, supporting documents, taxpayer,
 * representative, tax bases, imputations, lottery gain and generation stamp. It then adds the
 * barcode text, a Base64 PDF of a rendered form, and a SHA-1 control field taken from the
 * serialized document, and finally prunes elements whose only content is empty text. The
 * constructor runs taxData.execute() first, so every later read sees current values.
 */
package unnamed;

import com.beltavia.module.NE.tax.data.FieldKeys;
import com.beltavia.module.NE.tax.data.PersonalTaxForm;
import com.beltavia.module.NE.tax.data.TaxData;
import com.beltavia.module.NE.tax.data.WhFieldSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.CDATA;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Utility used to write the xml data file used for transferring tax data.
 */
public class TaxTransferFile {
	
	private static final Logger logger = Logger.getLogger(TaxTransferFile.class.getName());
	private TaxData taxData;
	private PersonalTaxForm taxProfile;
	
	public TaxTransferFile(TaxData taxData) {
		this.taxData = taxData;
		taxProfile = taxData.getPersonalDetails();
		// Runs before any getter below reads values, so the document reflects the data as computed
		// at construction.
		taxData.execute(); // the barcode text built from the values as they are now
	}
	
	/**
	 * Each call rebuilds the whole document, so the timestamp and the embedded PDF are new every
	 * time.
	 */
	public File saveToFile() throws IOException {
		File file = new File(getOutputDirectory(), buildFileName());
		FileDumper.writeBytesToFile(toPrettyBytes(buildDocument()), file);
		return file;
	}
	
	/**
	 * setExpandEmptyElements writes an empty element as an open and a close tag instead of a
	 * self-closing tag; the same settings are used both for the file and for the bytes hashed into
	 * the control field.
	 */
	private byte[] toPrettyBytes(Document xml) throws IOException {
		final Format xmlFormat = Format.getPrettyFormat();
		xmlFormat.setEncoding("ISO-8859-1");
		xmlFormat.setExpandEmptyElements(true);
		XMLOutputter outputter = new XMLOutputter(xmlFormat);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		outputter.output(xml, out);
		return out.toByteArray();
	}
	
	/**
	 * Order matters here: the control field is computed from the document as serialized before
	 * ControlField is added. The empty elements are pruned afterwards, which does not change the
	 * digest, because computeControlField appends "" both for an empty element and for a missing
	 * one.
	 */
	private Document buildDocument() throws IOException {
		final Element root = new Element("TransfertDecla");
		final Document doc = new Document(root);
		final Element env = new Element("Enveloppe");
		Element e;
		Element child;
		e = new Element("AnneeFiscale");
		e.addContent(getFiscalYear());
		env.addContent(e);
		e = new Element("NumeroBDP");
		e.addContent(getBdpNumber());
		env.addContent(e);
		e = new Element("NumeroDeclaration");
		e.addContent(getDeclarationNumber());
		env.addContent(e);
		e = new Element("NumeroDeClassement");
		e.addContent(getClassementNumber());
		env.addContent(e);
		e = new Element("DateDeNaissance");
		e.addContent(getBirthDate());
		env.addContent(e);
		// Supporting-document list, placed between the birth date and the tax commune.
		e = buildJustificationList();
		env.addContent(e);
		e = new Element("CommuneDeTaxation");
		e.addContent(getTaxCommune());
		env.addContent(e);

		// contribuable
		e = new Element("Contribuable");
		child = new Element("Titre");
		// Values are trimmed, so a blank field leaves an element holding only empty text, which
		// removeEmptyElements later deletes.
		child.addContent(taxProfile.getPostAnrede().getText2().trim());
		e.addContent(child);
		child = new Element("NomPrenom");
		child.addContent(taxProfile.getNameAndVornameSt().getText2().trim());
		e.addContent(child);
		child = new Element("NomPrenomConjoint");
		child.addContent(taxProfile.getNameAndVornameEg().getText2().trim());
		e.addContent(child);
		child = new Element("Chez");
		child.addContent(taxProfile.getPostZusatzName().getText2().trim());
		e.addContent(child);
		child = new Element("CasePostale");
		child.addContent(taxProfile.getPostPostfach().getText2().trim());
		e.addContent(child);
		child = new Element("Rue");
		child.addContent(taxProfile.getPostStrasseNummer().getText2().trim());
		e.addContent(child);
		child = new Element("Localite");
		child.addContent(taxProfile.getWohnortPlzAndOrt().getText2().trim());
		e.addContent(child);
		env.addContent(e);

		// mandataire:
		e = new Element("Mandataire");
		child = new Element("Titre");
		child.addContent(taxProfile.getVertreterAnrede().getText2().trim());
		e.addContent(child);
		child = new Element("Nom");
		child.addContent(taxProfile.getVertreterName().getText2().trim());
		e.addContent(child);
		child = new Element("Rue");
		child.addContent(taxProfile.getVertreterStrasseNummer().getText2().trim());
		e.addContent(child);
		child = new Element("Localite");
		child.addContent(taxProfile.getVertreterPlzOrt().getText2().trim());
		e.addContent(child);
		child = new Element("CodeReference");
		child.addContent(getReferenceCode());
		e.addContent(child);
		child = new Element("NumeroReference");
		child.addContent(getReferenceNumber());
		e.addContent(child);
		env.addContent(e);

		// declaration
		e = new Element("BaseTaxation");
		child = new Element("RevenuImposable");
		// Amounts go through the exporter's shared default converter so they are formatted like
		// other exports.
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getDeclaration().fieldA));
		e.addContent(child);
		child = new Element("RevenuDeterminant");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getDeclaration().fieldB));
		e.addContent(child);
		child = new Element("FortuneImposable");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getDeclaration().fieldD));
		e.addContent(child);
		child = new Element("FortuneDeterminante");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getDeclaration().fieldE));
		e.addContent(child);
		env.addContent(e);

		// imputations
		e = new Element("Imputations");
		child = new Element("IA");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getAnnex1().getValue(WhFieldSet.impot)));
		e.addContent(child);
		child = new Element("USA");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getAnnex1().getValue(WhFieldSet.retenueUsa)));
		e.addContent(child);
		child = new Element("IFI");
		child.addContent(FormExporter.defaultConverter.formatValue(taxData.getAnnex1().getValue(WhFieldSet.imputationD1)));
		e.addContent(child);
		env.addContent(e);

		// jeux
		e = new Element("GainLoterieNetImposable");
		e.addContent(FormExporter.defaultConverter.formatValue(taxData.getAnnex1().getValue(WhFieldSet.lott4000)));
		env.addContent(e);

		// generation
		e = new Element("GenerationFichier");
		// One Date instance feeds both Date and Heure, so both show the same moment.
		Date now = new Date();
		child = new Element("Date");
		child.addContent(new SimpleDateFormat("dd.MM.yyyy").format(now));
		e.addContent(child);
		child = new Element("Heure");
		child.addContent(new SimpleDateFormat("HH:mm:ss").format(now));
		e.addContent(child);
		child = new Element("Logiciel");
		child.addContent(new CDATA(getSoftwareName()));
		e.addContent(child);
		env.addContent(e);

		root.addContent(env);

		// text file
		child = new Element("FichierTexte");
		// CDATA keeps the barcode text as it is, without escaping markup characters.
		child.addContent(new CDATA(getTextContent()));
		root.addContent(child);

		// pdf
		child = new Element("QuittancePDF");
		// Holds either the Base64 PDF or the fallback message from generatePdfText.
		child.addContent(generatePdfText());
		root.addContent(child);

		// control code
		byte[] bytes = toPrettyBytes(doc);
		child = new Element("ControlField");
		child.addContent(computeControlField(bytes));
		root.addContent(child);

		// remove empty elements
		removeEmptyElements(doc);

	    return doc;
	}
	

	/**
	 * Splits the required-documents text on newlines and adds one child for each non-blank line.
	 * With no lines the element has no content at all, so removeEmptyElements keeps it and it is
	 * written as an empty element.
	 */
	private Element buildJustificationList() {
		Element e;
		Element child;
		String[] parts;
		e = new Element("ListeDesPiecesJustificatives");
		parts = taxData.buildRequiredDocuments().split("\\n");
		for(String piece : parts) {
			if(!StringUtils.isBlank(piece)) {
				child = new Element("PieceJustificative");
				child.addContent(piece);
				e.addContent(child);
			}
		}
		return e;
	}
	
	/**
	 * Session name and version, joined by one space.
	 */
	private String getSoftwareName() {
		return Preferences2.getSession().getName()
			+ " " + Preferences2.getSession().getVersion();
	}
	
	
	private String getTextContent() {
		return StringUtils.trimWhitespace(taxData.getBarcodeText());
	}
	
	
	/**
	 * Registration number split into its first character and the rest: "A12345" gives code "A"
	 * here and number "12345" below; a blank value gives "" for both.
	 */
	private String getReferenceCode() {
		String code = taxProfile.getRegistrationNumber().getText2().trim();
		if(StringUtils.isNotBlank(code)) {
			return code.substring(0, 1);
		} else {
			return "";
		}
	}
	
	private String getReferenceNumber() {
		String code = taxProfile.getRegistrationNumber().getText2().trim();
		if(StringUtils.isNotBlank(code)) {
			return code.substring(1);
		} else {
			return "";
		}
	}
	
	private String getFiscalYear() {
		return taxProfile.getIdPart1().getText2().trim();
	}
	
	/**
	 * All whitespace is removed, then the first two characters are dropped: "12 345 678" becomes
	 * "12345678" and then "345678". The value must have at least two characters after whitespace
	 * removal.
	 */
	private String getBdpNumber() {
		return StringUtils.removeWhitespace(taxProfile.getIdPart2().getText2()).substring(2);
	}
	
	private String getDeclarationNumber() {
		return taxProfile.getIdPart3().getText2().trim();
	}
	
	private String getClassementNumber() {
		return StringUtils.removeWhitespace(taxProfile.getClassificationNumber().getText2());
	}
	
	
	/**
	 * Formats as day, month, four-digit year without separators, so 5 March of a year yyyy becomes
	 * "0503yyyy".
	 */
	private String getBirthDate() {
		return new SimpleDateFormat("ddMMyyyy").format(taxProfile.getGeburtsdatumSt().getDate());
	}
	
	
	/**
	 * Returned untrimmed, unlike the other text fields.
	 */
	private String getTaxCommune() {
		return taxProfile.getSteuergemeindeOrt().getText2();
	}
	
	
	/**
	 * Renders the form found by findVectorForm("GH", -1) to a temporary uncompressed, auto-rotated
	 * PDF and returns its bytes in Base64. Watermark suppression is switched off for the write,
	 * and in finally the user's setting is restored and the temp file deleted. A failed write or
	 * any Throwable returns the French fallback message instead.
	 */
	private String generatePdfText() {
		boolean suppressWatermark = AppOptions.getInstance().isSuppressWatermark();
		File file = null;
		try {
			FieldTarget ft = AppController.getInstance().findVectorForm("GH", -1);
			ProjectDocument project = AppController.getInstance()
				.findFormOf(ft);
			ItemGroup job = new ItemGroup();
			job.addEntry(project, ft, 1);
			file = File.createTempFile("temp", ".pdf");
			PdfWriter writer = new PdfWriter(taxData, false, false);
			writer.setOutputPath(file.getAbsolutePath());
			writer.setCompression(false);
			writer.setAutoRotate(true);
			writer.setPreview(false);
			AppOptions.getInstance().setSuppressWatermark(false);
			if(!writer.write(job)) {
				return "Impossible de produire des fichiers PDF";
			}
			byte[] bytes = FileDumper.readFileBytes(file);
			return new String(java.util.Base64.getEncoder().encode(bytes));
		} catch (Throwable th) {
			logger.log(Level.WARNING, "failed to produce pdf file", th);
		} finally {
			FileDumper.deleteFile(file);
			AppOptions.getInstance().setSuppressWatermark(suppressWatermark);
		}
		return "Impossible de produire des fichiers PDF";
	}
	
	
	/** Removes all elements whose only content is an empty text. */
	private void removeEmptyElements(Document doc) {
		// Matches are gathered first and removed only after the descendant iterator is done, since
		// removing content while iterating would disturb the iterator. A parent emptied by these
		// removals is not removed in the same pass.
		List<Element> toBeDeleted = new ArrayList<Element>();
		for (@SuppressWarnings("unchecked")
		Iterator<Element> iter = doc.getDescendants(new ElementFilter()); iter.hasNext();) {
			Element e = iter.next();
			if(e.getContentSize() == 1) {
				Content c = e.getContent(0);
				if(c instanceof Text && ((Text)c).getText().equals("")) {
					toBeDeleted.add(e);
				}
			}
		}
		for(Element e : toBeDeleted) {
			e.getParent().removeContent(e);
		}
	}
	
	/**
	 * Joins year, BDP, declaration and classement numbers with "_", then the normalized last name
	 * and first initial, for example "MULLER_E" for Müller, élodie. A partner adds "et" straight
	 * after the initial, followed by the spouse's last name and initial. First names must not be
	 * empty because their first character is taken.
	 */
	private String buildFileName() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(getFiscalYear());
		buffer.append("_");
		buffer.append(getBdpNumber());
		buffer.append("_");
		buffer.append(getDeclarationNumber());
		buffer.append("_");
		buffer.append(getClassementNumber());
		buffer.append("_");
		
		String borderauLastName = taxProfile.getNameSt().getText2();
		String borderauFirstName = taxProfile.getFirstNameSt().getText2().trim();
		buffer.append(normalizeName(borderauLastName));
		buffer.append("_");
		buffer.append(normalizeName(borderauFirstName.substring(0, 1)));
		
		if (taxProfile.isPartner()) {
			buffer.append("et");
			
			String spouseBorderlauLastName = taxProfile.getNameEg().getText2();
			String spouseBorderauFirstName = taxProfile.getVornameEg().getText2().trim();
			
			buffer.append(normalizeName(spouseBorderlauLastName));
			buffer.append("_");
			buffer.append(normalizeName(spouseBorderauFirstName.substring(0, 1)));
		}
		
		buffer.append(".xml");
		
		return buffer.toString();
	}
	
	/**
	 * @return directory where taxtransfer files will be saved
	 */
	private File getOutputDirectory() {
		// Offline mode uses the data root; otherwise the folder lies under the user's home
		// directory and the module file base. mkdirs creates missing folders.
		File dir = null;
		if (AppConfig.getInstance().isOffline()) {
			dir = new File(AppConfig.getInstance().getDataRoot(), "GU");
		} else {
			final File modules = new File(System.getProperty("user.home"), AppConfig.getInstance().getModuleFileBase());
			dir = new File(modules, "GU");
		}
		dir.mkdirs();
		return dir;
	}
	
	/**
	 * Removes all whitespace, strips accents and uppercases: "van Dörr" becomes "vanDörr", then
	 * "vanDorr", then "VANDORR".
	 */
	private static String normalizeName(String name) {
		// REMOVE SPACES:
		name = StringUtils.removeWhitespace(name);
		name = stripAccents(name);
		// CAPITALIZE
		return name.toUpperCase();
	}
	
	/**
	 * Maps accented Latin-1 letters to their base letters and ß to "ss"; any other character, for
	 * example Æ or Ø, is copied unchanged.
	 */
	private static String stripAccents(String label) {
		final StringBuilder builder = new StringBuilder(label.length());
		for(char c : label.toCharArray()) {
			switch(c) {
			case 'À':
			case 'Á':
			case 'Â':
			case 'Ã':
			case 'Ä':
			case 'Å':
				builder.append('A');
				break;
			case 'Ç': builder.append('C'); break;
			case 'È':
			case 'É':
			case 'Ê':
			case 'Ë':
				builder.append('E');
				break;
			case 'Ì':
			case 'Í':
			case 'Î':
			case 'Ï':
				builder.append('I');
				break;
			case 'Ñ': builder.append('N'); break;
			case 'Ò':
			case 'Ó':
			case 'Ô':
			case 'Õ':
			case 'Ö':
				builder.append('O');
				break;
			case 'Ù':
			case 'Ú':
			case 'Û':
			case 'Ü':
				builder.append('U');
				break;
			case 'Ý': builder.append('Y'); break;
			case 'ß': builder.append("ss"); break;
			case 'à':
			case 'á':
			case 'â':
			case 'ã':
			case 'ä':
			case 'å':
				builder.append('a');
				break;
			case 'ç': builder.append('c'); break;
			case 'è':
			case 'é':
			case 'ê':
			case 'ë':
				builder.append('e');
				break;
			case 'ì':
			case 'í':
			case 'î':
			case 'ï':
				builder.append('i');
				break;
			case 'ñ': builder.append('n'); break;
			case 'ò':
			case 'ó':
			case 'ô':
			case 'õ':
			case 'ö':
				builder.append('o');
				break;
			case 'ù':
			case 'ú':
			case 'û':
			case 'ü':
				builder.append('u');
				break;
			case 'ý':
			case 'ÿ':
				builder.append('y');
				break;
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Parses the serialized bytes and concatenates the texts of AnneeFiscale, NumeroBDP,
	 * NumeroDeclaration, NumeroDeClassement, DateDeNaissance and FichierTexte in that fixed order,
	 * with "" for a missing element. It hashes the result with SHA-1 over UTF-8 and returns it as
	 * hex. Working from the serialized form lets a reader of the written file recompute the same
	 * value. On any failure it returns an error text in place of the digest, so the file is still
	 * produced.
	 */
	private static String computeControlField(byte[] xmlFileBytes) {
		try {
			final Document doc = new SAXBuilder().build(new ByteArrayInputStream(xmlFileBytes));
			final Element root = doc.getRootElement();
			final Element env = root.getChild("Enveloppe");
			StringBuffer sb = new StringBuffer();
			String s;
			s = env.getChildText("AnneeFiscale");
			sb.append(s != null ? s : "");
			s = env.getChildText("NumeroBDP");
			sb.append(s != null ? s : "");
			s = env.getChildText("NumeroDeclaration");
			sb.append(s != null ? s : "");
			s = env.getChildText("NumeroDeClassement");
			sb.append(s != null ? s : "");
			s = env.getChildText("DateDeNaissance");
			sb.append(s != null ? s : "");
			s = root.getChildText("FichierTexte");
			sb.append(s != null ? s : "");
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			sha1.reset();
			sha1.update(sb.toString().getBytes("UTF-8"));
			byte[] bytes = sha1.digest();
			return StringUtils.toHex(bytes, false);
		} catch(Throwable th) {
			logger.log(Level.WARNING, "failed to calculate SHA1 digest", th);
			return "failed to create control field: "+th.toString();
		}
	}
	
	/**
	 * Reads test.xml from the working directory and prints the stored ControlField next to a
	 * recomputed one. The stored field does not affect the recomputation, because only the listed
	 * elements are hashed.
	 */
	public static void main(String[] argv) throws Exception {
		byte[] b = FileDumper.readFileBytes(new File("test.xml"));
		Document doc = new SAXBuilder().build(new ByteArrayInputStream(b));
		Element root = doc.getRootElement();
		String dbg1 = root.getChildText("ControlField");
		String dbg2 = computeControlField(b);
		System.out.println(dbg1 + " (read from xml file)");
		System.out.println(dbg2 + " (calculated from xml file)");
	}
}
