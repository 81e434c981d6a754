package unnamed;

/**
 * A content object of an {@link ItemGroup2}: its position in the group and
 * the content it holds.
 */
public class ListItem implements Disposable {

    private final int index;

    private Object content = null;

    public ListItem(int index) {
        this.index = index;
    }

    /**
     * @return the position of the item in its group
     */
    public int getIndex() {
        return index;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Releases the content (disposing it where it holds resources).
     */
    public void dispose() {
        if (content instanceof Disposable) {
            ((Disposable) content).dispose();
        }
        content = null;
    }
}
