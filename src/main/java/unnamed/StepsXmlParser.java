package unnamed;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the structure of the assistant: the list of its steps, each naming
 * the chapter file that holds its pages.
 * <p>
 * The file <code>&lt;forms&gt;/assistents/steps_&lt;steType&gt;.xml</code> reads:
 * <pre>
 * &lt;steps&gt;
 *   &lt;step file="personal.xml" label="..." base="0" locked="false" level="-1"&gt;
 *     &lt;variant label="..."/&gt;
 *     &lt;link file="children.xml" label="..." base="1"/&gt;
 *   &lt;/step&gt;
 * &lt;/steps&gt;
 * </pre>
 * <code>variant</code> repeats the step's pages once per variant;
 * <code>link</code> inserts the pages of another chapter at position
 * <code>base</code> of the step.
 */
public final class StepsXmlParser {

    private static final Logger LOG = Logger.getLogger(StepsXmlParser.class.getName());

    /**
     * Reads the steps of the assistant for the given declaration type.
     *
     * @param steType the declaration type
     * @return the navigator over the steps; empty if the file is missing or broken
     */
    public StepNavigator loadChapters(int steType) {
        File file = new File(AppConfig.getInstance().getAssistentsDir(), "steps_" + steType + ".xml");
        StepNavigator navigator = new StepNavigator();
        if (!file.isFile()) {
            LOG.warning("assistant steps file not found: " + file.getPath());
            return navigator;
        }
        try {
            Document doc = new SAXBuilder().build(file);
            readSteps(doc.getRootElement(), navigator);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failed to read assistant steps file " + file.getPath(), e);
        }
        return navigator;
    }

    /**
     * Reads the steps of the assistant from XML text.
     *
     * @param xml the steps, in the form of the steps file
     * @return the navigator over the steps; empty if the text is broken
     */
    public StepNavigator parseXmlString(String xml) {
        StepNavigator navigator = new StepNavigator();
        if (xml == null || xml.trim().length() == 0) {
            return navigator;
        }
        try {
            Document doc = new SAXBuilder().build(new StringReader(xml));
            readSteps(doc.getRootElement(), navigator);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "failed to parse assistant steps", e);
        }
        return navigator;
    }

    private void readSteps(Element root, StepNavigator navigator) {
        int index = 0;
        for (Iterator it = root.getChildren("step").iterator(); it.hasNext();) {
            Element stepElement = (Element) it.next();
            AssistantStep step = createStep(null, index, stepElement);
            int variantIndex = 0;
            for (Iterator vi = stepElement.getChildren("variant").iterator(); vi.hasNext();) {
                step.addVariant(createStep(step, variantIndex++, (Element) vi.next()));
            }
            int linkIndex = 0;
            for (Iterator li = stepElement.getChildren("link").iterator(); li.hasNext();) {
                step.addDeferred(createStep(step, linkIndex++, (Element) li.next()));
            }
            navigator.addNode(step);
            index++;
        }
    }

    private AssistantStep createStep(AssistantStep parent, int index, Element element) {
        String file = element.getAttributeValue("file", "");
        String label = element.getAttributeValue("label", "");
        int base = intAttribute(element, "base", 0);
        boolean locked = Boolean.valueOf(element.getAttributeValue("locked", "false")).booleanValue();
        int level = intAttribute(element, "level", -1);
        return new AssistantStep(parent, index, file, label, base, locked, level);
    }

    private static int intAttribute(Element element, String name, int defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LOG.warning("not a number in attribute " + name + ": " + value);
            return defaultValue;
        }
    }
}
