/*
 * Reads forms XML into a CurrentUser list of FieldTarget trees. When common modules are enabled,
 * the constructor first loads a library of form templates. loadForms and loadFormsFromXml both go
 * through parseForms, which expands each top-level form that references a library section, or else
 * builds it directly. buildForm recurses through pages, printouts and subforms. After every form
 * is built, printouts are linked by marking the forms they point to, and the list is sorted. Forms
 * taken from the library get combined positions of 1000 times the outer position plus the inner
 * one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class FormsLoader
{
	final static Logger log = Logger.getLogger(FormsLoader.class.getName());

	private FormsLibrary formsLibrary = null;

	public FormsLoader()
	{
		// Without common modules formsLibrary stays null, so addReferencedForms never expands
		// anything and reference forms are built as plain forms.
		if (AppConfig.getInstance().isCommonModulesEnabled())
		{
			// load library forms
			if (formsLibrary != null)
			{
				formsLibrary.clear();
			}

			// If the library document cannot be loaded, the constructor returns early and
			// formsLibrary stays null.
			final Document doc = XmlUtil.loadDocument(libraryFilePath());
			if (doc == null)
			{
				// Oops we failed to load
				return;
			}
			
			formsLibrary = loadFormsLibrary(doc);
		}
	}
    
    public CurrentUser loadForms(int formIndex)
    {
		// The path is built from the module code and formIndex. On failure a warning is logged and
		// null is returned, not an exception.
		final Document doc = XmlUtil.loadDocument(formFilePath(formIndex));
		if (doc == null)
		{
			// Oops we failed to load
			log.log(Level.WARNING, "failed to read forms xml file for index: " + formIndex);
			return null;
		}

		return parseForms(doc);
	}

    public CurrentUser loadFormsFromXml(String xml)
    {
		// init forms from XML string
		try
		{
			// Any exception is logged and turned into null, including encoding and XML errors and
			// number parse errors thrown while building forms.
			final InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			final Document doc = XmlUtil.parseDocument(is, "forms xml string");
			return parseForms(doc);
		}
		catch (Exception ex)
		{
			log.log(Level.WARNING, "unexpected", ex);
		}

		return null;
	}

	/**
	 * Example: module code "abc" and index 3 give "abc/config/forms_abc_3"; no file extension is
	 * added here.
	 */
	private static String formFilePath(int formIndex)
	{
		StringBuffer sbf = new StringBuffer();
		sbf.append(AppConfig.getInstance().getModuleCode()).append("/");
		sbf.append("config").append("/");
		sbf.append("forms").append("_");
		sbf.append(AppConfig.getInstance().getModuleCode()).append("_");
		sbf.append(formIndex);
		return sbf.toString();
	}

	/**
	 * Example: common module "com" gives "com/config/forms_lib".
	 */
	private static String libraryFilePath()
	{
		StringBuffer sbf = new StringBuffer();
		sbf.append(AppConfig.getInstance().getCommonModule()).append("/");
		sbf.append("config").append("/");
		sbf.append("forms").append("_");
		sbf.append("lib");
		return sbf.toString();
	}

	private CurrentUser parseForms(final Document doc)
	{
		final CurrentUser formList = new CurrentUser();

		doc.getDocumentElement().normalize();

		// Only the first "forms" element of the document is read.
		final Node formListElement = doc.getElementsByTagName("forms").item(0);
		final List<Element> forms = XmlUtil.getChildElements(formListElement, "form");
		for (Element formElement : forms)
		{
			// A form that was not expanded from the library, because it is not a reference or its
			// section was not found, is built from its own element.
			if (!addReferencedForms(formElement, formList))
			{
				final FieldTarget fieldTarget = buildForm(formElement, null, false);
				formList.addItem(fieldTarget);
			}
		}

		// link forms to printout
		for(Iterator i = formList.iterator(); i.hasNext();)
		{
			linkPrintouts((FieldTarget)i.next(), formList);
		}

		formList.sortItems();
		return formList;
	}


	/**
	 * Children are linked first, depth first. A form becomes a printout target if it is marked
	 * always or implicit. Every form found through one of its printouts' positions is marked too;
	 * a position with no match is only logged.
	 */
	private void linkPrintouts(FieldTarget fieldTarget, CurrentUser itemList)
	{
		for (int i = 0; i < fieldTarget.getChildCount(); i++)
		{
			linkPrintouts(fieldTarget.getChild(i), itemList);
		}

		if (fieldTarget.isAlwaysPrintoutTarget())
		{
			fieldTarget.setPrintoutTarget(true);
		}

		if (fieldTarget.isImplicitPrintoutTarget())
		{
			fieldTarget.setPrintoutTarget(true); 
		}

		// Check that all printouts have a corresponding item in the XML.
		for (Printout printout : fieldTarget.getPrintouts().values())
		{
			FieldTarget targetForm = itemList.findItemByTag(printout.getPosition());
			if (targetForm != null)
			{
				targetForm.setPrintoutTarget(true);
			}
			else
			{
				log.warning("Unable to find printout by position '" + printout.getPosition() + "' for item '" + fieldTarget.getDisplayName() + "'.");
			}
		}
	}

	/** Merge forms without adding hierarchy */
	private static Element mergeFormElements(Element form1, Element form2)
	{
		// merge the two forms without changing the hierarchy
		final String formId1 = XmlUtil.getChildValue(form1, "id");
		// The template form2 is changed in place: it takes form1's id, and its position becomes
		// form1's pos times 1000 plus its own. For example, "5" and "12" give 5012, and a blank
		// template pos gives 5. Positions stay distinct only while inner values are below 1000.
		final String position1 = XmlUtil.getChildValue(form1, "pos");
		final String printOrder1 = XmlUtil.getChildValue(form1, "print_order");

		final String form2pos=XmlUtil.getChildValue(form2, "pos");
		final String form2printOrder = XmlUtil.getChildValue(form2, "print_order");

		XmlUtil.setChildValue(form2, "id", formId1);

		int p2 = Integer.parseInt(position1);
		if (StringUtils.isNotBlank(form2pos))
		{
			p2 = 1000 * p2 + Integer.parseInt(form2pos);
		}
		XmlUtil.setChildValue(form2, "pos",  String.valueOf(p2));

		// Print order is combined the same way, but only when the referencing form has one;
		// otherwise the template keeps its own print_order.
		if (StringUtils.isNotBlank(printOrder1))
		{
			p2 = Integer.parseInt(printOrder1);

			if (StringUtils.isNotBlank(form2printOrder))
			{
				p2 = 1000 * p2 + Integer.parseInt(form2printOrder);
			}

			XmlUtil.setChildValue(form2, "print_order",  String.valueOf(p2));
		}

		XmlUtil.copyChildren(form1, form2);
		return form2;
	}

	/**
	 * Returns true only when the reference attribute is "true", the library is loaded and a
	 * section with the form's id exists. In that case each template in the section is merged and
	 * added, and the caller does not build the element itself.
	 */
	private boolean addReferencedForms(final Element formElement, final CurrentUser itemList)
	{
		if (parseBoolean(XmlUtil.getAttribute(formElement, "reference")))
		{
			final String referenceId = XmlUtil.getChildValue(formElement, "id");
			final boolean isProfessional = parseBoolean(XmlUtil.getAttribute(formElement, "professional"));

			if (formsLibrary != null)
			{
				final FormSection refSection = formsLibrary.findSection(referenceId);
				if (refSection != null)
				{
					final Iterator it = refSection.iterateForms();
					while(it.hasNext())
					{
						final Element refFormElement = mergeFormElements(formElement, (Element) it.next());
						final FieldTarget fieldTarget = buildForm(refFormElement, null, true);
						// This overrides the professional flag that buildForm read from the
						// template, so the referencing element's attribute wins.
						fieldTarget.setProfessional(isProfessional);
						itemList.addItem(fieldTarget);
					}

					return true;
				}
			}
		}

		return false;
	}

	private FieldTarget buildForm(Element formElement, FieldTarget parentField, boolean isReference)
	{
		// pos must hold an integer, because the Integer.parseInt call that builds the FieldTarget
		// throws otherwise.
		final String position = XmlUtil.getChildValue(formElement, "pos");
		final String id = XmlUtil.getChildValue(formElement, "id");
		final String printingOrder = XmlUtil.getChildValue(formElement, "print_order");
		final String dynEntryIndex = XmlUtil.getChildValue(formElement, "dyn_index");
		final String shortName = XmlUtil.getChildValue(formElement, "name");
		// A missing name is only reported, and the form is still built.
		if (!StringUtils.isNotBlank(shortName))
		{
			System.err.println("WARN! Form ID: " + id + ". Form name is missing! Is this a reference? ");
		}

		final String fullName = XmlUtil.getChildValue(formElement, "full_name");
		final Node filePathElement = XmlUtil.getChildNode(formElement, "file_path");
		final String filePath = XmlUtil.getValue(filePathElement);
		final String common = XmlUtil.getAttribute(filePathElement, "common");

		final String filePathPrint = XmlUtil.getChildValue(formElement, "file_path_print");
		final String filePathPrintOrg = XmlUtil.getChildValue(formElement, "file_path_print_org");
		final String aliases = XmlUtil.getChildValue(formElement, "alias");

		final Node scalarNode = XmlUtil.getChildNode(formElement, "var_name");
		final String scalar = XmlUtil.getValue(scalarNode);
		final String shift = XmlUtil.getAttribute(scalarNode, "shift");

		final String steStr = XmlUtil.getChildValue(formElement, "ste");
		final String calculationStr = XmlUtil.getChildValue(formElement, "berechnung");
		final String barcode = XmlUtil.getChildValue(formElement, "barcode");
		final String isNonprintableStr = XmlUtil.getChildValue(formElement, "nonprintable");
		final String isAlwaysPrintedStr = XmlUtil.getChildValue(formElement, "print_always");
		final String printWithSTEStr = XmlUtil.getChildValue(formElement, "print_with_ste");
		final String pageBreakStr = XmlUtil.getChildValue(formElement, "print_alone");
		final String printOriginalStr = XmlUtil.getChildValue(formElement, "print_original");
		final String skipEmptyPagesStr = XmlUtil.getChildValue(formElement, "skip_empty_pages");
		final String separatorStr = XmlUtil.getChildValue(formElement, "separator");
		final String icon = XmlUtil.getChildValue(formElement, "iconFull");
		final String emptyIcon = XmlUtil.getChildValue(formElement, "iconEmpty");
		final String warningIcon = XmlUtil.getChildValue(formElement, "iconWarning");
		final String scaleRatio = XmlUtil.getChildValue(formElement, "scale");

		final String isTemplate = XmlUtil.getAttribute(formElement, "template");
		final String useTemplate = XmlUtil.getChildValue(formElement, "use_template");
		final String isPrintLandscape = XmlUtil.getAttribute(formElement, "landscape");

		final String withNotesStr = XmlUtil.getChildValue(formElement, "notes_enabled");
		final String isDirRootStr = XmlUtil.getChildValue(formElement, "dir-root");
		final String isReceiptStr = XmlUtil.getAttribute(formElement, "receipt");
		// Check for the professional attribute.
		final String isProfessionalStr = XmlUtil.getAttribute(formElement, "professional");

		// Parsing of the parameters starts here.
		final FieldTarget fieldTarget = new FieldTarget(
											parentField,
											Integer.parseInt(position),
											parseBoolean(scalar));
		fieldTarget.setId(id);
		fieldTarget.setName(shortName);
		fieldTarget.setFullName(fullName);
		fieldTarget.setFilePath(filePath);
		fieldTarget.setFilePathPrint(filePathPrint);
		fieldTarget.setFilePathPrintOriginal(filePathPrintOrg);
		fieldTarget.setAlias(aliases);
		fieldTarget.setSte(parseBoolean(steStr));
		fieldTarget.setCalculation(parseBoolean(calculationStr));
		fieldTarget.setBarcode(parseBoolean(barcode));
		fieldTarget.setProfessional(parseBoolean(isProfessionalStr));
		fieldTarget.setNonPrintable(parseBoolean(isNonprintableStr));
		fieldTarget.setPrintAlways(parseBoolean(isAlwaysPrintedStr));
		fieldTarget.setPrintWithSte(parseBoolean(printWithSTEStr));
		fieldTarget.setPrintAlone(parseBoolean(pageBreakStr));
		fieldTarget.setDirRoot(parseBoolean(isDirRootStr));
		// print_original, notes_enabled and shift are applied only when present, so FieldTarget
		// keeps its own default otherwise.
		if (StringUtils.isNotBlank(printOriginalStr))
		{
			fieldTarget.setPrintOriginal(parseBoolean(printOriginalStr));
		}

		fieldTarget.setSkipEmptyPages(parseBoolean(skipEmptyPagesStr));
		fieldTarget.setSeparator(parseBoolean(separatorStr));
		fieldTarget.setIcons(emptyIcon, icon, warningIcon);

		if (StringUtils.isNotBlank(withNotesStr))
		{
			fieldTarget.setNotesEnabled(parseBoolean(withNotesStr));
		}
		if (StringUtils.isNotBlank(shift))
		{
			fieldTarget.setShift(Integer.parseInt(shift));
		}

		// A bad scale is logged and skipped, unlike the other numeric fields, whose parse errors
		// propagate.
		try
		{
			if (scaleRatio != null && scaleRatio.length() > 0)
			{
				fieldTarget.setScale(Double.parseDouble(scaleRatio));
			}
		}
		catch (NumberFormatException ie)
		{
			System.err.println("Warning. FormListBuilder - Wrong scale ratio: " + scaleRatio);
		}

		if (dynEntryIndex != null && dynEntryIndex.length() > 0)
		{
			// dyn_index is one-based in the XML and stored zero-based: "3" becomes 2.
			fieldTarget.setDynamicIndex(Integer.parseInt(dynEntryIndex) - 1);
		}

		// A form is common if its own file_path says common="true" or its parent is common. The
		// parent's flag is already set here, because subforms are built only after this point.
		boolean isPartOfCommon1 = parseBoolean(common);
		if (parentField != null)
		{
			isPartOfCommon1 |= parentField.isCommon();
		}

		fieldTarget.setCommon(isPartOfCommon1);

		// The print order must be set before readSubForms, which adds it to every child's order.
		if (printingOrder.length() > 0)
		{
			fieldTarget.setPrintOrder(Integer.parseInt(printingOrder));
		}

		if (useTemplate.length() > 0)
		{
			fieldTarget.setUseTemplate(useTemplate);
		}

		// landscape is read only for template forms.
		if (parseBoolean(isTemplate))
		{
			fieldTarget.setTemplate(true);
			if (parseBoolean(isPrintLandscape))
			{
				fieldTarget.setLandscape(true);
			}
		}

		if (parseBoolean(isReceiptStr))
		{
			fieldTarget.setReceipt(true);
		}

		// Pages and printouts are read before subforms, and finishLoading runs last, once all
		// children are attached.
		readPages(fieldTarget, formElement);
		readPrintouts(fieldTarget, formElement, isReference);
		readSubForms(fieldTarget, formElement, isReference);

		fieldTarget.finishLoading();
		return fieldTarget;
	}

	/**
	 * Only the first "pages" element counts, and the page count equals its number of "page"
	 * children. A page id is set only when non-empty. A rotate value starting with "right" gives
	 * 90 and one starting with "left" gives 270; any other value leaves the rotation unchanged.
	 */
	private void readPages(final FieldTarget fieldTarget, final Element formElement)
	{
		final List pagesCollection = XmlUtil.getChildElements(formElement, "pages");
		if (pagesCollection.size() > 0)
		{
			final List pageList = XmlUtil.getChildElements((Node) pagesCollection.get(0), "page");

			fieldTarget.setPageCount(pageList.size());
			for (int i = 0; i < pageList.size(); ++i)
			{
				final Node pageElement = (Node) pageList.get(i);
				final String pageId = XmlUtil.getValue(pageElement);
				if (pageId.length() > 0)
				{
					fieldTarget.setPageId(i, pageId);
				}

				String kursom = XmlUtil.getAttribute(pageElement, "kursliste");
				if (kursom.length() > 0)
				{
					fieldTarget.setPageKursliste(i, Integer.parseInt(kursom));
				}

				String position = XmlUtil.getAttribute(pageElement, "rotate");
				if (StringUtils.startsWithIgnoreCase(position, "right"))
				{
					fieldTarget.setPageRotation(i, 90);
				}
				else if (StringUtils.startsWithIgnoreCase(position, "left"))
				{
					fieldTarget.setPageRotation(i, 270);
				}
			}
		}
	}

	private void readPrintouts(final FieldTarget fieldTarget, final Element formElement, final boolean isReference)
	{
		final List printoutsCollection = XmlUtil.getChildElements(formElement, "printouts");
		if (printoutsCollection.size() > 0)
		{
			final List<Element> printoutList = XmlUtil.getChildElements((Node) printoutsCollection.get(0), "printout");
			final List printPositions = new ArrayList();
			for (Node printoutElement : printoutList)
			{
				final String tableName = XmlUtil.getAttribute(printoutElement, "tableID");
				final boolean isAlwaysPrinted = parseBoolean(XmlUtil.getAttribute(printoutElement, "shared"));
				final String position = XmlUtil.getValue(printoutElement);
				// A repeated position only triggers a warning when the printout is not shared; the
				// printout is still added below.
				final int indexOf = printPositions.indexOf(position);
				if (indexOf != -1)
				{
					if (!isAlwaysPrinted)
					{
						log.warning("Form '" + fieldTarget.getDisplayName() + "'. Duplicate printout position '" + position + "'.");
					}
				}
				else
				{
					printPositions.add(position);
				}

				if (StringUtils.isNotBlank(tableName))
				{
					// The position must be an integer. For reference forms it is offset by the
					// form's pos: pos "7" and printout "3" give 7003. The printout is later
					// matched through findItemByTag in linkPrintouts.
					int pos = Integer.parseInt(position);
					if (isReference)
					{
						String formPos = XmlUtil.getChildValue(formElement, "pos");
						pos = Integer.parseInt(formPos) * 1000 + pos;
					}
					final Printout printout = new Printout(tableName, pos, isAlwaysPrinted);
					fieldTarget.addPrintout(printout);
				}
				else
				{
					log.warning("Form '" + fieldTarget.getDisplayName() + "'. Printout without tableID.");
				}

			}
		}
	}
    
	private void readSubForms(final FieldTarget fieldTarget, final Element formElement, final boolean isReference)
	{
		final List subFormsCollection = XmlUtil.getChildElements(formElement, "forms");
		if (subFormsCollection.size() > 0)
		{
			final List forms = XmlUtil.getChildElements((Node) subFormsCollection.get(0), "form");

			for(final Iterator i = forms.iterator();i.hasNext();)
			{
				final Element subFrmE = (Element)i.next();
				// Subforms are built recursively with this form as parent, and they inherit its
				// dynamic index only when they have none.
				final FieldTarget subFormTarget = buildForm(subFrmE, fieldTarget, isReference);
				if (fieldTarget.hasDynamicIndex() && !subFormTarget.hasDynamicIndex())
				{
					subFormTarget.setDynamicIndex(fieldTarget.getDynamicIndex());
				}

				// A child's print order is its own plus the parent's: 10 and 2 give 12.
				final int subFormPos = fieldTarget.getPrintOrder() + subFormTarget.getPrintOrder();
				subFormTarget.setPrintOrder(subFormPos);
				fieldTarget.addChild(subFormTarget);
			}
		}
	}
	
	private FormsLibrary loadFormsLibrary(final Document doc)
	{
		FormsLibrary libForms = new FormsLibrary(this);
		doc.getDocumentElement().normalize();
		// Reads the first "forms-lib" element and turns each "form-template" child into a
		// FormSection, which the loader later finds by id.
		Node libraryElem = doc.getElementsByTagName("forms-lib").item(0);
		List<Element> libraryForms = XmlUtil.getChildElements(libraryElem, "form-template");
		for (Element formSection : libraryForms)
		{
			// create form section
			FormSection section = new FormSection(this, formSection);
			// add to library
			libForms.addSection(section);
		}

		return libForms;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case; null, empty and any other text
	 * give false.
	 */
	private boolean parseBoolean(String value)
	{
		return Boolean.valueOf(value);
	}
}
