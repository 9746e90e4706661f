/*
 * Puts together the editor for a business area: a general tab and a style tab in a tab pane,
 * inside a BorderLayout panel. Every editor call is passed to both components in the same order,
 * general first. The corporation calls are passed only to the general component. A button panel
 * from outside can be placed in the south slot.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.EditListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RessortPanel implements AdministrationEditorView<RessortModel>,
		CorporationSubdivided {

	/**
	 * The panel returned by getView; the tabs are in its center and the optional button panel is
	 * in its south slot.
	 */
	private JPanel view;
	private RessortGeneralComponent generalComponent;
	private RessortStyleComponent styleComponent;



	public RessortPanel() {
		view = new JPanel();
		generalComponent = new RessortGeneralComponent();
		styleComponent = new RessortStyleComponent();
		view.setLayout(new BorderLayout());
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add("Allgemein", generalComponent.getView());
		tabPane.add("Stile", styleComponent.getView());
		// Turning opacity off and giving a fully transparent background lets the surrounding
		// background show through the tab area.
		tabPane.setOpaque(false);
		tabPane.setBackground(new Color(0, 0, 0, 0));
		view.add(tabPane, BorderLayout.CENTER);
	}

	/*------------------------------------------------------------------*\
	|*							Public Methods							*|
	\*------------------------------------------------------------------*/

	// Methods Editor Interface
	/**
	 * Returns true, if it is save to save the userinput
	 */
	public boolean isSaveableState() {
		// With &&, the style tab is checked only after the general tab passes, so a failing
		// general check gives the only beep and focus change.
		return generalComponent.isSaveableState() && styleComponent.isSaveableState();
	}

	public void setEnabled(boolean enable) {
		generalComponent.setEnabled(enable);
		styleComponent.setEnabled(enable);
	}

	public void reset() {
		generalComponent.reset();
		styleComponent.reset();
	}

	public void addEditListener(EditListener listener) {
		generalComponent.addEditListener(listener);
		styleComponent.addEditListener(listener);
	}

	/*------------------------------------------------------------------*\
	|*							EditorView								*|
	\*------------------------------------------------------------------*/

	public JComponent getView() {
		return view;
	}

	public void setButtonPanel(JPanel buttonPanel) {
		// The button panel goes in the south slot; a second call puts the new panel in that slot.
		view.add(buttonPanel, BorderLayout.SOUTH);
	}

	public boolean validateData() {
		return true;
	}

	public void modelToInterface(RessortModel model) {
		generalComponent.modelToInterface(model);
		styleComponent.modelToInterface(model);
	}

	public void interfaceToModel(RessortModel model) {
		generalComponent.interfaceToModel(model);
		styleComponent.interfaceToModel(model);
	}

	/*------------------------------------------------------------------*\
	|*						CorporationSubdivided						*|
	\*------------------------------------------------------------------*/

	public CorporationModel getCorporation() {
		// Only the general component keeps the corporation, so both getter and setter go through
		// it.
		return generalComponent.getCorporation();
	}

	public void setCorporation(CorporationModel corporation) {
		generalComponent.setCorporation(corporation);
	}

}
