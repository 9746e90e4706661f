/*
 * Builds the dashboard screen: a header with a show-at-launch checkbox and a label that hides the
 * dashboard, a title image, and a two-column grid of modules. History and to-do-today fill the
 * first row, plugin modules follow, and the audit module spans both columns at the bottom. Every
 * module goes into one set, is initialized before its view is placed, and is refreshed every ten
 * seconds by a timer. Two user preferences are kept: show-at-launch, which defaults to true and is
 * written by the checkbox, and a first-time hint flag that is read once and then cleared.
 */
package de.garvirel.pleasure.mainwindow.dashboard;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.module.AuditDashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.module.HistoryDashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.module.ToDoTodayDashboardModule;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DashboardView {
	public static final Color LABEL_COLOR = new Color(120, 120, 120);
	public static final Color DARK_LABEL_COLOR = new Color(24, 37, 62);
	private static final String SHOW_AT_LAUNCH = "show.dashboard.at.launch";
	private static final String SHOW_FIRST_TIME_HINT = "show.dashboard.hint";
	private Color backgroundColor = new Color(255, 255, 255);
	private Color bottomGradientColor = new Color(220, 220, 220);
	private JPanel mainPanel = new DashboardPanel();
	private JPanel contentPanel = new GradientPanel();
	private DashboardTopPanel topPanel = new DashboardTopPanel();
	private JCheckBox showAtLaunchCheckBox = new JCheckBox("Dashboard beim Start zeigen");
	private JLabel toggleViewLabel = new JLabel();
	private boolean showFirstTimeHint = true;
	/**
	 * A hash set, so update order need not match the order modules were added; layout uses the
	 * separate local references.
	 */
	private Collection<DashboardModule> modules = new HashSet<DashboardModule>();
	private Preferences preferences = Preferences.userNodeForPackage(getClass());
	private Log log = LogFactory.getLog(getClass());
	
	public DashboardView() {
		// The flag is read and then stored as false right away, so the hint image appears only the
		// first time a view is built for this user.
		showFirstTimeHint = preferences.getBoolean(SHOW_FIRST_TIME_HINT, Boolean.TRUE);
		preferences.putBoolean(SHOW_FIRST_TIME_HINT, Boolean.FALSE);
		build();
	}
	
	public boolean showAtLaunch() {
		return preferences.getBoolean(SHOW_AT_LAUNCH, Boolean.TRUE);
	}
	
	public JComponent getView() {
		return mainPanel;
	}
	
	private void build() {
		toggleViewLabel.setCursor(GUI.HAND_CURSOR);
		toggleViewLabel.setIcon(WJResources.getLoader().getIcon("images/dashboard/customerview_icon.png"));
		toggleViewLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Application.getMainFrame().toggleDashboard();
			}
		});
		toggleViewLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 4));
		toggleViewLabel.setToolTipText("Dashboard ausblenden");
		
		showAtLaunchCheckBox.setForeground(Color.WHITE);
		showAtLaunchCheckBox.setOpaque(false);
		// The stored state is set before the listener is attached, so this setSelected call does
		// not write the preference back.
		showAtLaunchCheckBox.setSelected(showAtLaunch());
		// Right-to-left orientation places the box to the right of its text.
		showAtLaunchCheckBox.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		showAtLaunchCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		showAtLaunchCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				preferences.putBoolean(SHOW_AT_LAUNCH, showAtLaunchCheckBox.isSelected());
			}
		});
				
		DashboardModule auditModule = new AuditDashboardModule();
		DashboardModule todoTodayModule = new ToDoTodayDashboardModule();
		DashboardModule historyModule = new HistoryDashboardModule();
		
		modules.add(auditModule);
		modules.add(todoTodayModule);
		modules.add(historyModule);
		
		// Each module is initialized before its view is taken for the layout below.
		for (DashboardModule module : modules)
			module.initialize();
		
		JLabel titleLabel = new JLabel();
		titleLabel.setIcon(new ImageIcon(getClass().getResource("images/title.png")));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		
		topPanel.add(showAtLaunchCheckBox);
		topPanel.add(toggleViewLabel);

		JPanel modulePanel = new JPanel();
		// "wrap 2" starts a new row after every two cells.
		modulePanel.setLayout(new MigLayout("wrap 2"));
		modulePanel.add(historyModule.getView(), "width 350");
		modulePanel.add(todoTodayModule.getView(), "width 350");
		
		// Plugin modules.
		int index = 0;
		Collection<DashboardModule> pluginModules = Application.getPluginHandler().getContext().getDashboardModules();		
		for (DashboardModule module : pluginModules) {
			modules.add(module);
			module.initialize();
			
			// The last plugin gets "wrap" instead of a fixed width so the audit tile starts a
			// fresh row. With one plugin, it sits alone on row two and audit goes on row three;
			// with three, the third sits alone on row three and audit goes on row four; with none,
			// audit takes row two.
			if (index == (pluginModules.size() - 1))
				modulePanel.add(module.getView(), "wrap");
			else modulePanel.add(module.getView(), "width 350");
			
			index ++;
		}
		modulePanel.add(auditModule.getView(), "span 2");
		modulePanel.setOpaque(false);
		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(titleLabel, BorderLayout.NORTH);
		contentPanel.add(modulePanel, BorderLayout.CENTER);
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		
		Timer timer = new Timer();
		// The first update runs after 10 seconds and then every 10 seconds, on the timer's own
		// thread rather than the Swing event thread.
		timer.schedule(new UpdateTask(), 10000, 10000);
	}
	
	private class UpdateTask extends TimerTask {
		public void run() {
			// Includes the plugin modules added during build.
			for (DashboardModule module : modules) {
				module.update();
			}
		}
	}

	private class GradientPanel extends JPanel {		
		private GradientPanel() {
			setOpaque(false);
		}
		
		public void paint(Graphics g)
		{
			Graphics2D g2d = (Graphics2D)g;
		
			int width = getWidth();
			int height = getHeight();
			// The gradient starts a third of the way down: at a height of 600, the panel is solid
			// white from 0 to 200, then shades to light gray at 600.
			int gradientStart = height / 3;
		
			g2d.setPaint(backgroundColor);
			g2d.fillRect(0, 0, width, height);
			
			g2d.setPaint(new GradientPaint(0, gradientStart, backgroundColor, 0, height, bottomGradientColor));		   
			g2d.fillRect(0, gradientStart, width, height);
			
			// The children are painted after the background so they sit on top; the panel is
			// non-opaque so Swing does not clear over the fill.
			super.paint(g);
		}
	}

	private class DashboardPanel extends JPanel {
		/**
		 * The image is resolved relative to this class's package.
		 */
		private Image hintImage = new ImageIcon(getClass().getResource("images/hint.png")).getImage();
		
		public void paint(Graphics g) {
			super.paint(g);
			
			if (showFirstTimeHint) {				
				Graphics2D g2d = (Graphics2D)g;
				// The hint is drawn after the children so it overlays them, 10 pixels from the
				// right edge and 40 from the top; with a width of 800 and an image 200 wide, x is
				// 590.
				int xpos = getWidth() - hintImage.getWidth(null) - 10;
				g2d.drawImage(hintImage, xpos, 40, null);
				g2d.dispose();
			}
		}
	}
}
