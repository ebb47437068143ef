/*
 * Presenter item that shows one observed value together with its limit and display-range values,
 * and keeps its table display settings in the nucleus made by createNucleus. Each setting accessor
 * casts the nucleus and reads or writes through it, and the setters announce changes with the
 * PROPERTY_ constants. The quantity getters first ask the superclass or a QuantityValueObject, and
 * only then build a dimensionless Quantity from the referenced Value. Converter choices are
 * extended with converters found under multiplexer response parameters, and ASAM response helpers
 * are chosen by the observer's implementor.
 */
package com.pelrelix.ds.gradex.authoring;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.asam3d.utils.AsamResponseParameterUtils;
import com.pelrelix.ds.gradex.asam3d.utils.AsamResponseParameterUtilsCaesar;
import com.pelrelix.ds.gradex.asam3d.utils.AsamResponseParameterUtilsGAL;
import com.pelrelix.ds.gradex.atom.AtomUtilities;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBean;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.gradex.value.list.EnumerationValue;
import com.pelrelix.ds.quantity.ByteArrayQuantity;
import com.pelrelix.ds.quantity.DecimalUnitType;
import com.pelrelix.ds.quantity.DefaultByteArrayUnitType;
import com.pelrelix.ds.quantity.DefaultIntUnitType;
import com.pelrelix.ds.quantity.DefaultLongUnitType;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.IntQuantity;
import com.pelrelix.ds.quantity.LongQuantity;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.StringQuantity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class shows and edits an InDia presenter observer.
 */
public class InDiaPresenterObserverItem extends PresenterObserverItem
{
    /**
     * Choices for the extra table columns. They are used as keys in TABLE_XTRA_COLUMNS and
     * compared by isShowShortnameCol and isShowIDNumCol; ALL enables both the short name and the
     * ID number column.
     */
    public static final int NONE = 0;
    public static final int SHORTNAME = 1;
    public static final int IDNUM = 2;
    public static final int ALL = 3;

    public static final int DEFAULT_ID_COLUMN_WIDTH = 0;

    /**
     * Property names passed to firePropertyChange by the matching setters below.
     */
    public static final String PROPERTY_OVERRIDDEN_DISPLAY_ID_STRING = "overriddenDisplayIdString";

    public static final String PROPERTY_TABLE_XTRA_COLUMNS = "tableXtraCols";

    public static final String PROPERTY_SHOW_HEADING = "showHeading";

    public static final String PROPERTY_SHOW_LIMITS_COLUMN = "showLimitsColumn";

    public static final String PROPERTY_ID_COLUMN_WIDTH = "idColumnWidth";

    /**
     * Resource class key combined with each RES_ index in Res.get to load the column option
     * labels.
     */
    private static final int CLSID = 3383;

    private static final int RES_NONE = 0;

    private static final int RES_SHORTNAME = 1;

    private static final int RES_IDNUM = 2;

    private static final int RES_ALL = 3;

    private static final int RES_DISPLAY_SCOPE = 4;


    /**
     * Filled once in the static block with one label per column choice. getXtraTableColumsMap
     * hands out this same instance, so a change made through it is seen by every caller.
     */
    private static final Map<Integer, String> TABLE_XTRA_COLUMNS = new Hashtable<>();

    static
    {
        TABLE_XTRA_COLUMNS.put(Integer.valueOf(NONE), Res.get(CLSID, RES_NONE));
        TABLE_XTRA_COLUMNS.put(Integer.valueOf(SHORTNAME), Res.get(CLSID, RES_SHORTNAME));
        TABLE_XTRA_COLUMNS.put(Integer.valueOf(IDNUM), Res.get(CLSID, RES_IDNUM));
        TABLE_XTRA_COLUMNS.put(Integer.valueOf(ALL), Res.get(CLSID, RES_ALL));
    }


    /**
     * Built on the first call to getInDiaDisplayValues and then reused. The synchronized getter
     * keeps concurrent first calls from building it twice.
     */
    private static Map<Integer, String> displayTypes;

    /**
     * Every setting accessor casts getNucleus() to InDiaPresenterObserverItemNucleus, so this
     * factory must keep returning that type or those casts fail.
     */
    protected Nucleus createNucleus()
    {
        return new InDiaPresenterObserverItemNucleus();
    }


    /**
     * These getters resolve the stored references as Value objects. The results feed the quantity
     * fallbacks, the name lookup and the ASAM helper lookup.
     */
    public Value getObserverAsValue()
    {
        return getRefObject(getObserver(), Value.class);
    }

    public Value getMinValAsValue()
    {
        return getRefObject(getMinVal(), Value.class);
    }

    public Value getMaxValAsValue()
    {
        return getRefObject(getMaxVal(), Value.class);
    }

    public Value getMinDisplayAsValue()
    {
        return getRefObject(getMinDisplay(), Value.class);
    }

    public Value getMaxDisplayAsValue()
    {
        return getRefObject(getMaxDisplay(), Value.class);
    }

    /**
     * A QuantityValueObject, when present, supplies the quantity directly. Otherwise the
     * observer's raw value is wrapped, which yields null when there is no value.
     */
    public Quantity getQuantity()
    {
        QuantityValueObject qvo = getQuantityValueObject();
        if (qvo != null)
        {
            return qvo.getQuantityValue();
        }

        return createQuantityForValueObject(getObserverAsValue());
    }


    /**
     * The superclass result wins, and a quantity is built from the referenced minimum value only
     * when that result is null. The other three limit getters follow the same order.
     */
    @Override
    public Quantity getMinValAsQuantity()
    {
        Quantity result = super.getMinValAsQuantity();
        if (null == result)
        {
            result = createQuantityForValueObject(getMinValAsValue());
        }

        return result;
    }

    @Override
    public Quantity getMaxValAsQuantity()
    {
        Quantity result = super.getMaxValAsQuantity();
        if (null == result)
        {
            result = createQuantityForValueObject(getMaxValAsValue());
        }

        return result;
    }

    @Override
    public Quantity getMinDisplayAsQuantity()
    {
        Quantity result = super.getMinDisplayAsQuantity();
        if (null == result)
        {
            result = createQuantityForValueObject(getMinDisplayAsValue());
        }

        return result;
    }

    @Override
    public Quantity getMaxDisplayAsQuantity()
    {
        Quantity result = super.getMaxDisplayAsQuantity();
        if (null == result)
        {
            result = createQuantityForValueObject(getMaxDisplayAsValue());
        }

        return result;
    }


    /**
     * Returns the map of extra table column options.
     *
     * @return the extra columns Map, never null
     */
    public final static Map<Integer, String> getXtraTableColumsMap()
    {
        return TABLE_XTRA_COLUMNS;
    }

    /** Methods for the overridden display id string attribute. */

    public String getOverriddenDisplayIdString()
    {
        return ((InDiaPresenterObserverItemNucleus) getNucleus()).getOverriddenDisplayIdString();
    }

    public void setOverriddenDisplayIdString(String overriddenDisplayIdString)
    {
        // The nucleus setter returns the previous value so the change event can carry both old and
        // new values. The column, limits and width setters use the same pattern.
        String old = ((InDiaPresenterObserverItemNucleus) getNucleus())
                .setOverriddenDisplayIdString(overriddenDisplayIdString);
        firePropertyChange(PROPERTY_OVERRIDDEN_DISPLAY_ID_STRING, old, overriddenDisplayIdString);
    }

    /** Methods for the extra table columns attribute. */
    public int getXtraTableCols()
    {
        return ((InDiaPresenterObserverItemNucleus) getNucleus()).getXtraTableCols();
    }

    public void setXtraTableCols(int xtraTableCols)
    {
        int old = ((InDiaPresenterObserverItemNucleus) getNucleus()).setXtraTableCols(xtraTableCols);
        firePropertyChange(PROPERTY_TABLE_XTRA_COLUMNS, old, xtraTableCols);
    }

    /**
     * Methods for the show heading attribute.
     */
    public boolean isShowHeading()
    {
        return ((InDiaPresenterObserverItemNucleus) getNucleus()).isShowHeading();
    }

    /**
     * Unlike the other setters, this one fires the property change without old and new values.
     */
    public void setShowHeading(boolean show)
    {
        ((InDiaPresenterObserverItemNucleus) getNucleus()).setShowHeading(show);
        firePropertyChange(PROPERTY_SHOW_HEADING);
    }

    /**
     * Methods for the show limits column attribute.
     */
    public boolean getShowLimitsColumn()
    {
        return ((InDiaPresenterObserverItemNucleus) getNucleus()).getShowLimitsColumn();
    }

    public void setShowLimitsColumn(boolean showLimitsColumn)
    {
        boolean old = ((InDiaPresenterObserverItemNucleus) getNucleus()).setShowLimitsColumn(showLimitsColumn);
        firePropertyChange(PROPERTY_SHOW_LIMITS_COLUMN, old, showLimitsColumn);
    }

    /**
     * For example, SHORTNAME (1) or ALL (3) gives true, while IDNUM (2) or NONE (0) gives false.
     * isShowIDNumCol mirrors this for IDNUM.
     */
    public boolean isShowShortnameCol()
    {
        int xtraCols = getXtraTableCols();
        if (xtraCols == ALL || xtraCols == SHORTNAME)
        {
            return true;
        }
        return false;
    }

    public boolean isShowIDNumCol()
    {
        int xtraCols = getXtraTableCols();
        if (xtraCols == ALL || xtraCols == IDNUM)
        {
            return true;
        }

        return false;
    }

    public final static synchronized Map<Integer, String> getInDiaDisplayValues()
    {
        if (null == displayTypes)
        {
            displayTypes = getDisplayValues();
        }
        return displayTypes;
    }


    @Override
    public Map<ConverterBean, String> getConverterValues()
    {
        // Starts from the superclass choices and adds the converters found below the observer.
        Map<ConverterBean, String> m = super.getConverterValues();
        // Stays empty unless the observer is a multiplexer response parameter; in that case the
        // loop below adds nothing.
        Collection<?> col = Collections.EMPTY_LIST;
        ContainerAtom obsAtom = getRefObject(getObserver(), ContainerAtom.class);
        // Two multiplexer classes from different packages are checked, each paired with its own
        // response parameter class. The cast to Object keeps instanceof legal whatever the static
        // type relationship is.
        if ((Object) obsAtom instanceof MultiplexerResponseParameter)
        {
            col = AtomUtilities.getTypeContents(obsAtom, Asam3dResponseParameter.class);
        }
        else if ((Object) obsAtom instanceof com.pelrelix.ds.gradex.asam3d.paramtype.MultiplexerResponseParameter)
        {
            col = AtomUtilities.getTypeContents(obsAtom, com.pelrelix.ds.gradex.asam3d.paramtype.Asam3dResponseParameter.class);
        }

        for (Object obj : col)
        {
            // Each child that is a container contributes its ConverterBean children, keyed by the
            // bean and labelled with its identifier. A bean already in the map keeps its key and
            // gets the new label.
            if (obj instanceof ContainerAtom)
            {
                Collection<?> col_ = AtomUtilities.getTypeContents((ContainerAtom) obj, ConverterBean.class);
                Iterator<?> it = col_.iterator();
                while (it.hasNext())
                {
                    ConverterBean conv = (ConverterBean) it.next();
                    m.put(conv, Base.getIdentifier(conv));
                }
            }
        }
        return m;
    }


    /** Methods for the id column width attribute. */

    public int getIdColumnWidth()
    {
        return ((InDiaPresenterObserverItemNucleus) getNucleus()).getIdColumnWidth();
    }

    public void setIdColumnWidth(int width)
    {
        int old = ((InDiaPresenterObserverItemNucleus) getNucleus()).setIdColumnWidth(width);
        firePropertyChange(PROPERTY_ID_COLUMN_WIDTH, old, width);
    }

    /**
     * Returns null when the observer has no ASAM response parameter source. CAESAR gets the CAESAR
     * helper, CORE gets the GAL helper, and any other implementor throws.
     */
    public AsamResponseParameterUtils getAsamResponseParameterUtils()
    {
        ICAsam3dResponseParameter asamObserver =
            Asam3dUtility.getSourceAsam3dResponseParameterFor(getObserverAsValue());
        if (null == asamObserver)
        {
            return null;
        }
        else if (asamObserver.getImplementor() == ICAsam3d.Implementor.CAESAR)
        {
            return new AsamResponseParameterUtilsCaesar(asamObserver);
        }
        else if (asamObserver.getImplementor() == ICAsam3d.Implementor.CORE)
        {
            return new AsamResponseParameterUtilsGAL(asamObserver);
        }
        else
        {
            throw new IllegalArgumentException("Unknown implementor of ICAsam3dResponseParameter.");
        }
    }

    /**
     * Falls back from the explicit name to the observed value's name and then to the default name,
     * stopping at the first one that is not null.
     */
    public MessageModel getName()
    {
        MessageModel name = getExplicitName();
        if (name == null)
        {
            name = Base.getName(getObserverAsValue());
            if (name == null)
            {
                name = getDefaultName();
            }
        }
        return name;
    }


    /**
     * The checks run in order, so a Quantity is returned as is, and a numeric value becomes a
     * number quantity even when the wrapper is an EnumerationValue. Only non-numeric enumeration
     * values become a string quantity of their name. A null value or null content gives null.
     */
    private Quantity createQuantityForValueObject(final Value value)
    {

        final Object val = value != null ? value.getValue() : null;

        if (val instanceof Quantity)
        {
            return (Quantity) val;
        }

        if (val instanceof Number)
        {
            return createQuantityForNumber((Number) val);
        }

        if (value instanceof EnumerationValue)
        {
            return new StringQuantity((DefaultStringUnitType) (Object) Quantities.get("Strings-STRING"),
                Base.getName(val));
        }

        // Byte arrays keep their bytes in a byte array quantity. Any other non-null object falls
        // through to a plain string quantity.
        if (val instanceof byte[])
        {
            return new ByteArrayQuantity(
                (DefaultByteArrayUnitType) (Object) Quantities.get("Dimensionless-defaultByteArray"), (byte[]) val);
        }

        if (val != null)
        {
            return new StringQuantity((DefaultStringUnitType) (Object) Quantities.get("Strings-STRING"), val);
        }

        return null;
    }

    /**
     * Double, Float and BigDecimal are narrowed to float, so 0.1d is stored as the float nearest
     * 0.1. Number types not listed here also end up as float quantities.
     */
    private Quantity createQuantityForNumber(final Number numberValue)
    {
        if (numberValue instanceof Double || numberValue instanceof Float || numberValue instanceof BigDecimal)
        {
            return new FloatQuantity((DecimalUnitType) (Object) Quantities.get("Dimensionless-noUnits"),
                numberValue.floatValue());
        }
        else if (numberValue instanceof Long || numberValue instanceof BigInteger)
        {
            // For a BigInteger, longValue keeps only the low 64 bits, so 2^64 + 5 becomes 5. The
            // same long is passed for all three constructor arguments.
            long longValule = numberValue.longValue();

            return new LongQuantity((DefaultLongUnitType) (Object) Quantities.get("Dimensionless-long"), longValule,
                longValule, longValule);
        }
        else if (numberValue instanceof Integer || numberValue instanceof Short || numberValue instanceof Byte)
        {
            // Integer, Short and Byte widen to int without loss and are passed three times, as in
            // the long case.
            int intValule = numberValue.intValue();

            return new IntQuantity((DefaultIntUnitType) (Object) Quantities.get("Dimensionless-int"), intValule,
                intValule, intValule);
        }
        else
        {
            return new FloatQuantity((DecimalUnitType) (Object) Quantities.get("Dimensionless-noUnits"),
                numberValue.floatValue());
        }
    }

}
