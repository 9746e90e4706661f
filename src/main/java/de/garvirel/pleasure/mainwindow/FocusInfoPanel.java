/*
 * Shows a strip reading "nur Daten von:" followed by a person's name while the attached
 * CustomerModel is filtered, and hides itself otherwise. setModel registers the panel as listener,
 * so every model change runs update, which picks the person and adjusts the text and visibility.
 * The close box hides the strip and constructs a CustomerLoader with the current customer's ID.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/* Für den Fokus bzw. für den Auftrag, auf den sich der Fokus bezieht,
 * wird ein Panel im oberen Bereich des Datenfenster eingeblendet, das den Fokus -> Auftrag
 * Beispiel <Fokus>, nur Daten von <Auftrag>, <x>
 * Es ist nur sichtbar, wenn der Fokus aktiv ist
 */
public class FocusInfoPanel extends JPanel implements ModelChangeListener {
  
  private JLabel nameLabel = new JLabel();
  private CustomerModel model;
  public FocusInfoPanel() {
    nameLabel.setFont(GUI.BIG_FONT);
    Icon closeBoxIcon = WJResources.getLoader().getIcon("images/component/focusperson_closebox.png");
    JLabel closeLabel = new JLabel(closeBoxIcon);
    closeLabel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10)); 
    closeLabel.setCursor(GUI.HAND_CURSOR);
    closeLabel.setForeground(Color.WHITE);
    closeLabel.addMouseListener(new MouseAdapter(){

      @Override
	public void mouseClicked(MouseEvent e) {
        // Clicks are ignored until setModel has run, since the ID comes from the model.
        if (model != null) {
          setVisible(false);
          new CustomerLoader(model.getID());
        }
      }
    });
    
    JLabel prefixLabel = new JLabel("nur Daten von: ");
    prefixLabel.setFont(GUI.getFont(Font.BOLD, 14,"Helvetica Neue", 
      "Helvetica", "Tahoma", "Calibri", "Arial"));
    prefixLabel.setForeground(Color.WHITE);
    nameLabel.setFont(GUI.getFont(Font.PLAIN, 14,"Helvetica Neue", 
      "Helvetica", "Tahoma", "Calibri", "Arial"));
    nameLabel.setText(" ");
    nameLabel.setForeground(Color.WHITE);
    setLayout(new FlowLayout(FlowLayout.LEFT, 6, 6));
    add(prefixLabel);
    add(nameLabel);
    add(closeLabel);
    setBackground(CustomerNamePanel.DEFAULT_BG_COLOR);
    setOpaque(true);
    setBorder(BorderFactory.createEmptyBorder(0,4,10,4));
    // Starts hidden; only update makes it visible, once a filtered model is set.
    setVisible(false);
  }
  @Override
public void modelChanged(ModelChangeEvent e){
    update();  
  }
  /**
   * Moves the listener from the previous model to m and refreshes at once; m must not be null,
   * because a listener is added to it directly.
   */
  public void setModel(CustomerModel m){
    if(model != null) model.removeModelChangeListener(this);
    model = m;
    model.addModelChangeListener(this);
    update();
  }
  private void update(){
    if(model != null){
      
      PersonModel person = null;
      // Only a filtered model yields a person, the first one returned by getPersons; a filtered
      // model is expected to hold at least one person, as next throws NoSuchElementException on an
      // empty collection.
      if (model.isFiltered()) {
        person = model.getPersons().iterator().next();
      }
      if (person != null)     nameLabel.setText(person.getCompositeName());
      else nameLabel.setText(" ");     
      // Visibility is changed only when it differs from the wanted state: shown when there is a
      // person, hidden when there is none.
      if (isVisible() && person == null) setVisible(false);
      if (!isVisible() && person != null) setVisible(true);
    }
    
  } // private void update()
} // class FocusInfoPanel
