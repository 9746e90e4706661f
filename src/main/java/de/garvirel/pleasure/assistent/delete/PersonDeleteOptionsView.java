/*
 * Shows a panel where the user picks, for each kind of data linked to a person, whether it is
 * deleted along with the person. Callers pass the seven counts through the setters and then call
 * build, which reads them once to label, enable and preselect the checkboxes. After the user has
 * chosen, the boolean getters read each checkbox's current state. Setting a count after build
 * changes no checkbox.
 */
package de.garvirel.pleasure.assistent.delete;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJCheckBox;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PersonDeleteOptionsView extends JPanel
{
  /**
   * Counts start at zero, so a category whose setter is never called shows "(0)" and gets a
   * disabled, unchecked box.
   */
  private int communicationCount = 0;
  private int addressCount = 0;
  private int attributeCount = 0;
  private int noteCount = 0;
  private int subscriptionCount = 0;
  private int todoCount = 0;
  private int newsletterCount = 0;

  private JCheckBox delCommunication = new WJCheckBox();
  private JCheckBox delAddresses = new WJCheckBox();
  private JCheckBox delAttribute = new WJCheckBox();
  private JCheckBox delNotes = new WJCheckBox();
  private JCheckBox delSubscriptions = new WJCheckBox();
  private JCheckBox delToDos = new WJCheckBox();
  private JCheckBox delNewsletter = new WJCheckBox();

  public PersonDeleteOptionsView()
  {
    setLayout(new BorderLayout());
  }

  /**
   * Must run after the count setters. Puts an HTML label in the north region and a grid of seven
   * checkbox rows in the center region.
   */
  public void build()
  {
    String text = "<html>";
    text += "Sie haben hier die M\u00f6glichkeit zu entscheiden, ob verkn\u00fcpfte<br>";
    text += "Informationen gel\u00f6scht werden, oder ob diese<br>";
    text += "weiterhin gespeichert bleiben sollen:";
    text += "</html>";
    JLabel label = new JLabel();
    label.setOpaque(false);
    label.setText(text);
    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Each row places a 2-pixel strut with the east constraints and then the checkbox with the
    // remainder constraints, both taken from the GUI factory.
    GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
    GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

    // The label shows the count, and the box is enabled and preselected only for a positive count.
    // For example, 3 gives "(3)", an enabled box and a tick. 0 gives a disabled, unticked box the
    // user cannot change, so its getter returns false.
    delCommunication.setText("Kommunikationsdaten l\u00f6schen (" + communicationCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delCommunication, fieldconst);
    delCommunication.setEnabled(communicationCount > 0);
    delCommunication.setSelected(communicationCount > 0);
    delAddresses.setText("Adressen l\u00f6schen (" + addressCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delAddresses, fieldconst);
    // Addresses are enabled but never preselected, so they are kept unless the user ticks the box.
    delAddresses.setEnabled(addressCount > 0);
    delAttribute.setText("Klassifizierungen l\u00f6schen (" + attributeCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delAttribute, fieldconst);
    delAttribute.setEnabled(attributeCount > 0);
    delAttribute.setSelected(attributeCount > 0);
    delNotes.setText("Notizen l\u00f6schen (" + noteCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delNotes, fieldconst);
    // Notes work like addresses: enabled when present, but unticked at first.
    delNotes.setEnabled(noteCount > 0);
    delToDos.setText("Aufgaben l\u00f6schen (" + todoCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delToDos, fieldconst);
    delToDos.setEnabled(todoCount > 0);
    delToDos.setSelected(todoCount > 0);
    delSubscriptions.setText("Abonnemente l\u00f6schen (" + subscriptionCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delSubscriptions, fieldconst);
    delSubscriptions.setEnabled(subscriptionCount > 0);
    delSubscriptions.setSelected(subscriptionCount > 0);
    delNewsletter.setText("Newsletter l\u00f6schen (" + newsletterCount + ")");
    panel.add(Box.createHorizontalStrut(2), labelconst);
    panel.add(delNewsletter, fieldconst);
    delNewsletter.setEnabled(newsletterCount > 0);
    delNewsletter.setSelected(newsletterCount > 0);

    add(label, BorderLayout.NORTH);
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Returns the box's state at the time of the call, so the result reflects any change the user
   * made after build.
   */
  public boolean isNewsletterCBSelected()
  {
    return delNewsletter.isSelected();
  }

  public boolean isCommunicationCBSelected()
  {
    return delCommunication.isSelected();
  }

  public boolean isAttributeCBSelected()
  {
    return delAttribute.isSelected();
  }

  public boolean isNoteCBSelected()
  {
    return delNotes.isSelected();
  }

  public boolean isSubscriptionCBSelected()
  {
    return delSubscriptions.isSelected();
  }

  public boolean isToDoCBSelected()
  {
    return delToDos.isSelected();
  }

  public boolean isAddressCBChecked()
  {
    return delAddresses.isSelected();
  }

  /**
   * Only stores the number. It shows in the panel only when build runs after this call.
   */
  public void setAddressCount(int addressCount)
  {
    this.addressCount = addressCount;
  }

  public void setCommunicationCount(int communicationCount)
  {
    this.communicationCount = communicationCount;
  }

  public void setAttributeCount(int attributeCount)
  {
    this.attributeCount = attributeCount;
  }

  public void setNoteCount(int noteCount)
  {
    this.noteCount = noteCount;
  }

  public void setSubscriptionCount(int subscriptionCount)
  {
    this.subscriptionCount = subscriptionCount;
  }

  public void setToDoCount(int todoCount)
  {
    this.todoCount = todoCount;
  }

  public void setNewsletterCount(int count)
  {
    this.newsletterCount = count;
  }
}
