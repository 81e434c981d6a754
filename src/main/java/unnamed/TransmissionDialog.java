/*
 * Confirmation dialog shown before a tax declaration is transmitted. It holds a header, an intro
 * text, an optional read-only list of supporting documents to scan, three access options each with
 * a hint, and OK and Cancel buttons. The constructor builds every widget in initComponents first,
 * then fills the document list from the current document and sets OK's enabled state from the
 * radio selection. The three radios share one ButtonGroup, and each radio's item listener calls
 * updateOkButtonState, so OK stays disabled until an option is chosen. Callers read the chosen
 * option through the three selection getters.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.module.NE.tax.data.TaxData;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

public class TransmissionDialog extends BaseDialog {

    /**
     * Outer panel handed to the base dialog; its three rows hold the header, the growing content
     * and the button bar.
     */
    private JPanel rootPanel;
    private InfoPanel headerPanel;
    private JPanel contentPanel;
    private TextLabel introLabel;
    private JPanel documentsPanel;
    private TextLabel scanHintLabel;
    private JScrollPane documentsScroll;
    /**
     * Read-only text pane for the required-documents text; documentsPanel, which contains it, is
     * hidden when that text is blank.
     */
    private JTextPane documentList;
    private JPanel accessPanel;
    /**
     * This radio and the other two belong to one ButtonGroup that is created at the end of
     * initComponents.
     */
    private JRadioButton privateAccessRadio;
    private TextLabel privateAccessHint;
    private JRadioButton professionalAccessRadio;
    private TextLabel professionalAccessHint;
    private JRadioButton noImmediateAccessRadio;
    private TextLabel noImmediateAccessHint;
    private ButtonBar buttonBar;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * initComponents must run first, because every later line here uses fields that it creates and
     * that would still be null before it.
     */
    public TransmissionDialog() {
        super(Preferences2.getMainFrame());
        initComponents();
        setTitle(Preferences2.getSession().getTitle());
        headerPanel.setIcon(Messages.getIcon("Resource", "DlgEfiling.icon"));

        // The cast expects the controller's current document to be a TaxData; a document of any
        // other type throws ClassCastException here.
        TaxData taxData = (TaxData) AppController.getInstance().getCurrentDocument();
        String plainDocList = taxData.buildRequiredDocuments();
        documentList.setText(plainDocList);
        // Moves the caret to the first character so the scroll pane shows the start of the list.
        documentList.setCaretPosition(0);
        // The scan hint and the list are shown or hidden together, since both sit inside
        // documentsPanel.
        documentsPanel.setVisible(StringUtils.isNotBlank(plainDocList));

        // No radio is selected yet at this point, so this leaves OK disabled until the user picks
        // an option.
        updateOkButtonState();
        setDefaultButton2(okButton);
        // Preferred size in pixels: 710 wide and 620 high.
        setPreferredSize(new Dimension(710, 620));
    }

    /**
     * rootPanel already holds the header, content and button bar, so it is returned as it is.
     */
    @Override
    protected JComponent createMainComponent() {
        return rootPanel;
    }

    /**
     * No border is supplied here; contentPanel carries its own DLU7 border, set in initComponents.
     */
    @Override
    protected Border createBorder() {
        return null;
    }

    /**
     * Because the three radios share one ButtonGroup, at most one of these three getters returns
     * true.
     */
    public boolean isPrivateAccessSelected() {
        return privateAccessRadio.isSelected();
    }

    public boolean isProfessionalAccessSelected() {
        return professionalAccessRadio.isSelected();
    }

    public boolean isNoImmediateAccessSelected() {
        return noImmediateAccessRadio.isSelected();
    }

    /**
     * onOk and onCancel belong to the base dialog; these two methods only connect the button
     * listeners to them.
     */
    void onOkClicked(ActionEvent e) {
        onOk();
    }

    void onCancelClicked(ActionEvent e) {
        onCancel();
    }

    /**
     * Item events arrive both when a radio is selected and when it is deselected. Recomputing from
     * all three radios gives the right result either way.
     */
    void onPrivateAccessChanged(ItemEvent e) {
        updateOkButtonState();
    }

    void onProfessionalAccessChanged(ItemEvent e) {
        updateOkButtonState();
    }

    void onNoAccessChanged(ItemEvent e) {
        updateOkButtonState();
    }

    /**
     * OK is enabled whenever any access option is chosen. Inside a ButtonGroup the user cannot
     * clear a selected radio by clicking it again, so once OK is enabled it stays enabled.
     */
    private void updateOkButtonState() {
        okButton.setEnabled(privateAccessRadio.isSelected()
                || professionalAccessRadio.isSelected()
                || noImmediateAccessRadio.isSelected());
    }

    /**
     * Every component is created before any layout, so each nested block below can use any field.
     * The brace blocks only group the setup of each container.
     */
    private void initComponents() {
        rootPanel = new JPanel();
        headerPanel = new InfoPanel();
        contentPanel = new JPanel();
        introLabel = new TextLabel();
        documentsPanel = new JPanel();
        scanHintLabel = new TextLabel();
        documentsScroll = new JScrollPane();
        documentList = new JTextPane();
        accessPanel = new JPanel();
        privateAccessRadio = new JRadioButton();
        privateAccessHint = new TextLabel();
        professionalAccessRadio = new JRadioButton();
        professionalAccessHint = new TextLabel();
        noImmediateAccessRadio = new JRadioButton();
        noImmediateAccessHint = new TextLabel();
        buttonBar = new ButtonBar();
        okButton = new JButton();
        cancelButton = new JButton();
        // One CellConstraints object serves every add; each cc.xy or cc.xywh call sets its cell
        // just before the add that uses it.
        CellConstraints cc = new CellConstraints();

        //======== rootPanel ========
        {
            // One growing column. Row 1 holds the header, row 2 the content, which fills the
            // leftover height, and row 3 the button bar.
            rootPanel.setLayout(new FormLayout(
                    "default:grow",
                    "default, fill:default:grow, default"));

            //---- headerPanel ----
            headerPanel.setTitle("Guichet Unique");
            headerPanel.setDescription("Transmission de la d\u00e9claration d\'imp\u00f4t");
            rootPanel.add(headerPanel, cc.xy(1, 1));

            //======== contentPanel ========
            {
                contentPanel.setBorder(Borders.DLU7_BORDER);
                // 2*(default) expands to two rows, giving intro (1), documents panel (2), a
                // paragraph gap (3) and the access options (4).
                contentPanel.setLayout(new FormLayout(
                        "20dlu:grow",
                        "2*(default), $pgap, default"));

                //---- introLabel ----
                introLabel.setText("Votre d\u00e9claration d\'imp\u00f4t \u00e9tant finalis\u00e9e, vous vous appr\u00eatez \u00e0 transf\u00e9rer votre d\u00e9claration d\'imp\u00f4t par le Guichet Unique.");
                contentPanel.add(introLabel, cc.xy(1, 1));

                //======== documentsPanel ========
                {
                    // Row 1 is a paragraph gap above the hint, row 2 holds the hint, row 3 is a
                    // line gap, and row 4 holds the scroll pane at fill height.
                    documentsPanel.setLayout(new FormLayout(
                            "20dlu:grow",
                            "$pgap, default, $lgap, fill:default"));

                    //---- scanHintLabel ----
                    scanHintLabel.setText("Si vous souhaitez transf\u00e9rer les justificatifs par le Guichet unique, voici la liste des documents \u00e0 scanner avant de vous connecter au Guichet Unique:");
                    documentsPanel.add(scanHintLabel, cc.xy(1, 2));

                    //======== documentsScroll ========
                    {

                        //---- documentList ----
                        documentList.setEditable(false);
                        documentList.setMargin(new Insets(5, 5, 5, 5));
                        // Not opaque, so the text pane paints no background of its own.
                        documentList.setOpaque(false);
                        // The text pane goes inside the scroll pane, which scrolls long document
                        // lists within its row.
                        documentsScroll.setViewportView(documentList);
                    }
                    documentsPanel.add(documentsScroll, cc.xy(1, 4));
                }
                contentPanel.add(documentsPanel, cc.xy(1, 2));

                //======== accessPanel ========
                {
                    // A fixed 20dlu indent column and a growing text column. Radio and hint rows
                    // come in pairs at 1-2, 4-5 and 7-8, with paragraph gaps at rows 3 and 6.
                    accessPanel.setLayout(new FormLayout(
                            "20dlu, 20dlu:grow",
                            "2*(default), $pgap, 2*(default), $pgap, 2*(default)"));

                    //---- privateAccessRadio ----
                    privateAccessRadio.setText("Acc\u00e8s priv\u00e9");
                    privateAccessRadio.setForeground(Color.blue);
                    // ORs BOLD into the existing style, so any italic already set is kept.
                    privateAccessRadio.setFont(privateAccessRadio.getFont().deriveFont(privateAccessRadio.getFont().getStyle() | Font.BOLD));
                    privateAccessRadio.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            onPrivateAccessChanged(e);
                        }
                    });
                    // The radio spans both columns while its hint sits only in column 2, so each
                    // hint appears indented under its radio's text.
                    accessPanel.add(privateAccessRadio, cc.xywh(1, 1, 2, 1));

                    //---- privateAccessHint ----
                    privateAccessHint.setText("S\u00e9lectionnez l\'option \"Acc\u00e8s priv\u00e9\" si vous souhaitez retourner votre propre d\u00e9claration ou la d\u00e9claration d\'un autre contribuable que vous repr\u00e9sentez \u00e0 titre priv\u00e9.");
                    accessPanel.add(privateAccessHint, cc.xy(2, 2));

                    //---- professionalAccessRadio ----
                    professionalAccessRadio.setText("Acc\u00e8s professionnel");
                    professionalAccessRadio.setForeground(Color.blue);
                    professionalAccessRadio.setFont(professionalAccessRadio.getFont().deriveFont(professionalAccessRadio.getFont().getStyle() | Font.BOLD));
                    professionalAccessRadio.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            onProfessionalAccessChanged(e);
                        }
                    });
                    // Second pair: the radio on row 4 across both columns, its hint on row 5.
                    accessPanel.add(professionalAccessRadio, cc.xywh(1, 4, 2, 1));

                    //---- professionalAccessHint ----
                    professionalAccessHint.setText("S\u00e9lectionnez l\'option \"Acc\u00e8s professionnel\" si vous \u00eates un mandataire fiscal professionnel.");
                    accessPanel.add(professionalAccessHint, cc.xy(2, 5));

                    //---- noImmediateAccessRadio ----
                    noImmediateAccessRadio.setText("Pas d\'acc\u00e8s imm\u00e9diat");
                    noImmediateAccessRadio.setForeground(Color.blue);
                    noImmediateAccessRadio.setFont(noImmediateAccessRadio.getFont().deriveFont(noImmediateAccessRadio.getFont().getStyle() | Font.BOLD));
                    noImmediateAccessRadio.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            onNoAccessChanged(e);
                        }
                    });
                    // Third pair: the radio on row 7, its hint on row 8.
                    accessPanel.add(noImmediateAccessRadio, cc.xywh(1, 7, 2, 1));

                    //---- noImmediateAccessHint ----
                    noImmediateAccessHint.setText("S\u00e9lectionnez l\'option \"Pas d\'acc\u00e8s imm\u00e9diat\" si vous souhaitez d\u00e9poser ult\u00e9rieurement la d\u00e9claration via le Guichet Unique.");
                    accessPanel.add(noImmediateAccessHint, cc.xy(2, 8));
                }
                contentPanel.add(accessPanel, cc.xy(1, 4));
            }
            rootPanel.add(contentPanel, cc.xy(1, 2));

            //---- buttonBar ----
            {
                Container buttonBarPane = buttonBar.getContentPanel();
                // Column 1 grows and pushes the buttons to the right edge. Columns 3 and 5 are the
                // button cells, each preceded by a label-component gap. The column group then
                // gives both buttons the same width.
                buttonBarPane.setLayout(new FormLayout(
                        "default:grow, 2*($lcgap, $button)",
                        "default"));
                ((FormLayout) buttonBarPane.getLayout()).setColumnGroups(new int[][]{{3, 5}});

                //---- okButton ----
                okButton.setText("OK");
                okButton.setOpaque(false);
                okButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onOkClicked(e);
                    }
                });
                // OK goes in column 3, left of Cancel.
                buttonBarPane.add(okButton, cc.xy(3, 1));

                //---- cancelButton ----
                cancelButton.setText("Annuler");
                cancelButton.setOpaque(false);
                cancelButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onCancelClicked(e);
                    }
                });
                // Cancel goes in the rightmost column, 5.
                buttonBarPane.add(cancelButton, cc.xy(5, 1));
            }
            // The button bar takes row 3 of rootPanel, under the growing content row.
            rootPanel.add(buttonBar, cc.xy(1, 3));
        }

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // The group is what makes the three radios mutually exclusive. It is filled only after all
        // three radios exist, and it is not kept in a field.
        buttonGroup1.add(privateAccessRadio);
        buttonGroup1.add(professionalAccessRadio);
        buttonGroup1.add(noImmediateAccessRadio);
    }

}
