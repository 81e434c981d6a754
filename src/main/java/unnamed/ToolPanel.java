package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Implementations supply the icon, title, toolbar, header, body and footer. They also receive the
 * activation, refresh and close callbacks.
 */
public interface ToolPanel {
	
	public Icon getIcon();
	
	public String getTitle();
	
	public JToolBar getToolBar();
	
	public void onActivate();
	
	public void onDeactivate();
	
	/** @return false if the panel may not be left now. */
	public boolean canClose();
	
	public Component getComponent();
	
	public JPanel getHeaderPanel();
	
	public Component getFooterComponent();
		
	public void refresh();
	
	/** Prepares the panel for a later {@link #refresh()}. */
	public void scheduleRefresh();
	
	/** Releases the panel. */
	public void onClose();
	
	public void setActive(boolean enabled);
}
