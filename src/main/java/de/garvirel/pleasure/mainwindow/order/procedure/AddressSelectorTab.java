package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.lang.StringUtils;

/**
 * Auswahl der Person und Adresse für einen Auftragsvorgang.
 * 
 */
public class AddressSelectorTab implements EditorView<ProcedureModel>
{
  /** das Swing-View dieses Views */
  private JPanel view = new JPanel();

  /** eigentlicher Inhalt (Editor) */
  private JPanel contentPanel;

  /** Auswahlbox für die Person */
  private PersonComboBox personCombo = new PersonComboBox();

  /** Adresstext/Etikett der ausgewählten Person/Adresse */
  private JTextArea labelField = new WJTextArea(8, 30);

  /** lokale Repräsentation aller dem Kunden zugeordneten Adressen */
  private Collection<AddressButton> addressRadios = new HashSet<AddressButton>();

  /** der Service, der die Adressetikette erzeugt */
  private AddressLabelService service =
      ModelHelper.getServices().getAddressLabelService();

  /** Anzeigecontainer für die einzelnen Adressen */
  private JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));

  /** ProcedureModel in lokaler Instanzvariable */
  private ProcedureModel procedureModel;

  /** aktuelle Adresse */
  private AddressModel address;

  /** verhindert das Auslösen von Listeners bei Vorbelegung der GUI-Elemente */
  private boolean preventGuiListeners = false;

  public AddressSelectorTab()
  {
    buildInterface();
  }

  public void modelToInterface(ProcedureModel model)
  {
    // Blocks both listeners while the combo and radios are filled, so setSelectedItem does not
    // rebuild the label loaded from the model.
    preventGuiListeners = true;

    this.procedureModel = model;
    labelField.setText(model.getAddressLabel());
    personCombo.setCustomer(model.getCustomer());
    personCombo.setSelectedItem(model.getPerson());

    ButtonGroup bg = new ButtonGroup();
    radioPanel.removeAll();
    addressRadios.clear();
    ItemListener listener = new AddressSelectListener();
    // The loop variable shadows the field; this.address refers to the current address, which is
    // null until a person or an address has been selected, so then no entry is highlighted.
    for (AddressModel address : model.getCustomer().getAddresses())
    {
      AddressButton rb = new AddressButton(address);
      rb.setText(createRadioText(address, address.equals(this.address)));
      rb.addItemListener(listener);
      bg.add(rb);
      radioPanel.add(rb);
      addressRadios.add(rb);
    }

    preventGuiListeners = false;
  }

  public void interfaceToModel(ProcedureModel model)
  {
    // With no current address the model keeps its previous address ID. Only PersonSelectListener
    // and AddressSelectListener assign the field.
    if (address != null)
      model.setAddressID(address.getID());
    model.setAddressLabel(labelField.getText());
    model.setPerson(personCombo.getSelectedModel());
  }

  public void reset()
  {
  }

  public void addEditListener(EditListener listener)
  {
    labelField.getDocument().addDocumentListener(listener);
    personCombo.addItemListener(listener);
  }

  public boolean isSaveableState()
  {
    return true;
  }

  public JComponent getView()
  {
    return view;
  }

  private void buildInterface()
  {
    // Listener setzen
    personCombo.addItemListener(new PersonSelectListener());

    // Controls-Panel...
    FormLayout layout =
        new FormLayout("right:120px, 3dlu, pref", "pref, 3dlu, pref, 3dlu, top:pref");
    WJFormBuilder builder = new WJFormBuilder(layout);

    radioPanel.setBackground(Color.white);
    // Horizontal scrolling is off, so long address entries must fit the 400px width.
    JScrollPane scrollPane = new JScrollPane(radioPanel);
    scrollPane.setPreferredSize(new Dimension(400, 150));
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane
        .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setFocusable(false);
    scrollPane.getViewport().setFocusable(false);

    builder.addLabel("Person", 1, 1);
    builder.addWrapped(personCombo, 3, 1);
    builder.addLabelTopAlign("Adressen", 1, 3);
    builder.add(scrollPane, 3, 3);
    builder.addLabelTopAlign("Etikett", 1, 5);
    builder.addScrolled(labelField, 3, 5);

    contentPanel = builder.getPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    contentPanel.setLayout(layout);
    contentPanel.setOpaque(false);

    // View-Panel...
    view.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    view.add(contentPanel);
    view.setOpaque(false);
  }

  /**
   * Erzeugt einen Eintrag mit den Adressdaten der gegebenen Adresse
   * 
   * @param address
   *          die Adresse
   * @return einen Radiobutton-String mit den Adressdaten
   */
  private String createRadioText(AddressModel address, boolean isPreferred)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    if (isPreferred)
      sb.append("<font color=\"#007F00\"><b>");
    // Example: a foreign address gives "AT-1010 Wien, Ring 1 "; an address in the home country
    // or without a country omits the "AT-" prefix.
    if (address.getCountry() != null && !address.getCountry().equals(ModelHelper.getPreferences().getCountry()))
    {
      sb.append(address.getCountry().getISO());
      sb.append("-");
    }
    if (StringUtils.isNotBlank(address.getZip()))
    {
      sb.append(address.getZip());
      sb.append(" ");
    }
    if (StringUtils.isNotBlank(address.getCity()))
    {
      sb.append(address.getCity());
      sb.append(", ");
    }
    if (StringUtils.isNotBlank(address.getStreet()))
    {
      sb.append(address.getStreet());
      sb.append(" ");
    }
    if (isPreferred)
      sb.append("</b>");
    // Shows only the first person in the collection's iteration order.
    if (address.getPersons().size() != 0)
    {
      sb.append("(");
      sb.append(address.getPersons().iterator().next().getCompositeName());
      sb.append(") ");
    }
    if (isPreferred)
      sb.append("</font>");
    sb.append("<br>");
    sb.append("<font size=\"-2\" color=\"#808080\">");
    // Eigenschaften-Liste
    String delimiter = "";
    if (address.getIsMain())
    {
      sb.append(delimiter);
      sb.append("Stamm");
      delimiter = ", ";
    }
    if (address.getIsInvoice())
    {
      sb.append(delimiter);
      sb.append("Rechnung");
      delimiter = ", ";
    }
    if (address.getIsDelivery())
    {
      sb.append(delimiter);
      sb.append("Lieferung");
      delimiter = ", ";
    }
    if (address.getIsCorrespondence())
    {
      sb.append(delimiter);
      sb.append("Korrespondenz");
      delimiter = ", ";
    }
    if (address.getIsMailing())
    {
      sb.append(delimiter);
      sb.append("Mailing");
      delimiter = ", ";
    }
    sb.append(" </font>");
    return sb.toString();
  }

  /**
   * Listener für Personauswahl
   * 
   */
  private class PersonSelectListener implements ItemListener
  {
    /**
     * On a person change, looks up the matching address for the procedure state. It marks that
     * address's radio as selected and preferred and rebuilds the label. If no address is found,
     * the label is left unchanged.
     */
    public void itemStateChanged(ItemEvent e)
    {
      // Events verhindern, wenn GUI eigentlich nicht initialisiert wurde
      if (preventGuiListeners)
        return;

      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        PersonModel person = personCombo.getSelectedModel();

        // die passende Adresse finden
        AddressLookup lookup =
            new AddressLookup(procedureModel.getCustomer(), person);
        AddressModel addr = lookup.getAddress(procedureModel.getState());

        if (addr != null)
        {
          // Adresse ist gefunden
          if (!addr.equals(address))
          {
            // Adresse hat sich geändert, daher Buttons anpassen
            address = addr;
            for (AddressButton rb : addressRadios)
            {
              boolean isPreferred = rb.getAddress().equals(address);
              rb.setSelected(isPreferred);
              rb.setText(createRadioText(rb.getAddress(), isPreferred));
            }
          }

          // Etikett neu erzeugen
          labelField.setText(service.createLabel(address, person));
        }
      }
    }
  }

  /**
   * Events bei der Auswahl der Adressbuttons
   * 
   */
  private class AddressSelectListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
      // Events verhindern, wenn GUI eigentlich nicht initialisiert wurde
      if (preventGuiListeners)
        return;

      // Radio groups fire DESELECTED for the old button as well; only SELECTED is handled, so the
      // label is rebuilt once.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        // Daten entnehmen
        PersonModel person = personCombo.getSelectedModel();
        address = getSelectedAddress();

        // ggf. Etikett neu erzeugen
        if (address == null)
          labelField.setText(null);
        else
          labelField.setText(service.createLabel(address, person));
      }
    }

    /**
     * Liefert die aktuell selektierte Adresse, d.h. sucht den aktuellen
     * Button mit dem Status "selektiert".
     * 
     * @return aktuelle Adresse aus den Radiobuttons
     */
    private AddressModel getSelectedAddress()
    {
      // addressRadios is a HashSet, so its order differs from the display order. That does not
      // matter here, because the button group allows at most one selected radio.
      for (AddressButton rb : addressRadios)
      {
        if (rb.isSelected())
          return rb.getAddress();

      }
      // Null when no radio is selected; the caller then clears the label.
      return null;
    }
  }

  /**
   * Stellt einen Radiobutton für eine Adresse dar
   * 
   */
  private class AddressButton extends WJRadioButton
  {
    /** die zugrunde liegende Adresse */
    private AddressModel address;

    /**
     * Konstruktor.
     * 
     * @param model
     *          die Adresse
     */
    public AddressButton(AddressModel model)
    {
      this.address = model;
    }

    /**
     * Liefert die Adresse
     * 
     * @return Adresse dieses Radiobuttons
     */
    public AddressModel getAddress()
    {
      return address;
    }
  }

}
