/*
 * Stand-in for JGoodies Swing's CardPanel (not served by any registry): a
 * JPanel with a CardLayout; cards are added with add(component, name) and
 * shown with a(name), the obfuscated name of showCard.
 */
package com.jgoodies.swing.panels;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * A panel that shows one of its named cards at a time.
 */
public class CardPanel extends JPanel {

    private final CardLayout cardLayout;

    /**
     * Creates an empty card panel.
     */
    public CardPanel() {
        this(new CardLayout());
    }

    private CardPanel(CardLayout layout) {
        super(layout);
        this.cardLayout = layout;
    }

    /**
     * Shows the card that was added under the given name.
     *
     * @param name the card's name
     */
    public void a(String name) {
        cardLayout.show(this, name);
    }
}
