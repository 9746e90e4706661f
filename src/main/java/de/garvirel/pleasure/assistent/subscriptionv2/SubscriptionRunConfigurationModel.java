/*
 * Holds the mutable settings for one subscription run. These cover which customers to select (all,
 * new only, or a given customer set), which outputs to produce and in which formats, the invoice
 * and SEPA dates, styles, post-processors and a product filter. The constructor creates a
 * timestamped output folder on the user's desktop at once, and the runner reads the settings while
 * it works. getDescription requires setRunModel to have been called. After destroy the
 * subscribeable is null and the post-processor set is empty.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class SubscriptionRunConfigurationModel
{
	/**
	 * These three values are the only ones setType accepts. TYPE_ALL is the default.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_NEW = 1;
	public static final int TYPE_PREDEFINED_SET = 2;
	
	private int type = TYPE_ALL;
	private SubscribeableModel subscribeable;
	
	/**
	 * Stays null until setRunModel is called, and getDescription dereferences it.
	 */
	private SubscriptionRunModel runModel = null;
	
	private boolean createDelivery = false;
	private boolean createInvoices = false;
	private boolean createConfirmations = false;
	
	private boolean deliveryAsXML = false;
	private boolean deliveryAsLabels = false;
	private boolean deliveryAsProcedure = false;
	private boolean omitProcedurePDFs = false;
	private boolean deliveryAsExcel = false;
	private boolean createInvoiceXForm = false;
	private boolean sendInvoicesViaEmail = false;
	
	/**
	 * Defaults to the moment of construction, as does sepaSubmissionDate.
	 */
	private Date invoiceDate = new Date();
	
	private StyleModel additionalStyleModel = null;
	
	private int deliverCount = 0;
	
	/**
	 * A HashSet, so adding an equal style twice keeps a single entry.
	 */
	private Collection<StyleModel> deliveryLabelStyles = new HashSet<StyleModel>();
	
	private Collection<ProcedurePostProcessor> postProcessors = new HashSet<ProcedurePostProcessor>();
	/**
	 * Starts empty. The runner treats null as "no product filter", but an empty collection matches
	 * no product, so no subscription passes findSubscriptions.
	 */
	private Collection<ProductModel> products = new HashSet<ProductModel>();
	
	private File destinationFolder;
	
	private Date sepaSubmissionDate = new Date();
	
	private CustomerSet predefinedCustomerSet;
	
	public SubscriptionRunConfigurationModel(SubscribeableModel subscribeable)
	{
		this.subscribeable = subscribeable;
		// Minute resolution, so two configurations built in the same minute for the same
		// subscribeable share one folder.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String tmp = System.getProperty("user.home");
		StringBuilder path = new StringBuilder();
		path.append(tmp);
		// A separator is added only when user.home lacks a trailing one. For example, home /home/u
		// and name Zeitung give /home/u/Desktop/Abolauf-Zeitung-yyyy-MM-dd-HH-mm.
		if(!tmp.endsWith(File.separator)) path.append(File.separator);
		path.append("Desktop");
		path.append(File.separator);
		path.append("Abolauf-");
		path.append(subscribeable.getName());
		path.append("-");
		path.append(df.format(new Date()));
		destinationFolder = new File(path.toString());
		// The folder is created right here, so it exists even if no run ever follows.
		destinationFolder.mkdirs();
	}
	
	public Collection<ProductModel> getProducts() 
	{
		return products;
	}

	public void setProducts(Collection<ProductModel> products) 
	{
		this.products = products;
	}

	/**
	 * Any value other than the three constants is silently ignored, and the previous type stays in
	 * effect.
	 */
	public void setType(int type)
	{
		if(type == TYPE_ALL || type == TYPE_NEW || type == TYPE_PREDEFINED_SET)
		{
			this.type = type;
		}
	}
	
	public int getType()
	{
		return type;
	}
	
	public CustomerSet getPredefinedCustomerSet()
	{
		return predefinedCustomerSet;
	}
	
	public void setPredefinedCustomerSet(CustomerSet predefinedCustomerSet)
	{
		this.predefinedCustomerSet = predefinedCustomerSet;
	}
	
	/**
	 * Builds "Abolauf <name> <deliver info>", and throws NullPointerException while runModel is
	 * still null.
	 */
	public String getDescription()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Abolauf ");
		sb.append(subscribeable.getName());
		sb.append(" ");
		sb.append(runModel.getDeliverInfo());
		return sb.toString();
	}
	
	public File getDestinationFolder()
	{
		return destinationFolder;
	}
	
	/**
	 * Creates the Backup subfolder if it is missing on every call, so callers can write into it
	 * immediately.
	 */
	public File getBackupFolder()
	{
		File backupFolder = new File(getDestinationFolder(), "Backup");
		backupFolder.mkdirs();
		return backupFolder;
	}
	
	public StyleModel getAdditionalStyleModel()
	{
		return additionalStyleModel;
	}
	
	public void setAdditionalStyle(StyleModel m)
	{
		this.additionalStyleModel = m;
	}
	
	public boolean isCreateInvoiceXForm()
	{
		return createInvoiceXForm;
	}
	
	public void setCreateInvoiceXForm(boolean b)
	{
		this.createInvoiceXForm = b;
	}
	
	public int getDeliverCount()
	{
		return deliverCount;
	}
	
	public void setDeliverCount(int i)
	{
		this.deliverCount = i;
	}
	
	public SubscribeableModel getSubscribeable()
	{
		return subscribeable;
	}
	
	public SubscriptionRunModel getRunModel()
	{
		return runModel;
	}
	
	public void setRunModel(SubscriptionRunModel m)
	{
		runModel = m;
	}
	
	public void setInvoiceDate(Date d)
	{
		invoiceDate = d;
	}

	public Date getInvoiceDate()
	{
		return invoiceDate;
	}
	
	public boolean isCreateDelivery()
	{
		return createDelivery;
	}
	
	public void setCreateDelivery(boolean b)
	{
		createDelivery = b;
	}
	
	public boolean isCreateInvoices() 
	{
		return createInvoices;
	}

	public void setCreateInvoices(boolean b) 
	{
		this.createInvoices = b;
	}

	public boolean isCreateConfirmations() 
	{
		return createConfirmations;
	}

	public void setCreateConfirmations(boolean b) 
	{
		this.createConfirmations = b;
	}

	public boolean isDeliveryAsXML()
	{
		return deliveryAsXML;
	}
	
	public void setDeliveryAsXML(boolean b)
	{
		deliveryAsXML = b;
	}

	public boolean isDeliveryAsLabels()
	{
		return deliveryAsLabels;
	}
	
	public void setDeliveryAsLabels(boolean b)
	{
		deliveryAsLabels = b;
	}

	public boolean isDeliveryAsProcedure()
	{
		return deliveryAsProcedure;
	}
	
	public void setDeliveryAsProcedure(boolean b)
	{
		deliveryAsProcedure = b;
	}
	
	public boolean omitProcedurePDFs()
	{
		return omitProcedurePDFs;
	}
	
	public void setOmitProcedurePDFs(boolean b)
	{
		omitProcedurePDFs = b;
	}
	
	
	public boolean isDeliveryAsExcel()
	{
		return deliveryAsExcel;
	}
	
	public void setDeliveryAsExcel(boolean b)
	{
		deliveryAsExcel = b;
	}
	
	/**
	 * Returns the backing set itself, so changes made by callers alter this configuration.
	 */
	public Collection<StyleModel> getDeliveryLabelStyles()
	{
		return deliveryLabelStyles;
	}
	
	public void addDeliveryLabelStyle(StyleModel m)
	{
		deliveryLabelStyles.add(m);
	}
	
	/**
	 * Returns the backing set. The runner calls initMultiProcessing on each entry before
	 * processing and finishMultiProcessing with the destination folder afterwards.
	 */
	public Collection<ProcedurePostProcessor> getPostProcessors()
	{
		return postProcessors;
	}
	
	public void addPostProcessor(ProcedurePostProcessor prc)
	{
		postProcessors.add(prc);
	}
	
	public Date getSepaSubmissionDate()
	{
		return sepaSubmissionDate;
	}
	
	public void setSepaSubmissionDate(Date d)
	{
		sepaSubmissionDate = d;
	}
	
	public boolean sendInvoicesViaEmail()
	{
		return sendInvoicesViaEmail;
	}
	
	public void setSendInvoicesViaEmail(boolean b)
	{
		sendInvoicesViaEmail = b;
	}
	
	/**
	 * Called from the runner's cleanup. The destination folder survives it, which the runner
	 * relies on when it opens the folder afterwards.
	 */
	public void destroy()
	{
		postProcessors.clear();
		subscribeable = null;
	}
}
