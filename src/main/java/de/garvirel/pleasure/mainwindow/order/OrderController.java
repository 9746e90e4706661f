/*
 * Builds the order workspace and routes a customer's procedures into it. The procedure list sits
 * on the left; on the right a toolbar stays above a scrolling white page that holds the title,
 * procedure info, position list and VAT summary. setModel clears the right side and hands the
 * customer to the list controller, while displayContent pushes one procedure into the title, the
 * procedure controller and the shared PositionListController singleton. clear resets those same
 * three parts but leaves the procedure list alone. setupOk reports whether a default ressort and a
 * default Mwst exist in the backend services.
 */
package de.garvirel.pleasure.mainwindow.order;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;
import de.garvirel.pleasure.mainwindow.order.procedure.ProcedureController;
import de.garvirel.pleasure.mainwindow.order.procedurelist.ProcedureListController;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OrderController {

	private ProcedureListController procedureListController;
	private ProcedureController procedureController;
	private JPanel contentPanel;
	private TitlePanel titlePanel;
	
	public OrderController() {
		// The list controller receives this instance as its owner; the other parts are created
		// without a reference back to it.
		procedureListController = new ProcedureListController(this);
		procedureController = new ProcedureController();
		contentPanel = new JPanel();
		titlePanel = new TitlePanel();
		
		JPanel header = new JPanel(new BorderLayout(0, 0));
		header.add(titlePanel, BorderLayout.NORTH);
		header.add(procedureController.getInfoView(), BorderLayout.CENTER);
		header.setOpaque(false);
		
		JPanel rightContent = new JPanel(new BorderLayout(0, 0));
		// PositionListController is a process-wide singleton, so its one view is placed here, and
		// displayContent and clear drive that same instance.
		rightContent.add(PositionListController.getInstance().getView(), BorderLayout.CENTER);
		rightContent.add(procedureController.getMwstSummaryView(), BorderLayout.SOUTH);
		rightContent.setOpaque(false);
		rightContent.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		
		JPanel rightSide = new JPanel(new BorderLayout(0, 0));
		rightSide.add(header, BorderLayout.NORTH);
		rightSide.add(rightContent, BorderLayout.CENTER);
		rightSide.setOpaque(true);
		rightSide.setBackground(Color.white);
		
		// Header and positions sit inside one scroll pane, so they scroll together; each arrow or
		// wheel step moves 10 px.
		LinedScrollPane scrollPane = new LinedScrollPane(rightSide);
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);

		JPanel rightWrapper = new JPanel(new BorderLayout(4, 4));
		// The toolbar is outside the scroll pane, so it stays visible while the page scrolls.
		rightWrapper.add(procedureController.getToolBarView(), BorderLayout.NORTH);
		rightWrapper.add(scrollPane, BorderLayout.CENTER);
		rightWrapper.setOpaque(false);
		
		contentPanel.setLayout(new BorderLayout(0, 0));
		// WEST gives the procedure list its preferred width; the right wrapper takes the remaining
		// space.
		contentPanel.add(procedureListController.getView(), BorderLayout.WEST);
		contentPanel.add(rightWrapper, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
		contentPanel.setOpaque(false);
	}
	
	/**
	 * Clearing first means no procedure of the previous customer stays visible. With null only the
	 * right side is cleared, and the list controller keeps whatever it had.
	 */
	public void setModel(CustomerModel model) {
		// Cleanup der Umgebung bei Zuweisung eines neuen Models
		clear();
		
		if(model != null) {
			procedureListController.setModel(model);
		}
	}
	
	public void create(ProcedureState state) {
		procedureListController.createProcedure(state);
	}
	
	public String getSelectedOrderNo() {
		return procedureListController.getSelectedOrderNo();
	}	
	
	public void setSelectedOrderNo(String orderNo) {
		procedureListController.setSelectedOrderNo(orderNo);
	}
	
	public void show(ProcedureModel model) {
		procedureListController.show(model);
	}
	
	/**
	 * Touches only the right side; the procedure list and its selection are not changed here.
	 */
	public void displayContent(ProcedureModel model) {
		titlePanel.setModel(model);
		
		procedureController.setModel(model);
		
		PositionListController.getInstance().setModel(model);
	}
	
	/**
	 * Reads back whatever model displayContent last gave the procedure controller.
	 */
	public ProcedureModel getCurrentModel() {
		return procedureController.getModel();
	}
	
	/**
	 * Does not reset the procedure list or the selected order number.
	 */
	public void clear() {
		titlePanel.clear();
		
		PositionListController.getInstance().clear();
		procedureController.clear();
	}

	public JComponent getView() {
		return contentPanel;
	}
	
	/**
	 * Both lookups always run, and the result is false if either default is missing.
	 */
	public boolean setupOk() {
		boolean setupOK = true;
		
		RessortModel man = ModelHelper.getServices().getRessortService().getDefaultRessort();
		if(man == null) {
			setupOK = false;
		} 
		
		MwstModel mwst = ModelHelper.getServices().getMwstService().getDefaultMwst();
		if(mwst == null) {
			setupOK = false;
		}
		
		return setupOK;
	}
}
