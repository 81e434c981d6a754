package unnamed;

/**
 * The form types a declaration can be made in (names and type numbers), and
 * the one chosen; offered when a declaration supports more than one form type.
 */
public class IFormView {

    private String[] names;
    private int[] types;
    private int selected = 0;

    public IFormView(String[] names, int[] types) {
        this.names = names;
        this.types = types;
    }

    public String[] getNames() {
        return names;
    }

    public int[] getTypes() {
        return types;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        if ((index >= 0) && (index < types.length)) {
            selected = index;
        }
    }

    /**
     * @return the form type chosen
     */
    public int getSelectedType() {
        return types[selected];
    }
}
