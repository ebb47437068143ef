package com.pelrelix.ds.gradex.authoring;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.quantity.ConverterBean;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.quantity.Quantity;

/**
 * A row of a screen that shows the quantity of an observer: its value with the value limits (min/max
 * value) and the display range (min/max display), as a digital table or a bar graph. The observer and
 * the limits are references to value objects, or quantities of their own.
 */
public class PresenterObserverItem extends ContainerAtom implements PresenterTacticChild {

	public static final String PROPERTY_OBSERVER = "observer";
	public static final String PROPERTY_MIN_VAL = "minVal";
	public static final String PROPERTY_MAX_VAL = "maxVal";
	public static final String PROPERTY_MIN_DISPLAY = "minDisplay";
	public static final String PROPERTY_MAX_DISPLAY = "maxDisplay";
	public static final String PROPERTY_VISIBLE = "visible";
	public static final String PROPERTY_DISPLAY_TYPE = "displayType";

	/** Display type: the value in a digital table. */
	public static final int DISPLAY_DIGITAL = 0;
	/** Display type: the value as a bar graph. */
	public static final int DISPLAY_BARGRAPH = 1;

	/** Text table: 1 digital, 2 bar graph. */
	private static final int CLSID = 3382;

	/**
	 * The values are kept in the nucleus, so they are written and read together with it.
	 */
	protected Nucleus createNucleus() {
		return new PresenterObserverItemNucleus();
	}

	private PresenterObserverItemNucleus nucleus() {
		return (PresenterObserverItemNucleus) getNucleus();
	}

	/** The display types and their texts. */
	public static Map<Integer, String> getDisplayValues() {
		// Builds a new map on each call, ordered digital first and then bar graph, with texts from
		// the resource table.
		Map<Integer, String> m = new LinkedHashMap<Integer, String>();
		m.put(Integer.valueOf(DISPLAY_DIGITAL), Res.get(CLSID, 1));
		m.put(Integer.valueOf(DISPLAY_BARGRAPH), Res.get(CLSID, 2));
		return m;
	}

	public Object getObserver() {
		return nucleus().getObserver();
	}

	public void setObserver(Object observer) {
		// The nucleus setter returns the previous value, so the event fires only after the new
		// value is stored. The setters below follow the same pattern.
		firePropertyChange(PROPERTY_OBSERVER, nucleus().setObserver(observer), observer);
	}

	public Object getMinVal() {
		return nucleus().getMinVal();
	}

	public void setMinVal(Object minVal) {
		firePropertyChange(PROPERTY_MIN_VAL, nucleus().setMinVal(minVal), minVal);
	}

	public Object getMaxVal() {
		return nucleus().getMaxVal();
	}

	public void setMaxVal(Object maxVal) {
		firePropertyChange(PROPERTY_MAX_VAL, nucleus().setMaxVal(maxVal), maxVal);
	}

	public Object getMinDisplay() {
		return nucleus().getMinDisplay();
	}

	public void setMinDisplay(Object minDisplay) {
		firePropertyChange(PROPERTY_MIN_DISPLAY, nucleus().setMinDisplay(minDisplay), minDisplay);
	}

	public Object getMaxDisplay() {
		return nucleus().getMaxDisplay();
	}

	public void setMaxDisplay(Object maxDisplay) {
		firePropertyChange(PROPERTY_MAX_DISPLAY, nucleus().setMaxDisplay(maxDisplay), maxDisplay);
	}

	public boolean getVisible() {
		return nucleus().getVisible();
	}

	public void setVisible(boolean visible) {
		firePropertyChange(PROPERTY_VISIBLE, nucleus().setVisible(visible), visible);
	}

	/** DISPLAY_DIGITAL or DISPLAY_BARGRAPH. */
	public int getDisplayType() {
		return nucleus().getDisplayType();
	}

	public void setDisplayType(int displayType) {
		// Stored without a check; the Swing presenter shows any value other than DISPLAY_BARGRAPH
		// as digital.
		firePropertyChange(PROPERTY_DISPLAY_TYPE, nucleus().setDisplayType(displayType), displayType);
	}

	/** The observer as a quantity value object; null if it is none. */
	public QuantityValueObject getQuantityValueObject() {
		return getRefObject(getObserver(), QuantityValueObject.class);
	}

	/** The quantity of the observer; null if it has none. */
	public Quantity getQuantity() {
		// Null when the observer is not a quantity value object.
		QuantityValueObject qvo = getQuantityValueObject();
		return qvo == null ? null : qvo.getQuantityValue();
	}

	/**
	 * Unlike the AsQuantity getters, this and getMaxValAsQuantityValueObject return null for a
	 * limit given as a plain quantity.
	 */
	public QuantityValueObject getMinValAsQuantityValueObject() {
		return getRefObject(getMinVal(), QuantityValueObject.class);
	}

	public QuantityValueObject getMaxValAsQuantityValueObject() {
		return getRefObject(getMaxVal(), QuantityValueObject.class);
	}

	/** The quantity that a limit reference stands for: a value object's quantity, or a quantity itself. */
	private Quantity asQuantity(Object ref) {
		// A value object takes precedence over a quantity; the result is null when the reference
		// is neither.
		QuantityValueObject qvo = getRefObject(ref, QuantityValueObject.class);
		if (qvo != null) {
			return qvo.getQuantityValue();
		}
		return getRefObject(ref, Quantity.class);
	}

	public Quantity getMinValAsQuantity() {
		return asQuantity(getMinVal());
	}

	public Quantity getMaxValAsQuantity() {
		return asQuantity(getMaxVal());
	}

	public Quantity getMinDisplayAsQuantity() {
		return asQuantity(getMinDisplay());
	}

	public Quantity getMaxDisplayAsQuantity() {
		return asQuantity(getMaxDisplay());
	}

	/** The converter beans in the observer, with their identifiers. */
	public Map<ConverterBean, String> getConverterValues() {
		Map<ConverterBean, String> m = new LinkedHashMap<ConverterBean, String>();
		// Empty when the observer is not a container atom; the converters keep the order that
		// getContents returns.
		ContainerAtom observer = getRefObject(getObserver(), ContainerAtom.class);
		if (observer != null) {
			Collection<ConverterBean> converters = observer.getContents(ConverterBean.class);
			for (ConverterBean c : converters) {
				m.put(c, Base.getIdentifier(c));
			}
		}
		return m;
	}
}
