package com.beltefen.indiaes.iframe.vehiclecontext;

import com.ixtatia.xdiag.zbus.checkvehiclecodes.CheckVehicleCodesResult;
import com.ixtatia.xentry.service.vedoc.ServiceDataListener;
import com.ixtatia.xentry.service.vedoc.VeDocService;
import com.ixtatia.xentry.service.vedoc.VeDocServiceException;
import com.ixtatia.xentry.service.vedoc.VehicleData;
import com.beltefen.indiaes.common.util.StringToolkit;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.exception.FinAnalysisException;
import com.beltefen.indiaes.service.interfaces.FDOKService.FDOKResponseListener;
import com.beltefen.indiaes.service.interfaces.extendedVehicleAnalysis.ExtendedVehicleAnalysisService;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: This class implements the objects managing the current vehicle context. <br>
 * 
 */
public final class VehicleContext implements LoginListener
{
   /**
    * Represents that <code>modelList</code> array contains all values of model list.
    */
   public static final String ALL_MODELS_STRING = "All models";
   /**
    * Brand in English.
    */
   private String brand;
   /**
    * Brand in German.
    */
   private String brandDe;
   /**
    * Product group in English.
    */
   private String productGroup;
   /**
    * Product group in German.
    */
   private String productGroupDe;
   /**
    * Model range in English.
    */
   private String modelRange;
   /**
    * Model range name in English.
    */
   private String modelRangeName;
   /**
    * Model range name in German.
    */
   private String modelRangeNameDe;
   /**
    * List of selected models in English.
    */
   private String[] modelList;
   /**
    * Cabin model.
    */
   private String cabinModel;
   /**
    * List of selected transmissions model.
    */
   private String[] gearModel;
   /**
    * List of selected engine.
    */
   private String[] engineModel;
   /**
    * Fin for the vehicle context. <br>
    * <b>NOTE</b>: <code>getFin()</code> returns this attribute and falls back to <code>vin</code> only if it's <code>null</code>;
    * <code>getChassisNumber()</code> returns <code>vin</code> first and this attribute only if <code>vin</code> is <code>null</code>.
    * 
    * @see <code>vin</code>
    * @see <code>getFin()</code>
    * @see <code>getChassisNumber()</code>
    */
   private Fin fin;
   /**
    * Job number
    */
   private String jobNumber;
   /**
    * Diagnostic plug, to which the vehicle is connected.
    */
   private String diagConnector;
   /**
    * Preferred diagnostic application
    */
   private CheckVehicleCodesResult.PreferredApp prefDiagApp;
   /**
    * VIN for the vehicle context. <br>
    * <b>NOTE</b>: <code>getChassisNumber()</code> always returns this attribute if not <code>null</code> even if also the <code>fin</code>
    * attribute is not <code>null</code>; <code>getFin()</code> returns it only when <code>fin</code> is <code>null</code>.
    */
   private Fin vin;

   private VehicleContextElement vehicleContextElement = null;

   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(VehicleContext.class);
   /**
    * A copy-on-write list is used so the callback thread can iterate over the listeners while
    * other threads register or remove them.
    */
   private List<FDOKResponseListener> fdokResponseListeners = new CopyOnWriteArrayList<FDOKResponseListener>();

   /**
    * Create a vehicle context from parameters.
    * 
    * @param brand
    *           <code>String</code> name of brand as used throughout the IF
    * @param productGroup
    *           <code>String</code> name of product Group as used throughout the IF
    * @param modelRange
    *           <code>String</code> id of model range
    * @param modelRangeName
    *           <code>String</code> name of model range
    * @param modelList
    *           <code>String[]</code> ids of selected/filtered models
    * 
    */
   private VehicleContext(final String brand, final String productGroup, final String modelRange, final String modelRangeName, final String[] modelList,
         final String[] gearModel, final String[] engineModel, final String cabinModel)
   {
      this.brand = brand;
      this.productGroup = productGroup;
      this.modelRange = modelRange;
      this.modelRangeName = modelRangeName;

      if (modelList != null)
      {
         // The arrays are cloned so that a caller changing its own array cannot alter this
         // context. A null argument leaves the field null.
         this.modelList = modelList.clone();
      }
      if (gearModel != null)
      {
         this.gearModel = gearModel.clone();
      }
      if (engineModel != null)
      {
         this.engineModel = engineModel.clone();
      }

      this.cabinModel = cabinModel;
   }

   /**
    * Returns new <code>VehicleContext</code> instance from parameters. Brand and product group must not be <code>null</code> or empty.
    * 
    * @param brand
    *           <code>String</code> brand as used throughout the IF
    * @param productGroup
    *           <code>String</code> product Group as used throughout the IF
    * @param modelRange
    *           <code>String</code> Id model range
    * @param modelRangeName
    *           <code>String</code> Name of model range
    * @param modelList
    *           <code>String[]</code> ids of selected models
    * 
    * @return an instance of <code>VehicleContext</code>
    */
   public static VehicleContext createFromData(final String brand, final String productGroup, final String modelRange, final String modelRangeName,
         final String[] modelList, final String[] gearModel, final String[] engineModel, final String cabinModel)
   {
      VehicleContext vc = null;

      // Brand and product group must be non-null and non-empty; the brand is checked first. The
      // two-argument overload below performs no such check.
      if (brand != null && brand.length() > 0)
      {
         if (productGroup != null && productGroup.length() > 0)
         {
            vc = new VehicleContext(brand, productGroup, modelRange, modelRangeName, modelList, gearModel, engineModel, cabinModel);
         }
         else
         {
            throw new IllegalArgumentException("Argument productGroup is not valid " + productGroup);
         }
      }
      else
      {
         throw new IllegalArgumentException("Argument brand is not valid " + brand);
      }

      return vc;
   }

   /**
    * Returns new <code>VehicleContext</code> instance from parameters.
    * 
    * @param brand
    *           <code>String</code> brand as used throughout the IF
    * @param productGroup
    *           <code>String</code> product Group as used throughout the IF
    * 
    * @return an instance of <code>VehicleContext</code>
    */
   public static VehicleContext createFromData(final String brand, final String productGroup)
   {
      return new VehicleContext(brand, productGroup, null, null, null, null, null, null);
   }

   /**
    * Description: returns the value of the <code>brand</code> attribute.
    * 
    * @return a <code>String</code> containing the current <code>brand</code>
    */
   public String getBrand()
   {
      return brand;
   }

   /**
    * Description: returns the value of the <code>Brand (in German)</code> attribute.
    * 
    * @return a <code>String</code> containing the <code>Brand (in German)</code>
    */
   public String getGermanBrand()
   {
      return brandDe;
   }

   /**
    * Description: returns the value of the <code>productGroup</code> attribute.
    * 
    * @return a <code>String</code> containing the current <code>productGroup</code>
    */
   public String getProductGroup()
   {
      return productGroup;
   }

   /**
    * Description: returns the value of the <code>productGroup (in German)</code> attribute.
    * 
    * @return a <code>String</code> containing the <code>productGroup (in German)</code>
    */
   public String getGermanProductGroup()
   {
      return productGroupDe;
   }

   /**
    * Description: returns the value of the <code>modelRange</code> attribute.
    * 
    * @return String or <code>null</code> if no value
    */
   public String getModelRange()
   {
      return modelRange;
   }

   /**
    * Description: returns the value of the <code>modelRangeName</code> attribute.
    * 
    * @return a <code>String</code> containing the current <code>modelRangeName</code>
    */
   public String getModelRangeName()
   {
      return modelRangeName;
   }

   /**
    * Description: returns the value of the <code>modelRangeName (in German)</code> attribute.
    * 
    * @return a <code>String</code> containing the <code>modelRangeName (in German)</code>
    */
   public String getGermanModelRangeName()
   {
      return modelRangeNameDe;
   }

   /**
    * Description: returns the value of the <code>cabinModel</code> attribute.
    * 
    * @return a <code>String</code> containing the current <code>cabinModel</code>
    */
   public String getCabinModel()
   {
      return cabinModel;
   }

   /**
    * Description: returns the value of the <code>engineModel</code> attribute.
    * 
    * @return a copy of the current <code>engineModel</code>, or <code>null</code> if no engine model has been specified.
    */
   public String[] getEngineModel()
   {
      return StringToolkit.cloneArray(this.engineModel);
   }

   /**
    * Description: returns the value of the <code>gearModel</code> attribute.
    * 
    * @return a copy of the current <code>gearModel</code>, or <code>null</code> if no gear model has been specified.
    */
   public String[] getGearModel()
   {
      return StringToolkit.cloneArray(this.gearModel);
   }

   /**
    * Description: returns the value of the <code>modelList</code> attribute.
    * 
    * @return a copy of the current <code>modelList</code>, or <code>null</code> if no models have been specified.
    */
   public String[] getModelList()
   {
      return StringToolkit.cloneArray(this.modelList);
   }

   /**
    * Description: returns the value of the <code>fin</code> attribute.
    * 
    * @return a <code>Fin</code> representing the current <code>fin</code> or <code>vin</code> or <code>null</code> if none of them exists.
    */
   public Fin getFin()
   {
      // When fin is null this returns vin; otherwise it returns fin, even if vin is also set.
      // getChassisNumber applies the opposite priority.
      if (this.fin == null && this.vin != null)
      {
         return this.vin;
      }
      else
      {
         return this.fin;
      }
   }

   /**
    * Description: returns the value of the <code>vin</code> attribute.
    * 
    * @return a <code>Fin</code> representing the current <code>vin</code> or <code>null</code> if none
    */
   public Fin getVin()
   {
      return vin;
   }

   /**
    * Description: returns the value of the <code>chassisNumber</code> attribute. This method is an alternative to <code>getFin()</code>: the value
    * of the <code>fin</code> attribute is returned, unless the <code>vin</code> attribute exists; in this case the latter is always returned.
    * 
    * @return a <code>Fin</code> representing the current <code>vin</code> or, if this is <code>null</code> the <code>fin</code> attribute, or else
    *         <code>null</code> if none of them exists.
    * 
    * @see <code>getFin()</code>
    * @see <code>@vin</code>
    * @see <code>@fin</code>
    */
   public Fin getChassisNumber()
   {
      // When vin is set this returns vin, even if a converted fin also exists.
      if (this.vin != null)
      {
         return this.vin;
      }
      else
      {
         return this.fin;
      }
   }

   /**
    * Description: creates this VehicleContext instance in string form.
    * 
    * @return a <code>String</code> containing information about this Vehicle Context
    */
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      // Each level is printed only when its parent level is non-null. The check uses the English
      // field, but the printed text is the German one, so "null" can appear when only the English
      // value is set. A list with more than one entry shows its first element followed by ",...".
      // For example, {"A","B"} prints "->A,...".
      if (brand != null)
      {
         sb.append(brandDe);

         if (productGroup != null)
         {
            sb.append("->").append(productGroupDe);

            if (modelRange != null)
            {
               sb.append("->").append(modelRange);
               sb.append("->").append(modelRangeNameDe);

               if (modelList != null && modelList.length > 0)
               {
                  sb.append("->").append(modelList[0]);

                  if (modelList.length > 1)
                  {
                     sb.append(",...");
                  }
                  // Multi select is possible for gear
                  if (gearModel != null && gearModel.length > 0)
                  {
                     sb.append("->").append(gearModel[0]);

                     if (gearModel.length > 1)
                     {
                        sb.append(",...");
                     }

                     // Multi select is possible for engine
                     if (engineModel != null && engineModel.length > 0)
                     {
                        sb.append("->").append(engineModel[0]);
                        if (engineModel.length > 1)
                        {
                           sb.append(",...");
                        }
                     }
                  }
               }
            }
         }
      }

      // The plug, job number and preferred app segments are always appended, with an empty value
      // when the field is null.
      sb.append("|plug:");
      if (diagConnector != null)
      {
         sb.append(diagConnector);
      }
      sb.append("|jobNumber:");
      if (jobNumber != null)
      {
         sb.append(jobNumber);
      }
      sb.append("|prefDiagApp:");
      if (prefDiagApp != null)
      {
         sb.append(prefDiagApp.toString());
      }

      return sb.toString();
   }

   /**
    * Description: sets the value of the <code>brand</code> attribute.
    * 
    * @param brand
    */
   public void setBrand(final String brand)
   {
      this.brand = brand;
   }

   /**
    * Description: sets the value of the <code>brand (in German)</code> attribute.
    * 
    * @param brandDe
    *           <code>String</code> Brand (in German)
    */
   public void setGermanBrand(final String brandDe)
   {
      this.brandDe = brandDe;
   }

   /**
    * Description: sets the value of the <code>cabinModel</code> attribute.
    * 
    * @param cabinModel
    *           <code>String</code> representation of the cabin model to be set
    */
   public void setCabinModel(final String cabinModel)
   {
      this.cabinModel = cabinModel;
   }

   /**
    * Description: sets the value of the <code>engineModel</code> attribute. If <code>engineModel</code> argument is <code>null</code> the value is not
    * set.
    * 
    * @param engineModel
    *           <code>String[]</code> whose elements define a list of engine models to be set
    */
   public void setEngineModel(final String[] engineModel)
   {
      // A null argument is ignored rather than clearing the field, so these setters can never
      // reset an array to null. The same holds for setGearModel and setModelList.
      if (engineModel != null)
      {
         this.engineModel = engineModel.clone();
      }
   }

   /**
    * Description: sets the value of the <code>fin</code> attribute. A VIN is stored as <code>vin</code> instead, resetting <code>fin</code>, and
    * is converted to a FIN when online and complete.
    * 
    * @param fin
    *           <code>Fin</code> representing the fin to be set
    */
   public void setFin(final Fin fin)
   {
      final boolean online = IntegrationFrameManager.getInstance().isOnline();
      // A VIN-type Fin is never kept in fin. It goes to vin and fin is cleared, so getFin falls
      // back to the VIN until conversion succeeds. Any non-VIN value, including null, replaces fin
      // and leaves vin untouched.
      if (fin != null && fin.isVIN())
      {
         this.vin = fin;
         this.fin = null; // reset FIN.
         // Conversion needs the veDoc service, so it starts only when online and only for a
         // complete VIN. Otherwise the VIN stays unconverted until a login event with state 1
         // retries it.
         if (online)
         {
            if (this.vin.isComplete())
            {
               // The conversion result arrives through a callback, so fin may still be null when
               // setFin returns. Listeners registered with addFDOKResponseListener learn the
               // outcome.
               performVinToFinConversion();
            }
         }
      }
      else
      {
         this.fin = fin;
      }
   }

   /**
    * Description: sets the value of the <code>vin</code> attribute.
    * 
    * @param vin
    */
   public void setVin(final Fin vin)
   {
      this.vin = vin;
   }

   /**
    * Description: sets the value of the <code>gearModel</code> attribute. If <code>gearModel</code> argument is <code>null</code> the value is not set.
    * 
    * @param gearModel
    *           <code>String[]</code> whose elements define a list of gear models to be set
    */
   public void setGearModel(final String[] gearModel)
   {
      if (gearModel != null)
      {
         this.gearModel = StringToolkit.cloneArray(gearModel);
      }
   }

   /**
    * Description: sets the value of the <code>modelList</code> attribute. If <code>models</code> argument is <code>null</code> the value is not set.
    * 
    * @param modelList
    *           <code>String[]</code> whose elements define a list of models to be set
    */
   public void setModelList(final String[] modelList)
   {
      if (modelList != null)
      {
         this.modelList = StringToolkit.cloneArray(modelList);
      }
   }

   /**
    * Description: sets the value of the <code>modelRange</code> attribute.
    * 
    * @param modelRange
    *           <code>String</code> representing the modelRange to be set
    */
   public void setModelRange(final String modelRange)
   {
      this.modelRange = modelRange;
   }

   /**
    * Description: sets the value of the <code>modelRangeName</code> attribute.
    * 
    * @param modelRangeName
    *           <code>String</code> representing the modelRangeName to be set
    */
   public void setModelRangeName(final String modelRangeName)
   {
      this.modelRangeName = modelRangeName;
   }

   /**
    * Description: sets the value of the <code>modelRangeName (in German)</code> attribute.
    * 
    * @param modelRangeNameDe
    *           <code>String</code> representing the modelRangeName (in German) to be set
    */
   public void setGermanModelRangeName(final String modelRangeNameDe)
   {
      this.modelRangeNameDe = modelRangeNameDe;
   }

   /**
    * Description: sets the value of the <code>productGroup</code> attribute.
    * 
    * @param productGroup
    *           <code>String</code> representing the productGroup to be set
    */
   public void setProductGroup(final String productGroup)
   {
      this.productGroup = productGroup;
   }

   /**
    * Description: sets the value of the <code>productGroup (In German)</code> attribute.
    * 
    * @param productGroupDe
    *           <code>String</code> representing the productGroup (in German) to be set
    */
   public void setGermanProductGroup(final String productGroupDe)
   {
      this.productGroupDe = productGroupDe;
   }

   /**
    * Description: Get the value of the <code>diagConnector/diagPlug</code> attribute.
    * 
    * @return <code>diagConnector/diagPlug</code> <code>String</code> representing the diagConnector to which the vehicle is connected.
    */
   public String getDiagConnector()
   {
      return diagConnector;
   }

   /**
    * Description: Set the diagnostic connector/plug, to which the vehicle is connected.
    * 
    * @param diagConnector
    *           <code>String</code> representing the diagConnector to which the vehicle is connected.
    */
   public void setDiagConnector(final String diagConnector)
   {
      this.diagConnector = diagConnector;
   }

   /**
    * Description: Get the value of the <code>prefDiagApp</code> attribute.
    * 
    * @return <code>PreferredApp</code> object representing the preferred diagnostic app for the vehicle.
    */
   public CheckVehicleCodesResult.PreferredApp getPrefDiagApp()
   {
      return prefDiagApp;
   }

   /**
    * Description: Set the preferred diagnostic app.
    * 
    * @param prefDiagApp
    *           <code>PreferredApp</code> object representing the preferred diagnostic app for the vehicle.
    */
   public void setPrefDiagApp(final CheckVehicleCodesResult.PreferredApp prefDiagApp)
   {
      this.prefDiagApp = prefDiagApp;
   }

// VehicleContextElement - PO related info is inside separate class 
   /**
    * Inner class containing all data of PO related vehicle context information
    */
   public static final class VehicleContextElement
   {

      private static final int BRAND_INDEX = 0;
      private static final int PROD_GRP_INDEX = 1;
      private static final int MODEL_RANGE_INDEX = 2;

      private final String productOverviewID;
      private final String name;
      private final String vinModelID;
      private final List<String> poIDList;
      private final boolean requiresFDOK;
      private final String productGroupShortcut;

      private VehicleContextElement(final String productOverviewID, final String name, final String vinModelID, final List<String> poIDList,
            boolean requiresFDOK, String productGroupShortcut)
      {
         this.productOverviewID = productOverviewID;
         this.name = name;
         this.vinModelID = vinModelID;
         // The list is stored without a copy, and getPoIDList returns that same reference.
         this.poIDList = poIDList;
         this.requiresFDOK = requiresFDOK;
         this.productGroupShortcut = productGroupShortcut;
      }

      public String getProductOverviewID()
      {
         return productOverviewID;
      }

      public String getName()
      {
         return name;
      }

      public String getVinModelID()
      {
         return vinModelID;
      }

      public List<String> getPoIDList()
      {
         return poIDList;
      }

      /**
       * Returns Product Group ID associated with product overview
       * 
       * @return String ProductGroup ID or null if no such
       */
      public String getProductGroupID()
      {
         String groupId = null;
         // poIDList is indexed by position: brand at 0, product group at 1, model range at 2. A
         // shorter or null list gives null for the missing levels. For example, a list of size 2
         // has no model range.
         if (poIDList != null && poIDList.size() >= (PROD_GRP_INDEX + 1))
         {
            groupId = poIDList.get(PROD_GRP_INDEX);
         }
         return groupId;
      }

      /**
       * Returns Brand ID associated with product overview
       * 
       * @return String Brand ID or null if no such
       */
      public String getBrandID()
      {
         String brandId = null;
         if (poIDList != null && poIDList.size() >= (BRAND_INDEX + 1))
         {
            brandId = poIDList.get(BRAND_INDEX);
         }
         return brandId;
      }

      /**
       * Returns Model Range ID associated with product overview
       * 
       * @return String Model Range ID or null if no such
       */
      public String getModelRangeID()
      {
         String modelId = null;
         if (poIDList != null && poIDList.size() >= (MODEL_RANGE_INDEX + 1))
         {
            modelId = poIDList.get(MODEL_RANGE_INDEX);
         }
         return modelId;
      }

      /**
       * Returns boolean indicating whether static data of vehicle context require FDOK service call for further enhance.
       * 
       * @return boolean true/false
       */
      public boolean getRequiresFDOK()
      {
         return requiresFDOK;
      }

      /**
       * @return the productGroupShortcut
       */
      public String getProductGroupShortcut()
      {
         return productGroupShortcut;
      }

   }

   public VehicleContextElement getVehicleContextElement()
   {
      return vehicleContextElement;
   }

   public void setVehicleContextElement(final String productOverviewID, final String name, final String vinModelID, final List<String> poIDList,
         final boolean requiresFDOK, final String productGroupShortcut)
   {
      // Each call replaces the whole element instead of changing individual fields;
      // resetVehicleContextElement sets it back to null.
      vehicleContextElement = new VehicleContextElement(productOverviewID, name, vinModelID, poIDList, requiresFDOK, productGroupShortcut);

   }

   public void resetVehicleContextElement()
   {
      vehicleContextElement = null;
   }

   // VIN TO FIN CONVERSION LOGIC

   /**
    * Returns a session handler
    * 
    * @return the development environment session
    */
   private Session getSession()
   {
      return Base.getDevelopmentEnvironment();
   }

   /** 
    * Perform conversion of VIN to FIN using veDoc service and creates Fin object based on response
    * 
    */
   private void performVinToFinConversion()
   {
      // Every path through this method ends in exactly one fireFdokResponse call. That call is
      // true only after fin and the context fields have been updated, and false on a missing
      // service, a service error or an invalid response.
      final VeDocService conversionService = getSession().getService(VeDocService.class);
      final Fin requestedVin = vin;
      if (conversionService != null)
      {
         conversionService
               .requestVehicleData(requestedVin.toString(), new ServiceDataListener<VehicleData, VeDocServiceException>()
               {

                  @Override
                  public void responseAvailable(final VehicleData response)
                  {
                     try
                     {
                        // The callback uses the VIN captured at request time. If the vin field was
                        // changed in between, the response no longer applies and is discarded.
                        if (vin != requestedVin)
                        {
                           fireFdokResponse(false);
                           return;
                        }
                        final Fin convertedFin = FinFacade.createFin(requestedVin.toString(), response.getFin());

                        // The fin field must be assigned before updateContextFromFin, because that
                        // method reads every value from fin.
                        fin = FinFacade.updateFinContainer(convertedFin, response);

                        updateContextFromFin();
                        // Success is reported only after the context fields are updated and the
                        // changed event has fired. Listeners therefore see the new model range and
                        // models.
                        fireFdokResponse(true);
                     }
                     catch (final FinAnalysisException e)
                     {
                        // The error is logged and listeners get onError, while fin keeps whatever
                        // value it had before the request.
                        LOGGER.error("XENTRY.IFMCORE.0040", "Not valid response from FDOK", e);
                        fireFdokResponse(false);
                     }
                  }

                  @Override
                  public void errorOccurred(final VeDocServiceException ex)
                  {
                     LOGGER.error("XENTRY.IFMCORE.0039", "VehicleDocument service exception: " + ex.getMessage(), ex);
                     fireFdokResponse(false);
                  }
               });
      }
      else
      {
         LOGGER.error("XENTRY.IFMCORE.0038", "VehicleDocumentService service not found");
         fireFdokResponse(false);
      }
   }

   /** 
    * Sets model range, model, engine and transmission and fires context changed event
    */
   private void updateContextFromFin()
   {
      // All four values are read before the service lookup. Each one is applied below only when it
      // is non-empty, so an empty field leaves the current context value unchanged.
      String finModelRange = fin.getModelRange();
      String finModel = fin.getModel();
      String finEngineModel = fin.getEngineModel();
      String finTransmissionModel = fin.getTransmissionModel();
      String vinModelId = null;
      try
      {
         // If the service is not found, vinModelId stays null and the model range falls back to
         // the value decoded from the FIN.
         final ExtendedVehicleAnalysisService evas = (ExtendedVehicleAnalysisService)IntegrationFrameManager.getInstance()
               .getService("ExtendedVehicleAnalysisService");
         vinModelId = evas.getVINModelID(fin);
      }
      catch (final ServiceNotFoundException e)
      {
         LOGGER.info("XENTRY.IFMCORE.0076", "FDOKService not found", e);
      }
      // The VIN model ID from the service takes priority over the model range in the FIN. If both
      // are empty, modelRange is left as it was.
      if (!(StringUtilities.isEmptyString(vinModelId)))
      {
         setModelRange(vinModelId);
      }
      else if (!(StringUtilities.isEmptyString(finModelRange)))
      {
         setModelRange(finModelRange);
      }

      if (!StringUtilities.isEmptyString(finModel))
      {
         // A FIN yields one model, so the selection list is replaced by a single-element array.
         // The same applies to engine and gear below.
         setModelList(new String[] {finModel});
      }

      if (!StringUtilities.isEmptyString(finEngineModel))
      {
         setEngineModel(new String[] {finEngineModel});
      }

      if (!StringUtilities.isEmptyString(finTransmissionModel))
      {
         setGearModel(new String[] {finTransmissionModel});
      }
      // The changed event always fires, even when no field was updated.
      IntegrationFrameManager.getInstance().fireEvent("#EVENT:VCTX(CHANGED)", getClass().getName(), (Properties)null);
   }

   /**
    * Handles a login event: for login state 1, a complete VIN without a FIN is converted to a FIN.
    */
   @Override
   public void onLoginEvent(final LoginEvent event)
   {
      // State 1 is the only login state that triggers conversion, and only when a complete VIN is
      // held but no FIN exists yet. This covers a VIN that setFin stored while offline, so the
      // conversion runs once the user logs in.
      if (event.getState() == LoginEvent.LOGIN && this.vin != null && this.fin == null && this.vin.isComplete())
      {
         performVinToFinConversion();
      }
   }

   /**
    * Description: sets the value of the <code>Job Number</code> attribute.
    * 
    * @param jobNumber
    */
   public void setJobNumber(final String jobNumber)
   {
      this.jobNumber = jobNumber;
   }

   /**
    * Description: gets the value of the <code>Job Number</code> attribute.
    * 
    * @return the job number
    */
   public String getJobNumber()
   {
      return jobNumber;
   }

   public void addFDOKResponseListener(final FDOKResponseListener listener)
   {
      fdokResponseListeners.add(listener);
   }

   public void removeFDOKResponseListener(final FDOKResponseListener listener)
   {
      fdokResponseListeners.remove(listener);
   }

   /**
    * Calls Listeners to inform callback
    * @param success
    */
   private void fireFdokResponse(final boolean success)
   {
      // The CopyOnWriteArrayList lets a listener add or remove listeners during this loop without
      // a ConcurrentModificationException. Those changes take effect on the next fire.
      for (FDOKResponseListener listener : fdokResponseListeners)
      {
         if (success)
         {
            listener.onSuccess();
         }
         else
         {
            listener.onError();
         }
      }
   }

}
