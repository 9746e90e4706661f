/*
 * Quick-search bar panel: a text field, a search-type choice and a progress spinner, plus a
 * suggestion popup under the field. Typing at least three characters fills the popup from the
 * customer cache. The arrow keys, Enter or a double click pick a suggestion, copy it into the
 * field and invoke the action passed to the constructor, the same action the field fires on Enter.
 * getQuery turns the field text and type choice into a full-text query list. The StatusListener
 * methods and setProgressVisible only start or stop the spinner.
 */
package de.garvirel.pleasure.search;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.FulltextQuery;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.gui.MiniChasingArrows;
import de.garvirel.pleasure.gui.element.SearchField;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;
import de.garvirel.pleasure.search.extended.SearchTypeComboBox;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.apache.commons.lang.StringUtils;

public class SingleSearchView extends JPanel implements StatusListener {
	
	private JTextField searchField = new SearchField(11);
	
	private MiniChasingArrows chasingArrows = new MiniChasingArrows();
	
	/**
	 * Shows suggestionsList inside an InvisibleScrollPane; its visibility decides whether the
	 * arrow and Enter keys navigate suggestions.
	 */
	private JPopupMenu suggestionsMenu = new JPopupMenu();
	
	private JList suggestionsList = new JList();
	
	/**
	 * Backing data for suggestionsList. It is replaced wholesale on each new suggestion lookup.
	 */
	private ListListModel<String> suggestionsListModel = new ListListModel<String>();
	
	private SearchTypeComboBox typeChoice = new SearchTypeComboBox();
	
	
	/**
	 * The action runs for a plain Enter in the field and also directly when a suggestion is
	 * picked.
	 */
	public SingleSearchView(Action action) {
	
		this.searchField.addActionListener(action);
		
		this.searchField.getDocument().addDocumentListener(new AbstractEditListener() {
			
			// Remembers the text last looked up, so edits that leave the text unchanged do not
			// reload suggestions or reset the selection.
			private String lastSearch = null;

			public void editPerformed() {
				String text = searchField.getText();
				// Needs at least three characters. Text of length 0 to 2 hides the popup.
				if (text != null && text.length() > 2) {
					if (this.lastSearch == null || !text.equals(this.lastSearch)) {
						this.lastSearch = text;
						// Suggestions always come from the customer cache, even when the type
						// choice is set to persons.
						List<String> suggestions = ModelHelper.getCustomerCache().getSuggestions(text);
						if (suggestions.size() > 0) {
							// Clearing the selection makes the next Down press start at the first
							// row: index -1 becomes 0.
							suggestionsList.clearSelection();
							suggestionsListModel.setData(suggestions);
							if (! suggestionsMenu.isVisible()) {
								// Shown 23 pixels below the field's top-left corner, and only if
								// hidden, so an open popup is not re-shown on each keystroke.
								suggestionsMenu.show(searchField, 0, 23);
							}	
						} else {
							suggestionsMenu.setVisible(false);
						}
					}
				} else {
					suggestionsMenu.setVisible(false);
				}
				
			}
			
		});
		
		this.searchField.addKeyListener(new KeyAdapter() {
			
			public void keyPressed(KeyEvent e) {
				// Example with 3 suggestions: selection -1 goes to 0, then 1, then 2. From 2 the
				// next index 3 is not below the size 3, so the selection stays on the last row.
				if (e.getKeyCode() == KeyEvent.VK_DOWN && suggestionsMenu.isVisible()) {
					int index = suggestionsList.getSelectedIndex();
					
					index = index + 1;
					if (suggestionsListModel.getSize() > index) {
						suggestionsList.setSelectedIndex(index);
						suggestionsList.ensureIndexIsVisible(index);
					}
				}
				// From row 0 the next index is -1, so the first row stays selected; Up never
				// clears the selection.
				if (e.getKeyCode() == KeyEvent.VK_UP && suggestionsMenu.isVisible()) {
					int index = suggestionsList.getSelectedIndex();
					
					index = index - 1;
					if (index > -1) {
						suggestionsList.setSelectedIndex(index);
						suggestionsList.ensureIndexIsVisible(index);
					}
				}

				// With a selected suggestion, the field text is replaced and the action runs here.
				// The key is consumed so the field's own Enter handling does not run the action
				// again. With no selection the event is not consumed, so the field searches the
				// typed text as usual. The popup closes in both cases.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && suggestionsMenu.isVisible()) {
					
					int index = suggestionsList.getSelectedIndex();
					if (index != -1) {
						String selected = suggestionsListModel.getElementAt(index);
						if (selected != null) {
							searchField.setText(selected);
							
							action.actionPerformed(new ActionEvent(searchField, index, null));
							suggestionsMenu.setVisible(false);
							e.consume();
						}
					}
					
					suggestionsMenu.setVisible(false);
					
				}
				
			}
			
		});
		

		
		// The model must be set before any suggestions arrive, since later updates only replace
		// its data.
		this.suggestionsList.setModel(this.suggestionsListModel);
		this.suggestionsList.addMouseListener(new DoubleClickListener() {

			public void doubleClicked(MouseEvent e) {
				// locationToIndex returns the nearest row, or -1 for an empty list.
				int row = suggestionsList.locationToIndex(e.getPoint());
				if (row != -1) {
					String selected = suggestionsListModel.getElementAt(row);
					if (selected != null) {
						searchField.setText(selected);
						
						action.actionPerformed(new ActionEvent(searchField, row, null));
						suggestionsMenu.setVisible(false);
					}
				}
			}
			
		});
		
		
		
		JPanel suggestionsPanel = new JPanel(new BorderLayout());
		suggestionsPanel.setPreferredSize(new Dimension(200,250));
		suggestionsPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
        // Each suggestion is shown as its toString text in the renderer's main label.
        TwoRowListCellRenderer renderer = new TwoRowListCellRenderer() {

			protected String getMainLabelText(Object item) {
				return item.toString();
			}
        	
        };
        
        this.suggestionsList.setCellRenderer(renderer);
        
		this.suggestionsMenu.add(new InvisibleScrollPane(this.suggestionsList));
		
		// A non-focusable popup leaves keyboard focus in the search field, so typing and arrow
		// keys keep reaching the listeners above while suggestions are shown.
		this.suggestionsMenu.setFocusable(false);
		
		this.setOpaque(false);
		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		this.add(Box.createHorizontalStrut(12));
		// The search icon and its gap are added only when not running on Mac OS X.
		if (! AppUtilities.isMacOSX()) {
			this.add(new JLabel(WJResources.getLoader().getIcon("images/toolbar/search2.png")));
			this.add(Box.createHorizontalStrut(4));
		}
		this.add(this.searchField);
		this.add(Box.createHorizontalStrut(4));
		this.add(this.typeChoice);
		this.add(Box.createHorizontalStrut(4));
		this.add(this.chasingArrows);
	}
	 
	/**
	 * Besides focusing the field, selects all its text so the next keystroke replaces the previous
	 * search.
	 */
	@Override
	public void requestFocus() {
		this.searchField.requestFocusInWindow();
		String s = this.searchField.getText();
		if (s != null) {
			this.searchField.setSelectionStart(0);
			this.searchField.setSelectionEnd(s.length());
		}
	}

	/**
	 * Returns null for empty or whitespace-only text; the caller then beeps instead of searching.
	 * Otherwise the list holds one full-text query over the raw text, as a person list if persons
	 * are selected and as a customer list otherwise.
	 */
	public AbstractQueryList getQuery() {
		String searchtext = this.searchField.getText();
		if (StringUtils.isNotBlank(searchtext)) {

			FulltextQuery query = new FulltextQuery();
			query.setSearchText(searchtext);
			
			AbstractQueryList queryList;
			if (this.typeChoice.isPersonTypeSelected()) {
				queryList = new PersonQueryList();
			} else {
				queryList = new CustomerQueryList();
			}
			queryList.add(query);
			return queryList;
		}
		return null;
	}


	public void setProgressVisible(boolean b) {
		if (b) {
			this.chasingArrows.start();
		} else {
			this.chasingArrows.stop();
		}
	}

	/**
	 * method required by StatusListener interface
	 */
	public void setStatus(String str) {
		this.chasingArrows.start();
	}
	/**
	 * method required by StatusListener interface
	 */
	public void setStatus(int i) {
		this.chasingArrows.start();
	}
	/**
	 * method required by StatusListener interface
	 */
	public void setEstimatedTime(long milliseconds) {}
	/**
	 * method required by StatusListener interface
	 */
	public void clearStatus() {
		// Only clearStatus and setProgressVisible(false) stop the spinner.
		this.chasingArrows.stop();
	}
	/**
	 * method required by StatusListener interface
	 */
	public void setStatusIndeterminate(boolean b) {
		this.chasingArrows.start();
	}
	/**
	 * method required by StatusListener interface
	 */
	public void setMaxValue(int i) {}
	
	
	/**
	 * Borderless scroll pane with a fixed 200 by 300 preferred size and no horizontal scrolling; a
	 * vertical bar appears only when the list is taller.
	 */
	private class InvisibleScrollPane extends JScrollPane {

		public InvisibleScrollPane(Component view) {
			JViewport viewport = new InnerViewport();
			viewport.setView(view);
			this.setViewport(viewport);

			this.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			this.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);  

			this.setBorder(null);   
		}

		public Dimension getPreferredSize() {
			return new Dimension(200, 300);
		}

		private class InnerViewport extends JViewport {

			/**
			 * Never lets the view be shorter than the viewport. Example: a list needing 120 pixels
			 * in a 300-pixel viewport is sized to 300, so it fills the popup. A 500-pixel list
			 * keeps 500 and scrolls.
			 */
			public void setViewSize(final Dimension newSize) {
				final Dimension s = getSize();
				Dimension dim = newSize;
				if (newSize.height < s.height) {
					dim = new Dimension(newSize.width, s.height);
				}
				super.setViewSize(dim);
			}   
		}   
	}
}
