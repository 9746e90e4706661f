/*
 * Switches sharing on and off from a checkbox menu item. Starting runs an HTTP service on a fixed
 * port and advertises it over mDNS under the user's full name, and stopping withdraws the
 * advertisement and stops the HTTP service. Toggle events are queued on one background thread, so
 * starts and stops run in click order and off the Swing event thread. getInstance creates the
 * single shared instance on first use.
 */
package de.garvirel.pleasure.share;

import de.garvirel.pleasure.application.AppQuitVetoException;
import de.garvirel.pleasure.application.AppQuittingListener;
import de.garvirel.pleasure.application.Application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class iPhoneSharingController {
	private static iPhoneSharingController instance = null;
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Used both for the HTTP service and for the advertised mDNS record.
	 */
	private int port = 8092;
	private JmDNS jmdns;
	private SharingHTTPDService httpd;
	private JCheckBoxMenuItem menuItem;
	/**
	 * One worker thread runs start and stop requests one after another.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private iPhoneSharingController() {
		menuItem = new JCheckBoxMenuItem("iPhone-Sharing");
		menuItem.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				executor.execute(new Runnable() {
					public void run() {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							startSharing();
						} else {
							stopSharing();
						}
					}
				});
			}
		});
	}

	public static iPhoneSharingController getInstance() {
		if (instance == null) {
			instance = new iPhoneSharingController();
		}
		return instance;
	}

	public void startSharing() {
		log.info("starting JmDNS");
		try {
			log.info("starting HTTP-Server on port " + port);
			httpd = new SharingHTTPDService(port);
			httpd.startService();
			log.info("starting mDNS-Service");
			// Text properties of the advertised record, holding the user's full name under the key
			// name.
			Hashtable<String, String> settings = new Hashtable<String, String>();
			settings.put("name", Application.getUser().getFullName());
			jmdns = JmDNS.create();
			// Advertises type _pleasure_http._tcp in the local domain under the user's full name,
			// with weight and priority both 1.
			ServiceInfo info = ServiceInfo.create("_pleasure_http._tcp.local.", Application.getUser().getFullName(), port, 1, 1, settings);
			jmdns.registerService(info);
			// Stopping on application quit withdraws the advertisement and shuts the HTTP service.
			Application.addQuitListener(new AppQuittingListener() {
				@Override
				public void applicationQuitting() throws AppQuitVetoException {
					stopSharing();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts on the jmdns and httpd instances created by the latest startSharing call.
	 */
	public void stopSharing() {
		log.info("closing mDNS-Service");
		jmdns.unregisterAllServices();
		try { jmdns.close(); } catch (IOException e) { e.printStackTrace(); }
		httpd.stopService();
	}

	public JMenuItem getMenu() {
		return menuItem;
	}
}
