/*
 * Opens a Swing window that embeds a JavaFX WebView showing a web page, with Close, Save and a
 * Preview/Edit toggle button below it. The WebEngine is only ever used inside Platform.runLater,
 * because it belongs to the JavaFX application thread. Save and Preview both run the page's save()
 * script. Preview also disables Save and swaps the toggle to Edit, while Edit reloads the URL and
 * re-enables Save. Close only hides the frame.
 */
package de.garvirel.pleasure.application;

import de.garvirel.ui.border.LineBorder;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FXTest {

	private Log log = LogFactory.getLog(getClass());

	private JFrame frame;
    /**
     * Assigned in createScene on the JavaFX thread; the actions reach it only through
     * Platform.runLater.
     */
    private WebEngine engine;
    private WebView webView;
    private String url;
    
    /**
     * One button is reused throughout; the actions swap its Action to toggle between Preview and
     * Edit.
     */
    private JButton editPreviewButton = new JButton(new PreviewAction());
    private Action saveAction = new SaveAction();
	
	public FXTest(final String url) {
		this.url = url;
		
		log.info(url);
		
		frame = new JFrame("Newsletter bearbeiten");
		final JFXPanel fxPanel = new JFXPanel();
		
		JPanel buttonPanel = new JPanel(new FlowLayout()); 
		buttonPanel.add(new JButton(new CloseAction()));
		buttonPanel.add(new JButton(saveAction));
		buttonPanel.add(editPreviewButton);
		buttonPanel.setBorder(new LineBorder(true, false, false, false));
		
		JPanel test = new JPanel(new BorderLayout());
		test.add(fxPanel, BorderLayout.CENTER);
		test.add(buttonPanel, BorderLayout.SOUTH);
		
		frame.add(test);
		frame.setSize(1200, 800);
		frame.setVisible(true);
		AppUtilities.centerWindowOnScreen(frame);
		
		// The scene must be built on the JavaFX application thread, so it is deferred there. The
		// embedded panel stays empty until this runs.
		Platform.runLater(new Runnable() {  
			public void run() {  
				initFX(fxPanel);  
			}  
		});		
	}
	
	public static void main(String[] args) {
		new FXTest("http://newsletter.example/siteadmin");
	}
	
	private void initFX(JFXPanel fxPanel) {
		Scene scene = createScene();
		fxPanel.setScene(scene);
	}

	private Scene createScene() {
		Group root  =  new  Group();  
		Scene scene = new  Scene(root);

		webView = new  WebView();  
		webView.setPrefWidth(1200); 
		webView.setPrefHeight(738);		
		
		engine = webView.getEngine();
		
		// Logs every load-state transition at debug level.
		engine.getLoadWorker().stateProperty().addListener(
				new ChangeListener<Worker.State>() {
					public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState) {
						log.debug(ov + " " + newState);
					}
				});

		engine.load(url);

		root.getChildren().add(webView);

		return scene;
	}

	private class EditAction extends AbstractAction {
		
		private EditAction() {
			super("Bearbeiten");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
		    // Reloading the URL leaves preview mode. The button and Save are updated on the Swing
		    // thread.
		    Platform.runLater(new Runnable() {  
		        public void run() {
		    		engine.load(url);
		        }
		    });
		    SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
					editPreviewButton.setAction(new PreviewAction());
					saveAction.setEnabled(true);
				}
			});
		}
	}
	
	/**
	 * Calls the page's save() script. Save stays disabled afterwards, and this action swaps the
	 * button to Edit.
	 */
	private class PreviewAction extends AbstractAction {
		
		private PreviewAction() {
			super("Vorschau");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			saveAction.setEnabled(false);
			editPreviewButton.setAction(new EditAction());
			
			Platform.runLater(new Runnable() {
				public void run() {
					// A one-shot listener that removes itself at the first SUCCEEDED state. It is
					// added before save() runs so it sees any load the script starts.
					engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
						@Override
						public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState) {
							if (Worker.State.SUCCEEDED == newState) {
								engine.getLoadWorker().stateProperty().removeListener(this);
							}
						}
					});	    			
					engine.executeScript("save();");					
				}
			});
		}
	}
	
	private class SaveAction extends AbstractAction {
		
		private SaveAction() {
			super("Speichern");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// executeScript must run on the JavaFX thread, hence runLater.
			Platform.runLater(new Runnable() {
				public void run() {
					engine.executeScript("save();");
				}
			});
		}
	}
	
	private class CloseAction extends AbstractAction {
		
		private CloseAction() {
			super("Schließen");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only hides the frame; the WebView and its engine stay alive.
			frame.setVisible(false);
		}
	}

}
