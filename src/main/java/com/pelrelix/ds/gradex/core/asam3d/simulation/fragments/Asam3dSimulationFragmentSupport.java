/*
 * Base class for simulation fragments, which are tree nodes that each hold one simulated value for
 * a diagnostic parameter. createSimulationChildren walks a parameter list and picks a fragment
 * subclass for each parameter, by parameter class or, for primitive request parameters, by the
 * data type of the database parameter for the selected runtime variant. It then copies the name,
 * attaches the fragment to its owner and recurses into the parameter's children. The value lives
 * in the nucleus, and reads fall back to a session default service.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import asam.d.MCDDbItemValue;
import asam.d.MCDDbParameter;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveRequestParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.AsciiStringParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.BooleanParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.StructureParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.TextTableParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Unicode2StringParameter;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dSimulationVarCodingFragmentsReadResponse;
import com.pelrelix.ds.gradex.simulation.defaultvalues.SimulationDefaultValuesService;
import com.pelrelix.ds.gradex.value.Variable;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.List;

public abstract class Asam3dSimulationFragmentSupport extends ContainerAtom implements Variable {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dSimulationFragmentSupport.class);

	/**
	 * getNucleus casts to Asam3dSimulationFragmentSupportNucleus, so an override here must return
	 * that type or a subclass.
	 */
	protected Nucleus createNucleus() {
		return new Asam3dSimulationFragmentSupportNucleus();
	}

	@Override
	public Asam3dSimulationFragmentSupportNucleus getNucleus() {
		return (Asam3dSimulationFragmentSupportNucleus) super.getNucleus();
	}

	/**
	 * Returns the previously stored raw value, which the typed setters in subclasses pass as the
	 * old value to firePropertyChange.
	 */
	protected Object setSimulationValueObject(Object simulationValueObject) {
		return getNucleus().setSimulationValueObject(simulationValueObject);
	}

	/**
	 * @return Returns value what returned request or default value if default
	 *         enabled
	 */
	public Object getSimulationValueObject() {
		// A default from the service is returned but never stored, so the nucleus stays null and
		// the lookup repeats on every call.
		Object value = getNucleus().getSimulationValueObject();
		Session session = getSession();
		// A default is used only when nothing is stored, a session exists, the atom is attached
		// and an Asam3dSimulationVarCodingFragmentsReadResponse is found as an ancestor.
		if (value == null && session != null && isAttached() && isFragmentReadRequest()) {
			SimulationDefaultValuesService service = (SimulationDefaultValuesService) session
					.getService(SimulationDefaultValuesService.SERVICE_SELECTOR);
			if (service != null && service.isDefaultEnabled()) {
				value = service.getDefaultValue(this);
			}
		}
		return value;
	}

	private boolean isFragmentReadRequest() {
		if (getAncestor(Asam3dSimulationVarCodingFragmentsReadResponse.class) != null) {
			return true;
		}
		return false;
	}

	@Override
	public Object getValue() {
		return getSimulationValueObject();
	}

	@Override
	public void setValue(Object value) {
		// Database item values are unwrapped to their physical constant value. Anything else,
		// including null, is stored as given, and no property change is fired here.
		if (value instanceof MCDDbItemValue) {
			MCDDbItemValue itemValue = (MCDDbItemValue) value;
			try {
				setSimulationValueObject(Asam3dSupport.getValue(itemValue.getPhysicalConstantValue()));
			} catch (MCDException e) {
				LOGGER.error("designTime", "Error to set value", e);
			}
		} else {
			setSimulationValueObject(value);
		}
	}

	@Override
	public void clearValue() {
		// Stores null, so a later read may again yield a service default.
		setValue(null);
	}

	/**
	 * The parameter must also be a GrAtom, or the cast throws ClassCastException.
	 */
	public void initializeFromParameter(Asam3dParameter param) {
		// name/id
		setNameValue(((GrAtom) param).getNameValue());
		setIdentifier(((GrAtom) param).getIdentifier());
		// persistent
		setPersistent(true);
	}

	/**
	 * Method to create simulation values for current part of structure
	 * 
	 * @param parameters
	 * @param owner
	 */
	public static void createSimulationChildren(List<Asam3dParameter> parameters, ContainerAtom owner) {
		// A parameter with no matching fragment type is skipped together with its whole subtree,
		// because recursion happens only for created fragments.
		for (Asam3dParameter param : parameters) {
			Asam3dSimulationFragmentSupport property = createPropertyField(param);
			if (property == null) {
				continue;
			}
			property.initializeFromParameter(param);
			Asam3dSupport.setOwner(owner, property);
			// create children
			createSimulationChildren(((ContainerAtom) param).getContents(Asam3dParameter.class), property);
		}
	}

	private static Asam3dSimulationFragmentSupport createPropertyField(Asam3dParameter parameter) {
		Asam3dSimulationFragmentSupport field = null;
		// Primitive request parameters are tested first, so their fragment type comes from the
		// database data type and not from the instanceof chain below.
		if (parameter instanceof Asam3dPrimitiveRequestParameter) {
			try {
				MCDDbParameter mcdDbParameter = ((Asam3dPrimitiveRequestParameter) parameter)
						.getMCDDbParameter(parameter.getIAsam3dLink().getSelectedRuntimeVariant());
				if (mcdDbParameter == null)
					return null;
				int type = mcdDbParameter.getDataType();
				return createPrimitiveSimulationFragment(type);
			} catch (MCDException e) {
				// After the warning, field is still null, so the parameter is skipped.
				LOGGER.warn("GRADEX.SIMASAM3D.0063", "error during obtaining data type", e);
			}
		} else {
			if (parameter instanceof AsciiStringParameter) {
				field = new AsciiStringSimulationFragment();
			} else if (parameter instanceof BooleanParameter) {
				field = new BooleanSimulationFragment();
			} else if (parameter instanceof StructureParameter) {
				field = new StructureSimulationFragment();
			} else if (parameter instanceof TextTableParameter) {
				field = new TextTableSimulationFragment();
			} else if (parameter instanceof Unicode2StringParameter) {
				field = new Unicode2StringSimulationFragment();
			}
		}
		return field;
	}

	/**
	 * Maps the database data type code to a fragment class. For example, code 4 gives a
	 * Float32SimulationFragment and code 13 gives a UInt8SimulationFragment.
	 */
	private static Asam3dSimulationFragmentSupport createPrimitiveSimulationFragment(int type) {
		switch (type) {
		case 2:
			return new BitfieldSimulationFragment();
		case 3:
			return new BytefieldSimulationFragment();
		case 4:
			return new Float32SimulationFragment();
		case 5:
			return new Float64SimulationFragment();
		case 6:
			return new Int16SimulationFragment();
		case 7:
			return new Int32SimulationFragment();
		case 8:
			return new Int64SimulationFragment();
		case 9:
			return new Int8SimulationFragment();
		case 10:
			return new UInt16SimulationFragment();
		case 11:
			return new UInt32SimulationFragment();
		case 12:
			return new UInt64SimulationFragment();
		case 13:
			return new UInt8SimulationFragment();
		default:
			// Codes outside 2 to 13 are logged and yield null, so the caller skips that parameter.
			LOGGER.warn("GRADEX.SIMASAM3D.0062", "Unkonwn type for primitive parameter: " + type);
		}
		return null;
	}

}
