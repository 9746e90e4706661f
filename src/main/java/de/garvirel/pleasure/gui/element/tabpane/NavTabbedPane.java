/*
 * Tabbed panel whose tabs are painted TabRenderer components in a horizontal header strip above a
 * CardLayout content area. Each tab and its component share an id string, which names the card.
 * Clicking a tab calls setVisibleComponent with that id, which shows the card and marks only the
 * matching tab as selected.
 */
package de.garvirel.pleasure.gui.element.tabpane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;

public class NavTabbedPane extends JPanel
{
  private CardLayout layout = new CardLayout();
  private JPanel header = new JPanel();
  private JPanel content = new JPanel(layout);
  
  private Collection<TabRenderer> tabs = new Vector<TabRenderer>();

  private boolean firstTabPainted = false;
  
  public NavTabbedPane()
  {
    super();
    
    setLayout(new BorderLayout(0, 0));
    add(header, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
    
    header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
    header.setBorder(null);
    header.setOpaque(false);
  }
  
  public void setText(String id, String text)
  {
    for (TabRenderer tab : tabs)
      if (tab.getID().equals(id))
        tab.setText(text);
  }
  
  public void setVisibleComponent(String id)
  {
    // If no card has this id, CardLayout leaves the view unchanged, but paintSelected still clears
    // every tab's selection.
    layout.show(content, id);
    paintSelected(id);
  }
  
  public void addTab(Icon icon, String id, String tooltip, Component component)
  {
    TabRenderer tab = new TabRenderer(id);
    tab.setIcon(icon);
    tab.setToolTipText(tooltip);    

    MouseListener l = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        setVisibleComponent(id);
      }
    };
    
    tab.addMouseListener(l);
    tabs.add(tab);
    
    // The first tab added is marked selected because CardLayout shows its first added card until
    // told otherwise, so header and content stay in step.
    if (!firstTabPainted)
    {
      tab.setSelected(true);
      firstTabPainted = true;
    }
    
    header.add(tab);
    content.add(component, id);
  }
  
  private void paintSelected(String id)
  {
    for (TabRenderer tab : tabs)
      tab.setSelected(tab.getID().equals(id));
  }
}
