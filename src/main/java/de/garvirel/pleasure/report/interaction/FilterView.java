/*
 * Builds the filter toolbar of the interaction report and turns its current selections into an
 * InteractionFilterModel. Choosing a corporation reloads the ressort combo. Choosing a preset date
 * range fills both date fields, so createFilterModel only ever reads the two explicit date fields.
 * The class also serves as the StatusListener that a CustomerIterator reports to, driving the
 * progress bar; the text and estimated-time callbacks do nothing. The refresh button's action is
 * supplied from outside through setButtonAction.
 */
package de.garvirel.pleasure.report.interaction;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.export.dialog.view.source.CustomerSetComboBox;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.gui.ToolBarBorder;
import de.garvirel.pleasure.gui.element.UserComboBox;
import de.garvirel.pleasure.stats.RessortComboBox;
import de.garvirel.pleasure.stats.daterange.DateRange;
import de.garvirel.pleasure.stats.daterange.DateRangeComboBox;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class FilterView implements StatusListener {
  private CorporationComboBox corporationCombo = new CorporationComboBox(true);
  private RessortComboBox ressortCombo = new RessortComboBox();
  private UserComboBox userCombo = new UserComboBox();
  private WJDateField fromDateField = new WJDateField();
  private WJDateField toDateField = new WJDateField();
  private JButton refreshButton = new JButton();
  private CustomerSetComboBox setComboBox = new CustomerSetComboBox(true);
  private JProgressBar progressBar = new JProgressBar();
  
  private JPanel content;
  
  public FilterView() {
    // This seeds the ressort combo with the initially selected corporation, because the listener
    // below only reacts to later changes.
    ressortCombo.setCorporation(corporationCombo.getSelectedModel());
    corporationCombo.addItemListener(new ItemListener() {
      @Override public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events are handled; the DESELECTED event for the previous item is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          CorporationModel corporation = corporationCombo.getSelectedModel();
          ressortCombo.setCorporation(corporation);
        }
      }
    });
    
    SpecialComboBoxModel<String> groupModel = new SpecialComboBoxModel<String>();
    groupModel.setData(ModelHelper.getStatsGroupCache().getGroups());
    
    // The leading zero-width column and row push real content to index 2. The 20dlu column
    // separates the left block (corporation, ressort, user, progress) from the right block (set,
    // range, dates, button).
    FormLayout layout = new FormLayout("0,right:pref, 3dlu, pref, 20dlu, right:pref, 3dlu, pref", 
        "0,p, 3dlu, p, 3dlu, p, 3dlu, p");
    WJFormBuilder builder = new WJFormBuilder(layout);
    builder.addLabel("Mandant", 2, 2);
    builder.addWrapped(corporationCombo, 4, 2);
    builder.addLabel("Geschäftsbereich", 2, 4);
    builder.addWrapped(ressortCombo, 4, 4);
    builder.addLabel("Benutzer", 2, 6);
    builder.addWrapped(userCombo, 4, 6);
    builder.addWrapped(progressBar, 4, 8);
    builder.addLabel("Kunden-Set", 6, 2);
    builder.addWrapped(setComboBox, 8, 2);
    
    final DateRangeComboBox dateRange = new DateRangeComboBox();
    dateRange.addItemListener(new ItemListener() {
      @Override public void itemStateChanged(ItemEvent e) {
        // A null range leaves both date fields untouched, keeping any dates typed by hand.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          DateRange range = dateRange.getSelectedModel();
          if (range != null) {
            fromDateField.setDate(range.getStartDate());
            toDateField.setDate(range.getEndDate());
          }
        }
      }
    });
    builder.addLabel("Zeitraum", 6, 4);
    builder.addWrapped(dateRange, 8, 4);
    builder.addLabel("Datumsbereich", 6, 6);
    // Both date fields share one cell.
    builder.addWrapped(fromDateField, toDateField, 8, 6);
    
    refreshButton.setOpaque(false);
    builder.addWrapped(refreshButton, 8, 8);
    
    Border border = BorderFactory.createCompoundBorder(new ToolBarBorder(), 
        BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content = builder.getPanel();
    content.setBorder(border);
  }
  
  public void setButtonAction(Action action) {
    refreshButton.setAction(action);
  }
  
  /**
   * Only the refresh button is switched; the combos and date fields stay usable.
   */
  public void setEnabled(boolean enabled) {
    if (enabled) refreshButton.setEnabled(true);
    else refreshButton.setEnabled(false);
  }
  
  /**
   * Each call builds a fresh model from the widgets' current state. Dates, user and set are only
   * set when present, so absent values stay null; isValidDate reads a null date as no bound.
   * Corporation and ressort are copied even when null.
   */
  public InteractionFilterModel createFilterModel() {
    InteractionFilterModel model = new InteractionFilterModel();
    model.setCorporation(corporationCombo.getSelectedModel());
    model.setRessort(ressortCombo.getSelectedModel());
    if (fromDateField.getDate() != null) model.setFromDate(fromDateField.getDate());
    if (toDateField.getDate() != null) model.setToDate(toDateField.getDate());
    if (userCombo.getSelectedUser() != null) model.setUser(userCombo.getSelectedUser());
    if (setComboBox.getSelectedSet() != null) model.setCustomerSet(setComboBox.getSelectedSet());
    return model;
  }
  
  public JComponent getView() {
    return content;
  }
  
  /**
   * The maximum is set separately from the value, so setStatus(int) values are measured against
   * it.
   */
  public void setMaxValue(int maximum) {
    progressBar.setMaximum(maximum);
  }
  
  /**
   * Text status is ignored; only numeric progress is shown.
   */
  public void setStatus(String text) {
  }
  
  public void setStatus(int value) {
    progressBar.setValue(value);
  }
  
  public void setEstimatedTime(long millis) {
  } 

  public void setStatusIndeterminate(boolean indeterminate) {
    progressBar.setIndeterminate(indeterminate);
  }
  
  /**
   * Clearing resets only the value; the maximum and the indeterminate flag keep their last
   * settings.
   */
  public void clearStatus() {
    progressBar.setValue(0);
  }
}
