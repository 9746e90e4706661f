/*
 * Builds a non-resizable wizard frame with an icon on the left, an optional header, an
 * exchangeable centre panel and a status area. The status area holds a status line, an
 * estimated-time line and a progress bar. setHeader only stores its text, so it must come before
 * show, which assembles the layout and displays the frame centred. Status, progress and panel
 * updates are posted to the Swing event thread with invokeLater, so a background task can call
 * them, and they run in call order. The status line and bar stay hidden until a status call shows
 * them.
 */
package de.garvirel.ui.swing;

import de.garvirel.event.StatusHelper;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DefaultWizard 
implements Wizard
	{
	private JFrame window;
	private JPanel outerPanel;
	private JPanel innerPanel;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JLabel subStatusLabel;
	private JLabel imageholder;
	private JComponent wizardPanel;
	private String title;
	private String header;
	
	
	public DefaultWizard()
		{
		this.wizardPanel=null;	
		this.title=null;	
		this.header=null;	
			
		this.outerPanel=new JPanel(new BorderLayout());
		this.innerPanel=new JPanel(new BorderLayout());
		this.window=new JFrame();
		this.progressBar=new JProgressBar();
		// A single space gives these labels a text line's height in the layout while they have no
		// real text.
		this.statusLabel=new JLabel(" ");
		this.subStatusLabel=new JLabel(" ");
		this.imageholder=new JLabel();	
		
		// These stay hidden until setStatus, setStatus(int) or setStatusIndeterminate makes them
		// visible through setStatusVisible.
		this.progressBar.setVisible(false);
		this.statusLabel.setVisible(false);
		}
		
	
	public void setDefaultButton(JButton b)
		{
		// Pressing Enter anywhere in the frame's root pane triggers the default button.
		this.window.getRootPane().setDefaultButton(b);
		}
	public void setImage(Icon s)
		{
		this.imageholder.setIcon(s);
		}	
	public void setFrameTitle(String s)
		{
		this.title=s;
		this.window.setTitle(this.title);
		}	
	public void setHeader(String s)
		{
		this.header=s;
		}
	/**
	 * The swap runs on the event thread. A non-null panel replaces the old one in the centre, and
	 * the frame is repacked and re-centred to fit it; a null panel only removes the current one,
	 * without repacking.
	 */
	public void setWizardPanel(final JComponent p)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										if(DefaultWizard.this.wizardPanel!=null)
											DefaultWizard.this.innerPanel.remove(DefaultWizard.this.wizardPanel);
											
										if(p!=null)	
											{
											DefaultWizard.this.wizardPanel=p;										
											DefaultWizard.this.innerPanel.add(DefaultWizard.this.wizardPanel,BorderLayout.CENTER);
											DefaultWizard.this.innerPanel.validate();
											DefaultWizard.this.window.pack();
											AppUtilities.centerWindowOnScreen(DefaultWizard.this.window);
											}
										}});
		}
	
	public void close()
		{
		this.window.dispose();
		}
	public JFrame getFrame()
		{
		return(this.window);
		}
	private void setStatusVisible(final boolean b)
		{
		// Packing only when either component's visibility changes keeps repeated status updates
		// from resizing the frame each time.
		if((this.statusLabel.isVisible()!=b) || (this.progressBar.isVisible()!=b))
			{
			this.statusLabel.setVisible(b);
			this.progressBar.setVisible(b);
			this.window.pack();
			}
		}
	public void clearStatus()
		{
		// This restores the plain title and hides the status line and bar; the estimated-time line
		// keeps its text.
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										DefaultWizard.this.window.setTitle(DefaultWizard.this.title);
										DefaultWizard.this.setStatusVisible(false);
										DefaultWizard.this.statusLabel.setText("");
										DefaultWizard.this.progressBar.setIndeterminate(false);
										}});	
		}
	public void setMaxValue(final int i)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										// The maximum becomes the denominator of
										// calculatePercentage for later setStatus(int) calls.
										DefaultWizard.this.progressBar.setMaximum(i);
										}});		
		}
	public void setStatus(final String s)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										DefaultWizard.this.statusLabel.setText(s);
										DefaultWizard.this.setStatusVisible(true);
										}});		
		}
	public void setStatus(final int i)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										// With a maximum of 200 and i=50, the title reads "(25%) "
										// followed by the frame title.
										DefaultWizard.this.window.setTitle("("+calculatePercentage(i)+"%) "+DefaultWizard.this.title);
										DefaultWizard.this.progressBar.setValue(i);
										DefaultWizard.this.progressBar.setIndeterminate(false);
										DefaultWizard.this.setStatusVisible(true);
										}});	
		}
	public void setEstimatedTime(final long millis)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										DefaultWizard.this.subStatusLabel.setText("Verbleibende Zeit: "+StatusHelper.getEstimatedTimeAsString(millis));
										}});	
		}
	public void setStatusIndeterminate(final boolean b)
		{
		SwingUtilities.invokeLater(new Runnable(){
									public void run()
										{
										// The title loses any percentage prefix, since an
										// indeterminate bar has no value to show.
										DefaultWizard.this.window.setTitle(DefaultWizard.this.title);
										DefaultWizard.this.progressBar.setIndeterminate(b);
										DefaultWizard.this.setStatusVisible(true);
										}});	
		}
	public void show()
		{
		JLabel headerlabel;
		JPanel statuspanel;
		
	
		this.imageholder.setBorder(BorderFactory.createLineBorder(Color.black,1));
		
		// The header label is created only here, so a header set after show is never displayed.
		if(this.header!=null)
			{
			headerlabel=new JLabel(this.header);
			headerlabel.setFont(headerlabel.getFont().deriveFont(14.0f));
			headerlabel.setForeground(new Color(80,80,80));
			headerlabel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
			this.innerPanel.add(headerlabel,BorderLayout.NORTH);
			}
		
		if(this.wizardPanel!=null)
			this.innerPanel.add(this.wizardPanel,BorderLayout.CENTER);
			
		statuspanel=new JPanel(new BorderLayout(6,6));
		statuspanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		statuspanel.add(this.statusLabel,BorderLayout.NORTH);
		statuspanel.add(this.subStatusLabel,BorderLayout.CENTER);
		statuspanel.add(this.progressBar,BorderLayout.SOUTH);
		this.innerPanel.add(statuspanel,BorderLayout.SOUTH);

		JPanel imageHolderWrap = new JPanel(new FlowLayout());
		imageHolderWrap.add(this.imageholder);
		imageHolderWrap.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		this.outerPanel.add(imageHolderWrap,BorderLayout.WEST);
		this.outerPanel.add(this.innerPanel,BorderLayout.CENTER);
		
		this.window.setContentPane(this.outerPanel);
		// The frame's close button does nothing; the frame goes away only through close, which
		// disposes it.
		this.window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.window.setResizable(false);	
		this.window.pack();
		AppUtilities.centerWindowOnScreen(this.window);	
		this.window.setVisible(true);
		}			
	private int calculatePercentage(final int value)
		{
		float percent_float; 
			
		// 100 is divided by the maximum first, so with the default maximum of 100 a value of 37
		// gives 37. A maximum of 0 gives an infinite float, which rounds to Integer.MAX_VALUE for
		// a positive value and to 0 for value 0, where the product is NaN.
		percent_float=100f/this.progressBar.getMaximum()*value;		
		return(Math.round(percent_float));
		}
	}
