package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPathParser;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObjectType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base implementation for multiplexer behaviours.
 * 
 * Implements
 * 
 * <li>MCDResponse matching
 * <li>folder reset
 * <li>mcd diagnose object provider
 * 
 */
abstract public class AbstractMultiplexerFolderBehaviour implements EnvDataFolderBehaviour {

    /** The assigned EnvData folder. */
    private Asam3dContainerAtom envDataFolder;

    /** The multiplexer owning the EnvData folder. */
    private MultiplexerResponseParameter multiplexer;

    /** The identified MCDResponseParameters for the assigned multiplexer. */
    private List<ResponseParameterWithOccurence> mcdResponses = Collections.emptyList();

    /** Mapped session specific IDs to mcdResponse parameter. */
    private Map<String, List<ResponseParameterWithOccurence>> mappedResponses;

    /** Variant used for handleDtcMCDResponseParameter. */
    private String handledVariant;

    /** Observer attributes used for handleDtcMCDResponseParameter. */
    private ObserverAttributes handledObserverAttributes;

    /** Row for multiplexer map used for handleDtcMCDResponseParameter. */
    private RowForTableMap handledRowForTableMap;

    /**
     * Constructs the behaviour.
     * 
     * @param envDataFolder
     *            The folder where the behaviour is executed
     * @param multiplexer
     *            The displayed multiplexer
     */
    public AbstractMultiplexerFolderBehaviour(Asam3dContainerAtom envDataFolder, MultiplexerResponseParameter multiplexer) {
        // Either argument may be null; getMCDNamedChildren and getObjectType then return null
        // instead of delegating.
        this.envDataFolder = envDataFolder;
        this.multiplexer = multiplexer;
    }

    /**
     * @return the assigned EnvData folder.
     */
    protected Asam3dContainerAtom getFolder() {
        return envDataFolder;
    }

    @Override
    public void reset() {
        // Reset to an immutable empty list rather than null, so later size and isEmpty calls need
        // no null check.
        mcdResponses = Collections.emptyList();
        // Null marks the map as not built yet; it is rebuilt lazily from mcdResponses.
        mappedResponses = null;
        handledVariant = null;
        handledObserverAttributes = null;
        handledRowForTableMap = null;
    }

    @Override
    public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException {
        if (multiplexer != null) {
            return multiplexer.getMCDNamedChildren(variant);
        }

        return null;
    }

    @Override
    public Asam3dObjectType getObjectType() {
        if (multiplexer != null) {
            return multiplexer.getObjectType();
        }

        return null;
    }

    @Override
    public void handleDtcMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterDtc, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap) throws MCDException {

        // remember last state
        this.handledVariant = variant;
        // The saved state is reused by setFirstChildrenResponseParameters and
        // setLastChildrenResponseParameters, which take no arguments.
        this.handledObserverAttributes = observerAttributes;
        this.handledRowForTableMap = rowForTableMap;

        if (mcdResponseParameterDtc != null) {
            MCDResponseParameter mcdResponseParameterEnvDataFolder = Asam3dDataPathParser.getMCDParameterForPath(mcdResponseParameterDtc,
                getEnvDataFolderInResponsePath());

            // New responses invalidate the cached map, so it is cleared before the children are
            // updated from it.
            this.mcdResponses = findMultiplexerResponseParameters(variant, mcdResponseParameterEnvDataFolder);
            this.mappedResponses = null;

            // The last occurrence is the default shown after a new DTC response.
            setLastChildrenResponseParameters();
        } else {
            this.mcdResponses = Collections.emptyList();
            this.mappedResponses = null;

            // Without a DTC response, the children receive a null collection so they can clear
            // their values.
            setChildrenResponseParameters(variant, null, observerAttributes, rowForTableMap);
        }
    }

    /**
     * @return the EnvData folder path within the MCD response.
     */
    abstract protected String getEnvDataFolderInResponsePath();

    /**
     * Sets the responses identified for the folder children.
     * 
     * @param variant
     *            The variant string
     * @param responseParameters
     *            Response parameters to be used in children, or <code>null</code>
     * @param observerAttributes
     *            the ObserverAttributes for this service
     * @param rowForTableMap
     *            Map of row for table, or <code>null</code>
     * @throws MCDException
     */
    protected abstract void setChildrenResponseParameters(String variant, Collection<MCDResponseParameter> responseParameters, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
            throws MCDException;

    /**
     * Sets the assigned mcdResponses for the folder children.
     * 
     * @throws MCDException
     */
    public void setFirstChildrenResponseParameters() throws MCDException {
        setChildrenResponseParameters(handledVariant, findFirstOccurences(), handledObserverAttributes, handledRowForTableMap);
    }

    /**
     * Sets the assigned mcdResponses for the folder children.
     * 
     * @throws MCDException
     */
    public void setLastChildrenResponseParameters() throws MCDException {
        setChildrenResponseParameters(handledVariant, findLastOccurences(), handledObserverAttributes, handledRowForTableMap);
    }

    /**
     * Identifies the response parameters for the first appearance in the MCDResponse for each response parameter.
     * 
     * @return Found mcd response parameters.
     * @throws MCDException
     */
    protected Collection<MCDResponseParameter> findFirstOccurences() throws MCDException {
        Map<String, List<ResponseParameterWithOccurence>> responseParameterMap = getResponseParameterMap();
        // Null means there were no multiplexer responses; this is passed on so children can tell
        // it apart from an empty match.
        if (responseParameterMap == null) {
            return null;
        }

        ArrayList<MCDResponseParameter> foundResponses = new ArrayList<MCDResponseParameter>(responseParameterMap.size());

        for (List<ResponseParameterWithOccurence> responses : responseParameterMap.values()) {
            MCDResponseParameter occurrence = matchFirstOccurence(responses);
            if (occurrence != null) {
                foundResponses.add(occurrence);
            }
        }

        return foundResponses;
    }

    /**
     * Returns the first appearance of the given response parameters in the MCDResponse.
     * 
     * @param responses
     *            Found responses in the mcd response, sorted in order of appearance within the response.
     * 
     * @return MCD object to be used in tree.
     */
    protected MCDResponseParameter matchFirstOccurence(List<ResponseParameterWithOccurence> responses) {
        // a multiplexer with only one occurrence is not allowed
        if (responses.size() > 1) {
            return responses.get(0).getResponseParameter();
        } else {
            return null;
        }
    }

    /**
     * Identifies the response parameters for the last appearance in the MCDResponse for each response parameter.
     * 
     * @return Found mcd response parameters.
     * @throws MCDException
     */
    protected Collection<MCDResponseParameter> findLastOccurences() throws MCDException {
        Map<String, List<ResponseParameterWithOccurence>> responseParameterMap = getResponseParameterMap();
        if (responseParameterMap == null) {
            return null;
        }

        ArrayList<MCDResponseParameter> foundResponses = new ArrayList<MCDResponseParameter>(responseParameterMap.size());

        for (List<ResponseParameterWithOccurence> responses : responseParameterMap.values()) {
            MCDResponseParameter occurrence = matchLastOccurence(responses);
            if (occurrence != null) {
                foundResponses.add(occurrence);
            }
        }

        return foundResponses;
    }

    /**
     * Returns the last appearance of the given response parameters in the MCDResponse.
     * 
     * @param responses
     *            Found responses in the mcd response, sorted in order of appearance within the response.
     * 
     * @return MCD object to be used in tree.
     */
    protected MCDResponseParameter matchLastOccurence(List<ResponseParameterWithOccurence> responses) {
        // Unlike the first-occurrence match, a single entry is enough here.
        if (!responses.isEmpty()) {
            return responses.get(responses.size() - 1).getResponseParameter();
        } else {
            return null;
        }
    }

    /**
     * Identifies the used MCD response parameter.
     * 
     * @return Map with sessions specific id as key and found MCD responses in appearance order.
     * @throws MCDException
     */
    protected Map<String, List<ResponseParameterWithOccurence>> getResponseParameterMap() throws MCDException {
        // Built at most once per response; when mcdResponses is empty, this stays null.
        if (mappedResponses == null && !mcdResponses.isEmpty()) {
            mappedResponses = createResponseParameterMap();
        }
        return mappedResponses;
    }

    /**
     * Identifies the used MCD response parameter.
     * 
     * @return Map with sessions specific id as key and found MCD responses in appearance order.
     * @throws MCDException
     */
    private Map<String, List<ResponseParameterWithOccurence>> createResponseParameterMap() throws MCDException {
        IAsam3dIdMapper iAsam3dIdMapper = envDataFolder.getIAsam3dIdMapper();
        Map<String, List<ResponseParameterWithOccurence>> map = new HashMap<String, List<ResponseParameterWithOccurence>>();

        for (ResponseParameterWithOccurence response : mcdResponses) {
            // every multiplexed mcdResponse should have exactly one response parameter in its parameters
            MCDResponseParameters responseParameters = response.getResponseParameter().getParameters();

            // Entries without a child parameter are skipped, so they never appear in the map.
            if (responseParameters.getCount() > 0) {
                // mapped to the id of the multiplexer so that mapped multiplexer can be compared to mcd multiplexer parameter id
                MCDResponseParameter parameter = responseParameters.getItemByIndex(0);

                // The handled variant from the last DTC call is used, so
                // handleDtcMCDResponseParameter must run before this map is built.
                String mappedId = iAsam3dIdMapper.getId(handledVariant, parameter.getShortName());

                // The order of the list follows the order of mcdResponses, which gives the first
                // and last matches their meaning.
                List<ResponseParameterWithOccurence> responseList = map.get(mappedId);
                if (responseList == null) {
                    responseList = new LinkedList<ResponseParameterWithOccurence>();
                    map.put(mappedId, responseList);
                }

                // The new entry wraps the child parameter but keeps the occurrence of the outer
                // response.
                responseList.add(new ResponseParameterWithOccurence(parameter).setOccurrence(response.getOccurrence()));
            }
        }
        return map;
    }

    /**
     * Identifies the MCD response parameter of the given envDataContainer and the referenced multiplexer for
     * 
     * @param variant
     *            The variant string
     * @param parameter
     *            The MCD response parameter of the EnvDataFolder or one of its children.
     * @return MCD response parameters for the assigned multiplexer.
     * @throws MCDException
     */
    protected List<ResponseParameterWithOccurence> findMultiplexerResponseParameters(String variant, MCDResponseParameter parameter) throws MCDException {
        IAsam3dIdMapper iAsam3dIdMapper = envDataFolder.getIAsam3dIdMapper();
        List<ResponseParameterWithOccurence> found = new LinkedList<ResponseParameterWithOccurence>();

        if (parameter != null) {
            // The data type is compared by reference before the id lookup, so only parameters of
            // the same type are mapped.
            if (multiplexer != null && (parameter.getDataType() == multiplexer.getDataType())) {
                String mappedId = iAsam3dIdMapper.getId(variant, parameter.getShortName());

                if (mappedId.equals(multiplexer.getIdentifier())) {
                    found.add(new ResponseParameterWithOccurence(parameter));
                }
            }

            // The search goes into the children only when this node does not match, so a match
            // stops the search below it. The results keep depth-first order.
            if (found.isEmpty()) {
                MCDResponseParameters children = parameter.getParameters();

                for (MCDResponseParameter child : Asam3dSupport.iterable(children, MCDResponseParameter.class)) {
                    found.addAll(findMultiplexerResponseParameters(variant, child));
                }

                return found;
            }
        }

        return found;
    }

    /**
     * Returns the MCD object which may be inspected using the MCD inspector.
     * 
     * @return MCD object to be used in mcd inspector.
     */
    public Object getInspectableMCDResponse() {
        // Returns an array, which is empty when there are no responses.
        MCDResponseParameter[] result = new MCDResponseParameter[mcdResponses.size()];
        for (int i = 0; i < mcdResponses.size(); i++) {
            result[i] = mcdResponses.get(i).getResponseParameter();
        }
        return result;
    }

    /**
     * Multiplexer MCDResponses associated with their occurrence.
     * 
     */
    protected static class ResponseParameterWithOccurence {

        private final MCDResponseParameter responseParameter;

        private String occurrence;

        protected ResponseParameterWithOccurence(MCDResponseParameter responseParameter) {
            this.responseParameter = responseParameter;
        }

        public MCDResponseParameter getResponseParameter() {
            return responseParameter;
        }

        public String getOccurrence() {
            return occurrence;
        }

        public ResponseParameterWithOccurence setOccurrence(String occurrence) {
            this.occurrence = occurrence;
            return this;
        }

        public String toString() {
            try {
                // Falls back to the default toString when the short name cannot be read, so
                // logging never throws.
                return responseParameter.getShortName() + "<" + occurrence + ">";
            } catch (MCDException e) {
                return super.toString();
            }
        }
    }
}
