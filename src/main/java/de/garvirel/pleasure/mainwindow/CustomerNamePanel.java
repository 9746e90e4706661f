/*
 * Shows the current customer's ID and name in a coloured header strip, with a toolbar for creating
 * customers, moving through history, reloading, switching the archive filter and toggling the
 * dashboard. A CustomerModel is attached through setModel, which registers the panel as listener
 * so that each model change runs update and refreshes the labels, background and warning icon. The
 * archive filter state lives in a toggle button whose selection is stored in user preferences and
 * read back on construction; archiveFilterActive exposes it to other code. The title button and
 * the toggle itself both end in the same item listener, which saves the setting and constructs a
 * CurrentModelReloader.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.history.HistoryController;
import de.garvirel.pleasure.mainwindow.menu.action.CreateNewCustomerAction;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.ui.swing.aqua.OrangeAquaColorSet;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicButtonUI;

public class CustomerNamePanel extends JPanel implements ModelChangeListener {
  /**
   * Background used while the shown customer is active; update switches to INACTIVE_BG_COLOR
   * otherwise. These colour fields are public and not final, so other classes can read or reassign
   * them.
   */
  public static Color DEFAULT_BG_COLOR = new Color(0xFF, 0xA6, 0x00);
  public static Color INACTIVE_BG_COLOR = new Color(0xC0, 0x24, 0x00);
  public static Color DEFAULT_BORDER_COLOR = new Color(0xD4, 0x72, 0x00);
  public static Color INACTIVE_BORDER_COLOR = new Color(0x7B, 0x1D, 0x14);
  
  /**
   * Preference key for the toggle's selected state; true means the archive filter is switched off.
   */
  public static final String PREFERENCES_KEY_FILTER_DISABLED = "archive.filter.disabled";
  private JLabel nameLabel = new JLabel(" "),
 idLabel = new JLabel(" ");
 private CustomerModel model;
  private JToggleButton disableFilterButton = new JToggleButton();
  private JLabel toggleDashboardLabel;
  /**
   * User preference node for the package of the runtime class, so the filter setting is kept
   * between runs.
   */
  private Preferences prefs = Preferences.userNodeForPackage(getClass());

  public CustomerNamePanel(){
    toggleDashboardLabel = new JLabel();
    toggleDashboardLabel.setCursor(GUI.HAND_CURSOR);
    toggleDashboardLabel.setIcon(WJResources.getLoader().getIcon("images/dashboard/dashboard_icon.png"));
    toggleDashboardLabel.addMouseListener(new MouseAdapter(){
      // Reacts on press rather than click, so a small mouse movement between press and release
      // still toggles the dashboard.
      @Override
    public void mousePressed(MouseEvent e) {
      Application.getMainFrame().toggleDashboard();
    }
    });
    toggleDashboardLabel.setBorder(BorderFactory.createEmptyBorder(0,10,0,4));
    toggleDashboardLabel.setToolTipText("Dashboard zeigen");
    JPanel innerPanel;
    
    idLabel.setFont(GUI.BIG_FONT.deriveFont(15f));
    nameLabel.setFont(GUI.BIG_FONT.deriveFont(15f));
    idLabel.setForeground(Color.white);
    nameLabel.setForeground(Color.white);
    nameLabel.setBorder(BorderFactory.createEmptyBorder(6,10,6,0));
    // The fonts from GUI.getFont replace the BIG_FONT values set just above, so only these two
    // take effect.
    idLabel.setFont(GUI.getFont(Font.BOLD, 16, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial"));
    nameLabel.setFont(GUI.getFont(Font.PLAIN, 16, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial"));
	
    innerPanel = new JPanel(new BorderLayout());
    innerPanel.add(idLabel, BorderLayout.WEST);
    innerPanel.add(nameLabel, BorderLayout.CENTER);
    innerPanel.setOpaque(false);
    innerPanel.setBorder(BorderFactory.createEmptyBorder(3,10,3,4));
    setLayout(new BorderLayout());
    setOpaque(true);
    setBackground(DEFAULT_BG_COLOR);
    add(innerPanel, BorderLayout.CENTER);
 
    // Unselected shows the OK_2 glyph with the filter on, selected shows BAN with the filter off,
    // matching archiveFilterActive returning the negated selection.
    disableFilterButton.setIcon(new Glyphicon(Glyphicon.OK_2));
    disableFilterButton.setSelectedIcon(new Glyphicon(Glyphicon.BAN));
    disableFilterButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
    disableFilterButton.setOpaque(false);
    // The saved state is restored before the listener is attached, so startup neither writes the
    // preference back nor constructs a reloader.
    disableFilterButton.setSelected(prefs.getBoolean(PREFERENCES_KEY_FILTER_DISABLED, false));
    disableFilterButton.addItemListener(new ItemListener(){
      @Override
		public void itemStateChanged(ItemEvent e) {
        // Fires on both select and deselect, so every toggle, whether from this button or the
        // title button, saves the new state and then constructs a CurrentModelReloader; the
        // instance is not kept.
        prefs.putBoolean(PREFERENCES_KEY_FILTER_DISABLED,disableFilterButton.isSelected());
        new CurrentModelReloader();
      } 
    });
    JButton titleButton = new JButton();
    titleButton.setToolTipText("Zeigt nur das aktuelle und das zuletzt vergangene Geschäftsjahr");
    titleButton.setText("Archivfilter");
    titleButton.setOpaque(false);
    titleButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
    // clicking the title toggles the filter button
    titleButton.addActionListener(new ActionListener(){
      @Override
		public void actionPerformed(ActionEvent e) {
        disableFilterButton.setSelected(!disableFilterButton.isSelected());  
      } 
    });
    HistoryController history = HistoryController.getInstance();
    Action[] ag = { history.getBackAction(), history.getNextAction() };
    WJToolBar toolbar = new WJToolBar();
    toolbar.add(new CreateNewCustomerAction());
    toolbar.addSeparator();
    toolbar.add(ag);
    toolbar.addSeparator();
    toolbar.add(history.getReloadAction());
    toolbar.addSeparator();
    toolbar.add(titleButton);
    toolbar.add(disableFilterButton);
    toolbar.addSeparator();
    toolbar.add(toggleDashboardLabel);
    // The toolbar's view sits in the EAST of the inner panel, to the right of the name; its own
    // border is removed so only the inner panel's empty border spaces it.
    toolbar.getView().setBorder(null);
    innerPanel.add(toolbar.getView(), BorderLayout.EAST);
  }
  
  /**
   * Colour set that keeps the inherited colours but returns a fixed line colour from getLineColor.
   */
  private class ModifiedOrangeAquaColorSet extends OrangeAquaColorSet {
    
    private Color borderColor = new Color(219,115,0);
    @Override
	public Color getLineColor() {
      return borderColor;
    } 
  } // class ModifiedOrangeAquaColorSet
  
  @Override
public void modelChanged(ModelChangeEvent e){
    update();
  }
  
  /**
   * True while the toggle is unselected; a selected toggle means the filter has been switched off.
   */
  public boolean archiveFilterActive() {
    return !disableFilterButton.isSelected();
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
  /**
   * Does nothing while no model is set. Line breaks in the name become spaces so it stays on one
   * line: a name with a break between Foo and Bar shows as Foo Bar.
   */
  private void update(){
    if(model != null){
      idLabel.setText(String.valueOf(model.getID()));
      nameLabel.setText(model.getName().replaceAll("\n"," "));
      // Inactive customers get INACTIVE_BG_COLOR and a warning icon beside the ID; the active
      // branch clears the icon so it does not linger after switching to an active customer.
      if(model.isActive()){
        setBackground(DEFAULT_BG_COLOR);
        idLabel.setIcon(null);
      }
      else{
        setBackground(INACTIVE_BG_COLOR);
        idLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/warning_16.png"));
      } 
    repaint(); 
    }
  }
 
  /**
   * Button UI that paints only the archive filter icon at the top-left corner, ignoring text and
   * state; minimum, maximum and preferred size all equal the icon's size, so layouts cannot
   * stretch or shrink it.
   */
  private class FilterTitleButtonUI extends BasicButtonUI implements ImageObserver{

    private Icon icon = WJResources.getLoader().getIcon("images/status/archivefilter.png");
    
    @Override
	public void paint(Graphics g, JComponent c) {
      icon.paintIcon(c, g, 0, 0);
    }
    
    @Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
                               int width, int height) {
      // Returning false tells the image producer that no further updates are wanted.
      return false;
    }
    @Override
	public Dimension getMinimumSize(JComponent c){
      return getPreferredSize(c);
    }
    
    @Override
	public Dimension getMaximumSize(JComponent c){
      return getPreferredSize(c);
    }
    
    @Override
	public Dimension getPreferredSize(JComponent c) {
      return new Dimension(icon.getIconWidth(),icon.getIconHeight());
    } 
  }
    
} // class CustomerNamePanel
