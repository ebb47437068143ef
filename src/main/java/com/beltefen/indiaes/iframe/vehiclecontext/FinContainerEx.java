/*
 * Holds a changeable snapshot of another Fin: the constructor copies every value once, and the
 * getters then answer from these fields alone. String getters return "" in place of null, while
 * the model-group getters return null when no group is set. Only the engine and transmission
 * models can change after construction, through package-private setters.
 * FinFacade.updateFinContainer relies on this: it copies a decoded Fin and then overwrites those
 * two values with online vehicle data. The VIN checks all derive from the int type code.
 */
package com.beltefen.indiaes.iframe.vehiclecontext;

import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.ModelGroup;

import java.util.List;

/**
 * The default {@link Fin} Container.
 *
 */
public class FinContainerEx implements Fin {

    /**
     * Any of these strings may be null, either copied from the source Fin or set later; the
     * getters hide that by returning "".
     */
    private String engineModel;
    private String transmissionModel;
    private String finPrefix;
    private String finUserValue;
    private String finValue;
    private String model;
    private ModelGroup modelGroup;
    private String modelRange;
    private String modelYear;
    private int type;
    private String wmi;

    /**
     * Copies all informations from the given <code>Fin</code>.
     * 
     * @param fin
     *            the <code>Fin</code> to copy
     */
    public FinContainerEx(final Fin fin) {
        // The argument must not be null, since the first getter call on it would throw a
        // NullPointerException.
        engineModel = fin.getEngineModel();
        transmissionModel = fin.getTransmissionModel();
        finPrefix = fin.getFinPrefix();
        finUserValue = fin.getFinUserValue();
        finValue = fin.getFinValue();
        model = fin.getModel();
        modelGroup = fin.getModelGroup();
        modelRange = fin.getModelRange();
        modelYear = fin.getModelYear();
        type = fin.getType();
        wmi = fin.getWmi();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEngineModel() {
        // Because of this mapping, a null passed to setEngineModel reads back as "", not null.
        return engineModel != null ? engineModel : "";
    }

    /**
     * @see #getEngineModel()
     */
    void setEngineModel(final String engineModel) {
        // This setter is package-private, so only code in this package, such as
        // FinFacade.updateFinContainer, can replace the copied value.
        this.engineModel = engineModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFinPrefix() {
        return finPrefix != null ? finPrefix : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFinUserValue() {
        return finUserValue != null ? finUserValue : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFinValue() {
        return finValue != null ? finValue : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModel() {
        return model != null ? model : "";
    }

    /**
     * {@inheritDoc}
     * 
     * @deprecated
     */
    @Override
    @Deprecated
    public ModelGroup getModelGroup() {
        return modelGroup;
    }

    /**
     * These three helpers return null when no model group is set, unlike the string getters, which
     * return "".
     */
    public String getModelGroupId() {
        return modelGroup != null ? modelGroup.getId() : null;
    }

    public List<String> getModelGroupModelRanges() {
        return modelGroup != null ? modelGroup.getModelRanges() : null;
    }

    public String getModelGroupName() {
        return modelGroup != null ? modelGroup.getName() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelRange() {
        return modelRange != null ? modelRange : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelYear() {
        return modelYear != null ? modelYear : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTransmissionModel() {
        return transmissionModel != null ? transmissionModel : "";
    }

    /**
     * @see #getTransmissionModel()
     */
    void setTransmissionModel(final String transmissionModel) {
        this.transmissionModel = transmissionModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getWmi() {
        return wmi != null ? wmi : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isComplete() {
        boolean result = false;
        // Only a length of exactly 17 counts as complete. For example, a 16-character value gives
        // false, and a null value also gives false.
        if (finValue != null && finValue.length() == 17) {
            result = true;
        }
        return result;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isVIN() {
        boolean result = false;
        // Types 3, 4 and 5 count as VIN. isVINcv accepts only 4 and mappedToModelGroup accepts
        // only 5, so either of them being true implies isVIN is true.
        if (type == 3 || type == 4 || type == 5) {
            result = true;
        }
        return result;
    }

    /**
     * Method to check for VINcv.
     * 
     * @return <code>true</code> if FIN is a VINcv
     */
    public boolean isVINcv() {
        boolean result = false;
        if (type == 4) {
            result = true;
        }
        return result;
    }

    /**
     * Method to check, if the FIN has been mapped to a {@link ModelGroup}.
     * 
     * @return If the FIN has been mapped to a {@link ModelGroup}.
     */
    public boolean mappedToModelGroup() {
        boolean result = false;
        if (type == 5) {
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        // Gives the raw FIN value, with the same null-to-"" rule as getFinValue.
        return finValue != null ? finValue : "";
    }
}
