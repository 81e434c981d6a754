package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public interface ToolPanel {
	
	public Icon getIcon();
	
	public String getTitle();
	
	public JToolBar getToolBar();
	
	public void onActivate();
	
	public void onDeactivate();
	
	public boolean isActive();
	
	public JPanel getPanel();
	
	public Component getHeaderComponent();
	
	public Component getFooterComponent();
		
	public void refresh();
	
	public void reset();
	
	public void setEnabled(boolean enabled);
}
