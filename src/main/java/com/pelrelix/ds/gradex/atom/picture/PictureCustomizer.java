package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.awt.TextPoint;
import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.atom.customizer.BooleanPair;
import com.pelrelix.ds.gradex.atom.customizer.ICustomMenuProvider;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.atom.customizer.action.CheckpointAction;
import com.pelrelix.ds.gradex.atom.customizer.action.ObjectAction;
import com.pelrelix.ds.gradex.atom.customizer.action.ViewAction;
import com.pelrelix.ds.gradex.atom.picture.tools.CreateZoomAreaTool;
import com.pelrelix.ds.gradex.atom.picture.tools.PanTool;
import com.pelrelix.ds.gradex.atom.picture.tools.SelectTool;
import com.pelrelix.ds.gradex.atom.picture.tools.ZoomInAreaTool;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.PictureViewer;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.picture.PicturePresenter;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.service.configuration.ConfigurationChangeEvent;
import com.pelrelix.ds.gradex.service.configuration.ConfigurationListener;
import com.pelrelix.ds.gradex.service.logging.CheckpointEvent;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;
import com.pelrelix.ds.gradex.service.logging.LoggingAdaptor;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.TreeSelectionListenerEx;
import com.pelrelix.ds.gradex.swing.DragSourceButton;
import com.pelrelix.ds.gradex.swing.Updateable;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.GrToolBar;
import com.pelrelix.ds.swing.IOverviewSource;
import com.pelrelix.ds.swing.MenuDescriptor;
import com.pelrelix.ds.swing.SeparatorAction;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.DialogFactory;
import com.pelrelix.ds.util.Disposable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A customizer for pictures. The picture is shown in a {@link PictureView},
 * with a drawing toolbar holding the view tools, drawing tools and palette
 * classes.
 * <p>
 * Editors also get actions for ordering and aligning shapes, and the tree
 * selection is tracked onto the selected shapes.
 * <p>
 * Pictures can be printed and exported as JPEG.
 * The <B>Customizer</B> menu is for commands on the picture as a whole.
 * @see Shape
 */

public abstract class PictureCustomizer extends ObjectEditor implements
        Printable, PictureViewer, Viewer, Updateable, IOverviewSource,
        ICustomMenuProvider {
    private static final String CUSTOM_MENU_ID = "Customizer";
    private static final String ORDER_MENU_ID = "Order";
    private static final String ALIGN_MENU_ID = "Align";
    private static final String TOOL_MENU_ID = "Tool";
    private static final long serialVersionUID = 2633812550693843440L;
    private static final int CLSID = 451;
    private static final String JPG_EXT = "jpg";

    // Picture property names
    public static final String PROPERTY_ALWAYS_TOOLBAR = "optionalToolbar";
    public static final String PROPERTY_CANVAS_BACKGROUND = "canvasBackground";
    public static final String PROPERTY_SHOW_ORIGIN = "showOrigin";
    public static final String PROPERTY_SHOW_INHERITED = "showInherited";
    public static final String PROPERTY_SHOW_DISABLED = "showDisabled";

    // Picture menu merge points
    public static final int MERGE_PICTURE = 400;
    public static final int MERGE_PICTURE_TOOLS = 410;
    public static final int MERGE_PICTURE_ORDER = 420;
    public static final int MERGE_PICTURE_ALIGN = 430;
    public static final int MERGE_PICTURE_ACTIONS = 440;

    // Toolbar merge points
    public static final int MERGE_PICTURE_TOOLS_CONTROL = MERGE_PICTURE_TOOLS;
    public static final int MERGE_PICTURE_TOOLS_DRAW = 415;

    private AbstractPicture picture;

    /** The GUI viewer of the picture */
    private final PictureView pictureView;

    /** The drawing tool bar */
    protected GrToolBar drawToolBar;

    /** the model which decides what the selection is */
    private TreeSelectionModel treeSelectionModel;

    /** the listener for changes of the tree selection */
    private TreeSelectionListener selectionListener;

    /** the listener which watches for logged events and configuration changes */
    private final RefreshListener refreshListener = new RefreshListener();

    /** the listener which watches for the selection of a tool */
    private final ToolListener toolListener = new ToolListener();

    /** List of all DrawingToolAction. */
    private final Collection<DrawingToolAction> toolActions = new ArrayList<DrawingToolAction>();

    // Actions that always appear in the menu
    private Collection<Action> editorActions = null;
    private Collection<SimpleAction> viewActions = null;
    private Action separatorAction = null;
    private Action printAction = null;
    private Action pageSetupAction = null;
    private Action gridAction = null;

    /**
     * Create a PictureCustomizer.
     * @param view the view containing the picture
     */
    protected PictureCustomizer(final PictureView view) {

        // The one-argument form passes the view as both the main component and the picture view,
        // so the view itself fills the centre of the layout.
        this(view, view);

        // Key events are enabled only on this path; a customizer built with a separate main
        // component does not get this call.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * Create a PictureCustomizer. A picture needs a PictureView, but that may be embedded within
     * other components. For the case where the two components differ, this constructor lets them be specified separately.
     * @param main the main component, which knows nothing of the PictureView
     * @param view the view containing the picture
     */
    protected PictureCustomizer(final Component main, final PictureView view) {
        // The view must be stored before setCustomizer and the background call below, which both
        // reach pictureView.
        this.pictureView = view;
        view.setCustomizer(this);
        add(main, BorderLayout.CENTER);

        // Set the canvas background colour
        pictureView.setCanvasBackground(getCanvasBackground());

        pictureView.addPropertyChangeListener(new PictureViewListener());
    }

    /** @return the HelpTopic for pictures. */
    @Override
    public Object getHelpTopic() {
        return "Editing pictures";
    }

    /**
     * Exports the picture as a JPEG stream. The JPEG is displayed using default size
     * options and colour mode, using the specified background colour.
     * @param outputStream the output stream to write
     * @param options the current draw options
     * @param backgroundColor the preferred background colour to be used while exporting
     */
    public void exportAsJpegStream(final OutputStream outputStream,
            final DrawOptions options,
            final Color backgroundColor) {
        // Use current background, unless is is not defined in the picture
        // in which case use the backgroundColor provided
        final Color background = picture.getBackground() == null ? backgroundColor : picture.getBackground();

        final PicturePresenter pp = pictureView.createPicturePresenter(picture);
        Rectangle size = pp.getBounds();
        // An empty picture would give a zero-sized BufferedImage, which throws; a 1 x 1 image is
        // written instead.
        if (size.isEmpty()) {
            size = new Rectangle(0, 0, 1, 1);
        }

        final BufferedImage image = new BufferedImage(size.width,
                size.height,
                BufferedImage.TYPE_INT_RGB);
        final Graphics g = image.getGraphics();
        // The graphics are shifted by the bounds origin so that a picture whose bounds start at,
        // say, (40, 25) lands at pixel (0, 0) of the image.
        g.translate(-1 * size.x, -1 * size.y);
        final GrGraphics grg = new GrGraphics();
        grg.setGraphics(g);
        grg.setBackground(background);
        grg.setFill(background);
        // The whole image is filled first because TYPE_INT_RGB has no alpha, and unpainted pixels
        // would otherwise come out black.
        grg.fillRect(size);
        // This flag is set on the options object passed in and is not reset afterwards, so the
        // caller's options stay in JPEG mode.
        options.setCreatingJpeg(true);
        pp.drawPicture(grg, options);
        try {
            // Failures to encode or write are logged, not rethrown, so callers cannot tell whether
            // the export succeeded.
            ImageIO.write(image, JPG_EXT, outputStream);
        } catch (final Exception ex) {
            ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0041",
                    ex,
                    ex);
        }

    }

    /**
     * Exports the picture as a JPEG file. The JPEG is displayed using default size
     * options and colour mode, using the specified background colour.
     * @param filename the filename to write
     * @param options the current draw options
     * @param backgroundColor the preferred background colour to be used while exporting
     */
    public void exportAsJpeg(final String filename,
            final DrawOptions options,
            final Color backgroundColor) {

        try {
            // The stream is closed only on the success path; if the export throws, the stream is
            // left open.
            final FileOutputStream fos = new FileOutputStream(filename);
            exportAsJpegStream(fos, options, backgroundColor);
            fos.close();
        } catch (final Exception ex) {
            ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0042",
                    ex,
                    ex);
        }

    }

    /**
     * Exports the picture as a JPEG file. The JPEG is displayed using default size
     * options and colour mode, using the canvas background colour.
     * @param filename the filename to write
     */
    public void exportAsJpeg(final String filename) {
        exportAsJpeg(filename, getDrawOptions(), getCanvasBackground());
    }

    /**
     * Exports the picture as a JPEG stream. The JPEG is displayed using default size
     * options and colour mode, using the canvas background colour.
     * @param outputStream the output stream to write
     */
    public void exportAsJpegStream(final OutputStream outputStream) {
        exportAsJpegStream(outputStream, getDrawOptions(), getCanvasBackground());
    }

    /** page format shared by all print jobs */
    private static PageFormat pgformat = null;

    private DrawOptions printDrawOptions;

    @Override
    public int print(final Graphics g, final PageFormat format, final int pagenum) {

        // The picture presenter
        final PicturePresenter pp = pictureView.createPicturePresenter(picture);

        // Only one page is supported
        if (pagenum > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        final Graphics2D g2 = (Graphics2D) g;
        // The copy is taken before any translate or scale, so the header and footer are drawn in
        // unscaled page coordinates.
        final Graphics2D g2copy = (Graphics2D) g.create();

        final double pageWidth = format.getImageableWidth();
        double pageHeight = format.getImageableHeight();
        final Font f = new Font("Arial Unicode", Font.PLAIN, 8);
        final Collection<String> rows = this.getTextRows(UrlUtilities.decode(this.picture.getUrlString()),
                pageWidth,
                g2copy,
                f);

        // space for headers and footers
        final int headerSize = rows.size() * 16;

        g2.translate(format.getImageableX(), format.getImageableY());

        // Find margins and calculate the scaling factor
        final Rectangle size = pp.getBounds();
        double picWidth = pageWidth;
        // A further 16 units is kept free for the footer, which is drawn near the bottom of the
        // page.
        double picHeight = pageHeight - headerSize - 16;
        double factor = 1;

        // The picture is only ever scaled down, never up; factor stays 1 when it already fits.
        if (size.width > picWidth) {
            factor = picWidth / size.width;
        }
        if (((size.height * factor)) > picHeight) {
            // Example: bounds 1000 x 800 on a 500 x 300 area give factor 0.5 from the width, then
            // 0.5 * 300 / 400 = 0.375 from the height.
            factor = factor * picHeight / ((size.height * factor));
        }

        // Center picture and leave a small space for headers and footers
        g2.translate((pageWidth - size.width * factor) / 2 + (-size.x * factor),
                (picHeight - size.height * factor) / 2 + headerSize + (-size.y * factor));

        g2.scale(factor, factor);
        final GrGraphics grg = new GrGraphics();
        grg.setGraphics(g);

        // printDrawOptions is set only by print(); calling this method through another path leaves
        // it null.
        printDrawOptions.setPrinting(true);

        pp.drawPicture(grg, printDrawOptions);
        // g and g2 are the same object, so it is disposed twice; the untransformed g2copy is still
        // usable for the header below.
        g.dispose();
        g2.dispose();
        if (pp instanceof Disposable) {
            ((Disposable) pp).dispose();
        }

        // draw the header and footer on an untransformed copy
        createHeaderAndFooter(format,
                (Graphics2D) g2copy.create(),
                pageWidth,
                pageHeight,
                f,
                rows,
                8);

        g2copy.dispose();

        return Printable.PAGE_EXISTS;

    }

    /**
     * Break string into rows
     * @param text
     * @param availWidth
     * @param font
     * @param context
     */
    private Collection<String> splitTextToRows(final String text,
            final double availWidth,
            final Font font,
            final FontRenderContext context) {

        final List<String> rows = new ArrayList<String>();

        /* split at spaces and slashes */
        final String[] parts = text.split("\\ |\\/");
        int textIdx = 0;
        double rowWidth = 0;
        StringBuilder rowText = new StringBuilder();
        for (final String part : parts) {
            final double partWidth = font.getStringBounds(part, context).getWidth();
            double sepWidth = 0;
            String separator = "";
            // textIdx tracks the position in the original text, so the real separator (space or
            // slash) is put back after each part.
            textIdx += part.length();
            if (textIdx < text.length()) {
                final char ch = text.charAt(textIdx);
                separator = Character.toString(ch);
                sepWidth = font.getStringBounds(separator, context).getWidth();
                textIdx += separator.length();
            }
            // A part wider than the available width on its own still starts a row of its own and
            // overflows; an empty first row can be emitted when the very first part is too wide.
            if ((rowWidth + partWidth) > availWidth) {
                rows.add(rowText.toString());
                rowText = new StringBuilder();
                rowWidth = 0;
            }
            rowText.append(part);
            rowText.append(separator);
            rowWidth += partWidth + sepWidth;
        }
        if (rowText.length() > 0) {
            rows.add(rowText.toString());
        }

        return rows;
    }

    /**
     * Get the text string rows
     * @param g2 Graphics
     */
    private Collection<String> getTextRows(final String text,
            final double pageWidth,
            final Graphics2D g2,
            final Font f) {

        g2.setFont(f);
        g2.setColor(Color.black);

        final TextPoint loc = new TextPoint(0, 0, 0);
        final Rectangle r = GrGraphics.getTextBounds(PropertyManager.getProperty("frameworkTitle"), f, loc);
        // The path text gets the page width less the title width and a 20 unit gap, but never less
        // than half the page.
        final double availWidth = Math.max(pageWidth * 0.5, pageWidth - r.width - 20);

        /* leave room for the title */
        final FontRenderContext context = g2.getFontRenderContext();
        return splitTextToRows(text, availWidth, f, context);
    }

    /**
     * Create header and footer for printed picture
     * @param format
     * @param g2
     * @param pageWidth
     * @param pageHeight
     * @param f
     * @param rows
     * @param fontSize
     */
    private void createHeaderAndFooter(final PageFormat format,
            final Graphics2D g2,
            final double pageWidth,
            final double pageHeight,
            final Font f,
            final Collection<String> rows,
            final int fontSize) {

        g2.translate(format.getImageableX(), format.getImageableY());
        g2.setFont(f);
        g2.setColor(Color.black);

        // Find rectangle for the logo text
        final TextPoint loc = new TextPoint(0, 0, 0);
        final Rectangle r = GrGraphics.getTextBounds(PropertyManager.getProperty("frameworkTitle"), f, loc);

        Iterator<String> it = rows.iterator();
        // Rows are drawn on a 10 unit baseline step starting at 8, so the separator line below
        // follows the last row.
        int posY = -2;
        while (it.hasNext()) {
            posY += 10;
            g2.drawString(it.next(), 0, posY);
        }

        // The title is right aligned on the first baseline, with fontSize units kept clear of the
        // right edge.
        g2.drawString(PropertyManager.getProperty("frameworkTitle"),
                (int) pageWidth - r.width - fontSize,
                fontSize);

        final Date currentDate = new Date();
        g2.drawString(DateFormat.getDateTimeInstance().format(currentDate),
                0,
                (int) pageHeight - 2);

        // Header and footer separation lines
        g2.drawLine(0, posY + 2, (int) pageWidth, posY + 2);
        // The footer line sits 10 units above the page bottom, with the date drawn beneath it.
        g2.drawLine(0,
                (int) pageHeight - 10,
                (int) pageWidth,
                (int) pageHeight - 10);

        g2.dispose();
    }

    @Override
    public void print() {

        // Make a local copy for this print batch
        this.printDrawOptions = getDrawOptions();

        final PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this, getPageFormat(pj));
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (final PrinterException e) {
                ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0043",
                        "PictureCustomizer> ",
                        e);
            }
        }
    }

    /**
     * Set the page format of printer. Brings up a page setup dialog and
     * modify properties of pgformat field.
     */
    @Override
    public void pageSetup() {

        final PrinterJob pj = PrinterJob.getPrinterJob();
        setPageFormat(pj);
    }

    /**
     * Get the pg format object for a print job.
     * @return the pg format object for the print job
     */
    private static PageFormat getPageFormat(final PrinterJob pj) {
        // The page format is static, so one setup is shared by every picture customizer until the
        // program ends.
        if (pgformat == null) {
            pgformat = pj.defaultPage();
        }
        return pgformat;
    }

    /**
     * Set the picture format for the job.
     * @param pj
     */
    private static void setPageFormat(final PrinterJob pj) {
        final PageFormat pageFormat = getPageFormat(pj);
        // The page dialog's result is validated against the printer before it replaces the shared
        // format.
        pgformat = pj.validatePage(pj.pageDialog(pageFormat));
    }

    /**
     * Action to print a picture.
     */
    private class PrintAction extends ObjectAction {
        private static final long serialVersionUID = 4961101751217525526L;

        PrintAction(final Session session) {
            super(session, Res.get(CLSID, 2), 132);
            setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                    KeyEvent.CTRL_MASK,
                    true));
            setMnemonic(KeyEvent.VK_P);
        }

        @Override
        public void actionPerformed() throws Exception {
            // Process actions after updating UI

            WorkUtilities.runLater(new Runnable() {
                @Override
                public void run() {
                    PictureCustomizer.this.print();
                }

            });

        }
    }

    /**
     * Action to setup the picture page.
     */
    private class PageSetupAction extends ObjectAction {
        private static final long serialVersionUID = 1189856894510468836L;

        PageSetupAction(final Session session) {
            super(session, Res.get(CLSID, 3), 131);
            setMnemonic(KeyEvent.VK_U);
        }

        @Override
        public void actionPerformed() throws Exception {
            pageSetup();
        }
    }

    @Override
    public final boolean canPrint() {
        return m_object instanceof AbstractPicture;
    }

    /** @return true if the object is a picture */
    public final boolean canExport() {
        return m_object instanceof AbstractPicture;
    }

    @Override
    public void addKeyListener(final KeyListener listener) {
        pictureView.addKeyListener(listener);
    }

    /** @return the grid action to stick with the picture */
    protected Action createGridAction() {
        return new GridAction();
    }

    private PanAction panAction = null;

    /** @return the Action for panning, if it was created. */
    public PanAction getPanAction() {
        return this.panAction;
    }

    @Override
    protected void register() {
        final ToolAction defaultAction = getDefaultTool();
        if (defaultAction != null) {
            setDefaultTool(defaultAction);
        }
    }

    /**
     * @return the default tool for selecting things, if any
     */
    protected ToolAction getDefaultTool() {
        // Viewers get no default tool; register then leaves the view's default untouched.
        return isEditor() ? getSelectAction() : null;
    }

    /** @return the standard Select action */
    protected ToolAction getSelectAction() {
        if (selectAction == null) {
            selectAction = new SelectToolAction(getSession());
        }
        return selectAction;
    }

    @Override
    public Object getSelectedChild() {
        if (pictureView != null) {
            return pictureView.getSelectedChild();
        } else {
            return null;
        }
    }

    /** @return the editing actions which stick with this picture */
    private Collection<Action> createEditorActions() {
        final Collection<Action> c = new ArrayList<Action>();
        // Viewers get an empty collection, so no ordering, alignment or drawing tools reach their
        // menus.
        if (isEditor()) {

            // Add actions for manipulating the order of primitives in the picturegraph
            if (picture.canOrder()) {
                c.add(new BringForwardAction(getSession()));
                c.add(new BringToFrontAction(getSession()));
                c.add(new SendBackwardAction(getSession()));
                c.add(new SendToBackAction(getSession()));
            }

            // Add actions for aligning shapes
            if (picture.canAlign()) {
                c.add(getAlignVerticalAction());
                c.add(getAlignHorizontalAction());
            }

            c.add(getSelectAction());
            c.add(new SeparatorAction(drawingToolMenu, MERGE_PICTURE_TOOLS_DRAW));
            c.addAll(this.getDrawingTools());
            if (this.picture.supportsZoomArea()) {
                c.add(new CreateZoomAreaAction(getSession()));
            }
        }
        return c;
    }

    /** @return Alignment for horizontal axis.  Lazy loading. */
    protected PictureAlignAction getAlignHorizontalAction() {
        // Returns null when the picture cannot align, so callers must not assume an action exists.
        if (alignHorizontalAction == null && picture.canAlign()) {
            alignHorizontalAction = new AlignHorizontalAction(getSession());
        }
        return alignHorizontalAction;
    }

    private AlignVerticalAction alignVerticalAction;
    private AlignHorizontalAction alignHorizontalAction;

    /** @return Alignment for vertical axis.  Lazy loading. */
    protected PictureAlignAction getAlignVerticalAction() {
        if (alignVerticalAction == null && picture.canAlign()) {
            alignVerticalAction = new AlignVerticalAction(getSession());
        }
        return alignVerticalAction;
    }

    /**
     * Get the editor actions. The return value is stored in the editorActions
     * field.
     * @return a Collection of Action instances.
     */
    private Collection<Action> getEditorActions() {
        if (editorActions == null) {
            editorActions = createEditorActions();
        }
        return editorActions;
    }

    @Override
    public EditContext createDefaultEditContext() {
        return pictureView.createDefaultEditContext();
    }

    /**
     * Actions are cached after their first creation, so repeated calls return the same instances;
     * the collection from super is new per call only if the superclass makes it so.
     */
    @Override
    public Collection<Action> getActions() {
        final Collection<Action> c = super.getActions();
        c.addAll(getViewActions());
        if (separatorAction == null) {
            separatorAction = new SeparatorAction(ViewAction.viewMenu,
                    360);
        }
        c.add(separatorAction);
        if (gridAction == null) {
            gridAction = createGridAction();
        }
        // A subclass may return null from createGridAction to omit the grid entry.
        if (gridAction != null) {
            c.add(gridAction);
        }
        c.addAll(getEditorActions());
        if (printAction == null) {
            printAction = new PrintAction(getSession());
        }
        c.add(printAction);

        if (pageSetupAction == null) {
            pageSetupAction = new PageSetupAction(getSession());
        }
        c.add(pageSetupAction);

        return c;
    }

    /** @return collection of the viewer actions which stick with the picture */
    protected Collection<SimpleAction> createViewActions() {
        final Collection<SimpleAction> c = new ArrayList<SimpleAction>();
        c.add(createResetWindowAction());
        c.add(createZoomFitAction());
        c.add(createZoomInAction());
        c.add(createPanAction());
        c.add(createZoomOutAction());
        c.add(createZoomInAreaAction());
        return c;
    }

    /** Factory Method for reset window action */
    protected ResetWindowAction createResetWindowAction() {
        return new ResetWindowAction();
    }

    /** Factory Method for zoom fit action */
    protected ZoomFitAction createZoomFitAction() {
        return new ZoomFitAction();
    }

    /** Factory Method for zoom in action */
    protected ZoomInAction createZoomInAction() {
        return new ZoomInAction();
    }

    /** Factory Method for pan action */
    protected PanAction createPanAction() {
        // The pan action is remembered here so getPanAction can return it; it stays null until
        // view actions have been built.
        this.panAction = new PanAction(getSession());
        return this.panAction;
    }

    /** Factory Method for zoom out action */
    protected ZoomOutAction createZoomOutAction() {
        return new ZoomOutAction();
    }

    /** Factory Method for zoom in area action */
    protected ZoomInAreaAction createZoomInAreaAction() {
        return new ZoomInAreaAction(getSession());
    }

    /**
     * Get the viewer actions. The values is created by call createViewActions method.
     * @return a Collection of SimpleAction instances.
     */
    protected Collection<SimpleAction> getViewActions() {
        if (viewActions == null) {
            viewActions = createViewActions();
        }
        return viewActions;
    }

    /**
     * Sets up a button in the dragndrop toolbar for the class.
     * @param toolBar the place it's added
     * @param c the class
     */
    protected DragSourceButton addPaletteClass(final JToolBar toolBar,
            final Class<? extends Shape> c) {
        final Image im = BeanUtilities.getIcon(c, 1);
        if (im != null) {
            final DragSourceButton b = new DragSourceButton(getSession(), c);
            b.putClientProperty("mergeOrder", new Integer(
                    MERGE_PICTURE_TOOLS_DRAW));
            toolBar.add(b);
            b.setToolTipText(BeanUtilities.getDisplayName(c));
            return b;
        }
        return null;
    }

    /**
     * Sets up the dragndrop toolbar with pictures for the classes.
     * only if it is an editor.
     * @param toolBar the place it's added
     */
    protected void addPaletteClasses(final JToolBar toolBar) {

        // Only editors get a palette
        final boolean isEditor = isEditor();
        // Only editors get palette buttons.
        if (isEditor) {

            // Find the classes for the palette
            final Collection<Class<? extends Shape>> classes = getPaletteClasses();
            for (Class<? extends Shape> paletteClass : classes) {
                addPaletteClass(toolBar, paletteClass);
            }
        } else {
            return;
        }
    }

    private List<Action> drawingTools = null;

    /** @return a list (Action) of drawing tools from an picture */
    private List<Action> getDrawingTools() {

        // The tool list is built once and reused; a picture whose tool set changes later is not
        // re-read.
        if (drawingTools == null) {
            // Get the tools
            drawingTools = new Vector<Action>();
            final Collection<Class<Action>> toolClasses = this.picture.getTools();
            Iterator<Class<Action>> it = toolClasses.iterator();
            while (it.hasNext()) {
                final Class<Action> toolClass = it.next();
                drawingTools.add(createDrawingToolAction(toolClass));
            }

            // Sort the tools into alphabetical order
            sortActions(drawingTools);
        }
        return drawingTools;
    }

    /**
     * Create drawing tool Action by call constructor.
     * @param toolClass
     */
    protected Action createDrawingToolAction(final Class toolClass) {
        return new DrawingToolAction(getSession(), toolClass);
    }

    /** Sort the list of Actions into alphabetical order */
    private void sortActions(final List<Action> actions) {

        final Comparator<Action> c = new Comparator<Action>() {

            @Override
            public int compare(final Action o1, final Action o2) {
                // Every sorted action must be a SimpleAction with a non-null name, or the
                // comparison fails.
                final String action1Name = ((SimpleAction) o1).getName();
                final String action2Name = ((SimpleAction) o2).getName();
                return action1Name.compareTo(action2Name);
            }

        };
        Collections.sort(actions, c);
    }

    /** @return the actions which belong on the drawing toolbar */
    public Collection<Action> getTools() {
        final Collection<Action> tools = new ArrayList<Action>();
        final Iterator<Action> it = getActions().iterator();
        while (it.hasNext()) {
            final Action a = it.next();
            // Only actions tagged with a "drawToolBar" value go on the toolbar; the value itself
            // is not read.
            if (a.getValue("drawToolBar") != null) {
                tools.add(a);
            }
        }
        return tools;
    }

    /**
     * Adds the tool actions to the toolbar
     * @param toolBar the place it's added
     * @param tools the tool actions
     */
    protected void addTools(final GrToolBar toolBar,
            final Collection<? extends Action> tools) {
        for (Action a : tools) {
            if (a instanceof DrawingToolAction) {
                final DrawingToolAction dta = (DrawingToolAction) a;
                // A tool with no "drawingToolbar" bean value counts as merge 0 and is placed on
                // the toolbar.
                Integer merge = dta.getToolbarMerge();
                if (merge == null) {
                    merge = 0;
                }
                if (!merge.equals(Shape.NOT_ON_TOOLBAR)) {
                    toolBar.add(a);
                }
                // Every drawing tool is kept, even one left off the toolbar, so dispose can remove
                // the tool listener from all of them.
                toolActions.add(dta);
            } else {
                toolBar.add(a);
            }
            a.addPropertyChangeListener(toolListener);
        }
    }

    /** Add a separator at the merge point */
    protected void addSeparator(final JToolBar toolBar, final int merge) {
        toolBar.add(new SeparatorAction(merge));
    }

    /**
     * Add an action to the picture customizer toolbar.
     * @param a
     */
    public void addAction(final Action a) {
        drawToolBar.add(a);
    }

    /**
     * Remove an action from the picture customizer toolbar.
     * @param a
     */
    public void removeAction(final Action a) {
        drawToolBar.remove(a);
    }

    /**
     * Create the drawing tool bar. The most common
     * tools appear on the toolbar.
     */
    protected void createDrawToolBar() {

        final Object p = getToolBarPosition();
        // A west or east position gives a vertical toolbar; any other position gives a horizontal
        // one.
        drawToolBar = new GrToolBar(p.equals(BorderLayout.WEST) || p.equals(BorderLayout.EAST) ?
                SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
        drawToolBar.setFloatable(false);
        drawToolBar.setRollover(getRollover());
        drawToolBar.setIconKind(getIconKind());
        // Separators go in before the tools so that each tool's merge order can place it between
        // them.
        addStandardSeparators();
        addTools(drawToolBar, getTools());
        addPaletteClasses(drawToolBar);

        // The toolbar is always built so its actions exist, but only added to the layout when
        // allowed.
        if (canAddToolbar()) {
            add(drawToolBar, p);
        }
    }

    /** add the standard separators. */
    protected void addStandardSeparators() {
        addSeparator(drawToolBar, 350);
        addSeparator(drawToolBar, 360);
        addSeparator(drawToolBar, MERGE_PICTURE_TOOLS);
        addSeparator(drawToolBar, MERGE_PICTURE_ACTIONS);
    }

    /**
     * @return true if the toolbar is to be added. The calling method should be
     * overridden to return false, if you don't like toolbars.
     */
    protected boolean canAddToolbar() {
        // The property allows the toolbar unless it is switched off
        if (PropertyManager.getBooleanProperty(PROPERTY_ALWAYS_TOOLBAR,
                Boolean.valueOf(true))) {
            return true;
        }

        final AbstractPicture pic = getPictureView().getPicture();

        // With the toolbar property off, a viewer shows a toolbar only when its picture is a
        // ToolBarProvider asking for one.
        if (!isEditor() && !(pic instanceof ToolBarProvider && ((ToolBarProvider) pic).isShowToolBar())) {
            return false;
        }

        return true;
    }

    @Override
    public void dispose() {
        pictureView.dispose();
        // The configuration service is looked up here by class, while setSession looks it up by
        // serviceSelector; both must resolve to the same instance for the listener to be removed.
        Configuration conf = getService(Configuration.class);
        conf.removeConfigurationListener(refreshListener);
        LogUtilities.removeLoggingListener(refreshListener);
        // The listener is removed only when it was created, which happens only for editors after
        // createGui has run.
        if (selectionListener != null) {
            treeSelectionModel.removeTreeSelectionListener(selectionListener);
        }
        Base.dispose(treeSelectionModel);
        for (DrawingToolAction toolAction : toolActions) {
            toolAction.removePropertyChangeListener(toolListener);
        }
        super.dispose();
    }

    /** Perform the grid action. */
    private void doGrid() {
        final GridSpecCustomizer gsc = new GridSpecCustomizer();
        gsc.setObject(pictureView.getGrid());
        if (DialogFactory.getFactory().showConfirmDialog(this,
                gsc,
                Res.get(CLSID, 4),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null) == JOptionPane.OK_OPTION) {
            // Pasted shapes are offset by the grid size so copies land on grid points.
            pictureView.setGrid(gsc.getValue());
            ((PictureManipulator) getManipulator()).setPasteOffset(gsc.getValue()
                    .getGridSize());
        }
    }

    /** @return an appropriate colour for the canvas. */
    public Color getCanvasBackground() {
        return getColourOption(PROPERTY_CANVAS_BACKGROUND, Color.white);
    }

    /** @return a new DrawOptions, useable for drawing */
    protected DrawOptions createDrawOptions() {
        return new DrawOptions();
    }

    /** @return a new DrawOptions, set from the current options */
    public DrawOptions getDrawOptions() {
        final DrawOptions options = createDrawOptions();
        options.setShowOrigin(showOrigin());
        options.setShowDisabled(showDisabled());
        options.setShowInherited(showInherited());
        options.setShowRepaints(getShowRepaints());
        return options;
    }

    /**
     * @return the Class instances for the palette. The default is the empty
     * collection.
     */
    protected Collection<Class<? extends Shape>> getPaletteClasses() {
        return new ArrayList<Class<? extends Shape>>();
    }

    public PictureView getPictureView() {
        return pictureView;
    }

    /**
     * Track the tree selection onto the selected shapes.
     */
    protected void selectionChanged(final TreeSelectionEvent event) {
        // Check all paths
        final TreePath[] paths = event.getPaths();
        for (int i = 0; i < paths.length; i++) {
            final TreePath path = paths[i];
            final Shape shape = Base.getInstanceOf(path.getLastPathComponent(),
                    Shape.class);

            if (shape != null) {
                if (event.isAddedPath(i)) {
                    // Shape was selected, select it if it is not yet
                    if (shape.getSelection() == 0) {
                        shape.setSelection(-1);
                    }
                } else {
                    // Item was deselected
                    shape.setSelection(0);
                }
            }
        }
    }

    @Override
    public void removeKeyListener(final KeyListener listener) {
        pictureView.removeKeyListener(listener);
    }

    /**
     * Select the specified tool.
     * @param tool
     */
    public void selectTool(final ToolAction tool) {
        pictureView.selectTool(tool);
    }

    /**
     * Set the canvas background colour
     * @param background
     */
    public void setCanvasBackground(final Color background) {
        // Re-apply the page colour
        setOption(PROPERTY_CANVAS_BACKGROUND, background);
        pictureView.setCanvasBackground(background);
    }

    /**
     * @param tool the tool to use as the default tool
     * @see #getDefaultTool
     */
    public void setDefaultTool(final ToolAction tool) {
        pictureView.setDefaultTool(tool);
    }

    @Override
    public void setSession(final Session session) {
        super.setSession(session);
        pictureView.setSession(session);
        Configuration conf = (Configuration) getSession().getService(
                Configuration.serviceSelector);
        conf.addConfigurationListener(refreshListener);
    }

    /**
     * @see com.pelrelix.ds.gradex.atom.customizer.ObjectEditor#setObject(java.lang.Object)
     */
    @Override
    public void setObject(final Object object) {
        // The picture field is set before super.setObject so anything it triggers can already see
        // the new picture.
        picture = (AbstractPicture) object;

        super.setObject(object);
        // GUI creation is deferred to the Swing thread; the toolbar, logging listener and tree
        // selection model do not exist until this runnable has run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                createGui();
                // Warming up the shapes is queued after the GUI is built so loading the enabled
                // contents does not delay the first display.
                WorkUtilities.runLater(new Runnable() {
                    @Override
                    public void run() {
                        warmupShapes();
                    }
                });
            }
        });
    }

    /**
     * Load the enabled shapes of the picture in advance
     */
    private void warmupShapes() {
        picture.getEnabledContents(Shape.class);
    }

    /**
     * GUI creation methods
     *
     */
    private void createGui() {

        // A call off the Swing thread is only logged at debug level; creation still continues.
        if (!SwingUtilities.isEventDispatchThread()) {
            ApplicationLogger.getLogger(getClass())
                    .debug(new IllegalThreadStateException("Picture customizers must be created in the Swing thread"));
        }
        pictureView.setObject(picture);

        // Create the toolbar
        createDrawToolBar();

        // Add the listener which refreshes on a log
        LogUtilities.addLoggingListener(refreshListener);

        // Only editors get a tree selection model and listener, so dispose must cope with both
        // being null for viewers.
        if (isEditor()) {
            // Set the selection model
            treeSelectionModel = ((PictureManipulator) getManipulator()).createTreeSelectionModel();

            // Add a selection listener
            selectionListener = new SelectionListener();
            treeSelectionModel.addTreeSelectionListener(selectionListener);
        }
    }

    /**
     * Update the drawing to represent the model.
     */
    @Override
    public void updateContent() {
        this.pictureView.updateContent();
    }

    /**
     * Action to reset the window.
     */
    protected class ResetWindowAction extends ViewAction {
        private static final long serialVersionUID = 3775081280154604908L;

        public ResetWindowAction() {
            super(Res.get(CLSID, 5), 351);
            setMnemonic(KeyEvent.VK_R);
            putValue("drawToolBar", this);
        }

        @Override
        protected void actionPerformed() throws Exception {
            if (pictureView.getCanvas() != null) {
                pictureView.doResetWindow();
            }
        }

    }

    /**
     * Action to zoom out from the current display.
     */
    protected class ZoomOutAction extends ViewAction {
        private static final long serialVersionUID = 9046099249551031467L;

        public ZoomOutAction() {
            super(Res.get(CLSID, 6), 353);
            putValue("drawToolBar", this);
        }

        @Override
        protected void actionPerformed() throws Exception {
            pictureView.doZoomOut();
        }

    }

    /**
     * Action to zoom in to a specific area of the drawing.
     */
    protected class ZoomInAreaAction extends ViewToolAction {
        private static final long serialVersionUID = -2592119491492425136L;

        public ZoomInAreaAction(final Session session) {
            super(session, ZoomInAreaTool.class, 354);
        }
    }

    /**
     * Action to Zoom what is in the window to fit to the canvas
     */
    protected class ZoomFitAction extends ViewAction {
        private static final long serialVersionUID = 1857361227786483960L;

        public ZoomFitAction() {
            super(Res.get(CLSID, 7), 355);
            putValue("drawToolBar", this);
        }

        @Override
        protected void actionPerformed() throws Exception {
            pictureView.doZoomFit();
        }

    }

    /**
     * Action to define or edit the grid.
     */
    private class GridAction extends ViewAction {
        private static final long serialVersionUID = -854097538236958445L;

        GridAction() {
            super(Res.get(CLSID, 9), 360);
            setMnemonic(KeyEvent.VK_G);
        }

        @Override
        protected void actionPerformed() throws Exception {
            doGrid();
        }
    }

    /** @return the default of whether or not to draw the origin */
    protected boolean showOrigin() {
        return getShowOrigin().getValue(isEditor());
    }

    /** @return whether the origin is shown */
    public BooleanPair getShowOrigin() {
        return getBooleanPairOption(PROPERTY_SHOW_ORIGIN,
                new BooleanPair(false, false));
    }

    /** @return the default of whether or not to draw disabled items */
    protected boolean showDisabled() {
        return getShowDisabled().getValue(isEditor());
    }

    /** @return whether disabled items are shown */
    public BooleanPair getShowDisabled() {
        return getBooleanPairOption(PROPERTY_SHOW_DISABLED, new BooleanPair(
                true, false));
    }

    /** @param showOrigin whether the origin is shown */
    public void setShowOrigin(final BooleanPair showOrigin) {

        setOption(PROPERTY_SHOW_ORIGIN, showOrigin);
        pictureView.repaint();
    }

    /** @param showDisabled whether the disabled items are shown */
    public void setShowDisabled(final BooleanPair showDisabled) {

        setOption(PROPERTY_SHOW_DISABLED, showDisabled);
        pictureView.repaint();
    }

    /** @return whether inherited items are shown */
    public boolean showInherited() {
        return getShowInherited().getValue(isEditor());
    }

    /** @return whether inherited items are shown */
    public BooleanPair getShowInherited() {
        return getBooleanPairOption(PROPERTY_SHOW_INHERITED, new BooleanPair(
                true, false));
    }

    /** @param showInherited whether inherited items are shown */
    public void setShowInherited(final BooleanPair showInherited) {
        setOption(PROPERTY_SHOW_INHERITED, showInherited);
        pictureView.repaint();
    }

    /** @return whether repaints are shown */
    public boolean getShowRepaints() {
        return false;
    }

    /**
     * The selection listener in the customizer
     */
    private class SelectionListener implements TreeSelectionListenerEx {
        @Override
        public void valueChanged(final TreeSelectionEvent event) {
            selectionChanged(event);
        }

        @Override
        public boolean showSelection(final Selection selection,
                final boolean wasVisible) {
            return pictureView.showSelection(selection);
        }
    }

    /**
     * This listener refreshes the picture on a log event or a configuration change.
     */
    private class RefreshListener extends LoggingAdaptor implements
            ConfigurationListener {

        public void newCheckpoint(final CheckpointEvent event) {
            onEdit(event);
        }

        public void configurationChanged(final ConfigurationChangeEvent event) {
            // Mode 0 always repaints, mode 1 (the default) repaints only outside runtime, and any
            // other value never repaints.
            switch (PropertyManager.getIntProperty("refreshOnChange",
                    Integer.valueOf(1))) {
                case 0:
                    repaint();
                    break;
                case 1:
                    if (!Base.isRuntime()) {
                        repaint();
                    }
                    break;
                default:
                    // Ignore
                    break;
            }

        }
    }

    /**
     * Method for handling log events. Refreshes the picture view later.
     * @param event the checkpoint event which drives the repaint.
     */
    protected void onEdit(final CheckpointEvent event) {

        WorkUtilities.runLater(new Runnable() {
            @Override
            public void run() {
                pictureView.refresh();
            }
        });
    }

    /**
     * Class that selects a tool when its action is selected, and the default
     * tool when it is deselected.
     */
    private class ToolListener implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            if (event.getSource() instanceof ToolAction) {
                if ("selected".equals(event.getPropertyName())) {
                    final ToolAction action = (ToolAction) event.getSource();
                    // Deselecting a tool falls back to the view's default tool rather than leaving
                    // no tool.
                    selectTool(action.isSelected() ? action
                            : pictureView.getDefaultTool());
                }
            }
        }
    }

    @Override
    public String getCustomMenuID() {
        return getCustomizerClassName();
    }

    /**
     * Create the picture menu descriptor.
     * @return the picture menu descriptor.
     */
    protected MenuDescriptor createPictureMenuDescriptor() {
        // Create the menu for the picture actions
        final String menuID = getCustomMenuID();
        return new MenuDescriptor(menuID, menuID, MERGE_PICTURE);
    }

    /**
     * Create the custom menu descriptor.
     * @return the custom menu descriptor.
     */
    protected MenuDescriptor createCustomMenuDescriptor() {
        // Create the menu for the picture actions
        final String menuID = getCustomMenuID();
        return new MenuDescriptor(CUSTOM_MENU_ID, menuID, MERGE_PICTURE);
    }

    /**
     * Create the drawing tool menu descriptor.
     * @return the drawing tool menu descriptor.
     */
    protected MenuDescriptor createDrawingToolMenuDescriptor() {
        final MenuDescriptor md = new MenuDescriptor(TOOL_MENU_ID,
                TOOL_MENU_ID,
                MERGE_PICTURE_TOOLS);
        // Tool, align and order menus are nested inside the picture menu through the "menu" value.
        md.putValue("menu", pictureMenu);
        return md;
    }

    /**
     * Create the align menu descriptor.
     * @return the align menu descriptor.
     */
    protected MenuDescriptor createAlignMenuDescriptor() {
        final MenuDescriptor md = new MenuDescriptor(ALIGN_MENU_ID,
                ALIGN_MENU_ID,
                MERGE_PICTURE_ALIGN);
        md.putValue("menu", pictureMenu);
        return md;
    }

    /**
     * Create the picture order menu descriptor.
     * @return the picture order menu descriptor.
     */
    protected MenuDescriptor createPictureOrderMenuDescriptor() {
        // Create the menu for the picture actions
        final MenuDescriptor md = new MenuDescriptor(ORDER_MENU_ID,
                ORDER_MENU_ID,
                MERGE_PICTURE_ORDER);
        md.putValue("menu", pictureMenu);

        return md;
    }

    /**
     * @return The picture classname of the concrete customizer.
     */
    protected abstract String getCustomizerClassName();

    /**
     * These descriptors are built during field initialisation, after the superclass constructor
     * but before the constructor body; getCustomMenuID calls the abstract getCustomizerClassName,
     * so subclass fields are not yet initialised when it runs.
     */
    public final MenuDescriptor customMenu = createCustomMenuDescriptor();

    /**
     * pictureMenu must be initialised before the tool, align and order descriptors below, since
     * they store it under "menu"; moving this line lower would leave them holding null.
     */
    public final MenuDescriptor pictureMenu = createPictureMenuDescriptor();

    public final MenuDescriptor drawingToolMenu = createDrawingToolMenuDescriptor();

    public final MenuDescriptor alignMenu = createAlignMenuDescriptor();

    public final MenuDescriptor pictureOrderMenu = createPictureOrderMenuDescriptor();

    /**
     * The select tool action.
     */
    private ToolAction selectAction;

    /**
     * Action that requests the select tool.
     * @see SelectTool
     */
    private class SelectToolAction extends ToolAction {
        private static final long serialVersionUID = -7885542145651319292L;

        SelectToolAction(final Session session) {
            super(session, SelectTool.class);
            putValue("mergeOrder", 300);
            putValue("menu", drawingToolMenu);
        }
    }

    /**
     * An action that requests a view tool.
     */
    protected static class ViewToolAction extends ToolAction {
        private static final long serialVersionUID = -466648136767868918L;

        ViewToolAction(final Session session,
                final Class<? extends AbstractPictureTool> toolClass,
                final int merge) {
            super(session, toolClass);
            putValue("menu", ViewAction.viewMenu);
            putValue("mergeOrder", merge);
        }

    }

    /**
     * Action to zoom in to the current display.
     */
    protected class ZoomInAction extends ViewAction {
        private static final long serialVersionUID = 2859089540347624535L;

        public ZoomInAction() {
            super(Res.get(CLSID, 16), 352);
            putValue("drawToolBar", this);
        }

        @Override
        protected void actionPerformed() throws Exception {
            pictureView.doZoomIn();
        }

    }

    /**
     * An action that requests the tool creating a zoom area.
     */
    private static class CreateZoomAreaAction extends ViewToolAction {
        private static final long serialVersionUID = -7971629268542087911L;

        public CreateZoomAreaAction(final Session session) {
            super(session, CreateZoomAreaTool.class, MERGE_PICTURE_TOOLS_CONTROL);
        }
    }

    /**
     * An action for pan tool.
     */
    protected static class PanAction extends ViewToolAction {
        private static final long serialVersionUID = -824203953773862234L;

        public PanAction(final Session session) {
            super(session, PanTool.class, 355);
        }
    }

    /**
     * Action to run a tool. The tool is specified as a Class.
     */
    private class DrawingToolAction extends ToolAction {
        private static final long serialVersionUID = -5938022356989835253L;

        DrawingToolAction(final Session session, final Class toolClass) {
            super(session, toolClass);
            putValue("menu", drawingToolMenu);
            putValue("mergeOrder", new Integer(MERGE_PICTURE_TOOLS_DRAW));
        }

        /**
         * Get the order priority in the drawing toolbar, or null if it is
         * not known.
         * @return the order priority in the drawing toolbar, or null.
         */
        public Integer getToolbarMerge() {
            try {
                final BeanInfo bi = BeanUtilities.getBeanInfo(getToolClass());
                final BeanDescriptor bd = bi.getBeanDescriptor();

                // Returns null when the bean descriptor has no "drawingToolbar" entry; a
                // non-Integer value would throw ClassCastException.
                return (Integer) bd.getValue("drawingToolbar");

            } catch (final IntrospectionException ie) {
                ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0045",
                        this,
                        ie);
                return null;
            }
        }
    }

    /**
     * Create specific picture actions.
     */
    public abstract class PictureMenuAction extends CheckpointAction {
        private static final long serialVersionUID = -8061732648170635943L;

        /**
         * Create a new PictureMenuAction.
         * @param session
         * @param name
         * @param merge
         */
        public PictureMenuAction(final Session session,
                final String name,
                final int merge) {
            super(session, name, merge);
            putValue("menu", pictureMenu);
        }
    }

    /**
     * Create specific picture ordering actions.
     */
    public abstract class PictureOrderAction extends PictureMenuAction {
        private static final long serialVersionUID = 3726000785291408542L;

        /**
         * Create a new PictureOrderAction.
         * @param session
         * @param name
         * @param merge
         */
        protected PictureOrderAction(final Session session,
                final String name,
                final int merge) {
            super(session, name, merge);
            // Overrides the picture menu set by the superclass constructor, so ordering actions go
            // in the order submenu.
            putValue("menu", pictureOrderMenu);
        }

    }

    private void raise(final boolean toTop) {
        final PictureManipulator pm = (PictureManipulator) getManipulator();
        pm.raise(toTop);
    }

    private void lower(final boolean toBottom) {
        final PictureManipulator pm = (PictureManipulator) getManipulator();
        pm.lower(toBottom);
    }

    /** Align selected shapes */
    private void alignShapes(final boolean horizontal, final boolean vertical) {
        final PictureManipulator pm = (PictureManipulator) getManipulator();
        pm.alignShapes(horizontal, vertical);
    }

    /** Move shapes one position up the container */
    private class BringForwardAction extends PictureOrderAction {
        private static final long serialVersionUID = 274469055220963108L;

        BringForwardAction(final Session session) {
            super(session, Res.get(CLSID, 10), MERGE_PICTURE_ORDER + 1);

        }

        @Override
        public void actionPerformed() throws Exception {
            raise(false);
        }
    }

    /** Move shapes to top of the container */
    private class BringToFrontAction extends PictureOrderAction {
        private static final long serialVersionUID = 2225798123010298248L;

        BringToFrontAction(final Session session) {
            super(session, Res.get(CLSID, 11), MERGE_PICTURE_ORDER + 2);
        }

        @Override
        public void actionPerformed() throws Exception {
            raise(true);
        }
    }

    /** Move shapes one position down the container */
    class SendBackwardAction extends PictureOrderAction {
        private static final long serialVersionUID = -1120213405006495374L;

        SendBackwardAction(final Session session) {
            super(session, Res.get(CLSID, 12), MERGE_PICTURE_ORDER + 3);

        }

        @Override
        public void actionPerformed() throws Exception {
            lower(false);
        }
    }

    /** Move shapes to bottom of the container */
    class SendToBackAction extends PictureOrderAction {
        private static final long serialVersionUID = -1719025762020779524L;

        SendToBackAction(final Session session) {
            super(session, Res.get(CLSID, 13), MERGE_PICTURE_ORDER + 4);
        }

        @Override
        public void actionPerformed() throws Exception {
            lower(true);
        }
    }

    /**
     * Create specific picture align actions.
     */
    public abstract class PictureAlignAction extends PictureMenuAction {
        private static final long serialVersionUID = 5736639554017689432L;

        /**
         * Create a new PictureAlignAction.
         * @param session
         * @param name
         * @param merge
         */
        protected PictureAlignAction(final Session session,
                final String name,
                final int merge) {
            super(session, name, merge);
            // Overrides the picture menu set by the superclass constructor, so alignment actions
            // go in the align submenu.
            putValue("menu", alignMenu);
        }

    }

    /** Align the selected shapes vertically */
    private class AlignVerticalAction extends PictureAlignAction {
        private static final long serialVersionUID = 6781026832167660565L;

        AlignVerticalAction(final Session session) {
            super(session, Res.get(CLSID, 14), MERGE_PICTURE_ALIGN + 1);
            setMnemonic(KeyEvent.VK_V);
        }

        @Override
        protected void actionPerformed() throws Exception {
            alignShapes(false, true);
        }
    }

    /** Align the selected shapes horizontally */
    private class AlignHorizontalAction extends PictureAlignAction {
        private static final long serialVersionUID = -8836648653954596364L;

        AlignHorizontalAction(final Session session) {
            super(session, Res.get(CLSID, 15), MERGE_PICTURE_ALIGN + 2);
            setMnemonic(KeyEvent.VK_H);
        }

        @Override
        protected void actionPerformed() throws Exception {
            alignShapes(true, false);
        }
    }

    /** @see com.pelrelix.ds.swing.IOverviewSource#getDrawingBounds() */
    @Override
    public Rectangle getDrawingBounds() {
        return pictureView.getDrawingBounds();

    }

    /** @see com.pelrelix.ds.swing.IOverviewSource#getVisibleBounds() */
    @Override
    public Rectangle getVisibleBounds() {
        return pictureView.getVisibleBounds();

    }

    /** @see com.pelrelix.ds.swing.IOverviewSource#setVisibleOrigin(java.awt.Point) */
    @Override
    public void setVisibleOrigin(final Point p) {
        pictureView.setVisibleOrigin(p);

    }

    /** @see com.pelrelix.ds.swing.IOverviewSource#doZoom(java.awt.Point, int) */
    @Override
    public void doZoom(final Point zoomPoint, final int steps) {
        pictureView.doZoom(zoomPoint, steps);
    }

    /** @see com.pelrelix.ds.swing.IOverviewSource#paintOverview(java.awt.Graphics2D) */
    @Override
    public void paintOverview(final Graphics2D g) {
        pictureView.paintOverview(g);
    }

    private class PictureViewListener implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            final String name = event.getPropertyName();

            // Only visible and drawing bound changes are passed on, re-fired as if from this
            // customizer for overview listeners.
            boolean propagate = "visibleBounds".equals(name);
            propagate |= "drawingBounds".equals(name);

            if (propagate) {
                firePropertyChange(name, event.getOldValue(), event.getNewValue());
            }

        }

    }

    @Override
    public void setClosed(final boolean closed) throws PropertyVetoException {
        super.setClosed(closed);
        // The old value is the inverse of the new one so the event is always fired, even when the
        // closed state did not change.
        firePropertyChange("overviewClosed",
                Boolean.valueOf(!closed),
                Boolean.valueOf(closed));
    }

    @Override
    public boolean isOverviewClosed() {
        return this.isClosed();
    }

}
