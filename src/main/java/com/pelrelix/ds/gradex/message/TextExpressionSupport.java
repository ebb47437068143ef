/*
 * Turns text-expression objects (messages, text blocks, selectors, strings, identified atoms) into
 * grXD XML elements, building them through a caller-supplied context that creates elements and
 * sets attributes. The public createTextExpression walks an array of objects and picks a builder
 * by type. Messages containing {n} placeholders go through processMessageArguments and dispatch,
 * which call back into the same builders, so nested arguments become nested elements. The
 * oldTextExpressionExport property, read on each call, switches between flat sibling output and
 * one freeText holding the pattern with its arguments as children. Selector elements and enable
 * attributes depend on the context's shouldHandleSelectors.
 */
package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.variant.Selector;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Identified;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.fontcharacter.FontCharacter;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockAtom;
import com.pelrelix.ds.gradex.textblock.TextBlockContainerAtom;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;
import com.pelrelix.ds.xml.XmlUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Supporting class that constructs grXD elements
 * representing TextExpressions via a simple callback interface.
 */
public final class TextExpressionSupport {

    /**
     * Class id passed to Res.get with index 0 to fetch the fallback text used wherever content is
     * null, empty or unusable.
     */
    private final static int CLSID = 3963;

    private final static String TAG_FREE_TEXT = "freeText";

    private final static String TAG_SELECTOR  = "selector";

    private final static String TAG_TEXT      = "text";

    private final static String TAG_LOGO      = "logo";

    private final static String ATT_CONTENT   = "content";

    private final static String ATT_TEXT_ID   = "textId";

    private final static String ATT_FONT      = "font";

    /**
     * Matches placeholders of the form {digits} and captures the digits as group 1 for use as an
     * argument index; for example "Hello {0}" matches "{0}" with group "0".
     */
    private final static Pattern RE_VAR = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Read through PropertyManager with default false at every use; when true, the legacy flat
     * export is used for message arguments and text-block containers.
     */
    private static final String PROPERTY_USE_OLD_EXPORT = "oldTextExpressionExport";

    private TextExpressionSupport() {
    }

    /**
     * <b>Translation supporting method, you usually will NOT use this.</b>
     * Construct a single TextExpression in grXD.
     * <p>
     * If obj belongs to a class that is not handled specifically, an
     * "unknown" free text is written instead.
     *
     * @param parent parent element under which to create the TextExpression.
     *
     * @param context an implementation of {@link TextExpressionXmlRendererContext}
     *                additional information is gathered while calling this method from here.
     *
     * @param obj The object argument to set, as described.
     *
     * @return <code>parent</code> - the same instance of parent element, for chainning, that is.
     */
    public static Element createTextExpression(Element parent, TextExpressionXmlRendererContext context, Object obj) {
        // Wrapping the object in a one-element array means a null obj still yields an unknown
        // freeText instead of hitting the null-array early return.
        return createTextExpression(parent, context, new Object[] { obj });
    }

    /**
     * <b>Translation supporting method, you usually will NOT use this.</b>
     * Construct a concatenation of TextExpressions in grXD.
     *
     * <p> This is a 'convenience' version of the former one.
     * @see #createTextExpression(Element, TextExpressionXmlRendererContext, Object)
     */
    public static Element createTextExpression(Element parent, TextExpressionXmlRendererContext handler, Object[] objs) {
        // A null array adds nothing and hands back the parent unchanged.
        if (objs == null) {
            return parent;
        }

        Element  expression = parent;
        // A parent that is itself a freeText element gets no XD type attribute from the context;
        // any other parent is marked before children are appended.
        if (!TAG_FREE_TEXT.equals(parent.getLocalName())) {
            handler.setAttributeTypeXD(parent);
        }
        for (int i = 0; i < objs.length; i++) {
            Object  obj = objs[i];
            // A null entry still produces an unknown freeText, so the number of children keeps
            // matching the {n} placeholders a wrapping freeText may declare.
            if (obj == null) {
                createUnknownFreeTextExpression(expression, handler);
                continue;
            }
            // Hidden atoms emit nothing at all.
            if (obj instanceof GrAtom && ((GrAtom)obj).isHidden()) {
                continue;
            }

            // Unwind named objects
            while (obj instanceof SimpleQualifiedName) {
                // Each pass replaces the object with its message, so chains of qualified names are
                // unwound until a non-qualified object reaches the type checks below.
                obj = ((SimpleQualifiedName)obj).getMessage();
            }

            // A selector becomes a selector element that wraps its message-model children.
            if (obj instanceof com.pelrelix.ds.gradex.atom.variant.Selector) {
                processSelector(expression, handler, (com.pelrelix.ds.gradex.atom.variant.Selector)obj);
                continue;
            }
            // Handle all types of paramters here...
            else if (obj instanceof TextBlockContainerAtom) {
                // The first matching branch wins, so the specific types (containers, text blocks,
                // messages, models, string values) are tested before the generic GrAtom,
                // Identified and String fallbacks.
                processTextBlockContainer(expression, handler, (TextBlockContainerAtom)obj);
            } else if (obj instanceof TextBlockAtom) {
                createTextblockExpression(expression, handler, ((TextBlockAtom)obj));
            } else if (obj instanceof Message) {
                createMessageExpression(expression, handler, (Message)obj);
            } else if (obj instanceof MessageModel) {
                createMessageModelExpression(expression, handler, (MessageModel)obj);
            } else if (obj instanceof StringValue) {
                createFreeTextExpression(expression, handler,
                        ((StringValue)obj).getStringValue());
            } else if (obj instanceof GrAtom) {
                // A plain atom renders its explicit name through the single-object overload when
                // one is set, and otherwise its identifier as free text.
                GrAtom  grAtom = (GrAtom)obj;
                MessageModel name = grAtom.getExplicitName();
                if (name != null) {
                    createTextExpression(parent, handler, name);
                } else {
                    String id = grAtom.getIdentifier();
                    createFreeTextExpression(expression, handler, id);
                }
            } else if (obj instanceof Identified) {
                String id = ((Identified)obj).getIdentifier();
                createFreeTextExpression(expression, handler, id);
            } else if (obj instanceof String) {
                createFreeTextExpression(expression, handler, (String)obj);
            } else {
                createUnknownFreeTextExpression(expression, handler);
            }
        }
        // expression is never reassigned, so this is the same element the caller passed in.
        return expression;
    }

    /**
     * Builds a text element whose textId is the primary key of the atom's text block, falling back
     * to the base text block; if neither is available (a TextBlockException counts as
     * unavailable), the atom's own identifier is used.
     */
    private static void createTextblockExpression(Element parent, TextExpressionXmlRendererContext context, TextBlockAtom textBlockAtom) {
        Element     text      = context.createElement(parent, TAG_TEXT);

        TextBlock   txtBlk    = textBlockAtom.getTextBlock();
        if (txtBlk == null) {
            try {
                txtBlk = textBlockAtom.getBaseTextBlock();
            } catch (TextBlockException tbe) {
            }
        }
        if (txtBlk != null) {
            context.setAttribute(text, ATT_TEXT_ID, txtBlk.getPrimaryKey());
        } else {
            context.setAttribute(text, ATT_TEXT_ID, textBlockAtom.getIdentifier());
        }
        if (context.shouldHandleSelectors()) {
            setEnableValue(text, context, textBlockAtom);
        }

        // Dispatch each argument of the text block below the text element
        Object[] args = textBlockAtom.getArguments();
        // Each argument is rendered by dispatch as a child of the text element, so nested text
        // blocks and messages appear under it.
        for (int i = 0; i < args.length; i++) {
            dispatch(text, context, args[i]);
        }
    }

    /**
     * Only SimpleMessage models are expanded against the message arguments; any other model is
     * passed to dispatch as an ordinary object.
     */
    private static void createMessageExpression(Element parent, TextExpressionXmlRendererContext context, Message msg) {
        MessageModel msgModel = msg.getTextMessageModel();
        if (msgModel instanceof SimpleMessage) {
            // Get message arguments
            Object[]     args = msg.getArguments();

            // Check for embedded {0}-style variables
            String       s = ((SimpleMessage)msgModel).getLocalisedString(Res.getDataLocale());
            // An empty localised string produces a single unknown freeText, and the arguments are
            // not rendered.
            if (StringUtilities.isEmptyString(s)) {
                createFreeTextExpression(parent, context, getUnknownString());
                return;
            }
            Matcher      m = RE_VAR.matcher(s);
            // find() leaves the matcher on the first placeholder, which is why the matcher itself
            // is passed on: the legacy loop starts from that match.
            if (m.find()) {
                processMessageArguments(parent, context, s, args, m);
            } else {
                // Without placeholders the message is rendered as one freeText using the message's
                // own getLocalisedString.
                createMessageModelExpression(parent, context, msg);
            }
        } else {
            dispatch(parent, context, msgModel);
        }
    }

    private static void processMessageArguments(Element parent, TextExpressionXmlRendererContext context, String s, Object[] args, Matcher m) {
        // Legacy mode splits the pattern into siblings; for example "Set {0} to {1}." with two
        // arguments gives freeText "Set ", argument 0, freeText " to ", argument 1, freeText ".".
        if (PropertyManager.getBooleanProperty(PROPERTY_USE_OLD_EXPORT, Boolean.FALSE)) {
            int          lastEnd = 0;
            do {
                // Literal text is emitted only when the match starts after the previous end, so
                // adjacent placeholders such as "{0}{1}" produce no empty freeText between them.
                if (m.start() > lastEnd) {
                    createFreeTextExpression(parent, context, s.substring(lastEnd, m.start()));
                }
                try {
                    // A placeholder index at or beyond args.length is logged, and no element is
                    // written for it.
                    dispatch(parent, context, args[Integer.parseInt(m.group(1))]);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    ApplicationLogger.getLogger(TextExpressionSupport.class).error("XENTRY.MESSAGESCORE.0048", aioobe, aioobe);
                }
                lastEnd = m.end();
            } while (m.find());
            // Text after the last placeholder is emitted only when it is not empty.
            if (lastEnd < s.length()) {
                createFreeTextExpression(parent, context, s.substring(lastEnd));
            }
        } else {
            processMessageArguments(parent, context, s, args);
        }
    }

    /**
     * Nested mode keeps the whole pattern, placeholders included, in one freeText and appends
     * every argument as its child in array order, so the n-th child corresponds to {n}.
     */
    private static void processMessageArguments(Element parent, TextExpressionXmlRendererContext context, String s, Object[] args) {
        Element freeText = createFreeTextExpression(parent, context, s);

        for (Object arg : args) {
            dispatch(freeText, context, arg);
        }
    }

    /**
     * Renders a single argument by type, with the first matching branch winning; containers take
     * their own branch only in new mode, and in legacy mode they fall through to the later checks.
     */
    private static void dispatch(Element parent, TextExpressionXmlRendererContext context, Object arg) {
        if (arg instanceof TextBlockAtom) {
            createTextblockExpression(parent, context, (TextBlockAtom)arg);
        } else if (arg instanceof TextBlockContainerAtom && !PropertyManager.getBooleanProperty(PROPERTY_USE_OLD_EXPORT, Boolean.FALSE)) {
            processTextBlockContainer(parent, context, (TextBlockContainerAtom)arg);
        } else if (arg instanceof FontCharacter) {
            FontCharacter fc = (FontCharacter)arg;
            Element logo = context.createElement(parent, TAG_LOGO);
            // A font character becomes a logo element: the font name is derived from its HTML
            // text, and the content is what getStringBetweenChars extracts between '>' and '<' in
            // that text.
            context.setAttribute(logo, ATT_FONT, FontCharacter.getFontName(fc.getHTMLText()));
            context.setAttribute(logo, ATT_CONTENT, StringUtilities.getStringBetweenChars(fc.getHTMLText(), '>', '<'));
        } else if (arg instanceof MessageArgumentValue) {
            createFreeTextExpression(parent, context, ((MessageArgumentValue)arg).getMessageArgumentString());
        } else if (arg instanceof Message) {
            createMessageExpression(parent, context, (Message)arg);
        } else if (arg instanceof MessageModel) {
            createMessageModelExpression(parent, context, (MessageModel)arg);
        } else if (arg instanceof Named) {
            createMessageModelExpression(parent, context, ((Named)arg).getName());
        } else {
            // Any other value is rendered through toString, and a null argument becomes the
            // unknown string in createFreeTextExpression.
            createFreeTextExpression(parent, context, arg == null ? null : arg.toString());
        }
    }

    /**
     * Without selector handling, only the enabled MessageModel contents are rendered, either flat
     * or wrapped in a placeholder freeText.
     */
    private static void processTextBlockContainer(Element parent, TextExpressionXmlRendererContext context, TextBlockContainerAtom grObject) {
        if (context.shouldHandleSelectors()) {
            processTextBlockContainerWithSelectors(parent, context, grObject);
        } else {
            Collection<MessageModel> modelCollection = grObject.getEnabledContents(MessageModel.class);
            MessageModel[] models = modelCollection.toArray(new MessageModel[modelCollection.size()]);
            if (PropertyManager.getBooleanProperty(PROPERTY_USE_OLD_EXPORT, Boolean.FALSE)) {
                createTextExpression(parent, context, models);
            } else {
                // For example, three enabled models give a freeText with content "{0}{1}{2}" and
                // those three models as its children; because that parent is a freeText, it gets
                // no XD type attribute.
                Element freeTextContainer = createFreeTextForTextBlockContainer(parent, context, modelCollection.size());

                createTextExpression(freeTextContainer, context, models);
            }
        }
    }

    private static Element createFreeTextForTextBlockContainer(Element parent, TextExpressionXmlRendererContext context, int freeTextParams) {
        StringBuilder sBuilder = new StringBuilder();
        // Appends one placeholder per parameter, numbered from 0, so the pattern lines up with the
        // children added next.
        for (int i = 0; i < freeTextParams; ++i) {
            sBuilder.append("{");
            sBuilder.append(i);
            sBuilder.append("}");
        }

        return createFreeTextExpression(parent, context, sBuilder.toString());
    }

    /**
     * With selector handling, each contained atom is kept as a Selector if it is one, otherwise as
     * a MessageModel; atoms that are neither are dropped, and iteration order is preserved.
     */
    private static void processTextBlockContainerWithSelectors(Element parent, TextExpressionXmlRendererContext context, TextBlockContainerAtom grObject) {
        Collection<Object> objects = new ArrayList<>();
        Iterator<?> it = grObject.iterator();
        while (it.hasNext()) {
            GrAtom o = (GrAtom) it.next();
            Selector selector = Base.getInstanceOf(o, Selector.class);
            if (selector != null) {
                objects.add(selector);
            } else {
                MessageModel mm = Base.getInstanceOf(o, MessageModel.class);
                if (mm != null) {
                    objects.add(mm);
                }
            }
        }
        Object[] models = objects.toArray(new Object[objects.size()]);
        if (PropertyManager.getBooleanProperty(PROPERTY_USE_OLD_EXPORT, Boolean.FALSE)) {
            createTextExpression(parent, context, models);
        } else {
            Element freeTextContainer = createFreeTextForTextBlockContainer(parent, context, objects.size());
            // The container's own enable condition is attached to the wrapping freeText, which
            // happens in new mode only.
            setEnableValue(freeTextContainer, context, grObject);

            createTextExpression(freeTextContainer, context, models);
        }
    }

    private static void processSelector(Element parent, TextExpressionXmlRendererContext context, com.pelrelix.ds.gradex.atom.variant.Selector grSelector) {
        // The selector element is not a freeText, so the recursive call marks it with the XD type
        // before adding the models.
        Element selectorElement = context.createElement(parent, TAG_SELECTOR);

        Collection<MessageModel> models = grSelector.getChildren(MessageModel.class);
        MessageModel messageModels[] = models.toArray(new MessageModel[models.size()]);
        createTextExpression(selectorElement, context, messageModels);
    }

    /**
     * Writes one freeText with the model's localised string, or the unknown string when that is
     * empty.
     */
    private static void createMessageModelExpression(Element parent, TextExpressionXmlRendererContext context, MessageModel msgModel) {
        Element    freeText = context.createElement(parent, TAG_FREE_TEXT);

        String     msgString = msgModel.getLocalisedString();
        if (!StringUtilities.isEmptyString(msgString)) {
            context.setAttribute(freeText, ATT_CONTENT, msgString);
        } else {
            context.setAttribute(freeText, ATT_CONTENT, getUnknownString());
        }
        if (context.shouldHandleSelectors()) {
            // Enable attributes are written only for models that are atoms.
            if (msgModel instanceof GrAtom) {
            setEnableValue(freeText, context, (GrAtom) msgModel);
            }
        }
    }

    /**
     * Sets "enable" to the enable object's URL relative to this atom's URL; a null or non-atom
     * enable object fails the instanceof check, and no attribute is written.
     */
    private static void setEnableValue(Element element, TextExpressionXmlRendererContext context, GrAtom grAtom) {
        final BooleanValue enable = grAtom.getEnableObject();
        if (enable instanceof GrAtom)
            context.setAttribute(element, "enable",
                    UrlUtilities.getRelativePath(grAtom.getUrl(), ((GrAtom)enable).getUrl()));
    }

    private static void createUnknownFreeTextExpression(Element parent, TextExpressionXmlRendererContext context) {
        createFreeTextExpression(parent, context, null);
    }

    private static Element createFreeTextExpression(Element parent, TextExpressionXmlRendererContext context, String s) {
        // Fall back to the unknown text for null or non-XML strings
        String xmlString;
        // Null strings and strings that fail the XML validity check both become the unknown
        // string, so the content attribute always holds valid XML text.
        if (s != null && XmlUtilities.isValidXmlString(s)) {
            xmlString = s;
        } else {
            xmlString = getUnknownString();
        }

        Element freeText = context.createElement(parent, TAG_FREE_TEXT);
        context.setAttribute(freeText, ATT_CONTENT, xmlString);

        // The new freeText is returned so nested mode can append argument children under it.
        return freeText;
    }

    public static String getUnknownString() {
        // Looked up from Res on every call rather than cached.
        return Res.get(CLSID, 0);
    }
}
