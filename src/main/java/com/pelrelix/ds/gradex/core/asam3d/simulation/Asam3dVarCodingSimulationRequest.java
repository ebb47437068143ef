/*
 * Simulation request that matches variant-coding calls against a configured domain, coding type
 * and PDU, and names the responses that may answer them. The type is held as an int that indexes
 * both XML_TAGS_TYPE_STRING and Type.values(). The domain, type and PDU live in the nucleus, and
 * each setter fires a change event with the old value the nucleus returns. setRequester stores the
 * domain and the observer attributes; setRequestParameters then builds child fragments from the
 * parameters and fills them with the attributes' request values. matchesRequest first requires the
 * same domain and type, then compares the PDU or the fragment values.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.Asam3dSimulationFragmentSupport;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.StructureSimulationFragment;
import com.pelrelix.ds.gradex.core.simulation.VarCodingSimulationRequest;
import com.pelrelix.ds.gradex.device.NegativeResponse;
import com.pelrelix.ds.gradex.device.RequestMessage;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.simulation.RequestMatch;
import com.pelrelix.ds.gradex.simulation.SimulationRequestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The simulation request for variant coding domain and fragment reads and writes.
 */
public class Asam3dVarCodingSimulationRequest extends SimulationRequestSupport implements VarCodingSimulationRequest {

    /**
     * Property names shared with the BeanInfo descriptors and used in change events.
     */
    public static final String PROPERTY_DOMAIN = "varCodingDomain";
    public static final String PROPERTY_TYPE = "codingType";
    public static final String PROPERTY_PDU = "pdu";

    // if order is changed you MUST change the comparisation of enum in method matchesRequest.
    protected static final String[] XML_TAGS_TYPE_STRING = new String[] {
            VarCodingSimulationRequest.Type.DOMAIN_READ.toString(),
            VarCodingSimulationRequest.Type.DOMAIN_WRITE.toString(),
            VarCodingSimulationRequest.Type.FRAGMENTS_READ.toString(),
            VarCodingSimulationRequest.Type.FRAGMENTS_WRITE.toString()
    };

    // Xml-Tag --------------------------------------------------------------------------

    @Override
    public String getXmlTag() {
        return "ASAM3D-VC-SIM-REQUEST-C";
    }
    
    @Override
    protected Nucleus createNucleus() {
        return new Asam3dVarCodingSimulationRequestNucleus();
    }

    @Override
    public Asam3dVarCodingSimulationRequestNucleus getNucleus() {
        return (Asam3dVarCodingSimulationRequestNucleus) super.getNucleus();
    }
    
    // variant coding domain --------------------------------------------------------

    public void setVarCodingDomain(Object vcDomain) {
        firePropertyChange(PROPERTY_DOMAIN, getNucleus().setVarCodingDomain(vcDomain), vcDomain);
    }

    public Object getVarCodingDomain() {
        return getNucleus().getVarCodingDomain();
    }

    protected ContainerAtom getVarCodingDomainAsContainer() {
        // Resolves the stored domain through getRefObject as a ContainerAtom; equalsRequestType
        // compares these results by identity, and the fragments-read response reads its parameters
        // from it.
        return getRefObject( getVarCodingDomain(), ContainerAtom.class);
    }

    // type -------------------------------------------------------------------------

    public void setCodingType(int type) {
        firePropertyChange(PROPERTY_TYPE, getNucleus().setCodingType(type), type);
    }

    public int getCodingType() {
        return getNucleus().getCodingType();
    }

    private Type getCodingTypeAsType() {
        // The stored int is used as an ordinal, so 2 gives the third constant declared in Type; a
        // value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return Type.values()[getCodingType()];
    }

    @Override
    public void setVCType(Type type) {
        // Finds where the type's name sits in XML_TAGS_TYPE_STRING and stores that position, so
        // FRAGMENTS_READ is stored as 2; if no entry matches, the current coding type is kept and
        // no event fires.
        for (int i = 0; i < XML_TAGS_TYPE_STRING.length; i++) {
            if(XML_TAGS_TYPE_STRING[i].equals(type.toString())){
                setCodingType(i);
                break;
            }
        }
    }

    // pdu -------------------------------------------------------------------------

    public void setPdu(Object value) {
        firePropertyChange(PROPERTY_PDU, getNucleus().setPduValue(value), value);
    }

    public Object getPdu() { 
        return getNucleus().getPduValue();
    }

    // -------------------------------------------------------------------------------
    
    /*
     * Returns always false
     */
    @Override
    public boolean hasUndefinedRequestParameters() {
        return false;
    }

    @Override
    public void initialiseRequest() {
        // nothing needed
    }

    @Override
    public void setRequestParameters(final DynamicPropertyField[] propertyFields) {
        // Add to new VC request the given parameters from the object under test
        List<Asam3dParameter> paramList = new ArrayList<>();
        // Only fields that are Asam3dParameter instances are kept; other property fields are
        // ignored.
        for (DynamicPropertyField field : propertyFields) {
            if(field instanceof Asam3dParameter) {
                paramList.add((Asam3dParameter) field);
            }
        }
        // Children are created before values are injected, because the next step reads them back
        // with getContents.
        Asam3dSimulationFragmentSupport.createSimulationChildren(paramList, this);
        
        // Inject attributes into new variant coding fragment objects
        Map<String, Object> valuesToWrite = (Map<String, Object>)((ObserverAttributes)interactorAttributes).getRequestParameters();
        // The value map comes from interactorAttributes, which setRequester assigns as an
        // ObserverAttributes, so setRequester has to run before this method.
        setRequestValues(getContents(Asam3dSimulationFragmentSupport.class), valuesToWrite);
    }

    // Injects the given parameter values into the simulation fragments, descending into structures
    private void setRequestValues(List<Asam3dSimulationFragmentSupport> contents,
                                 Map<String, Object> valuesToWrite) {
        // Loop over all simulation fragments
        for (Asam3dSimulationFragmentSupport atom : contents) {
            // Structures take no value here; their nested fragments are filled recursively from
            // the same map, so identifiers are looked up in one flat map at every depth.
            if(atom instanceof StructureSimulationFragment) {
                StructureSimulationFragment struct = (StructureSimulationFragment) atom;
                setRequestValues(struct.getContents(Asam3dSimulationFragmentSupport.class), valuesToWrite);
            } else {
                // A fragment whose identifier has no entry gets whatever get returns for it, which
                // is null under the usual Map contract.
                atom.setValue(valuesToWrite.get(atom.getIdentifier()));
            }
        }
    }

    @Override
    public void setRequester(final Object requester, final ObserverAttributes attributes) {
        // The requester object becomes the var-coding domain, which fires a domain change event;
        // the attributes are kept for setRequestParameters.
        setVarCodingDomain(requester);
        interactorAttributes = attributes;
    }

    // Simulation Query ------------------------------------------------------------------

    @Override
    public boolean matchesRequest(RequestMatch request) {
        // Matches if
        // - correct variant coding domain
        // - correct type
        if (equalsRequestType((RequestMessage) request)) {
            // for DOMAIN and FRAGMENT read, we've found our request
            Asam3dVarCodingSimulationRequest other = (Asam3dVarCodingSimulationRequest) request;
            // The type comes from this request; equalsRequestType has already checked that the
            // other request holds the same int.
            final Type type = getCodingTypeAsType();
            switch (type) {
            case DOMAIN_READ:   // fall down!
            case FRAGMENTS_READ:
                return true;
            case DOMAIN_WRITE:
                final Object pdu1 = getPdu();
                final Object pdu2 = other.getPdu();
                // Example: both PDUs null is a match. This PDU set and the other null fails,
                // because pduAsString(null) gives null and equals(null) is false. This PDU null
                // and the other set also fails.
                if (pdu1 == null && pdu2 == null) {
                    return true;
                } else {
                    // PDUs are compared by their hex-dump text, so two distinct arrays holding the
                    // same bytes match.
                    if (pdu1 != null && pduAsString(pdu1).equals(pduAsString(pdu2))) {
                        return true;
                    }
                    return false;
                }
            case FRAGMENTS_WRITE:
                // Fragments are compared by position, so the same values in a different child
                // order do not match.
                return compareRequestFragments(getContents(Asam3dSimulationFragmentSupport.class),
                        other.getContents(Asam3dSimulationFragmentSupport.class));
            default:
                return false;
            }
        }
        return false;
    }

    private boolean compareRequestFragments(List<Asam3dSimulationFragmentSupport> fragments1,
            List<Asam3dSimulationFragmentSupport> fragments2) {
        // Lists of different length never match; otherwise the children are paired by index.
        if (fragments1.size() != fragments2.size()) {
            return false;
        }
        for(int i = 0; i < fragments1.size(); i ++) {
            // Recursion applies only when both sides are structures at this index; any other
            // pairing compares the getValue results.
            if (fragments1.get(i) instanceof StructureSimulationFragment
                    && fragments2.get(i) instanceof StructureSimulationFragment) {
                // Structures hold no value of their own; their nested fragments are compared.
                if (!compareRequestFragments(
                        ((StructureSimulationFragment) fragments1.get(i)).getContents(Asam3dSimulationFragmentSupport.class),
                        ((StructureSimulationFragment) fragments2.get(i)).getContents(Asam3dSimulationFragmentSupport.class))) {
                    return false;
                }
            } else if (!compareValues(fragments1.get(i).getValue(), fragments2.get(i).getValue())) {
                return false;
            }
        }
        // actually -> all checks passed
        return true;
    }

    private boolean compareValues(Object value1, Object value2) {
        // A null first value matches only a null second value.
        if (value1 == null) {
            if (value2 == null) {
                return true;
            }
            return false;
        } else if (value1 instanceof byte[]) {
            return pduAsString(value1).equals(pduAsString(value2));
        }
        return value1.equals(value2);
    }

    private String pduAsString(Object pdu) {
        // Null passes through as null; any other value is cast to byte[], so a PDU of another type
        // throws ClassCastException.
        if (pdu == null) {
            return null;
        }
        return ByteArrayPropertyDescriptor.getAsHexDumpString((byte[]) pdu);
    }

    @Override
    public boolean equalsRequestType(RequestMessage request) {
        if (request instanceof Asam3dVarCodingSimulationRequest) {
            final Asam3dVarCodingSimulationRequest other = (Asam3dVarCodingSimulationRequest) request;
            // Both domains must be the very same container object, and the coding ints must be
            // equal.
            if (getVarCodingDomainAsContainer() == other.getVarCodingDomainAsContainer()) {
                if (getCodingType() == other.getCodingType()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Class[] getResponseTypes() {
        // Each type allows its positive response class plus the device-error and MCD-exception
        // responses; the two write types share the write response.
        switch (getCodingTypeAsType()) {
        case DOMAIN_READ:
            return new Class<?>[] {
                    Asam3dSimulationVarCodingDomainReadResponse.class,
                    Asam3dSimulationDeviceErrorResponse.class,
                    Asam3dSimulationMCDExceptionResponse.class
            };
        case DOMAIN_WRITE:         // fall down
        case FRAGMENTS_WRITE:
            return new Class<?>[] {
            		Asam3dSimulationVarCodingWriteResponse.class,
                    Asam3dSimulationDeviceErrorResponse.class,
                    Asam3dSimulationMCDExceptionResponse.class
            };
        case FRAGMENTS_READ:
            return new Class<?>[] {
            		Asam3dSimulationVarCodingFragmentsReadResponse.class,
                    Asam3dSimulationDeviceErrorResponse.class,
                    Asam3dSimulationMCDExceptionResponse.class
            };
        }
        // Reached for any Type without a case above, which offers only the two negative responses.
        return new Class<?>[] {
                Asam3dSimulationDeviceErrorResponse.class,
                Asam3dSimulationMCDExceptionResponse.class
        };
    }

    @Override
    public NegativeResponse getBusyResponse() {
        // No busy response for variant coding requests
        return null;
    }
}
