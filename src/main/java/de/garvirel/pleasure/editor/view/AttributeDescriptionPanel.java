/*
 * Edits only an attribute's description in one scrolling text area. modelToInterface and
 * interfaceToModel copy that text in and out, and edit listeners are hooked to the area's
 * document, so each keystroke notifies them.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.WJTextArea;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.NotImplementedException;

public class AttributeDescriptionPanel extends JPanel implements EditorView<AttributeModel> {	
	

	private JPanel
		contentPanel;
	
	private WJTextArea
		descriptionArea;
	
	
	/**
	 * build fills contentPanel before it is added to this panel; the inner padding sits on
	 * contentPanel.
	 */
	public AttributeDescriptionPanel(){
		
		contentPanel = new JPanel(new BorderLayout());
		descriptionArea = new WJTextArea(3, 30);
		
		setLayout(new BorderLayout());
		build();
		setOpaque(false);
		add(contentPanel, BorderLayout.CENTER);
	}

	
	@Override
	public boolean isSaveableState(){
		return true;
	}

	
	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	
	@Override
	public void addEditListener(EditListener l){
		descriptionArea.getDocument().addDocumentListener(l);
	}
	
	
	@Override
	public JComponent getView(){
		return this;
	}
	
	
	@Override
	public void modelToInterface(AttributeModel model) {
		descriptionArea.setText(model.getDescription());
	}

	
	@Override
	public void interfaceToModel(AttributeModel model) {
		model.setDescription(descriptionArea.getText());
	}

	
	private void build(){

		contentPanel.add(new LinedScrollPane(descriptionArea), BorderLayout.CENTER);
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	
	}


}
