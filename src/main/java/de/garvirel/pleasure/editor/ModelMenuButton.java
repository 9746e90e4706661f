package de.garvirel.pleasure.editor;

import de.garvirel.pleasure.editor.element.salutation.ModelAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Toolbar button that pops up one menu entry per model; choosing an entry hands that model to the
 * ModelAction given with addMenuData.
 */
public class ModelMenuButton<T> extends JButton {

    private JPopupMenu menu = new JPopupMenu();

    public ModelMenuButton() {
        setOpaque(false);
        // Das Menü erscheint direkt unter dem Button, wie bei den anderen Buttons hier
        addActionListener(e -> menu.show(this, 0, 23));
    }

    /**
     * Adds one entry per model, labelled with the model's toString().
     */
    public void addMenuData(Iterable<? extends T> models, final ModelAction<T> action) {
        // Entries are only appended; a second call adds to the existing entries.
        for (final T model : models) {
            // String.valueOf labels a null model "null" instead of throwing.
            menu.add(new AbstractAction(String.valueOf(model)) {
                public void actionPerformed(ActionEvent e) {
                    action.actionPerformed(e, model);
                }
            });
        }
    }

    public JComponent getView() {
        return this;
    }
}
