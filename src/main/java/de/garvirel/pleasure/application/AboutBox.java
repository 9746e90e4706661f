/*
 * Builds and immediately shows a fixed-size window with the application icon above a single HTML
 * label. The label lists the program version, the running JDK, every JDBC driver registered with
 * DriverManager and the current heap usage. Constructing the frame is enough to display it,
 * because the constructor ends with setVisible.
 */
package de.garvirel.pleasure.application;

import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutBox extends JFrame {

	public AboutBox() {
		super("Über: It's a Pleasure");
		
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout(15, 15));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.setBackground(Color.white);

		JLabel iconHolder = new JLabel(WJResources.getLoader().getIcon("images/AppIcon.png"));

		StringBuffer sb = new StringBuffer();
		sb.append("<html><center>");
		sb.append("<b>It's a Pleasure</b><br>");
		sb.append("Version: "); sb.append(Application.getVersionInfo());
		sb.append("<br><br>");
		sb.append("JDK: "); sb.append(System.getProperty("java.version"));
		sb.append("<br><br>");
		// Each registered driver gets its own line. With no drivers registered this section is
		// empty and only the following blank line remains.
		ArrayList<Driver> drivers = Collections.list(DriverManager.getDrivers());
		for (Driver driver : drivers) {
			sb.append("JDBC Driver: "); sb.append(driver.getClass().getName());
			sb.append(", v"); sb.append(driver.getMajorVersion());
			sb.append("."); sb.append(driver.getMinorVersion());
			sb.append("<br>");
		}
		sb.append("<br>");
		// totalMemory is the heap the JVM currently holds and maxMemory the ceiling it may grow
		// to, so the line reads "current of maximum".
		long heapTotalSize = Runtime.getRuntime().totalMemory();
		long heapMaxSize = Runtime.getRuntime().maxMemory();
		sb.append("aktueller Speicherbedarf: "); 
		sb.append(AppUtilities.getFileSizeString(heapTotalSize)); 
		sb.append(" von "); 
		sb.append(AppUtilities.getFileSizeString(heapMaxSize)); 
		sb.append("<br>");		
		sb.append("<br>");
		sb.append("&copy;&nbsp;Copyright by Example Software<br>");
		sb.append("www.vendor.example<br>");
		sb.append("</center></html>");
		
		JLabel infoLabel = new JLabel();
		infoLabel.setText(sb.toString());
		infoLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		
		content.add(iconHolder, BorderLayout.NORTH);
		content.add(infoLabel, BorderLayout.CENTER);

		setContentPane(content);
		
		pack();
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		AppUtilities.centerWindowOnScreen(this);
		setVisible(true);
	}
	
}
