/*
 * Declares what a forms context offers, with no implementation here. It covers its name, URL,
 * text, FieldSpec model and logger, and registering listeners or ValueSetter bindings, with a
 * boolean result.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

public interface FormsContext
{
    Boolean isEnabled();

    /**
     * Setting the name can fail with MalformedURLException or NestedException.
     */
    void setName(String name) throws MalformedURLException, NestedException;

    URL getUrl();

    boolean addActionListener(ActionListener listener);

    String getText();

    void setLogger(Logger log);

    boolean bindItem(ValueSetter listenerBinder);

    void setModel(FieldSpec cssStyleSheet);

    FieldSpec getModel();

    boolean registerActionListener(ActionListener listener, String param, String param1);
}
