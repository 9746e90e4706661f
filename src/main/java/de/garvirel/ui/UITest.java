/*
 * Builds a test window of custom components: a sortable table inside a tabbed pane with
 * AquaBarTabbedPaneUI2, a work button, a text field, a masked date field with a reset button, a
 * gradient panel with all four edges bordered, and three buttons styled as first, middle and last
 * toolbar segments. main opens that window and then shows a progress monitor with a status text.
 * Clicking a header cell asks the model to sort by the column under the mouse.
 */
package de.garvirel.ui;

import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.ui.swing.aqua.WJAquaGradientPanel;
import de.garvirel.ui.swing.table.WJTable;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.MaskFormatter;

/**
 * Test for the UI classes
 */
public class UITest {
  
  private JFrame _frame = new JFrame("UITester");
  
  public UITest() {
    JPanel panel = new JPanel(new FlowLayout());
    
    // Supplies fixed data: 5 rows of the text Hello, true, and a number that is 122.45336 only in
    // row 0, while sorting comes from the base class.
    SortableListTableModel model = new SortableListTableModel() {
      
      public int getRowCount() {
        return 5;
      }
      
      public int getColumnCount() {
        return 3;
      }
      
      public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
          case 0:
            return "Hello";
          case 1:
            return true;
          default:
            if (rowIndex == 0)
              return 122.45336;
            else
              return (double) 12212;
        }
      }
      
      @Override
      public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex) {
          case 0:
            return String.class;
          case 1:
            return Boolean.class;
          default:
            return Double.class;
        }
      }
      
      @Override
      public String getColumnName(int columnIndex) {
        switch(columnIndex) {
          case 0:
            return "String";
          case 1:
            return "Boolean";
          default:
            return "Double";
        }
      }
    };
    WJTable table = new WJTable();
    table.setModel(model);
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      
      @Override
      public void mouseClicked(MouseEvent e) {
        // columnAtPoint gives the column under the click, or -1 when the point lies past the last
        // column, and that index is passed to sortByColumn unchanged.
        int colIndex = table.columnAtPoint(e.getPoint());
        model.sortByColumn(colIndex);
      }
    });
    
    JTabbedPane tabPanel = new JTabbedPane();
    tabPanel.addTab("Test", new JScrollPane(table));
    tabPanel.addTab("Dummy", new JPanel());
    tabPanel.addTab("Blabla", new JPanel());
    tabPanel.setUI(new AquaBarTabbedPaneUI2());
    
    TestDateField field = new TestDateField();
    
    panel.add(tabPanel);
    panel.add(new WJWorkButton().getView());
    panel.add(new WJTextField(25, 20));
    panel.add(field);
    // Reads the date and then clears the field through setDate(null), which sets empty text.
    panel.add(new JButton(new AbstractAction("Reset") {
      
      public void actionPerformed(ActionEvent e) {
        field.getDate();
        field.setDate(null);
      }
    }));
    
    WJAquaGradientPanel grad = new WJAquaGradientPanel();
    grad.setTopBorderPainted(true);
    grad.setBottomBorderPainted(true);
    grad.setRightBorderPainted(true);
    grad.setLeftBorderPainted(true);
    
    grad.add(new JLabel("test"));
    panel.add(grad);
    
    JButton b1 = new JButton();
    JButton b2 = new JButton();
    JButton b3 = new JButton();
    
    b1.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
    b2.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_MIDDLE));
    b3.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
    
    // Zero gaps, so the three segments touch each other.
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    buttonPanel.add(b1);
    buttonPanel.add(b2);
    buttonPanel.add(b3);
    panel.add(buttonPanel);
    
    _frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    _frame.setContentPane(panel);
    _frame.pack();
    _frame.setVisible(true);
  }
  
  public static void main(String[] args) {
    
    new UITest();
    
    WJProgressMonitor mon = new WJProgressMonitor("asdasd");
    mon.setStatus("asdasdasd");
    mon.show();
  }
  
  private static class TestDateField extends JFormattedTextField {
    
    /**
     * One formatter is shared by every instance and fixes the day.month.year order used by both
     * setDate and getDate.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    
    private static MaskFormatter _mask;
    
    static {
      try {
        _mask = new MaskFormatter("##.##.####") {
          @Override
          public Object stringToValue(String value) throws ParseException {
            System.out.println(value);
            // Empty text, the untouched placeholder mask and all zeros become a null value instead
            // of being passed to the superclass, so a cleared field can commit.
            if (value == null || "".equals(value) || "--.--.----".equals(value) || "00.00.0000".equals(value))
              return null;
            else
              return super.stringToValue(value);
          }
        };
        _mask.setPlaceholderCharacter('-');
        // Digits and the dash placeholder are the only characters the # positions accept.
        _mask.setValidCharacters("-0123456789");
      } 
      catch (Exception e) {
      }
    }
    
    public TestDateField() {
      super(_mask);
      setColumns(10);
    }
    
    public void setDate(Date d) {
      if (d == null)
        setText(null);
      else {
        String s = format.format(d);
        // A date that formats as 01.01.1970, such as new Date(0) in a time zone at or east of UTC,
        // is shown as an empty field, the same as null.
        if (s.equals("01.01.1970"))
          setText(null);
        else
          setText(s);
      }      
    }
    
    public void setToday() {
      setDate(new Date());
    }
    
    public void setText(String t) {
      super.setText(t);
    }
    
    public Date getDate() {
      String text = getText();
      
      // The same empty forms that the mask turns into null are checked here against the raw text,
      // since getText returns the mask's placeholder characters.
      if (text == null || "".equals(text) || "--.--.----".equals(text) || "00.00.0000".equals(text))
        return null;
      
      try {
        // The format is lenient by default, so an out-of-range date such as 32.01.2020 rolls over
        // to 01.02.2020 instead of failing.
        return format.parse(text);
      } 
      catch (ParseException exc) {
        // Text that does not parse gives null, just like an empty field.
        return null;
      }
    }
  }
}
