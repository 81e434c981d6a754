package unnamed;

/**
 * Makes the controls of a form page: one control per element of the page
 * (fields, lists, tables, labels, notes, barcodes, lines and shapes), in the
 * element's text style, added to the page's {@link FormContext}.
 */
public final class RecordCopier {

    private RecordCopier() {
    }

    /** Adds a control for each element of the page to the context. */
    public static void copy(BaseElement page, FormContext context) {
        if (page == null || context == null) {
            return;
        }
        context.setName(page.getName());
        for (int i = 0; i < page.getElementCount(); i++) {
            Element2 element = page.getElement(i);
            Object control = createComponent(page.getChild(element.getStyleId()), element);
            if (control != null) {
                context.addObject(control);
            }
        }
    }

    /** The control of one element; null for elements without one (groups, hidden values). */
    static Object createComponent(Child style, Element2 element) {
        FormComponent2 control = ControlSupport.createControl(style, element);
        if (control != null) {
            return control;
        }
        if (element instanceof StyledElement) {
            return new FormControl(style, (StyledElement) element);
        } else if (element instanceof ColorFlagItem) {
            return new ShapeComponent((ColorFlagItem) element);
        } else if (element instanceof ImageControl) {
            return new ImagePrinter((ImageControl) element);
        } else if (element instanceof ShapeControl) {
            return new ShapePrinter((ShapeControl) element);
        } else if (element instanceof ControlSpec) {
            return new ControlView(style, (ControlSpec) element);
        }
        return null;
    }
}
