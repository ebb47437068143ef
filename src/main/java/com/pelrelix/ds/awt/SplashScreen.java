package com.pelrelix.ds.awt;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.VersionInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;

import javax.imageio.ImageIO;

/**
 * SplashScreen creates an instance of a window which will display a splash screen image.
 */
public class SplashScreen extends Window
{

  private static final long serialVersionUID = 2470080685488120234L;

  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_TOP = 2;
  public static final int ALIGN_BOTTOM = 3;

  // CLSID should give this class a unique number to allow internationalized messages
  private static final int CLSID = 3555;
  /**
   * Index of the "loading" text within this class's CLSID resource block.
   */
  private static final int RES_LOADING = 0;
  private static final int PADDING_X = 5;   // horizontal pad between text and the edges

  /**
   * The one shared window; getInstance creates it on first use and disposeSplashScreen clears it,
   * so a later show builds a new one.
   */
  private static SplashScreen splashScreen = null;
  /**
   * These are static, so the version overrides set before showing apply to whichever instance is
   * painted next.
   */
  private static String copyrightinfo = "";
  private static String version = "";

  private static String dataversion = "";

  private static Collection loadedJars;

  private Image originalImage;
  private transient Image bufferedImage; // don't serialize this

  /**
   * Defaults used until an image with a known size is loaded; 150x150 is also used when the image
   * fails to load.
   */
  private int width = 150;
  private int height = 150;

  private static final int VALIGN = ALIGN_BOTTOM;
  private static final int HALIGN = ALIGN_CENTER;

  public SplashScreen()
  {
    // A Window needs an owner frame; a new hidden Frame is made for it here.
    super(new Frame());
    addMouseListener(new SplashScreenMouseListener());
    setCopyrightInfo(VersionInfo.getCopyrightInfo());
  }

  private static void setCopyrightInfo(String info)
  {
    copyrightinfo = info;
  }

  public static void disposeSplashScreen()
  {
    if (splashScreen != null)
    {
      splashScreen.setVisible(false);
      splashScreen.dispose();
      // Cleared so that a later getInstance makes a new window instead of returning the disposed
      // one.
      splashScreen = null;
    }
  }

  /**
   * Returns the collection of loaded jars.
   */
  public static Collection getLoadedJars()
  {
    return (loadedJars);
  }

  /**
   * Set the version string that should be used instead of the version string from the jar.
   */
  public static void setVersion(String version)
  {
    SplashScreen.version = version;
  }

  /**
   * Set the data version string that should be displayed instead of the version string from the jar.
   */
  public static void setDataVersion(String dataversion)
  {
    SplashScreen.dataversion = dataversion;
  }

  /**
   * This method instantiates an Image file for the SplashScreen image.
   * It also initilizes everything necessary for the hidden window to be displayed.
   *
   * @param fileName  A String representing the name of the to be displayed Image file.
   * @param startClassName should be a non-null String that identifies the path based on
   *                       the directory that this class (or the class associated with this
   *                       startclass name) resides in.
   */
  public static void showSplashScreen(String fileName, String startClassName)
  {
    showSplashScreen(fileName, startClassName, null);
  } // showSplashScreen

  /**
   * This method instantiates an Image file for the SplashScreen image.
   * It also initilizes everything necessary for the hidden window to be displayed.
   *
   * @param fileName  A String representing the name of the to be displayed Image file.
   * @param startClassName should be a non-null String that identifies the path based on
   *                       the directory that this class (or the class associated with this
   *                       startclass name) resides in.
   * @param position   position of where to display splash screen;  pass null to display in the center
   */
  public static void showSplashScreen(String fileName, String startClassName, Point position)
  {
    try
    {
      // A class that cannot be found is only logged, and no splash is shown.
      Class startClass = Class.forName(startClassName);
      URL url = startClass.getResource(fileName);
      showSplashScreen(url, position);
    }
    catch (ClassNotFoundException cnfe)
    {
      ApplicationLogger.getLogger(SplashScreen.class).error("GRADEX.SWGDLYBASE.0001",
        "Splash screen cannot load class: " + startClassName, cnfe);
    }

  } // showSplashScreen

  public static void showSplashScreen(URL url)
  {
    showSplashScreen(url, null);
  }

  public static void showSplashScreen(URL url, Point position)
  {
    final SplashScreen s = SplashScreen.getInstance();
    s.initImage(url);
    // Centering uses the size taken from the image, so it has to follow initImage; an explicit
    // position then overrides it.
    s.setCenterAlignment();
    if (position != null)
    {
      s.setLocation(position);
    }
    s.setVisible(true);
  }

  /**
   * Update the splash screen image.
   *
   * @param addVersionText - <code>true</code>:  add version info to the image. <code>false</code>:  no version info
   */
  public static void updateSplashScreen(boolean addVersionText)
  {
    final SplashScreen s = SplashScreen.getInstance();
    // Does nothing until an image has been loaded, so it must be called after showSplashScreen.
    if (s.originalImage != null)
    {
      s.createOffScreenImage(s.originalImage, addVersionText);
      s.repaint();
    }
  }

  /**
   * Used by showSplashScreen to create only one SplashScreen,
   * if none, creates a new instance of a SplashScreen.
   */
  public static SplashScreen getInstance()
  {
    if (splashScreen == null)
    {
      splashScreen = new SplashScreen();
    }

    return splashScreen;
  } // getInstance

  private static String getVersionString()
  {
    return PropertyManager.getProperty("Disp-Jar-Version", "...");

  }

  /**
   * Initialize the image for display in this hidden window.
   *
   * @param url  the URL of the SplashScreen File.
   */
  public void initImage(URL url)
  {
    Image image = null;

    // ImageIO.read already returns a fully decoded image, and the tracker wait just confirms it is
    // ready.
    final MediaTracker tracker = new MediaTracker(this);
    try
    {
      if (url == null || (image = ImageIO.read(url)) == null)
      {
        throw new IOException("cannot read image: " + url);
      }
      tracker.addImage(image, 0);
      tracker.waitForID(0);
      createOffScreenImage(image, false);
    }
    catch (IOException e)
    {
      ApplicationLogger.getLogger(SplashScreen.class).error("GRADEX.SWGDLYBASE.0002",
        "SplashScreen> ", e);
    }
    catch (InterruptedException e)
    {
      ApplicationLogger.getLogger(SplashScreen.class).error("GRADEX.SWGDLYBASE.0002",
        "SplashScreen> ", e);
    }

    if (tracker.isErrorAny())
    {
      ApplicationLogger.getLogger(SplashScreen.class).trace("SplashScreen> failed to load :- " + url);
    }
  } // initImage

  @Override
  public void paint(Graphics g)
  {
    super.paint(g);
    // The off-screen image is drawn scaled to width x height, which match the image unless its
    // size was unknown.
    g.drawImage(bufferedImage, 0, 0, width, height, null);
  } // paint

  /**
   * This method sets the Alignment of the SplashScreen to being centered
   * on the screen.  The size of the SplashScreen will also change
   * to match the size of the SplashScreen image (if the image exists).
   */
  public void setCenterAlignment()
  {

    Dimension d = getToolkit().getScreenSize();

    // On a 1920x1080 screen a 400x300 image gets placed at (760, 390).
    setLocation((d.width - width) / 2, (d.height - height) / 2);

    this.setSize(width, height);
  } // SetCenterAlignment

  @Override
  public void update(Graphics g)
  {
    // Overridden so the background is not cleared first, which avoids flicker because paint covers
    // the whole window.
    paint(g);
  } // update

  /**
    * This method will add a message to the SplashScreen.
    */
  private void addMessage(Graphics2D g)
  {
    // turn text anti-aliasing on so that it doesn't look all jaggy
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    Rectangle2D copyrightStrBounds = g.getFontMetrics().getStringBounds(copyrightinfo, g);
    Rectangle splashBounds = g.getClipBounds();

    // copyright
    int strWidth = (int) copyrightStrBounds.getWidth();
    Font f = g.getFont();
    while (splashBounds.width < strWidth)
    {
      g.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 1));
      copyrightStrBounds = g.getFontMetrics().getStringBounds(copyrightinfo, g);
      strWidth = (int) copyrightStrBounds.getWidth() + 4;
      f = g.getFont();
    }
    int drawAtX = 2;
    int drawAtY = f.getSize();
    drawAtY = (int) (splashBounds.getMaxY() - copyrightStrBounds.getMaxY());
    drawAtX = (int) (splashBounds.getCenterX() - copyrightStrBounds.getCenterX());
    g.setColor(Color.BLACK);
    g.drawString(copyrightinfo, drawAtX, drawAtY);

    // version.
    g.setFont(SwingDeliveryUI.getSplashScreenFont());
    drawAtY -= g.getFontMetrics().getHeight();
    // An empty version means no override was set, so the default text is built lazily and cached
    // in the static field.
    if ("".equals(version))
    {
      version = createVersionString();
    }
    drawAtX = splashBounds.x + PADDING_X;
    g.drawString(version, drawAtX, drawAtY);

    // Data version
    if (!"".equals(dataversion))
    {
      final Rectangle2D dataVersionStrBounds = g.getFontMetrics().getStringBounds(dataversion, g);
      // The data version is right-aligned on the same line as the version, with PADDING_X from the
      // right edge.
      drawAtX = (int) (splashBounds.width - dataVersionStrBounds.getWidth() - PADDING_X);
      g.drawString(dataversion, drawAtX, drawAtY);
    }

  }

  protected static String createVersionString()
  {
    return Res.get(CLSID, RES_LOADING) + " " + getVersionString();
  }

  private void createOffScreenImage(Image originalImage, boolean addVersionText)
  {
    this.originalImage = originalImage;

    // The size is taken from the image if either dimension is known (-1 means unknown); otherwise
    // the previous size is kept.
    if ((originalImage.getWidth(null) != -1) || (originalImage.getHeight(null) != -1))
    {
      width = originalImage.getWidth(null);
      height = originalImage.getHeight(null);
    }

    final BufferedImage bImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    final Graphics2D g = bImage.createGraphics();
    // The clip is set explicitly because addMessage reads the splash bounds from getClipBounds.
    g.setClip(0, 0, width, height);
    g.drawImage(originalImage, 0, 0, null);
    if (addVersionText)
    {
      g.setFont(SwingDeliveryUI.getSmallFont());
      addMessage(g);
    }

    this.bufferedImage = bImage;
  }

  protected class SplashScreenMouseListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      disposeSplashScreen();
    } // mouseClicked

  } // MouseListener

} // SplashScreen
