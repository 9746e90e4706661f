/*
 * Manages a single product administration window whose content is a ProductTopComponent. The
 * controller is created lazily by getInstance, and ShowAction defers that creation and show to the
 * event thread. show packs, centers and raises the frame. The frame position is written to user
 * preferences when the window closes and applied at construction, and refresh reloads the products
 * and the selected group's product list.
 */
package de.garvirel.pleasure.product;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.product.view.AdminColumnView;
import de.garvirel.pleasure.product.view.product.ProductColumnView;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProductsController {

	/**
	 * Serves both as the frame title and as the label of ShowAction.
	 */
	private static String TITLE = "Artikelverwaltung";
	
	private static ProductsController instance;
	private JFrame frame;

	private ProductTopComponent productTopComponent;
	
	private Preferences prefs;
	
	private ProductsController() {

		// Keys are stored in the user preferences node for this class's package.
		prefs = Preferences.userNodeForPackage(getClass());
		
		frame = new JFrame();
		frame.setTitle(TITLE);

		productTopComponent = new ProductTopComponent(frame);
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(productTopComponent.getView());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		frame.setContentPane(content);
		
		// The position is only recorded on a close through the window decoration; JFrame's default
		// HIDE_ON_CLOSE keeps the frame, so the singleton can be shown again.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Point p = frame.getLocationOnScreen();
				prefs.putInt("ProductsFrameX", p.x);
				prefs.putInt("ProductsFrameY", p.y);
			}
		});
		
		// Each coordinate falls back to 50 when none has been stored yet.
		frame.setLocation(prefs.getInt("ProductsFrameX", 50), 
				prefs.getInt("ProductsFrameY", 50));
	
	}

	/**
	 * synchronized keeps concurrent callers from building two controllers; the main frame shows a
	 * wait cursor while the window and all its tabs are built.
	 */
	public static synchronized ProductsController getInstance() {

		if(instance == null) {
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			instance = new ProductsController();
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return instance;
	
	}
	
	public void refresh() {
		ProductService service = ModelHelper.getServices().getProductService();
		service.refresh();
		
		// After the product service refresh, the selected group is reloaded and handed to the
		// product column so it shows current products; with no selection the column is left as it
		// is.
		AdminColumnView<ProductGroupModel> groupColumn = productTopComponent.getProductComponent().getGroupColumn();
		ProductColumnView productColumn = productTopComponent.getProductComponent().getProductColumn();
		ProductGroupModel groupModel = groupColumn.getSelectedItem();
		PersistUtil.getInstance().reload(groupModel);
		if(groupModel != null) productColumn.setModel(groupModel);
	}
	
	
	public JFrame getFrame() {
		return frame;
	}
	
	/**
	 * Works on the static instance; since the constructor is private, any object calling this came
	 * from getInstance, so instance is already set.
	 */
	public void show() {
		
		instance.frame.pack();
		AppUtilities.centerWindowOnScreen(instance.frame);
		instance.frame.setVisible(true);
		// toFront raises the window when it is already open behind others and the action is used
		// again.
		instance.frame.toFront();

	}
	
	public static class ShowAction extends AbstractAction {
		
		public ShowAction() {
			super(TITLE);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The controller is built and shown later on the event thread, so the menu closes first.
			Runnable r = new Runnable() {
				public void run() {
					getInstance().show();
				}
			};
			SwingUtilities.invokeLater(r);
			
		}
	}
}
