/*
 * Builds, once per instance, the environmental data entries for one folder atom.
 * getEnvironmentalData calls createEnvironmentalData, which keeps the enabled child template
 * folders whose type is in the requested set and turns every quantity source in them into an
 * EnvDataItem. It then hands those items to the subclass's extractEnvironmentalData.
 * createEnvDataQuantity and getMcdDataTypeName help the subclass turn value objects into
 * identifier, quantity and type name. The result is cached in collection and iterator reads that
 * cache, so getEnvironmentalData must run before iterating.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataQuantitySource;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolder;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Container of environmental data.
 * 
 */
abstract class EnvDataCollection<EnvDataFolderType extends Asam3dContainerAtom> implements Iterable<EnvData> {

    /**
     * These markers wrap an exception message to form an error quantity's text; for example, a
     * message of timeout becomes <<timeout>>.
     */
    private static final String ENV_ERROR_PREFIX = "<<";
    private static final String ENV_ERROR_POSTFIX = ">>";
    private final EnvDataFolderType envDataFolder;
    private final Set<EnvDataTemplateChildFolderType> types;
    /**
     * Null until the first getEnvironmentalData call fills it; later calls return this same
     * collection.
     */
    private Collection<EnvData> collection;

    /**
     * Constructor.
     */
    EnvDataCollection(EnvDataFolderType envDataFolder, Set<EnvDataTemplateChildFolderType> types) {
        this.envDataFolder = envDataFolder;
        this.types = types;
    }

    /**
     * Get Collection of Environmental data
     * 
     * @return EnvData list
     * @throws MCDException
     */
    public Collection<EnvData> getEnvironmentalData() throws MCDException {

        if (collection == null) {
            collection = createEnvironmentalData();
        }
        return collection;
    }

    @Override
    public Iterator<EnvData> iterator() {

        return collection.iterator();
    }

    private EnvDataItem createEnvDataItem(EnvDataTemplateChildFolder folder, EnvDataQuantitySource quantitySource) {

        return new EnvDataItem(folder, quantitySource);
    }

    /**
     * Folders that are not ContainerAtom instances are skipped. Every other folder yields one item
     * per source, tagged with that folder's type and visibility, in folder order and then source
     * order.
     */
    private Collection<EnvDataItem> getEnvDataItems(Collection<EnvDataTemplateChildFolder> folders) {

        Collection<EnvDataItem> envDataItems = new LinkedList<>();
        for (EnvDataTemplateChildFolder folder : folders) {
            ContainerAtom container = Base.getInstanceOf(folder, ContainerAtom.class);
            if (container != null) {
                Collection<EnvDataQuantitySource> col = null;
                Asam3dDcxEnvironmentalDataFolder environmentalFolder = Base.getInstanceOf(envDataFolder,
                        Asam3dDcxEnvironmentalDataFolder.class);
                // When the owning folder is an environmental data folder with a DTC index, only
                // the parameters the index lists are taken. Otherwise every enabled quantity
                // source in the child folder is used.
                if (environmentalFolder != null && environmentalFolder.getDtcEnvironmentalDataIndex() != null) {
                    col = getIndexedContent(container, environmentalFolder);
                } else {
                    col = container.getEnabledContents(EnvDataQuantitySource.class);
                }
                for (EnvDataQuantitySource quantitySource : col) {
                    envDataItems.add(createEnvDataItem(folder, quantitySource));
                }
            }
        }
        return envDataItems;
    }

    private Collection<EnvDataQuantitySource> getIndexedContent(ContainerAtom container,
            Asam3dDcxEnvironmentalDataFolder folder) {

        Collection<EnvDataQuantitySource> retVal = new LinkedList<>();

        // The index is queried with this child folder and the identifier of envDataFolder's owner,
        // and it answers with the parameter ids to look up.
        Collection<String> paramIds = folder.getDtcEnvironmentalDataIndex().getGroupsForDtc(
                (EnvDataTemplateChildFolder)container, envDataFolder.getOwner().getIdentifier());

        for (String paramId : paramIds) {
            try {
                EnvDataQuantitySource src =
                        container.getEnabledContentItem(paramId, EnvDataQuantitySource.class, false);
                // Ids with no enabled matching item are skipped. A lookup failure is logged as a
                // warning and skipped too, so one bad id does not stop the rest.
                if (src != null) {
                    retVal.add(src);
                }
            } catch (AtomException e) {
                ApplicationLogger.getLogger(EnvDataCollection.class).warn("XENTRY.ASAM3DGALCORE.0022",
                        "loading of content items failed",
                        e);
            }
        }
        return retVal;
    }

    private Collection<EnvDataTemplateChildFolder> getFolders() {

        // A LinkedHashSet keeps the order of the enabled contents and drops repeats. A null or
        // empty types set leaves it empty, so createEnvironmentalData returns an empty list.
        Set<EnvDataTemplateChildFolder> folders = new LinkedHashSet<>();
        if (types != null && !types.isEmpty()) {
            for (EnvDataTemplateChildFolder folder : envDataFolder.getEnabledContents(EnvDataTemplateChildFolder.class)) {
                if (types.contains(folder.getEnvDataFolderType())) {
                    folders.add(folder);
                }
            }
        }
        return folders;
    }

    /**
     * Create new EnvDataQuantity.
     * 
     * @param quantityValueObject
     * @return new EnvDataQuantity or null, if the specified quantityValueObject is null OR NOT ENABLED
     */
    protected EnvDataQuantity createEnvDataQuantity(QuantityValueObject quantityValueObject) {

        EnvDataQuantity envDataQuantity = null;
        // A null or disabled value object yields null, so a first or last value may end up null.
        if (quantityValueObject != null && Base.isEnabled(quantityValueObject)) {
            String identifier = Base.getIdentifier(quantityValueObject);
            String mcdDataTypeName = null;
            ICAsam3dResponseParameter asam3dResponseParameter =
                    Base.getInstanceOf(quantityValueObject, ICAsam3dResponseParameter.class);
            // When the value object is also a response parameter, that parameter's identifier is
            // used, and its runtime data type is turned into a name; otherwise the name stays
            // null.
            if (asam3dResponseParameter != null) {
                identifier = Base.getIdentifier(asam3dResponseParameter);
                mcdDataTypeName = getMcdDataTypeName(asam3dResponseParameter.getRuntimeDataType());
            }
            try {
                envDataQuantity = new EnvDataQuantity(identifier, quantityValueObject.getQuantityValue(),
                        mcdDataTypeName);
            } catch (Exception e) {
                String message = ENV_ERROR_PREFIX + e.getMessage() + ENV_ERROR_POSTFIX;
                envDataQuantity =
                        new EnvDataQuantity(e.getMessage(), new StringQuantity(
                                (DefaultStringUnitType)Quantities.get("Strings-Error"), new SimpleMessage(message)), null);
            }
        }
        return envDataQuantity;
    }

    /**
     * Get first and last quantities of environmental data
     * 
     * @return EnvData list
     * @throws MCDException
     */
    protected Collection<EnvData> createEnvironmentalData() throws MCDException {

        Collection<EnvDataTemplateChildFolder> folders = getFolders();

        // Starting from an empty list means no folders or no items still give a non-null result,
        // and extractEnvironmentalData is only reached with at least one item.
        Collection<EnvData> result = new ArrayList<EnvData>(0);

        if (!folders.isEmpty()) {
            Collection<EnvDataItem> envDataItems = getEnvDataItems(folders);
            if (!envDataItems.isEmpty()) {
                result = extractEnvironmentalData(envDataItems);
            }
        }
        return result;
    }

    protected abstract Collection<EnvData> extractEnvironmentalData(Collection<EnvDataItem> envDataItems)
            throws MCDException;

    /**
     * Maps a numeric MCD data type to its name through the server's MCD enum table. On
     * MCDException the error is logged at debug level and its toString is returned as the name
     * instead of null.
     */
    protected String getMcdDataTypeName(int mcdDataType) {

        try {
            return envDataFolder.getAsam3dServer()
                    .getMCDSystem()
                    .getEnumValue()
                    .getStringFromEnum(mcdDataType);
        } catch (MCDException e) {

            ApplicationLogger.getLogger(getClass()).debug(e, e);
            return e.toString();
        }
    }
}
