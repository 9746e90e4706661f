/*
 * Shows a product's picture as a thumbnail of at most 180 by 180 pixels, with all loading done off
 * the Swing event thread. setProductModel records the selected image URL, clears the shown icon
 * and queues an ImageLoader on a single-thread executor, so loads run one at a time in the order
 * they were requested. Each loader takes a scaled image from the URL-keyed cache, or reads and
 * scales one, and hands it to the event thread. There it is shown only if its URL still equals
 * currentUrl. The ProgressPanel's start and stop wrap each network read.
 */
package de.garvirel.pleasure.product.view;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImagePanel
{
  private final JPanel mainPanel = new JPanel();
  private final ProgressPanel imagePanel = new ProgressPanel();
  private final JLabel imageLabel = new JLabel(" ");
  /**
   * Scaled images keyed by URL string; every get and put happens inside ImageLoader.run on the
   * single executor thread, and entries are never removed.
   */
  private final HashMap<String, Image> imageCache = new HashMap<>();
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Image URL of the product selected most recently; only a load for this URL may show its picture.
   */
  private volatile String currentUrl;

  public ImagePanel()
  {
    this.imagePanel.add(this.imageLabel);
    this.imagePanel.setBackground(Color.white);
    this.imagePanel.setOpaque(false);
    
    this.imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    this.imageLabel.setVerticalTextPosition(JLabel.CENTER);

    this.mainPanel.setLayout(new BorderLayout());
    this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.mainPanel.add(this.imagePanel);
    this.mainPanel.setOpaque(false);
  }

  public JComponent getView()
  {
    return this.mainPanel;
  }

  public void setProductModel(ProductModel productModel)
  {
    // Set before the clear and the new load are queued, so a loader still working on the previous
    // product finds a different URL when its result reaches the event thread and drops it.
    this.currentUrl = (productModel != null) ? productModel.getImageURL() : null;
    // The old picture is cleared at once; for a null model or a null URL nothing is queued and the
    // label stays empty.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        ImagePanel.this.imageLabel.setIcon(null);
      }
    });
    if ((productModel != null) && (productModel.getImageURL() != null))
    {
      executor.execute(new ImageLoader(productModel.getImageURL()));
    }
  }

  private class ImageLoader
          implements Runnable
  {
    private String url;

    private ImageLoader(String address)
    {
      this.url = address;
    }

    public void run()
    {
      Image image = null;

      // A cache hit skips both the progress indicator and the network read.
      image = ImagePanel.this.imageCache.get(this.url);
      if (image == null)
      {
        ImagePanel.this.imagePanel.start();

        Image tempImage = null;
        try
        {
          URL u = new URL(this.url);
          // Any exception from a malformed URL or a failed read is swallowed and leaves tempImage
          // null, as does ImageIO.read when no registered reader understands the data.
          tempImage = ImageIO.read(u);
        }
        catch (Exception e)
        {
        }
        if (tempImage != null)
        {
          image = resizeImage(tempImage);

          ImagePanel.this.imageCache.put(this.url, image);
          showImage(image);
        }
        else
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ImagePanel.this.imageLabel.setIcon(null);
            }
          });
        }
        // Queued after the task from showImage, so on success the indicator is stopped there first
        // and this second stop follows it on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ImagePanel.this.imagePanel.stop();
          }
        });
      }
      else
      {
        showImage(image);
      }
    }

    private void showImage(final Image image)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          Icon icon = new ImageIcon(image);
          // Stops the indicator even for a stale result, because this loader started it.
          ImagePanel.this.imagePanel.stop();
          // Compares against currentUrl as it is when the event thread runs this, not when the
          // load finished.
          if (ImageLoader.this.url.equals(ImagePanel.this.currentUrl))
          {
            ImagePanel.this.imageLabel.setIcon(icon);
          }
        }
      });
    }

    private Image resizeImage(Image inputImage)
    {
      int thumbWidth = 180;
      int thumbHeight = 180;
      double thumbRatio = (double) thumbWidth / thumbHeight;
      int imageWidth = inputImage.getWidth(null);
      int imageHeight = inputImage.getHeight(null);
      double imageRatio = (double) imageWidth / imageHeight;
      // Fits the image inside 180x180 and keeps its aspect ratio: 400x200 has ratio 2 > 1, so the
      // height becomes 180/2 = 90 (180x90); 200x400 has ratio 0.5, so the width becomes 180*0.5 =
      // 90 (90x180); a square image stays 180x180.
      if (thumbRatio < imageRatio)
      {
        thumbHeight = (int) (thumbWidth / imageRatio);
      }
      else
      {
        thumbWidth = (int) (thumbHeight * imageRatio);
      }
      // TYPE_INT_RGB has no alpha and a new image starts black, so transparent parts of the source
      // come out black.
      Image resizedImage = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_INT_RGB);
      Graphics2D graphics2D = ((BufferedImage) resizedImage).createGraphics();
      graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

      graphics2D.drawImage(inputImage, 0, 0, thumbWidth, thumbHeight, null);

      return resizedImage;
    }
  }
}
