package unnamed;

/**
 * A value of a page that is never shown (element type 21): it holds a
 * computed or carried-over value for formulas. It stores only the shared
 * header.
 */
public final class HiddenControl extends Element2 {

    public HiddenControl(ElementOwner owner) {
        super(owner, (byte) 21);
    }

    public HiddenControl(HiddenControl src) {
        super(src);
    }

    @Override
    public Object clone() {
        return new HiddenControl(this);
    }

    @Override
    public boolean isHiddenControl() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }
}
