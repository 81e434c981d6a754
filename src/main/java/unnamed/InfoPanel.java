package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.panels.GradientBackgroundPanel;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class InfoPanel extends GradientBackgroundPanel {
	private JPanel contentPanel;
	private JPanel textPanel;
	private TextLabel titleLabel;
	private TextLabel descriptionLabel;
	private JLabel iconLabel;
	private JSeparator separator;

	/**
	 * Constructs an empty <code>InfoPanel</code>.
	 */
	public InfoPanel() {
		this(null, null, null);
	}

	/**
	 * Constructs an <code>InfoPanel</code> with the given parameters.
	 * @param title The message title
	 * @param description The message description
	 * @param icon The message icon
	 */
	public InfoPanel(String title, String description, Icon icon) {
		super(true);
		buildGUI();
		// buildGUI leaves placeholder texts; the icon label's text is cleared here because setIcon
		// does not touch it.
		iconLabel.setText("");
		setTitle(title);
		setDescription(description);
		setIcon(icon);
	}

	/**
	 * Set title
	 * @param title
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	/**
	 * Set description; the description is hidden when it is blank.
	 * @param description
	 */
	public void setDescription(String description) {
		// Only the description hides when blank; the title stays visible even when empty.
		descriptionLabel.setText(description);
		descriptionLabel.setVisible(StringUtils.isNotBlank(description));
	}

	/**
	 * Set icon
	 * @param icon
	 */
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}

	/**
	 * Returns this panel's <code>JLabel</code> used for the message icon.
	 * @return this panel's <code>JLabel</code> used for the icon.
	 */
	public JLabel getIconLabel() {
		return iconLabel;
	}

	/**
	 * Builds and layout the GUI components.
	 */
	private void buildGUI() {
		contentPanel = new JPanel();
		textPanel = new JPanel();
		titleLabel = new TextLabel();
		descriptionLabel = new TextLabel();
		iconLabel = new JLabel();
		separator = new JSeparator();

		CellConstraints cc = new CellConstraints();
		// One column of at least 300px; the content row is at least 70px high and grows, the
		// separator row below takes its preferred height.
		setLayout(new FormLayout("[300px,default]:grow", "fill:[70px,pref]:grow, pref"));

		contentPanel.setOpaque(false);
		contentPanel.setBorder(Borders.DLU7_BORDER);
		contentPanel.setLayout(new FormLayout("default:grow, 7dlu, pref", "default:grow"));

		//======== textPanel ========
		textPanel.setOpaque(false);
		// The 7dlu first column indents the description, which sits in column 2; the title spans
		// both columns.
		textPanel.setLayout(new FormLayout("7dlu, default:grow", "pref, $lgap, pref"));
		titleLabel.setText("[titleLabel] asdf asdf asdf asdf asdf");
		{
			Font font = titleLabel.getFont();
			// OR-ing keeps an existing italic style while adding bold.
			titleLabel.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
		}
		titleLabel.setFocusable(false);
		textPanel.add(titleLabel, cc.xywh(1, 1, 2, 1));
		descriptionLabel.setEditable(false);
		descriptionLabel.setFocusable(false);
		descriptionLabel.setText("[descriptionLabel] asdf asdf asdf asdf asdf asdf");
		textPanel.add(descriptionLabel, cc.xy(2, 3));
		contentPanel.add(textPanel, cc.xy(1, 1, CellConstraints.DEFAULT, CellConstraints.CENTER));
		iconLabel.setText("[iconLabel]");
		iconLabel.setFocusable(false);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		contentPanel.add(iconLabel, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		add(contentPanel, cc.xy(1, 1));
		add(separator, cc.xy(1, 2));
	}

}
