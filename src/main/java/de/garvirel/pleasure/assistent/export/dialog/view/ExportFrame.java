/*
 * Builds the export window: a tabbed pane for the views supplied by the controller, above a status
 * area with a label, a progress bar and Cancel/OK buttons. The widgets that the controller and the
 * status adapter drive are package-visible fields. The frame itself only lays them out and shows
 * or hides the window.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

/**
 * Provides the "print/export" dialog.
 */
public class ExportFrame 
{
	protected JFrame frame = new JFrame();
  protected JProgressBar progress = new JProgressBar();
  protected JLabel statusLabel = new JLabel();
  protected JButton cancelButton = new JButton();
  protected JButton okButton = new JButton();

  private JPanel _content = new JPanel();
	
  private JTabbedPane _tabPanel = new JTabbedPane();

  public ExportFrame()
  { 
    // content
    statusLabel.setForeground(GUI.SUB_INFO_COLOR);
    okButton.setEnabled(false);
    // Two rows with a gap: the status label spans all three columns, and below it the progress bar
    // takes the growing left column and the buttons take the right one.
    FormLayout layout = new FormLayout(
      "pref:grow, 3dlu, pref",
       "p,3dlu, p");
    CellConstraints cc = new CellConstraints();
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(cancelButton);
    buttonPanel.add(okButton);
    // A single space keeps the label one text line tall while no status is shown, so the layout
    // does not jump when text appears.
    statusLabel.setText(" ");
    JPanel southpanel = new JPanel();
    southpanel.setLayout(layout);
    southpanel.add(statusLabel, cc.xywh(1, 1, 3, 1));
    southpanel.add(progress, cc.xy(1, 3));
    southpanel.add(buttonPanel, cc.xy(3, 3));
    _content.setLayout(new BorderLayout());
		_content.add(_tabPanel, BorderLayout.CENTER);
    _content.add(southpanel, BorderLayout.SOUTH);
    _content.setBorder(// top, left, bottom, right
      BorderFactory.createEmptyBorder(10, 20, 10, 20));
    // frame
    frame.setTitle("Drucken/Exportieren");
    frame.setResizable(false);
    frame.setContentPane(_content);
    // The window's close box does nothing; the window is hidden through close(), which the
    // controller calls.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // Enter triggers the OK button, which the controller binds to starting the export.
    frame.getRootPane().setDefaultButton(okButton);
  }
  
	/**
	 * Tabs appear in the order these setters are called.
	 */
	public void setPersonView(JComponent c)
	{
		_tabPanel.addTab("Personen", c); 
	}
	
	public void setDestinationView(JComponent c)
	{
		_tabPanel.addTab("Ausgabeformat", c); 
	}
	
	public void setSourceView(JComponent c)
	{
		_tabPanel.addTab("Kunden", c);
	}
	
	/**
	 * The component must already be one of the added tabs.
	 */
	public void setSelectedComponent(JComponent c)
	{
		_tabPanel.setSelectedComponent(c);
	}

  public void show()
  {
    frame.pack();
    AppUtilities.centerWindowOnScreen(frame);
    frame.setVisible(true);
  }
  
  /**
   * Only hides the window; it is not disposed.
   */
  public void close()
  {
    frame.setVisible(false);
  }
	
	public Frame getFrame()
	{
		return frame;
	}

}
