package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/** ActionListener for selecting the printer and paper tray for printing. */
class PrinterSelectionListener implements ActionListener {

	private String title;
	private PrinterSettings settings;
	private JComboBox printerCombo;
	private JComboBox trayCombo, secondTrayCombo;
	private PrintService printService;
	final PrinterSetupDialog dialog;

    /**
     * Builds and fills the combo boxes at once, so settings must be non-null here.
     */
    public PrinterSelectionListener(PrinterSetupDialog dialog, String title, PrinterSettings settings) {
        super();
		this.dialog = dialog;
		this.title = title;
		this.settings = settings;
		initComboBoxes();
    } 

	/**
		Handles selection changes in the printer and tray combo boxes.
	*/
	public void actionPerformed(ActionEvent ae) { 

		// Dispatches on the source combo; each branch writes one setting and returns.
		if (ae.getSource().equals(printerCombo)) { 

			final PrintService service = (PrintService)printerCombo.getSelectedItem();
			// Acts only when the chosen name differs, ignoring case, from the stored one, so
			// reselecting the same printer keeps the trays.
			if (service != null && !settings.getTrayName().equalsIgnoreCase(service.getName())) { 

				// Tray lookup queries the printer and may be slow.
				WaitCursorManager.showWaitCursor();

				settings.setTrayName(service.getName());
				// -1 makes findTray fall back to MAIN in both tray boxes.
				updateComboBox(trayCombo, service, -1); 
				updateComboBox(secondTrayCombo, service, -1);

				WaitCursorManager.hideWaitCursor();
			}
			return;
		}

		if (ae.getSource().equals(trayCombo)) { 			
			final MediaTray tray = (MediaTray)trayCombo.getSelectedItem();
			if (tray != null) { 
				// Stores the tray's integer value, which findTray matches on later.
				settings.setTrayA4(tray.getValue());
			}
			return;
		}

		if (ae.getSource().equals(secondTrayCombo)) { 
			final MediaTray tray = (MediaTray)secondTrayCombo.getSelectedItem();
			if (tray != null) { 
				settings.setTrayA3(tray.getValue());
			}
			return;
		}
	} 

    public JComponent createPanel() {

        // Columns are indent, label, gap, field and filler. Rows are separator, gap, printer, gap
        // and A4 tray.
        FormLayout layout = new FormLayout(
			"20dlu, max(60dlu;pref), 4dlu, max(140dlu;pref), 2dlu:grow", 
			"pref, 4dlu, pref, 4dlu, pref");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

		builder.addSeparator(title, cc.xyw(1, 1, 5));

		builder.addLabel(PrinterSetupDialog.message("Printer"), cc.xy(2, 3));
		builder.add(printerCombo, cc.xy(4, 3));

		builder.addLabel(PrinterSetupDialog.message("PaperTrayA4"), cc.xy(2, 5));
		builder.add(trayCombo, cc.xy(4, 5));

        return builder.getPanel();
    } 

	/** Assembles the combo boxes to display these values. */
    private void initComboBoxes() { 

		printService = findPrintService(settings.getTrayName());

		// List all printers and pre-select the configured one
		printerCombo = new JComboBox(lookupServices());
		// Listeners are added only after preselection, so the initial selections do not write back
		// into settings.
		printerCombo.setSelectedItem(printService);
		printerCombo.setRenderer(new PrinterRenderer(this));
		printerCombo.addActionListener(this);

        // A4 page setting; preselect the tray defined for the document
        trayCombo = new JComboBox(listTrays(printService));
		updateComboBox(trayCombo, printService, settings.getTrayA4());
		trayCombo.addActionListener(this);

		// A3 page setting
        secondTrayCombo = new JComboBox();
		updateComboBox(secondTrayCombo, printService, settings.getTrayA3()); 
		secondTrayCombo.addActionListener(this);	
    } 

	/** Updates the given combo box with the trays supported by the given
		printService.
	*/
	private void updateComboBox(JComboBox combo, PrintService service, int currentTray) { 		

		// The new model replaces all entries, and the old selection is dropped.
		combo.setModel(new DefaultComboBoxModel(listTrays(service)));
		combo.setSelectedItem(findTray(service, currentTray));
	}

	/** Retrieve the list of available print services. Catch and filter
		exceptions.
	*/
	private PrintService[] lookupServices() { 
		try {
			return PrintServiceLookup.lookupPrintServices(null, null); 
		} catch (Throwable t) {
			// Listing printers may fail; fall back to an empty list.
			return new PrintService[0];
		}
	}

	/** Retrieves a print service object from among the installed printers 
		for the given name (case insensitive).
	*/
	private PrintService findPrintService(String name) { 

		// An empty name or no match falls back to the default service, which is null when none
		// exists. listTrays then yields only MAIN.
		if (name != null && name.length() > 0) { 
			final PrintService[] list = lookupServices();
			for (int i = 0; i < list.length; ++i) {
				if (name.equalsIgnoreCase(list[i].getName())) {
					return list[i];
				}			
			} 
		}

		// Last resort 
		return PrintServiceLookup.lookupDefaultPrintService();
	} 

	/** Inspects the paper trays available by this printer. */
	private MediaTray[] listTrays(PrintService service) { 
		try { 
			// getSupportedAttributeValues returns null when Media is unsupported; the catch turns
			// that and any other failure into a single MAIN tray.
			final Media[] attr = (Media[])service.getSupportedAttributeValues(Media.class, null, null);
			int len = 0;
			for (int i = 0; i < attr.length; ++i) {
				if (attr[i] instanceof MediaTray) {
					++len;
				}
			} 

			// Counting first sizes the array exactly.
			final MediaTray[] tray = new MediaTray[len];
			int i2 = 0;
			for (int i = 0; i < attr.length; ++i) {
				if (attr[i] instanceof MediaTray) {
					tray[i2++] = (MediaTray)attr[i];
				}
			} 
			return tray;
		} catch (Throwable t) { 
			System.err.println("Unable to locate enumerate paper trays.");
			return new MediaTray[] { MediaTray.MAIN };
		}
	} 

	/** Retrieve the tray with the given value. */
	private MediaTray findTray(PrintService service, int index) { 
		// Only positive values are looked up. 0, -1 or an unmatched value select MAIN even if the
		// printer does not list it.
		if (index > 0) { 
			try {
				final MediaTray[] trays = listTrays(service);
				for (int i = 0; i < trays.length; ++i) {
					if (trays[i].getValue() == index) {
						return trays[i];
					}
				} 
			} catch (Throwable t) {				
				// ignore 
			}
		}
		// default
		return MediaTray.MAIN;
	} 
}
