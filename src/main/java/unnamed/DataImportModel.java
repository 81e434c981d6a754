/*
 * Holds a SeriesModel loaded either from a stored data mark or from a file picked in a chooser,
 * and serves its rows, labels and visibility through the LookupSpec methods. isEnabled triggers
 * the data-mark load and openFile the chooser load; both replace the shared model field. Until a
 * model is loaded, the accessors answer with empty strings, zero, false or null instead of
 * reaching into the model.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class DataImportModel implements LookupSpec {

	private SeriesModel model;

	/**
	 * Paths ending in the declaration extension, case ignored, open as a declaration file; any
	 * other path is treated as a database location and opened against the previous module file
	 * base.
	 */
	private static SeriesModel loadModel(String path) {
		SeriesModel model;
		if (StringUtils.endsWithIgnoreCase(path, TaxDeclarationStorage.EXTENSION))
			model=TaxDeclarationStorage.open(path);
		else
			model=DataStorageDB.openAt(path, AppConfig.getInstance().getPreviousModuleFileBase());
		return model;
	}

	private boolean loadFromChooser() {
		String path=DataMarkStore.getDataMark(true);
		if (StringUtils.isNotBlank(path))
			model=loadModel(path);
		// A blank data mark leaves any earlier model in place, so the result then reflects that
		// model; a loaded but empty model counts as failure.
		return (model != null) && (model.size()>0);
	}

	private String chooseFile() {
		String filename="";
		DataFileFilter fileFilter=new DataFileFilter();
		JFileChooser j=new JFileChooser();
		j.setAcceptAllFileFilterUsed(false);
		j.setFileFilter(fileFilter);
		j.setDialogTitle(localize("wordOpen")+" "+fileFilter.getDescription());
		j.setCurrentDirectory(new File(System.getProperty("user.home")));
		int returnVal=j.showOpenDialog(Preferences2.getMainFrame());
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File file=j.getSelectedFile();
			filename=file.getAbsolutePath();
		}
		return filename;
	}

	public boolean openFile() {
		String path=chooseFile();
		if (StringUtils.isNotBlank(path)) {
			// A chosen database file is opened through its parent directory, whereas loadModel
			// passes the path itself.
			if (StringUtils.endsWithIgnoreCase(path, DataStorageDB.FILE_EXTENSION))
				model=DataStorageDB.openAt(new File(path).getParent(), AppConfig.getInstance().getPreviousModuleFileBase());
			else
				model=TaxDeclarationStorage.open(path);
			return model != null;
		}
		return false;
	}

	protected static String localize(String key) {
		return Messages.getString("Framework", "DataImport."+key+".text");
	}

	public AbstractTaxData getRow(int index) {
		// Indexes outside 0..size-1 yield null rather than an exception.
		if ((model != null) && ((index>=0) && (index<model.size())))
			return model.getDataAt(index);
		return null;
	}

	public boolean isEnabled() {
		return loadFromChooser();
	}

	public boolean isRequired() {
		return model != null;
	}

	public int getCount() {
		if (model != null)
			return model.size();
		return 0;
	}

	public String getLabel2(int index) {
		return String.valueOf(index+1);
	}

	public String getTooltip2(int index) {
		return "";
	}

	public String getLabel(int index) {
		if (model != null)
			return model.getLabel(index);
		return "";
	}

	public String getShortLabel(int index) {
		if (model != null)
			return model.getShortLabel(index);
		return "";
	}

	public String getLongLabel(int index) {
		if (model != null)
			return model.getLongLabel(index);
		return "";
	}

	public String getTooltip(int index) {
		if (model != null)
			return model.getTooltip(index);
		return "";
	}

	public String getCode(int index) {
		return "";
	}

	public boolean isVisible(int index) {
		if (model != null)
			return model.isVisible(index);
		return false;
	}

	public void setVisible(int index, boolean visible) {
		if (model != null)
			model.setVisible(index, visible);
	}

	public String getDefaultValue() {
		if (model != null)
			return model.getFolder();
		return null;
	}

	public boolean isReadOnly() {
		return model != null;
	}

	public int[] getOptionCodes() {
		// Collects the distinct form types of active rows in first-seen order; active rows of
		// types 3, 5, 3 give [3, 5].
		ArrayList codes=new ArrayList();
		for (int i=0; i<model.size(); i++) {
			if (getRow(i).isActive()) {
				if (codes.indexOf(new Integer(getRow(i).getFormType()))==-1)
					codes.add(new Integer(getRow(i).getFormType()));
			}
		}
		int[] results=new int[codes.size()];
		for (int i=0; i<codes.size(); i++)
			results[i]=((Integer)codes.get(i)).intValue();
		return results;
	}
}
