/*
 * Shows a grey strip whose right-hand button names the current sort order and, when clicked, opens
 * a popup of five sort choices. Each choice is an action that carries one comparator for customer
 * sets and one for person sets. Choosing it rewrites the button label and hands both comparators
 * to the ModelSetListModel given to the constructor. Hovering swaps the button between two borders
 * with identical insets, so only the painted background and the text colour change, not the
 * layout.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.backend.set.CustomerSetByCityComparator;
import de.garvirel.pleasure.backend.set.CustomerSetByIDComparator;
import de.garvirel.pleasure.backend.set.CustomerSetByNameComparator;
import de.garvirel.pleasure.backend.set.CustomerSetByRatingComparator;
import de.garvirel.pleasure.backend.set.CustomerSetByZipComparator;
import de.garvirel.pleasure.backend.set.PersonSetByCityComparator;
import de.garvirel.pleasure.backend.set.PersonSetByIDComparator;
import de.garvirel.pleasure.backend.set.PersonSetByNameComparator;
import de.garvirel.pleasure.backend.set.PersonSetByRatingComparator;
import de.garvirel.pleasure.backend.set.PersonSetByZipComparator;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class SortByPanel extends JPanel {
    
    /**
     * Label inside the button; each SortByAction rewrites its text, so it names the last chosen
     * order.
     */
    private final JLabel infolabel = new JLabel();

    /**
     * Both borders report insets of 1,5,1,5, so switching between them on hover never resizes the
     * button.
     */
    private final Border   defaultBorder = new NoHoverBorder();
    private final Border   hoverBorder   = new HoverBorder();
    
    /**
     * Resting text colour; the darker hoverColor replaces it while the pointer is over the button.
     */
    private final Color textColor = new Color(145, 145, 145);
    private final Color hoverColor = new Color(100, 100, 100);
    
    /**
     * List model that receives the comparator pair whenever a sort entry is picked.
     */
    private ModelSetListModel model;

    public SortByPanel(ModelSetListModel model) {
        super(new BorderLayout());
        
        this.setBackground(new Color(243,243,243));
        this.setBorder(new LineBorder(new Color(230, 230, 230), false, false, true, false));
        this.model = model;

        final Font font = GUI.LABEL_FONT.deriveFont(Font.BOLD, 11);
        // The starting text matches the Name entry, the first one the popup offers.
        this.infolabel.setText("Sortieren nach Name");
        this.infolabel.setIcon(WJResources.getLoader().getIcon("images/sets/popup-indicator-mini.png"));
        // The icon sits to the right of the text with a 3-pixel gap, so the popup indicator trails
        // the label.
        this.infolabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.infolabel.setIconTextGap(3);
        this.infolabel.setFont(font);
        this.infolabel.setForeground(this.textColor);
        this.infolabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        
        // Transparent panel that acts as the clickable button; the mouse listener is attached to
        // it rather than to the label.
        final JPanel button = new JPanel(new BorderLayout());
        button.add(this.infolabel);
        button.setOpaque(false);
        button.setBorder(this.defaultBorder);
        button.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent mouseEvent) {
                button.setBorder(hoverBorder);
                infolabel.setForeground(hoverColor);
            }

            @Override
            public void mouseExited(MouseEvent mouseEvent) {
                button.setBorder(defaultBorder);
                infolabel.setForeground(textColor);
            }

            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // A fresh popup is built on every click, so each one gets new action and
                // comparator instances.
                SortByPopupMenu menu = new SortByPopupMenu();
                // Showing the popup at y equal to the button's preferred height puts the menu's
                // top edge directly under the button, left-aligned with it.
                menu.show(button, 0, button.getPreferredSize().height);
            }
        });
        
        final JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(button);
        wrapper.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        wrapper.setOpaque(false);
        // Placing the wrapper in the EAST slot keeps the button at the right edge of the strip,
        // with 3 pixels of padding around it.
        this.add(wrapper, BorderLayout.EAST);
    }

    @SuppressWarnings("serial")
    private class SortByPopupMenu extends JPopupMenu {

        /**
         * The order of these calls fixes the menu order; each entry pairs the comparator for
         * customer sets with the matching one for person sets.
         */
        private SortByPopupMenu() {
            add(new SortByAction("Name", new CustomerSetByNameComparator(), new PersonSetByNameComparator()));
            add(new SortByAction("Kunden-Nummer", new CustomerSetByIDComparator(), new PersonSetByIDComparator()));
            add(new SortByAction("Beliebtheit", new CustomerSetByRatingComparator(), new PersonSetByRatingComparator()));
            add(new SortByAction("PLZ", new CustomerSetByZipComparator(), new PersonSetByZipComparator()));
            add(new SortByAction("Ort", new CustomerSetByCityComparator(), new PersonSetByCityComparator()));
        }

    }

    @SuppressWarnings("serial")
    private class SortByAction extends AbstractAction {
        
        private String name;
        /**
         * Both comparators order Long values; they are stored together so that customer and person
         * sets are sorted by the same criterion.
         */
        private Comparator<Long> customerComparator;
        private Comparator<Long> personComparator;
        
        private SortByAction(String name, Comparator<Long> customerComparator, Comparator<Long> personComparator) {
            super(name);
            this.name = name;
            this.customerComparator = customerComparator;
            this.personComparator = personComparator;
        }

        /**
         * Updates the label first, then passes the pair to the model; the label is built from the
         * entry name, so picking PLZ shows "Sortieren nach PLZ".
         */
        public void actionPerformed(ActionEvent actionEvent) {
            infolabel.setText("Sortieren nach " + name);
            model.setComparators(customerComparator, personComparator);
        }
    }


    private class NoHoverBorder implements Border {
        private Insets insets;

        private NoHoverBorder() {
            this.insets = new Insets(1, 5, 1, 5);
        }

        /**
         * Draws nothing; this border only reserves the same space that the hover border uses.
         */
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        }

        public Insets getBorderInsets(Component component) {
            return this.insets;
        }

        public boolean isBorderOpaque() {
            return true;
        }
    }

    private class HoverBorder implements Border {
        private Insets insets;

        private Color backgroundColor = new Color(200, 200, 200);

        private HoverBorder() {
            this.insets = new Insets(1, 5, 1, 5);
        }

        /**
         * Paints a rounded pill: a circle of diameter height at each end, joined by a rectangle
         * spanning between their centres. For width 80 and height 16 the circles start at x 0 and
         * x 64, and the rectangle covers x 8 to 72.
         */
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
            Graphics2D g2 = (Graphics2D) graphics;
            Color oldColor = g2.getColor();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Drawing is shifted to the border's origin and shifted back afterwards, and the
            // previous colour is restored, so the component keeps painting from an unchanged
            // origin and colour.
            g2.translate(x, y);
            g2.setColor(this.backgroundColor);
            g2.fillOval(0, 0, height, height);
            g2.fillRect(height/2, 0, width-height, height);
            g2.fillOval(width-height, 0, height, height);
            g2.translate(-x, -y);
            g2.setColor(oldColor);
        }

        public Insets getBorderInsets(Component component) {
            return this.insets;
        }

        public boolean isBorderOpaque() {
            // Reports non-opaque because the rounded ends leave the corners outside the pill
            // unpainted.
            return false;
        }
    }

}
