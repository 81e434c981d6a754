/*
 * Static factory that pairs each panel with a fresh table model, plus shared helpers: dialog texts
 * looked up under a common key prefix and a table of fraction labels in eighths.
 */
package unnamed;

import java.util.logging.Logger;

public class ModelFactory {

    static final Logger logger = Logger.getLogger(ModelFactory.class.getName());

    public static SelectableTable createTitelPanel(final Launcher parent) {
        return new SelectableTable(parent, new TitelTableModel());
    }

    public static SecondPanel createSecondPanel(final Launcher parent) {
        return new SecondPanel(parent, new SecondModel());
    }
    
    public static ThirdPanel createThirdPanel(final Launcher parent) {
        return new ThirdPanel(parent, new DividendTableModel());
    }

    static String getDialogText(final String key) {
        // The key "Titel" becomes "dlgKursliste.Titel.text" in the "Framework" messages.
        return Messages.getString("Framework", "dlgKursliste." + key + ".text");
    }

    public static CalculationTable createFourthPanel(Launcher parent) {
        // Unlike the other models, the position model also receives the parent.
        return new CalculationTable(parent, new PositionTableModel(parent));
    }
    
    /**
     * Built once, when the class is initialized.
     */
    public static String[] fractionLabels = buildFractionLabels();

    private static String[] buildFractionLabels() {
        int i = 0;
        // 79 entries in steps of 1/8, so index i stands for (i+1)/8: index 0 is "0 1/8", index 7
        // is "1" and index 78 is "9 7/8".
        String[] labels = new String[79];
        labels[i++] = "0 1/8";
        labels[i++] = "0 1/4";
        labels[i++] = "0 3/8";
        labels[i++] = "0 1/2";
        labels[i++] = "0 5/8";
        labels[i++] = "0 3/4";
        labels[i++] = "0 7/8";

        labels[i++] = "1";
        labels[i++] = "1 1/8";
        labels[i++] = "1 1/4";
        labels[i++] = "1 3/8";
        labels[i++] = "1 1/2";
        labels[i++] = "1 5/8";
        labels[i++] = "1 3/4";
        labels[i++] = "1 7/8";

        labels[i++] = "2";
        labels[i++] = "2 1/8";
        labels[i++] = "2 1/4";
        labels[i++] = "2 3/8";
        labels[i++] = "2 1/2";
        labels[i++] = "2 5/8";
        labels[i++] = "2 3/4";
        labels[i++] = "2 7/8";

        labels[i++] = "3";
        labels[i++] = "3 1/8";
        labels[i++] = "3 1/4";
        labels[i++] = "3 3/8";
        labels[i++] = "3 1/2";
        labels[i++] = "3 5/8";
        labels[i++] = "3 3/4";
        labels[i++] = "3 7/8";

        labels[i++] = "4";
        labels[i++] = "4 1/8";
        labels[i++] = "4 1/4";
        labels[i++] = "4 3/8";
        labels[i++] = "4 1/2";
        labels[i++] = "4 5/8";
        labels[i++] = "4 3/4";
        labels[i++] = "4 7/8";

        labels[i++] = "5";
        labels[i++] = "5 1/8";
        labels[i++] = "5 1/4";
        labels[i++] = "5 3/8";
        labels[i++] = "5 1/2";
        labels[i++] = "5 5/8";
        labels[i++] = "5 3/4";
        labels[i++] = "5 7/8";

        labels[i++] = "6";
        labels[i++] = "6 1/8";
        labels[i++] = "6 1/4";
        labels[i++] = "6 3/8";
        labels[i++] = "6 1/2";
        labels[i++] = "6 5/8";
        labels[i++] = "6 3/4";
        labels[i++] = "6 7/8";

        labels[i++] = "7";
        labels[i++] = "7 1/8";
        labels[i++] = "7 1/4";
        labels[i++] = "7 3/8";
        labels[i++] = "7 1/2";
        labels[i++] = "7 5/8";
        labels[i++] = "7 3/4";
        labels[i++] = "7 7/8";

        labels[i++] = "8";
        labels[i++] = "8 1/8";
        labels[i++] = "8 1/4";
        labels[i++] = "8 3/8";
        labels[i++] = "8 1/2";
        labels[i++] = "8 5/8";
        labels[i++] = "8 3/4";
        labels[i++] = "8 7/8";

        labels[i++] = "9";
        labels[i++] = "9 1/8";
        labels[i++] = "9 1/4";
        labels[i++] = "9 3/8";
        labels[i++] = "9 1/2";
        labels[i++] = "9 5/8";
        labels[i++] = "9 3/4";
        labels[i++] = "9 7/8";

        return labels;
    }

    static void ignore(final Object o) {
        // This method does nothing.
    }

}
