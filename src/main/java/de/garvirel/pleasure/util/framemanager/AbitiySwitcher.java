/*
 * Walks a Swing component tree and switches its controls in one call. Buttons, menu items
 * included, get the enabled flag, and text components get the editable flag.
 */
package de.garvirel.pleasure.util.framemanager;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.text.JTextComponent;

public class AbitiySwitcher
{
    private List<Component> getComponents(Component component) {
        List<Component> answer = new LinkedList<Component>();
        Component[] components = new Component[0];
        // JMenu must be tested before Container: a menu is also a Container, but its items are
        // reachable only through getMenuComponents. A component that is neither gives an empty
        // list.
        if (JMenu.class.isInstance(component))
            components = ((JMenu) component).getMenuComponents();
        else if (Container.class.isInstance(component))
            components = ((Container) component).getComponents();
        for (Component comp : components) {
            answer.add(comp);
            if (Container.class.isInstance(comp)) {
                Container cont = (Container)comp;
                answer.addAll(getComponents(cont));
            }
        }
        return answer;
    }
    
    public List<Component> setAllAbilities(Component component,
                                    boolean enable, boolean editable)
    {
        return setAbilities(getComponents(component), enable, editable);
    }
    
    public List<Component> setAbilities(List<Component> components,
                                    boolean enable, boolean editable)
    {
        // Other components are left untouched. The returned list holds only the changed ones, and
        // the root given to setAllAbilities is never among them because getComponents lists only
        // descendants.
        List<Component> answer = new LinkedList<Component>();
        for (Component component : components)
            if (AbstractButton.class.isInstance(component)) {
                component.setEnabled(enable);
                answer.add(component);
            }
            else if (JTextComponent.class.isInstance(component)) {
                ((JTextComponent)component).setEditable(editable);
                answer.add(component);
            }
        return answer;
    }
}
