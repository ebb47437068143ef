package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintAnswer;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintEnvData;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintQuestion;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTextAreaInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * This panel implements the JavaBean tool Customer Complaint Tool.
 *
 */
@SuppressWarnings("serial")
public class CustomerComplaintPanel extends PlusMinusButtonPanel implements FocusListener {

    // Resource IDs
    private static final int CLSID = 6720;
    /**
     * The resource IDs are indexes into the string table for CLSID. They are looked up only
     * through Res.get(CLSID, id), so these values must match the entries stored there.
     */
    private static final int RES_FUNCTION_PATH_TITLE = 0;
    private static final int RES_COMPLAINT_TITLE = 1;
    private static final int RES_COMMENT_TITLE = 2;
    private static final int RES_ENV_DATA_TITLE = 3;
    private static final int RES_ENV_DATA_FURTHER_INFO = 4;
    private static final int RES_EMPTY_ID = 5;
    private static final int RES_UNKNOWN_ID = 6;

    // HTML declations
    private static final String NORMAL = "normal";
    private static final String BOLD = "bold";
    private static final String ITALIC = "italic";
    /**
     * These are built once when the class loads, from the fonts the UI class returns at that
     * moment. A font change made later at runtime does not reach these tags.
     */
    private static final String HTML_FONT_ANSWER_TAG = generateFontStartTag(SwingDeliveryUIIndia.getComplaintEnvDataAnswerFont());
    private static final String HTML_FONT_QUESTION_TAG = generateFontStartTag(SwingDeliveryUIIndia.getComplaintEnvDataQuestionFont());
    /**
     * Each #NAME# placeholder is replaced by plain text substitution in generateFontStartTag. For
     * example, a bold, non-italic 12 pt font gives
     * font-size:12pt;font-style:normal;font-weight:bold.
     */
    private static final String HTML_FONT_TEMPLATE_TAG = "<font style=\"font-family:#FAMILY# ;font-size:#SIZE#pt;font-style:#STYLE#;font-weight:#WEIGHT#\">";
    private static final String FAMILY_PLACEHOLDER = "#FAMILY#";
    private static final String SIZE_PLACEHOLDER = "#SIZE#";
    private static final String STYLE_PLACEHOLDER = "#STYLE#";
    private static final String WEIGHT_PLACEHOLDER = "#WEIGHT#";
    private static final String CONTENT_PLACEHOLDER = "#CONTENT#";
    private static final String HTML_END_FONT_TAG = "</font>";
    private static final String HTML_START_TAG = "<html>";
    private static final String HTML_END_TAG = "</html>";
    private static final String HTML_START_B_TAG = "<b>";
    private static final String HTML_END_B_TAG = "</b>";
    private static final String HTML_BREAK_TAG = "<br/>";
    /**
     * This is used as the no-complaint title text when the tool has no message model for that
     * case.
     */
    private static final String NO_AUTHORED_TEXT = "";

    // Border constants
    private static final Border TXT_AREA_INNER_INSET = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private static final Border ENV_DATA_INNER_INSET = BorderFactory.createEmptyBorder(10, 15, 10, 15);

    // Constants
    private static final String ENV_DATA_INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;";
    private static final String ENV_DATA_SINGLE_INDENT = "&nbsp;";
    private static final int TXT_AREA_DEF_ROW_COUNT = 4;

    private static final Dimension EMPTY_VERTICAL_SPACE = new Dimension(0, 10);
    private static final Color COMPLAINT_TITLE_BG_COLOR = SwingDeliveryUIIndia.getCustomerComplaintTitleBgColor();
    private static final Color COMPLAINT_SELECTED_TITLE_BG_COLOR = SwingDeliveryUI.getSelectedTextBackgroundColor();

    private static final int TITLE_HEIGHT = SwingDeliveryUIIndia.getCustomerComplainsTitleHeight();
    /**
     * A width of -1 leaves the width open, so only the height is meant to constrain the title.
     */
    private static final Dimension TITLE_SIZE = new Dimension(-1, TITLE_HEIGHT);
    /**
     * This line-break tag goes into the HTML passed to the JTextPane. It is separate from
     * HTML_BREAK_TAG, which nothing in this class uses.
     */
    private static final String NEW_LINE = "<BR>";

    private static final String HTML_FREE_FORM_TEXT_STYLE = "style=\"border: 1px solid black;width: 100%;text-align: left;\"";
    private static final String HTML_ADDITIONAL_ANSWER_STYLE = "style=\"padding-left:2px\"";
    private static final String HTML_TABLE_TEMPLATE_START_TAG = "<table style=\"text-align: left; width: 100%;\"> <tbody> <tr>";
    private static final String HTML_TABLE_TEMPLATE_END_TAG = "</tr> </tbody> </table>";
    private static final String HTML_TABLE_COLUMN_START_TAG = "<th " + STYLE_PLACEHOLDER + ">";
    private static final String HTML_TABLE_COLUMN_END_TAG = "</th>";
    /**
     * The nobr wrapper keeps an answer that has free-form text on one line, so only the table
     * column separates it from its free text.
     */
    private static final String HTML_TABLE_NO_BREAK_TAG = "<nobr>" + CONTENT_PLACEHOLDER + "</nobr>";

    private static final String ACTIVE_ICON_KEY = "customerComplaint.activeComplaintIcon";
    private static final String INACTIVE_ICON_KEY = "customerComplaint.inactiveComplaintIcon";

    // Members
    private final CustomerComplaintToolSwingPresenter presenter;
    private final JPanel titlePanel;
    private final JPanel contentPanel;
    private final CustomerComplaint customerComplaint;
    /**
     * This records whether the complaint was null at construction. Every branch that reads
     * customerComplaint checks this flag first.
     */
    private final boolean noComplaint;

    /**
     * This stays null when there is no complaint or when init returns early. dispose checks for
     * null for that reason.
     */
    private BrowserTextAreaInDia commentTxtArea;

    /*****************************************************************************************************************************
     * @param customerComplaintToolSwingPresenter
     *            {@link com.pelrelix.ds.gradex.customercomplaint.CustomerComplaintToolSwingPresenter CustomerComplaintToolSwingPresenter}
     * @param customerComplaint
     *            {@link com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint CustomerComplaint} bean which should be
     *            treated
     ****************************************************************************************************************************/
    public CustomerComplaintPanel(final CustomerComplaintToolSwingPresenter customerComplaintToolSwingPresenter, final CustomerComplaint customerComplaint) {
        // Fresh panels are created here so the superclass and this class share the same title and
        // content panel instances.
        this(customerComplaintToolSwingPresenter, customerComplaint, new JPanel(new BorderLayout()), new JPanel());
    }

    /*****************************************************************************************************************************
     * @see {@link #CustomerComplaintPanel(CustomerComplaintToolSwingPresenter, CustomerComplaint)}
     ****************************************************************************************************************************/
    protected CustomerComplaintPanel(
                                     final CustomerComplaintToolSwingPresenter presenter,
                                     final CustomerComplaint complaint,
                                     final JPanel titlePanel,
                                     final JPanel contentPanel) {
        super(titlePanel, contentPanel, COMPLAINT_TITLE_BG_COLOR);
        this.presenter = presenter;
        this.titlePanel = titlePanel;
        this.contentPanel = contentPanel;
        this.customerComplaint = complaint;
        // A null complaint is allowed. It produces the "no complaint" title with plus/minus
        // disabled instead of an exception.
        this.noComplaint = this.customerComplaint == null;

        // init runs after all final fields are assigned, because it and the Runnable it posts read
        // them.
        init();
    }

    /*****************************************************************************************************************************
     * Method for generating HTML font tags by providing {@link java.awt.Font Font} informations
     *
     * @param font
     *            Font containing font information
     * @return String containing generated HTML tags
     ****************************************************************************************************************************/
    private static String generateFontStartTag(final Font font) {
        final String weight = font.isBold() ? BOLD : NORMAL;
        final String style = font.isItalic() ? ITALIC : NORMAL;

        return HTML_FONT_TEMPLATE_TAG.replace(FAMILY_PLACEHOLDER, font.getFamily()).replace(SIZE_PLACEHOLDER, String.valueOf(font.getSize()))
                .replace(STYLE_PLACEHOLDER, style).replace(WEIGHT_PLACEHOLDER, weight);
    }

    /*****************************************************************************************************************************
     * Method executed on construction of the JavaBean {@link com.pelrelix.ds.gradex.customercomplaint.CustomerComplaintPanel
     * CustomerComplaintPanel}
     ****************************************************************************************************************************/
    private void init() {

        // Without a presenter or tool, nothing is rendered at all. The panel stays an empty title
        // and content shell.
        if (presenter == null || presenter.getCustomerComplaintTool() == null) {
            return;
        }

        final CustomerComplaintTool customerComplaintTool = presenter.getCustomerComplaintTool();
        final MessageModel noComplaintAvailableMsgModel = customerComplaintTool.getNoComplaintAvailableAsMessageModel();
        // The inactive icon is chosen when there is no complaint. renderTitle also disables the
        // label in that case.
        final String iconKey = noComplaint ? INACTIVE_ICON_KEY : ACTIVE_ICON_KEY;
        final Image image = XentryIconsProvider.getInstance().getImage(iconKey);
        final Icon icon = image != null ? new ImageIcon(image) : null;
        // A missing message model falls back to an empty title text rather than failing.
        final String noComplaintText = noComplaintAvailableMsgModel != null ? noComplaintAvailableMsgModel.getLocalisedString()
                : NO_AUTHORED_TEXT;

        // Rendering is deferred to the event dispatch thread. The panel is therefore still empty
        // right after the constructor returns, and any code reading its children must run later on
        // the same thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                renderTitle(icon, noComplaintText);
            }
        });
    }

    /*****************************************************************************************************************************
     * Method for initializing the GUI representation with a given icon and a noComplaintText. If the icon is null the
     * customerComplaint icon has to be determined from the given {@link CustomerComplaintToolSwingPresenter presenter}
     *
     * @param icon
     *            Icon determined from the customerComplaint or from the initialization method
     * @param noComplaintText
     *            Text which should be displayed if no currentComplaint is given
     ****************************************************************************************************************************/
    private void renderTitle(final Icon icon, final String noComplaintText) {
        // The left wrapper holds the icon and title. The right wrapper has a 15 px horizontal gap
        // and holds the concern type icon.
        final JPanel wrapperLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
        final JPanel wrapperRight = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 1));

        wrapperLeft.setOpaque(false);
        wrapperRight.setOpaque(false);

        titlePanel.add(wrapperLeft, BorderLayout.WEST);
        titlePanel.add(wrapperRight, BorderLayout.EAST);

        if (icon != null) {
            final JLabel iconLabel = new JLabel(icon, SwingConstants.LEFT);
            iconLabel.setEnabled(!noComplaint);
            wrapperLeft.add(iconLabel);
        }
        if (noComplaint) {
            final BrowserLabelInDia noComplaintLabel = new BrowserLabelInDia(noComplaintText, SwingConstants.LEFT);
            noComplaintLabel.setLabelHeight(TITLE_HEIGHT);
            wrapperLeft.add(noComplaintLabel);
            // With no complaint there is no content to expand, so the plus/minus toggle is
            // switched off.
            enablePlusMinusAction(false);
        } else {

            // The title is wrapped in html tags, so any markup in the title text is interpreted by
            // the label.
            final BrowserLabelInDia titleLabel = new BrowserLabelInDia(wrapIntoHtml(customerComplaint.getTitle(), false), SwingConstants.LEFT);
            titleLabel.setLabelHeight(TITLE_HEIGHT);
            wrapperLeft.add(titleLabel);

            // A vertical BoxLayout stacks the sections in the order they are added: path,
            // description, comment, then environment data.
            contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            contentPanel.add(leftJustify(createPathLabel()));
            contentPanel.add(Box.createRigidArea(EMPTY_VERTICAL_SPACE));

            // add description text area
            contentPanel.add(leftJustify(new BrowserLabelInDia(wrapIntoHtml(Res.get(CLSID, RES_COMPLAINT_TITLE), true))));
            // The description is read-only and uses the panel background. Only the comment area is
            // editable and white.
            final JTextArea descriptionTxtAra = createTxtArea(customerComplaint.getDescription(), false);
            addTxtArea(descriptionTxtAra);
            contentPanel.add(Box.createRigidArea(EMPTY_VERTICAL_SPACE));

            // render comment text area
            contentPanel.add(leftJustify(new BrowserLabelInDia(wrapIntoHtml(Res.get(CLSID, RES_COMMENT_TITLE), true))));
            commentTxtArea = createTxtArea(customerComplaint.getComment(), true);
            // The comment is written back to the bean only on focus loss. Text typed without the
            // area losing focus afterwards does not reach the bean.
            commentTxtArea.addFocusListener(this);
            addTxtArea(commentTxtArea);
            contentPanel.add(Box.createRigidArea(EMPTY_VERTICAL_SPACE));

            // add EnvData information
            if (customerComplaint.getEnvData() != null) {
                addEnvDataField(customerComplaint.getEnvData());
            }
            wrapperRight.add(renderConcernTypeIcon());

        }
    }

    /*****************************************************************************************************************************
     * Method for creating a BrowserLabel for displaying the first row in customer complaint.
     *
     * @return The configured BrowserLable
     ****************************************************************************************************************************/
    private BrowserLabel createPathLabel() {
        // The path text is built first and then replaced by a placeholder in the cases below. An
        // empty id takes precedence over an unknown symptom.
        String text = Res.get(CLSID, RES_FUNCTION_PATH_TITLE) + " " + customerComplaint.getFormattedPath();
        final String id = customerComplaint.getSpassId();
        // If the id is empty or the symptom is unknown, a placeholder text is displayed instead of the path
        if (StringUtilities.isEmptyString(id)) {
            text = Res.get(CLSID, RES_EMPTY_ID);
        } else if (customerComplaint.isSymptomUnknown()) {
            text = Res.get(CLSID, RES_UNKNOWN_ID);
        }
        return new BrowserLabelInDia(wrapIntoHtml(text, false));
    }

    /**
     * Left justifies components in the content panel.
     *
     * @param component
     *            Component to left justify into content panel.
     */
    private Component leftJustify(final Component component) {
        // The horizontal glue takes the leftover width, so inside the vertical BoxLayout the
        // component sits at the left edge.
        final Box b = Box.createHorizontalBox();
        b.add(component);
        b.add(Box.createHorizontalGlue());
        return b;
    }

    /*****************************************************************************************************************************
     * Method for adding a given {@link JTextArea} into a {@link JScrollPane}. This method also registers an MouseWheel Listener to
     * forward mouseWheelEvents from {@link JScrollPane} scrollPane, e.g. the TextArea, to this panel with the contentPanel as
     * source, so that the mouseWheel event does not only scroll the textArea.
     *
     * @param txtArea
     *            The given TextArea which should be rendered
     ****************************************************************************************************************************/
    private void addTxtArea(final JTextArea txtArea) {
        final JScrollPane scrollpane = new JScrollPane(txtArea);
        // Removing the border leaves only the text area's own compound border visible.
        scrollpane.setBorder(null);
        scrollpane.addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent event) {
                // forward the mouseWheel event to this panel and adapt the coordinates of source, x and y
                dispatchEvent(new MouseWheelEvent(contentPanel, event.getID(), event.getWhen(), event.getModifiers(),
                        1, 1, event.getClickCount(), false, event.getScrollType(), event.getScrollAmount(),
                        event.getWheelRotation()));

            }
        });
        contentPanel.add(scrollpane);
    }

    /**********************************************************************************************************************
     * Method for adding the environment date to the provided contentPanel
     *
     * @param enb
     *            The envDate which should be rendered for the selected customerComplaint
     *********************************************************************************************************************/
    private void addEnvDataField(final CustomerComplaintEnvData enb) {
        // The question list is used without a null check, so the environment data must supply a
        // non-null list.
        final List<CustomerComplaintQuestion> questionList = enb.getQuestionList();
        final StringBuilder sb = new StringBuilder();

        // With no questions, neither the title nor the pane is added, so no empty bordered box
        // appears.
        if (!questionList.isEmpty()) {

            // collect the envdata information in a HTML formatted string
            sb.append(HTML_START_TAG);

            for (CustomerComplaintQuestion question : questionList) {
                addStyledQuestionText(sb, question);
            }
            sb.append(HTML_END_TAG);

            // add env data title
            contentPanel.add(leftJustify(new BrowserLabelInDia(wrapIntoHtml(Res.get(CLSID, RES_ENV_DATA_TITLE), true))));

            // use TextPane in order to render HTML correctly
            final JTextPane envDataLabel = new JTextPane();
            envDataLabel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.BLACK), ENV_DATA_INNER_INSET));
            // The content type must be set before setText; otherwise the markup would be shown as
            // plain text.
            envDataLabel.setContentType("text/html");
            envDataLabel.setEditable(false);
            envDataLabel.setText(sb.toString());
            envDataLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

            // add label to content pane
            contentPanel.add(leftJustify(envDataLabel));
        }
    }

    /*****************************************************************************************************************************
     * Method for adding question with its answers in the given styleBuilder It will also check if a question has a free text, if it
     * has a free form text, the free form text will also be added with its corresponding styles
     *
     * @param sb
     *            The StringBuilder where the question content should be added
     * @param question
     *            The question object from which the content should be determined
     ****************************************************************************************************************************/
    private void addStyledQuestionText(StringBuilder sb, final CustomerComplaintQuestion question) {

        // add the question text
        sb.append(HTML_FONT_QUESTION_TAG).append(question.getQuestion()).append(HTML_END_FONT_TAG).append(NEW_LINE);

        // add answers
        addStyledAnswerText(sb, question);

        // if a question contains a free form text add two columns in one row and set the second column to the freeFormText style
        if (question.hasFreeFormText()) {
            // Question-level free text goes below the answers as a labelled, bordered one-column
            // table.
            sb.append(ENV_DATA_INDENT).append(HTML_FONT_ANSWER_TAG).append(Res.get(CLSID, RES_ENV_DATA_FURTHER_INFO)).append(HTML_END_FONT_TAG);

            sb.append(HTML_TABLE_TEMPLATE_START_TAG);
            sb.append(ENV_DATA_SINGLE_INDENT)
                    .append(HTML_TABLE_COLUMN_START_TAG.replace(STYLE_PLACEHOLDER, HTML_FREE_FORM_TEXT_STYLE))
                    .append(HTML_FONT_ANSWER_TAG).append(question.getFreeFormText() + NEW_LINE + ENV_DATA_SINGLE_INDENT)
                    .append(HTML_END_FONT_TAG)
                    .append(HTML_TABLE_COLUMN_END_TAG);
            sb.append(HTML_TABLE_TEMPLATE_END_TAG);
        }
        // The final break leaves a blank line between questions.
        sb.append(NEW_LINE);
    }

    /*****************************************************************************************************************************
     * Method for adding all answers of a provided environment data question
     *
     * @param sb
     *            The StringBuilder where the answer content should be added
     * @param question
     *            The question object from which the answer information should be determined
     ****************************************************************************************************************************/
    private void addStyledAnswerText(StringBuilder sb, final CustomerComplaintQuestion question) {
        // Each answer becomes either an indented line or, if it has free text, a two-column table
        // of the answer plus a bordered free-text cell.
        final List<CustomerComplaintAnswer> answerList = question.getAnswerList();

        for (CustomerComplaintAnswer answer : answerList) {
            // if answer contains a free text, the answer and free answer will added into a two column table to render it style
            // correct, no breaks should occur, except the forced one, between the two columns
            if (answer.hasFreeFormText()) {
                sb.append(HTML_TABLE_TEMPLATE_START_TAG);
                sb.append(ENV_DATA_SINGLE_INDENT)
                        .append(HTML_TABLE_COLUMN_START_TAG.replace(STYLE_PLACEHOLDER,
                                HTML_ADDITIONAL_ANSWER_STYLE));

                // add first column with the given answer and a font tag for the 'answerColor'
                sb.append(HTML_FONT_ANSWER_TAG).append(HTML_TABLE_NO_BREAK_TAG.replace(CONTENT_PLACEHOLDER, answer.getAnswer()))
                        .append(HTML_END_FONT_TAG).append(HTML_TABLE_COLUMN_END_TAG);

                // add second column with the given free form text and a font tag for the 'answerColor'
                sb.append(HTML_TABLE_COLUMN_START_TAG.replace(STYLE_PLACEHOLDER, HTML_FREE_FORM_TEXT_STYLE))
                        .append(HTML_FONT_ANSWER_TAG).append(answer.getFreeFormText()).append(HTML_END_FONT_TAG).append(HTML_TABLE_COLUMN_END_TAG);

                sb.append(HTML_TABLE_TEMPLATE_END_TAG);

            } else {
                sb.append(ENV_DATA_INDENT).append(HTML_FONT_ANSWER_TAG).append(answer.getAnswer()).append(HTML_END_FONT_TAG);
                sb.append(NEW_LINE);
            }
        }
    }

    /*****************************************************************************************************************************
     * Method for generating an icon from the provided iconKey of a given customerComplaint
     *
     * @return If a valid icon can be determined an JLabel displaying the icon will be returned. If no icon can be determined a
     *         JLabel with no icon is returned. (The returned JLabel will have an transparent background)
     ****************************************************************************************************************************/
    private JLabel renderConcernTypeIcon() {

        // If no image exists for the complaint's icon key, an empty label still holds the title's
        // right slot.
        final String iconKeyType = customerComplaint.getIconKey();
        final Image typeImage = XentryIconsProvider.getInstance().getImage(iconKeyType);
        final Icon typeIcon = typeImage != null ? new ImageIcon(typeImage) : null;

        if (typeIcon != null) {
            BrowserLabelInDia label = new BrowserLabelInDia(typeIcon, SwingConstants.RIGHT);
            label.setLabelHeight(TITLE_HEIGHT);
            return label;
        }

        // return a browser label without any text or icon content
        return new BrowserLabelInDia();
    }

    /*****************************************************************************************************************************
     * See {@link com.pelrelix.ds.gradex.presentation.swing.MainPanel#containerChildEventOccured MainPanel.containerChildEventOccured}
     *
     * @param eo
     *            EventObject from {@link CustomerComplaintToolSwingPresenter presenter}
     ****************************************************************************************************************************/
    public void containerChildEventOccured(EventObject eo) {
        // An ActionEvent means this panel was selected. The previous selection gets the normal
        // title color back, this one gets the highlight, and the presenter records it.
        if (eo instanceof ActionEvent) {
            final CustomerComplaintPanel lastSelectedPanel = presenter.getSelectedComplaintPanel();
            // Re-selecting the same panel skips the reset so its highlight is not briefly cleared.
            if (lastSelectedPanel != null && lastSelectedPanel != this) {
                // old selection
                lastSelectedPanel.setBackground(COMPLAINT_TITLE_BG_COLOR);
            }
            setBackground(COMPLAINT_SELECTED_TITLE_BG_COLOR);
            presenter.setSelectedComplaintPanel(this);
        } else {
            // A list selection triggers the presenter's ok action only for a real complaint that
            // has a function URL.
            if (eo instanceof ListSelectionEvent && !noComplaint && customerComplaint.getFunctionUrl() != null) {
                presenter.okAction(new PresenterControlEvent(this));
            }
        }
    }

    // ------------------> GETTER <------------------//

    /*****************************************************************************************************************************
     *
     * @return {@link CustomerComplaint customerComplaint} which represents this currentComplaint content
     ****************************************************************************************************************************/
    protected CustomerComplaint getCustomerComplaint() {
        return this.customerComplaint;
    }

    // -----------------------> Static Methods <-----------------//

    /**********************************************************************************************************************
     * Method for adding a html, by wrapping text into an html tag and making it bold if bold is set
     *
     * @param text
     *            The text what should be displayed
     * @param bold
     *            Indicator if the text should be bold
     * @return The wrapped text as string
     *********************************************************************************************************************/
    protected static String wrapIntoHtml(final String text, final boolean bold) {
        if (bold) {
            // A null text is concatenated as the word null.
            return HTML_START_TAG + HTML_START_B_TAG + text + HTML_END_B_TAG + HTML_END_TAG;
        } else {
            return HTML_START_TAG + text + HTML_END_TAG;
        }
    }

    /*****************************************************************************************************************************
     * Method for rendering TextArea content and apply correct styles
     *
     * @param contentOfTextArea
     *            The text which should be rendered
     * @param isEditableTxtArea
     *            Indicator if it is an editable field
     * @return Configured BS Text area
     ****************************************************************************************************************************/
    private BrowserTextAreaInDia createTxtArea(String contentOfTextArea, boolean isEditableTxtArea) {

        // create text area
        final BrowserTextAreaInDia txtArea = new BrowserTextAreaInDia(contentOfTextArea, TXT_AREA_DEF_ROW_COUNT, 0);
        if (isEditableTxtArea) {
            txtArea.setBackground(Color.WHITE);

        } else {
            txtArea.setBackground(SwingDeliveryUI.getPanelBackground());
        }
        txtArea.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.BLACK), TXT_AREA_INNER_INSET));
        txtArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        txtArea.setLineWrap(true);
        txtArea.setEditable(isEditableTxtArea);
        return txtArea;

    }

    @Override
    public void dispose() {
        // This is null if the complaint or presenter was missing, or if rendering has not run yet.
        if (commentTxtArea != null) {
            commentTxtArea.removeFocusListener(this);
        }
        super.dispose();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * This is only registered on commentTxtArea, which exists only when there is a complaint, so
     * both fields are non-null here.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // update comment of bean
        customerComplaint.setComment(commentTxtArea.getText());

    }

    public static String getTranslatedDescriptionTitle() {
        return Res.get(CLSID, RES_COMPLAINT_TITLE);
    }

    public static String getTranslatedCommentTitle() {
        return Res.get(CLSID, RES_COMMENT_TITLE);
    }

}
