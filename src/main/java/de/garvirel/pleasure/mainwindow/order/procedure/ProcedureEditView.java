/*
 * Combines five editor tabs for one procedure in a tabbed pane below an info panel and passes each
 * EditorView call on to every tab. Loading, writing back and listener registration reach the tabs
 * in the same fixed order. isSaveableState stops at the first tab that refuses, so later tabs do
 * not show their own errors. A ressort listener on the general tab forwards each newly selected
 * ressort to the banking tab.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.NotImplementedException;

public class ProcedureEditView implements EditorView<ProcedureModel> {

	private JPanel content = new JPanel();
	private ProcedureEditTab procedureEditTab = new ProcedureEditTab();
	private BankingEditTab   bankingEditTab = new BankingEditTab();
	private AddressSelectorTab addressSelectorTab = new AddressSelectorTab();
	private NoteStatusEditTab noteStatusTab = new NoteStatusEditTab();
	private FooterEditTab footerTab = new FooterEditTab();
	private EditorInfoPanel infoPanel = new EditorInfoPanel();

	private ProcedureModel model = null;

	public ProcedureEditView() {
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab(Application.getResources().getString("general"), procedureEditTab.getView());
		tabPane.addTab(Application.getResources().getString("payment"), bankingEditTab.getView());
		tabPane.addTab(Application.getResources().getString("address"), addressSelectorTab.getView());
		tabPane.addTab("Fußtext", footerTab.getView());
		tabPane.addTab("Notiz & Status", noteStatusTab.getView());

		procedureEditTab.setRessortListener(new ItemListener() {
			// Remembered across events so the banking tab is only updated when a different ressort
			// object is selected. Reselecting the same instance does nothing.
			RessortModel oldRessort = null;
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Events before the first modelToInterface are ignored, because the model is still
				// null.
				if(e.getStateChange() == ItemEvent.SELECTED && model != null) {
					RessortModel ressort = procedureEditTab.getSelectedRessort();
					if(ressort != oldRessort) {
						// Also passes whether the procedure is new, read from the stored model.
						bankingEditTab.setRessort(ressort, model.isNew());
						oldRessort = ressort;
					}
				}
			}
		});


		content.setLayout(new BorderLayout());
		content.add(tabPane, BorderLayout.CENTER);
		content.add(infoPanel, BorderLayout.NORTH);
	}

	@Override
	public void modelToInterface(ProcedureModel m) {
		// Stored before the tabs load so that the ressort listener can read it if the general
		// tab's ressort selection raises an event.
		model = m;
		infoPanel.setModel(m);
		procedureEditTab.modelToInterface(model);
		bankingEditTab.modelToInterface(model);
		addressSelectorTab.modelToInterface(model);
		footerTab.modelToInterface(model);
		noteStatusTab.modelToInterface(model);
	}

	@Override
	public void interfaceToModel(ProcedureModel model) {
		procedureEditTab.interfaceToModel(model);
		bankingEditTab.interfaceToModel(model);
		addressSelectorTab.interfaceToModel(model);
		footerTab.interfaceToModel(model);
		noteStatusTab.interfaceToModel(model);
	}

	@Override
	public boolean isSaveableState() {
		if(! procedureEditTab.isSaveableState()) {
			return false;
		} else if(! bankingEditTab.isSaveableState()) {
			return false;
		} else if(! addressSelectorTab.isSaveableState()) {
			return false;
		} else if(! footerTab.isSaveableState()) {
			return false;
		} else if(! noteStatusTab.isSaveableState()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public JComponent getView() {
		return content;
	}

	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	@Override
	public void addEditListener(EditListener l) {
		procedureEditTab.addEditListener(l);
		bankingEditTab.addEditListener(l);
		addressSelectorTab.addEditListener(l);
		footerTab.addEditListener(l);
		noteStatusTab.addEditListener(l);
	}
}
