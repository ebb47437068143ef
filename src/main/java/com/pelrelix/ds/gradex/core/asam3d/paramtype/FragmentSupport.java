/*
 * Holds the read and write handling for one variant-coding fragment, working on the
 * Asam3dParameterSupport passed to the constructor. A read asks the var coding domain's fragment
 * setter and its coder to read this fragment, then repeats the read on enabled child fragment
 * providers. Read values are kept in the session Configuration service under a fixed key. Each
 * store clears the selected value and marks, in the meaning folder, the meaning whose fragment
 * value matches the read value, using the folder's tolerance for numbers. Writes go through the
 * lazily created FragmentWriter, which sets the value, runs coding and then records the written
 * value as the new read value.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDException;

import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCCoder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCFragmentSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dUtilities;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaningFolder;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.IPartNumberVersionable;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaning;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.stimulator.StimulatorListener;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;

import java.awt.Image;
import java.beans.beancontext.BeanContext;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FragmentSupport {
    
    
    private static final ApplicationLogger LOGGER = ApplicationLogger
        .getLogger(FragmentSupport.class);
    
    /**
     * Configuration key under which the last read value is stored for this fragment, so the value
     * lives in the session service rather than in this object.
     */
    private static final String FRAGMENT_READ_VALUE = "fragmentReadValue"; //$NON-NLS-1$

    /**
     * The parameter served by this helper; some paths cast it to ICAsam3dVCFragment or
     * ContainerAtom, so it must implement those types for them to work.
     */
    private final Asam3dParameterSupport fragment;
    /**
     * Null until isFragment is first called, then holds the cached answer.
     */
    private Boolean isFragment;
    /**
     * Created on first demand by getFragmentWritter and reused afterwards.
     */
    private transient FragmentWriter fragmentWritter;
    
    
    /**
     * Set by checkValue and returned by isCurrentValue.
     */
    private transient boolean isUpdated;

    public FragmentSupport(final Asam3dParameterSupport fragment) {
        this.fragment = fragment;
    }

    /**
     * Adds the meaning folder identifier only when the fragment has a var coding domain ancestor;
     * otherwise the given array is returned unchanged.
     */
    public String[] getRootChildIdentifiers(final String[] rootChildIdentifiers) {
        final BeanContext parent = (BeanContext) fragment.getAncestor(Asam3dDcxVarCodingDomain.class);
        if (parent != null){
            return ArrayUtils.concat(rootChildIdentifiers, new String[]{Asam3dVCDcxMeaningFolder.getMyIdentifier()});
        } else {
            return rootChildIdentifiers;    
        }
    }

    /**
     * Returns null for any identifier other than the meaning folder's, so only that one child is
     * created here.
     */
    public Object loadMeaningFolderChild(final String identifier) {
        if (Asam3dVCDcxMeaningFolder.getMyIdentifier().equals(identifier)) {
                final Asam3dVCDcxMeaningFolder meaningFolder = (Asam3dVCDcxMeaningFolder) Asam3dMCDContainerSupport
                    .getObjectForTag("ASAM3D-MEANINGS-STRINGS-FOLDER");
                // Add to the object tree so it can be found later.
                Asam3dMCDContainerSupport.add(fragment, meaningFolder, identifier);
                // The folder is registered under the fragment before it is initialized with the
                // domain ancestor.
                meaningFolder.initialize(fragment.getAncestor(Asam3dDcxVarCodingDomain.class));

                return meaningFolder;
        } else {
            return null;
        }
    }

    /**
     * Looks up the setter for this fragment's identifier and always calls finishedCoding on its
     * coder, even when the read throws.
     */
    public Object readFragmentValue(final ObserverAttributes attributes) throws CommunicationException {
        final Asam3dDcxVCFragmentSetter fragmentSetter = getAsam3dVCFragmentSetter();
        try {
            return readFragmentValue(fragmentSetter, attributes);
        } finally {
            fragmentSetter.getAsam3dVCCoder().finishedCoding();
        }
    }

    /**
     * DisabledTargetException and ControlFlowException are rethrown wrapped in
     * SystemRuntimeException; CommunicationException propagates unchanged.
     */
    public Object readFragmentValue(final ICAsam3dVCFragmentSetter asam3dVCFragmentSetter, final ObserverAttributes attributes) throws CommunicationException {
        try {
            final Asam3dDcxVCCoder coder = ((Asam3dDcxVCCoder) asam3dVCFragmentSetter.getAsam3dVCCoder());
            coder.readFragments(attributes);
            coder.updateFragmentValue((ICAsam3dVCFragment) fragment);
        } catch (final DisabledTargetException e) {
            throw new SystemRuntimeException(e);
        } catch (final ControlFlowException e) {
            throw new SystemRuntimeException(e);
        }
        
        // Nested fragment providers are read with the same setter and attributes in one pass;
        // their return values are discarded.
        final Collection<ICFragmentProvider> fragments = ((ContainerAtom)fragment).getEnabledContents(ICFragmentProvider.class);
        for (final ICFragmentProvider f: fragments){
            f.readFragmentValue(asam3dVCFragmentSetter, attributes);
        }
        
        return ((ICAsam3dVCFragment) fragment).getReadValue();
    }

    public Asam3dDcxVarCodingDomain getAsam3dVarCodingDomain() {
        return Asam3dUtilities.getServerAncestor(fragment, Asam3dDcxVarCodingDomain.class);
    }

    public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter() {
        final Asam3dDcxVarCodingDomain domain = getAsam3dVarCodingDomain();
        // Null when the fragment has no var coding domain server ancestor.
        return domain == null ? null : domain.getAsam3dVCFragmentSetter(fragment.getIdentifier());
    }

    public void setReadValue(final Object value) {
        final Configuration conf = fragment.getSession().getService(Configuration.class);
        conf.setValue(fragment, FRAGMENT_READ_VALUE, value, true);

        // The selected value is cleared before the matching read meaning is chosen.
        fragment.setSelectedValue(null);
        selectReadMeaningByJavaValue(value);
    }

    /**
     * When there is no meaning folder child, nothing is selected.
     */
    protected void selectReadMeaningByJavaValue(final Object value) {
        final Asam3dVCDcxMeaningFolder asam3dVCMeaningFolder = getAsam3dVCMeaningFolder();
        final String identifier = getMeaningIdentifierForJavaValue(asam3dVCMeaningFolder, value);
        if (asam3dVCMeaningFolder != null) {
            asam3dVCMeaningFolder.setReadValueIdentifier(identifier);
        }
    }

    private String getMeaningIdentifierForJavaValue(final Asam3dVCDcxMeaningFolder asam3dVCMeaningFolder, final Object value) {
        if (asam3dVCMeaningFolder != null) {
            return getMeaningIdentifierByJavaValue(asam3dVCMeaningFolder, value);
        }
        return null;
    }

    /**
     * Returns null for a null value or folder. If converting the folder's tolerance throws, the
     * tolerance becomes null, and matchMeaning then compares numbers with equals instead of a
     * range.
     */
    protected String getMeaningIdentifierByJavaValue(final Asam3dVCDcxMeaningFolder asam3dVCMeaningFolder, final Object value) {
        if(value == null|| asam3dVCMeaningFolder == null) return null;
        Object toleranceValue;
        try {

            toleranceValue = ((ICAsam3dVCFragment) fragment).getJavaValueForMeaningValue(asam3dVCMeaningFolder.getTolerance());
        } catch (final RuntimeException e) {
            LOGGER.debug(e, e);
            toleranceValue = null;
        }
        
        
        // Enabled meanings come first, so they are tried first. Hidden meanings are appended after
        // them only if not already present, which avoids duplicates.
        Collection<ICAsam3dVCMeaning> asam3dVCMeanings = asam3dVCMeaningFolder.getEnabledAsam3dVCMeanings();
        final Collection<ICAsam3dVCMeaning> allAsam3dVCMeanings = asam3dVCMeaningFolder.getAsam3dVCMeaningsIncludingHidden();
        for(final Iterator<ICAsam3dVCMeaning> i=allAsam3dVCMeanings.iterator(); i.hasNext();){
            final ICAsam3dVCMeaning o = i.next();
            if(!asam3dVCMeanings.contains(o)) asam3dVCMeanings.add(o);
        }
        
        return getMatchedMeaning(asam3dVCMeanings, value, toleranceValue);
    }
   
    /**
     * With the UseHighestPartNumber setting off, returns the first matching meaning in iteration
     * order. With it on, collects every match and lets getHighestVerionIdentifier choose. A
     * meaning whose value conversion throws is logged and skipped.
     */
    private String getMatchedMeaning(
        final Collection<ICAsam3dVCMeaning> asam3dVCMeanings,
        final Object value,
        final Object toleranceValue) {
        
        boolean useHighPartsVersionNumbersOnly = getUseHighPartsNumberOnly();
        final List<ICAsam3dVCMeaning> matchedMeanings = new LinkedList<ICAsam3dVCMeaning>();
        for (final Iterator<ICAsam3dVCMeaning> i = asam3dVCMeanings.iterator(); i.hasNext();) {
            final ICAsam3dVCMeaning asam3dVCMeaning = i.next();
            try {
                final Object fragmentValue = ((ICAsam3dVCFragment) fragment).getJavaValueForMeaningValue(asam3dVCMeaning.getFragmentValue());
                final boolean matchedMeaning = matchMeaning(value, fragmentValue, toleranceValue);
                if (matchedMeaning && !useHighPartsVersionNumbersOnly) {
                    return asam3dVCMeaning.getIdentifier();
                } else if (matchedMeaning) {
                    matchedMeanings.add(asam3dVCMeaning);
                }
            } catch (final RuntimeException e) {
                LOGGER.debug(e, e);
            }
        }
        return getHighestVerionIdentifier(matchedMeanings);
    }

    /**
     * When all three are numbers, they are compared as floats within an inclusive range: value 10,
     * meaning 9.5 and tolerance 0.5 give 9.0 to 10.0, so it matches. Byte arrays match on content.
     * Anything else matches on identity or equals, so two nulls match, but Integer 10 and Long 10
     * do not.
     */
    protected static boolean matchMeaning(final Object value, final Object meaning, final Object tolerance) {
        if (value instanceof Number && meaning instanceof Number && tolerance instanceof Number) {
            final float valueValue = ((Number) value).floatValue();
            final float meaningValue = ((Number) meaning).floatValue();
            final float toleranceValue = ((Number) tolerance).floatValue();
            if (valueValue >= meaningValue - toleranceValue && 
                valueValue <= meaningValue + toleranceValue) {
                    return true;
            }
            else return false;    
        }
        
        if (value instanceof byte[] && meaning instanceof byte [])
        {
            final byte [] valueArray = (byte[]) value;
            final byte [] meaningArray = (byte[]) meaning;
            return Arrays.equals(valueArray,meaningArray);
        }
        
        if (value == meaning || value != null && value.equals(meaning)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * No match gives null and a single match gives its identifier. Otherwise only the highest part
     * version per part number is kept, and an equal version keeps the earlier meaning. A replaced
     * entry is removed and put again, which moves its key to the end of the insertion order. The
     * identifier returned is that of the first entry in that order.
     */
    private String getHighestVerionIdentifier(final List<ICAsam3dVCMeaning> matchedMeanings) {
        if(matchedMeanings.size() <= 1){
            return matchedMeanings.isEmpty() ? null : matchedMeanings.get(0).getIdentifier();}
        
        
        final Map<String, ICAsam3dVCMeaning> priorityMap = new LinkedHashMap<String, ICAsam3dVCMeaning>();
        for(final Iterator<ICAsam3dVCMeaning> iter = matchedMeanings.iterator(); iter.hasNext();){
            final ICAsam3dVCMeaning meaning = iter.next();
            final String partNumber = getPartNumber(meaning);
            if(priorityMap.containsKey(partNumber)) {
                final ICAsam3dVCMeaning previous = priorityMap.get(partNumber);
                if(getPartVersion(meaning) > getPartVersion(previous)){
                    priorityMap.remove(partNumber);
                    priorityMap.put(partNumber, meaning);
                }
            } else {
                priorityMap.put(partNumber, meaning);
            }
        }
        
        return priorityMap.values().iterator().next().getIdentifier();
    }

    /**
     * Read failures are swallowed so that one unreadable meaning does not stop the selection.
     */
    private String getPartNumber(final ICAsam3dVCMeaning o) {
        if (o instanceof IPartNumberVersionable) {
            try {
                return ((IPartNumberVersionable)o).getPartNumber();
            } catch (final MCDException e) {
            } catch (final CommunicationException e) {
            }
        }
        // Fall back to a unique string usable as a key when the part number could not be retrieved
        return o.getIdentifier();
    }

    /**
     * Long.MIN_VALUE stands for a version that is missing, unreadable or not a number, so any
     * parsed version beats it; because the comparison is strict, two such meanings never replace
     * each other.
     */
    private long getPartVersion(final ICAsam3dVCMeaning o) {
        if (o instanceof IPartNumberVersionable) {
            try {
                return Long.valueOf(((IPartNumberVersionable)o).getPartVersion());
            } catch (final MCDException e) {
            } catch (final CommunicationException e) {
            } catch (final NumberFormatException e) { }
        }
        return Long.MIN_VALUE;
    }
    
    
    /**
     * A missing session, missing configuration, missing value or non-Boolean value all give false.
     */
    private boolean getUseHighPartsNumberOnly() {
        final Configuration c = getConfiguration();
        final Object o = c != null ? c.getValue(fragment, "UseHighestPartNumber") : null;
        if(o instanceof Boolean) return ((Boolean) o).booleanValue();
        return false;
    }

    /**
     * Null when there is no session or Configuration service.
     */
    public Object getReadValue() {
        final Configuration conf = getConfiguration();
        return conf != null ? conf.getValue(fragment, FRAGMENT_READ_VALUE) : null;
    }

    private Configuration getConfiguration() {
        final Session session = fragment.getSession();
        return session != null ? session.getService(Configuration.class) : null;
    }

    /**
     * Storing null also clears the selected value, and, when a meaning folder exists, its read
     * value identifier is set to null.
     */
    public void clearValue() {
        setReadValue(null);
    }

    /**
     * Looks only at the fragment's children, not at deeper descendants.
     */
    public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder() {
        return fragment.findChild(Asam3dVCDcxMeaningFolder.class);
    }

    /**
     * Only passes the fragment's current value to the setter; unlike FragmentWriter.stimulate, it
     * neither runs doCoding nor calls finishedCoding.
     */
    public void writeSelectedValue(final ICAsam3dVCFragmentSetter asam3dVCFragmentSetter,final StimulatorAttributes stimulatorAttributes) throws CommunicationException {
        asam3dVCFragmentSetter.setValue(fragment, fragment.getValue(), stimulatorAttributes);
    }

    public void valueWritten() {
        // The selected value is read before setReadValue clears it, so the value that was written
        // becomes the stored read value.
        setReadValue(fragment.getSelectedValue());
        fragment.setSelectedValue(null);
    }

    /**
     * Stays null while there is no var coding domain ancestor; once created, the writer is kept.
     */
    public FragmentWriter getFragmentWritter() {
        if(fragmentWritter == null && getAsam3dVarCodingDomain() != null) {
            fragmentWritter = new FragmentWriter();
        }
        return fragmentWritter;
    }
    
    /**
     * Presents the fragment as a stimulator, taking its icon, name and description from the
     * fragment.
     */
    protected class FragmentWriter implements StimulatorModel, Named {
        
        /**
         * Sets the value, runs coding and always calls finishedCoding. valueWritten and
         * notifyResponse run only after success. Communication and control-flow failures go to the
         * listener instead of being thrown, and the stored read value is then left unchanged.
         */
        public void stimulate(final StimulatorAttributes attributes, final StimulatorListener listener) {
            try {
                Asam3dDcxVCFragmentSetter asam3dVCFragmentSetter = getAsam3dVCFragmentSetter();
                Asam3dDcxVCCoder asam3dVCCoder = asam3dVCFragmentSetter.getAsam3dVCCoder();
                try {
                    asam3dVCFragmentSetter.setValue(fragment, fragment.getValue(), attributes);
                    asam3dVCCoder.doCoding(attributes);
                } finally {
                    asam3dVCCoder.finishedCoding();
                }
                valueWritten();
                listener.notifyResponse(attributes);
            } catch (final CommunicationException e) {
                listener.exception(e);
            } catch (final ControlFlowException e) {
                listener.exception(e);
            }
        }
        
        public Image getIcon(final int kind) {
            return fragment.getIcon(kind);
        }

        public MessageModel getName() {
            return fragment.getName();
        }
        
        public MessageModel getDescription() {
            return fragment.getDescription();
        }
    }

    public boolean isFragment() {
        if(isFragment == null){
            // Uses the direct parent, not any ancestor, and caches the answer, so a later move of
            // the fragment does not change it.
            isFragment = fragment.getParent(Asam3dDcxVarCodingDomain.class) != null;
        }
        return isFragment;
    }

    public boolean isCurrentValue() {
        return isUpdated;
    }

    public void checkValue(final Object value) {
        // Fragment value 5: checkValue(6) gives true, while checkValue(5) and checkValue(null)
        // give false.
        isUpdated = value != null && !value.equals(fragment.getValue());
    }

    /**
     * Three-state result: null when no read value is stored, otherwise whether the stored value
     * equals the target.
     */
    public Boolean matchesReadValue(final Object targetValue) {
        final Object aReadValue = getReadValue();
        if(aReadValue == null){
            return null;
        }
        return aReadValue.equals(targetValue);
    }
}
