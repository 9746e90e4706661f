/*
 * Lays out a product and price picker: product groups on the left, categories and a searchable
 * product table in the middle, and prices above a fixed image box on the right. It also shows a
 * thumbnail of the product selected in the table. The product table's selection listener records
 * the selection in selectedModel. When the product has an image URL, the listener queues a load
 * job on one shared daemon executor. That job puts the stock number into the URL, reads and scales
 * the image once per resulting URL, caches it, and hands the icon to showIcon. showIcon applies
 * the icon on the event thread only if that product is still selected. The four columns are
 * exposed through getters; filling them is left to callers.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public class PriceSelectionPanel {
	private JPanel panel = new JPanel();

	private JPanel centerPanel = new JPanel();

	private ProgressPanel imagePanel = new ProgressPanel();

	private JLabel imageLabel = new JLabel(" ");

	/**
	 * Thumbnails are keyed by the URL after {STOCK_NO} substitution, so products that end up with
	 * the same URL share one entry. Entries are only ever added, never removed. Only jobs on the
	 * image loader thread read or write this map.
	 */
	private HashMap<String, Image> imageCache = new HashMap<String, Image>();

	/**
	 * Written by the product selection listener and read inside showIcon's event-thread task. Any
	 * load result for a product other than this one is dropped.
	 */
	private volatile ProductModel selectedModel;

	/**
	 * A single worker thread runs loads one after another in the order they were queued, so they
	 * never overlap and the cache is touched from that one thread only. Daemon threads let the JVM
	 * exit while a load is still pending.
	 */
	private static final ExecutorService imageLoader = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		}
	});

	private ColumnView<ProductGroupModel> groupColumn = new ColumnView<ProductGroupModel>();

	private ColumnView<String> productCategoryColumn = new ColumnView<String>();

	private ProductColumnView productColumn = new ProductColumnView();

	private ColumnView<PriceModel> priceColumn = new ColumnView<PriceModel>();

	private ProductGroupCellRenderer productGroupRenderer = new ProductGroupCellRenderer();

	private PriceCellRenderer priceCellRenderer = new PriceCellRenderer();

	private TwoRowListCellRenderer productCategoryCellRenderer = new TwoRowListCellRenderer() {
		@Override
		protected String getMainLabelText(Object o) {
			return String.valueOf(o);
		}
	};

	public PriceSelectionPanel() {
		build();
	}

	private void build() {
		panel.setLayout(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel.add(groupColumn.getView(), BorderLayout.WEST);
		panel.add(groupColumn.getView(), BorderLayout.WEST);

		centerPanel.setLayout(new BorderLayout(10, 0));
		centerPanel.add(productCategoryColumn.getView(), BorderLayout.WEST);
		centerPanel.add(productColumn.getView(), BorderLayout.CENTER);
		panel.add(centerPanel, BorderLayout.CENTER);

		// 220 pixels leaves room for a thumbnail of at most 200 pixels plus the label's 10-pixel
		// empty border on each side (200 + 2 × 10 = 220).
		Dimension imageSize = new Dimension(220, 220);
		imagePanel.setLayout(new BorderLayout());
		imagePanel.setPreferredSize(imageSize);
		imagePanel.setMinimumSize(imageSize);
		imagePanel.setMaximumSize(imageSize);
		imagePanel.add(imageLabel);
		imagePanel.setBackground(Color.white);
		imagePanel.setOpaque(true);
		imagePanel.setBorder(new LineBorder());
		imageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		imageLabel.setVerticalTextPosition(SwingConstants.CENTER);

		JPanel eastPanel = new JPanel(new BorderLayout(10, 10));
		eastPanel.add(priceColumn.getView(), BorderLayout.CENTER);
		eastPanel.add(imagePanel, BorderLayout.SOUTH);
		panel.add(eastPanel, BorderLayout.EAST);

		groupColumn.getToolbar().add(new JLabel("Warengruppen"));
		groupColumn.getToolbar().add(Box.createVerticalStrut(25));

		productCategoryColumn.getToolbar().add(new JLabel("Kategorien"));
		productCategoryColumn.getToolbar().add(Box.createVerticalStrut(25));

		priceColumn.getToolbar().add(new JLabel("Preise"));
		priceColumn.getToolbar().add(Box.createVerticalStrut(25));

		groupColumn.setWidth(200);
		productCategoryColumn.setWidth(135);
		priceColumn.setWidth(220);

		groupColumn.setCellRenderer(productGroupRenderer);
		productCategoryColumn.setCellRenderer(productCategoryCellRenderer);
		priceColumn.setCellRenderer(priceCellRenderer);

		productColumn.addListener(new ProductColumnView.Listener() {
			public void selectionChanged(final ProductModel model) {
				// The selection is recorded before anything else, so a load that is still queued
				// or running for an earlier product will find a different selectedModel in
				// showIcon and discard its icon.
				selectedModel = model;
				// A null product, or one without an image URL, clears the icon at once and queues
				// no work.
				if (model == null || model.getImageURL() == null) {
					imageLabel.setIcon(null);
				} else {
					Runnable runner = new Runnable() {
						public void run() {
							try {
								String url = model.getImageURL();
								// Every literal {STOCK_NO} in the URL is replaced by this
								// product's stock number, so one URL pattern can serve many
								// products.
								url = StringUtils.replace(url, "{STOCK_NO}", model.getStockNo());

								// A cache hit skips the progress indicator, the network read and
								// the scaling, and goes straight to showIcon.
								Image image = imageCache.get(url);
								if (image == null) {
									imagePanel.start();
									// ImageIO.read returns null when no reader recognises the
									// data, so that case is reported as an IOException.
									Image tempImage = ImageIO.read(new URL(url));
									if (tempImage == null) {
										throw new IOException("No image reader for " + url);
									}

									// Fits the image into a 200×200 box and keeps its aspect
									// ratio. A 400×100 image has ratio 4.0, which is above 1.0, so
									// the height becomes 200 / 4 = 50 and the result is 200×50. A
									// 100×400 image has ratio 0.25, so the width becomes 200 ×
									// 0.25 = 50 and the result is 50×200.
									int thumbWidth = 200;
									int thumbHeight = 200;
									double thumbRatio = (double) thumbWidth / thumbHeight;
									int imageWidth = tempImage.getWidth(null);
									int imageHeight = tempImage.getHeight(null);
									double imageRatio = (double) imageWidth / imageHeight;
									if (thumbRatio < imageRatio) {
										thumbHeight = (int) (thumbWidth / imageRatio);
									} else {
										thumbWidth = (int) (thumbHeight * imageRatio);
									}

									// The scaled copy is drawn once with bilinear interpolation
									// and then cached. Later selections of the same URL reuse it
									// without reading from the network again.
									image = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_INT_RGB);
									Graphics2D graphics2D = ((BufferedImage) image).createGraphics();
									graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
									graphics2D.drawImage(tempImage, 0, 0, thumbWidth, thumbHeight, null);

									imageCache.put(url, image);
									imagePanel.stop();
								}
								Icon icon = new ImageIcon(image);
								showIcon(model, icon);
							} catch (IOException e) {
								e.printStackTrace();
								imagePanel.stop();
								showIcon(model, null);
							}
						}
					};
					// Loads run one after another on a shared daemon thread; only the load for the
					// current selection sets the icon.
					imageLoader.execute(runner);
				}
			}
		});
	}

	/**
	 * Hides or shows only the category column. Because BorderLayout skips hidden components, the
	 * product table in the center takes over the freed width.
	 */
	public void showProductCategory(boolean visible) {
		productCategoryColumn.getView().setVisible(visible);
	}

	/**
	 * Hands the icon to the event thread and applies it only when model is still the same object
	 * as selectedModel. This way a slow load that finishes after the user moved on cannot replace
	 * the current image. A null icon clears the label.
	 */
	private void showIcon(final ProductModel model, final Icon icon) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (selectedModel == model) {
					imageLabel.setIcon(icon);
				}
			}
		});
	}

	public PriceCellRenderer getPriceCellRenderer() {
		return priceCellRenderer;
	}

	// Methods
	public void addSearchDocumentListener(DocumentListener listener) {
		productColumn.addSearchDocumentListener(listener);
	}

	public void clearSearchField() {
		productColumn.clearSearchField();
	}

	public ColumnView<ProductGroupModel> getProductGroupColumn() {
		return groupColumn;
	}

	public ColumnView<String> getProductCategoryColumn() {
		return productCategoryColumn;
	}

	public ProductColumnView getProductColumn() {
		return productColumn;
	}

	public ColumnView<PriceModel> getPriceColumn() {
		return priceColumn;
	}

	public JComponent getView() {
		return panel;
	}
}
