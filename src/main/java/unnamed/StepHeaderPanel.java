/*
 * Header strip for an assistant step: an icon on the left and a bold title over a description, on
 * a gradient background. The components are built once in the constructor. setStep stores a page
 * layout, and refresh copies its header texts, color and icon into the components, or blanks them
 * when no step is set. clear drops the step and the label references.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class StepHeaderPanel extends TintedGradientPanel {
	
	private static Color titleColor = new Color(0x003399);
    
	/**
	 * Fallback icon, used when the step's icon cannot be loaded.
	 */
	private static ImageIcon defaultIcon = 
		IconLoader.getIcon("ast_step_hdr.icon");
	
	private static Color backgroundColor = new Color(0xE6F0FB);  
	private static Color lightColor = new Color(0xFFFFFF);
	
	private PageLayout step;
	private JLabel iconLabel;
	private HeaderTextLabel titleLabel;
	private HeaderTextLabel descriptionLabel;
	
	public StepHeaderPanel() {
		super((byte) 1,backgroundColor,lightColor);
		createComponents();
	}
	
	/**
	 * Drops references only; the labels stay added to the panel's layout.
	 */
	public void clear() {
		step = null;
		iconLabel = null;
		titleLabel = null;
		descriptionLabel = null;
	}

    private void createComponents() {
    	iconLabel = new JLabel(defaultIcon);
    	iconLabel.setText("");
    	iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	iconLabel.setVerticalAlignment(SwingConstants.CENTER);
    	iconLabel.setOpaque(false);
        
        titleLabel = new HeaderTextLabel(this, "... Step Title text ...");
        titleLabel.setIcon(null);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
        Font f = titleLabel.getFont();
        titleLabel.setFont(f.deriveFont(Font.BOLD, 20.0F));
        titleLabel.setForeground(titleColor);
        
        descriptionLabel = new HeaderTextLabel(this, "... Step Description text ...");
        descriptionLabel.setIcon(null);
        descriptionLabel.setHorizontalAlignment(SwingConstants.LEADING);
        f = descriptionLabel.getFont();
        descriptionLabel.setFont(f.deriveFont(Font.BOLD, 12.0F));
        descriptionLabel.setForeground(titleColor);
        
        layoutComponents();
    }

    private void layoutComponents() {
        FormLayout layout = 
            new FormLayout(
                "8dlu, center:max(60dlu;pref), 14dlu, left:pref:grow",
                "8dlu, fill:pref, 8dlu");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);
        add(iconLabel,      cc.xy(2, 2));
        add(createTextPanel(),      cc.xy(4, 2));
    }

    private JPanel createTextPanel() {
        FormLayout layout = 
            new FormLayout("left:pref:grow", "fill:pref, 6dlu, fill:pref");
        PanelBuilder b = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        b.add(titleLabel      , cc.xy(1, 1));
        b.add(descriptionLabel, cc.xy(1, 3));
        // Transparent, so the gradient behind shows through the text area.
        b.getPanel().setOpaque(false);
        return b.getPanel();
    }
    
    public void setStep(PageLayout layout) {
    	step = layout;
    	refresh();
    }
    
    public void refresh() {
		if (step != null) {
	    	// The icon is looked up from the step's effective footer-right value; a null result or
	    	// a height of -1 (image not loaded) falls back to defaultIcon.
	    	ImageIcon icon = Chapter.loadCachedIconAlt(step.getEffectiveFooterRight());
	    	if (icon == null || icon.getIconHeight() == -1 || icon.getIconHeight() == -1 ) {
	    		icon = defaultIcon;
	    	}
			iconLabel.setIcon(icon);
			titleLabel.setText(step.getEffectiveHeaderCenter());
			descriptionLabel.setText(step.getEffectiveHeaderRight());
			// Both labels take the step's color, which replaces the titleColor set at
			// construction.
			titleLabel.setForeground(step.getColor());
			descriptionLabel.setForeground(step.getColor());
		} else {
			iconLabel.setIcon(null);
			titleLabel.setText("");
			descriptionLabel.setText("");
		}
		validate();
		revalidate();
    }
}
