/*
 * Panel with a BorderLayout that pins a BasicPanelUI, ignores look-and-feel updates, and paints
 * the shared background through BackgroundPainter after its normal painting, so on top of it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * module background.
 */
public class BackgroundPanel extends JPanel
{
    public BackgroundPanel()
    {
        super( new BorderLayout() );

        setUI( new BasicPanelUI() );
    }

    @Override
    public void updateUI() {}    
    /**
     * handles the background.
     * @param go
     */
    @Override
    public void paint(Graphics go)
    {
        super.paint( go );
        
        BackgroundPainter.paintBackground( go, this );
    }    
}
