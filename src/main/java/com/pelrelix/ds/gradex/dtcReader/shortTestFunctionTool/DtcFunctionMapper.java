/*
 * Links DTC read results from ECUs to nodes of a function tree and tells a listener when the work
 * is done. On the first completed or failed DTC read, a PreloadFunctionsTask over the tree root is
 * scheduled, and addFunction fills two lookups: ECU short id to functions that show all of that
 * ECU's DTCs, and base DTC to functions. Each readComplete batch becomes a ProcessResultsTask,
 * which waits in a queue until preloadComplete() releases it. A task counter and the
 * short-test-finished flag, both guarded by this object's lock, decide when finishFuncionMapping
 * reports to the listener.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.functionEcuTool.FunctionECUTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.LazyFunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcGroupItem;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DtcFunctionMapper implements EcuReadTaskListener
{

   private final FunctionTreeModel treeModel;

   private final DtcFunctionMapperListener listener;

   private final static ApplicationLogger LOGGER = ApplicationLogger.getLogger(DtcFunctionMapper.class);

   /**
    * ECU short id mapped to the function nodes whose DTC group displays all DTCs of that ECU; read
    * by useAllDtcResultsFromContainer.
    */
   private final Map<String, List<FunctionTreeNode>> useAllDtcsMap = new HashMap<String, List<FunctionTreeNode>>();

   /**
    * Absolute base DTC mapped to the function nodes that list it; result DTCs are reduced to their
    * base before lookup, so variants of one DTC reach the same nodes.
    */
   private final Map<ICAsam3dDcxDtc, List<FunctionTreeNode>> dtcFunctionMap = new HashMap<ICAsam3dDcxDtc, List<FunctionTreeNode>>();

   /**
    * ProcessResultsTask instances created before preloadComplete(); all are scheduled together
    * when it is called.
    */
   private final ArrayList queuedMaps = new ArrayList(50);

   /**
    * Every batch accepted by readComplete, in arrival order; handed to the listener when mapping
    * finishes.
    */
   private final ArrayList<DtcContainer> shortTestResults = new ArrayList<DtcContainer>(50);

   /**
    * Result tasks created but not yet finished; raised in createAndRunProcessResulTask and lowered
    * in taskComplete.
    */
   private int taskCounter = 0;

   private boolean shortTestFinished = false;

   /**
    * Ensures only the first readDtcsCompleted or readException schedules the preload.
    */
   private boolean firstEcuRead = false;

   private PreloadFunctionsTask preloadTask;

   private boolean preloadComplete;

   /**
    * Exception thrown by a ProcessResultsTask; once set, new batches arriving in readComplete are
    * dropped.
    */
   private Exception errorHappenedWhileMapping;

   public DtcFunctionMapper(FunctionTreeModel treeModel, DtcFunctionMapperListener listener)
   {
      if (listener == null)
      {
         throw new IllegalArgumentException("The listener cannot be null");
      }
      this.treeModel = treeModel;
      this.listener = listener;
      errorHappenedWhileMapping = null;
   }

   /**
    * After a mapping error the batch is ignored: no task is made, the count is unchanged, and the
    * batch is not added to the results given to the listener.
    */
   public void readComplete(DtcContainer[] results, int resultProgress)
   {
      if (errorHappenedWhileMapping == null)
      {
         createAndRunProcessResulTask(results);
      }
   }

   private void createAndRunProcessResulTask(DtcContainer[] results)
   {
      // The count is raised before the task exists, so an ecuReadTaskComplete arriving before the
      // task is scheduled sees a nonzero count and does not finish early.
      increaseTaskCount();
      for (int i = 0; i < results.length; i++)
      {
         shortTestResults.add(results[i]);
      }
      ProcessResultsTask task = new ProcessResultsTask(results);
      // Checking the flag and queueing here are done under the same lock as preloadComplete(), so
      // every task is either run now or scheduled when the queue is iterated.
      synchronized (this)
      {
         if (isPreloadComplete())
         {
            WorkUtilities.runLater(this, task, 4, false);
         }
         else
         {
            queuedMaps.add(task);
         }
      }

   }

   private synchronized boolean isPreloadComplete()
   {
      return preloadComplete;
   }

   public void ecuReadTaskStarted(int numberOfEcus)
   {
      LOGGER.debug("Function mapping started");
   }

   /**
    * Finishes at once only when no result task is pending; otherwise the last taskComplete
    * finishes. Example: two batches give a count of 2, this call just sets the flag, the first
    * task brings the count to 1 and the second to 0, which calls finishFuncionMapping.
    */
   public synchronized void ecuReadTaskComplete()
   {
      shortTestFinished = true;
      if (taskCounter == 0)
      {
         finishFuncionMapping();
      }
   }

   public void ecuReadTaskError(DtcItem dtcItem, Throwable cause)
   {
      cancel();
   }

   public void ecuReadTaskCancelled()
   {
      cancel();
   }

   /**
    * Stops the preload if it was started and removes the tasks WorkUtilities holds with this
    * mapper as owner.
    */
   private void cancel()
   {
      if (preloadTask != null)
      {
         preloadTask.cancel();
      }
      WorkUtilities.removeAllTasks(this);
   }

   /**
    * Registers one function node in the lookups. Nodes whose symptom has no function component, or
    * whose component has no enabled FunctionECUTool, are left unmapped.
    */
   public void addFunction(FunctionTreeNode function)
   {
      HierarchicalSymptomModel symptom = function.getUserSymptom();
      Component fn = symptom.getFunction();
      if (fn == null)
      {
         return;
      }
      ThreadLoggerFactory.getInstance().startLogItem("FunctionMapper-doMapping",
         "symptom: " + symptom.getIdentifier());
      FunctionECUTool tool = fn.getEnabledContentItem(FunctionECUTool.class);
      if (tool == null)
      {
         ThreadLoggerFactory.getInstance().stopLogItem("FunctionMapper-doMapping");
         return;
      }
      Iterator<DtcGroupItem> groupItems = tool.getEnabledContents(DtcGroupItem.class).iterator();
      while (groupItems.hasNext())
      {
         DtcGroupItem groupItem = groupItems.next();
         String ecu = null;
         ICAsam3dDcxLink asamLinkBean = groupItem.getAsam3dLinkBean();
         if (asamLinkBean != null)
         {
            ecu = asamLinkBean.getMCDShortId();
         }
         // A group is mapped by ECU only when it both names an ECU and displays all DTCs; a
         // display-all group without an ECU link falls through to its enabled DTCs.
         if (ecu != null && groupItem.getDisplayAll())
         {
            // map the function to the ECU short id

            List<FunctionTreeNode> functions = useAllDtcsMap.get(ecu);
            if (functions == null)
            {
               functions = new ArrayList<FunctionTreeNode>();
               useAllDtcsMap.put(ecu, functions);
            }
            functions.add(function);
         }
         else
         {
            Iterator<ICAsam3dDcxDtc> dtcs = groupItem.getAllEnabledDtcs().iterator();
            while (dtcs.hasNext())
            {
               // Keyed by absolute base DTC to match the same reduction done in doTheMapping.
               ICAsam3dDcxDtc baseDtc = DtcUtility.getAbsoluteBaseDTC(dtcs.next());
               List<FunctionTreeNode> dtcFunctions = dtcFunctionMap.get(baseDtc);
               if (dtcFunctions == null)
               {
                  dtcFunctions = new ArrayList<FunctionTreeNode>();
                  dtcFunctionMap.put(baseDtc, dtcFunctions);
               }
               dtcFunctions.add(function);
            }
         }
      }
      ThreadLoggerFactory.getInstance().stopLogItem("FunctionMapper-doMapping");
   }

   public void readDtcsCompleted(boolean sucessful, DtcContainer results)
   {
      if (!firstEcuRead)
      {
         // readException does the same, so the preload still starts when the first ECU read fails.
         preloadTask = new PreloadFunctionsTask((LazyFunctionTreeNode) treeModel.getRoot(), this);
         WorkUtilities.runLater(this, preloadTask, 4, false);
         firstEcuRead = true;
      }
   }

   public void readDtcsStarted(DtcItem dtcContainer)
   {

   }

   public void updateStatus(String status)
   {

   }

   public void readException(DtcItem item, Exception e)
   {
      if (!firstEcuRead)
      {
         preloadTask = new PreloadFunctionsTask((LazyFunctionTreeNode) treeModel.getRoot(), this);
         WorkUtilities.runLater(this, preloadTask, 4, false);
         firstEcuRead = true;
      }
   }

   public void readIdComplete(DtcItem dtcContainer, Collection ecuId)
   {

   }

   public void readIdStarted(DtcItem dtcContainer)
   {

   }

   public void readStarted(DtcItem dtcContainer)
   {

   }

   private synchronized void increaseTaskCount()
   {
      taskCounter++;
   }

   public synchronized void taskComplete()
   {
      taskCounter--;
      if (shortTestFinished && taskCounter == 0)
      {
         finishFuncionMapping();
      }
   }

   /**
    * On error the listener receives functionMappingFailed and then functionMappingComplete with
    * whatever results were gathered.
    */
   private void finishFuncionMapping()
   {
      if (errorHappenedWhileMapping != null)
      {
         listener.functionMappingFailed(errorHappenedWhileMapping);
      }
      listener.functionMappingComplete(this, shortTestResults, treeModel);
      LOGGER.debug("Function mapping finished");
   }

   /**
    * Sets the flag and schedules every queued result task for background work.
    */
   public synchronized void preloadComplete()
   {
      preloadComplete = true;
      Iterator i = queuedMaps.iterator();
      while (i.hasNext())
      {
         WorkUtilities.runLater(this, (Runnable) i.next(), 4, false);
      }

   }

   /**
    * Maps one batch of ECU read results onto the function nodes found in the two lookups.
    */
   private class ProcessResultsTask implements Runnable
   {

      private final DtcContainer[] results;

      public ProcessResultsTask(DtcContainer[] results)
      {
         this.results = results;
      }

      /**
       * The finally block calls taskComplete even when mapping throws, so the count always drops
       * and the mapping can still finish and report the stored error.
       */
      public void run()
      {
         try
         {
            doTheMapping();
         }
         catch (Exception e)
         {
            errorHappenedWhileMapping = e;
         }
         finally
         {
            ThreadLoggerFactory.getInstance().stopLogItem("FunctionMapper-processResults");
            taskComplete();
         }
      }

      private void doTheMapping()
      {
         for (int i = 0; i < results.length; i++)
         {
            DtcContainer cont = results[i];
            ThreadLoggerFactory.getInstance().startLogItem("FunctionMapper-processResults", cont.getName());
            useAllDtcResultsFromContainer(cont);

            // map the ECU's dtcs with functions
            Iterator<DtcResult> iter = cont.getDtcs().iterator();
            while (iter.hasNext())
            {
               DtcResult dtcRes = iter.next();

               ArrayList<FunctionTreeNode> functions;
               ICAsam3dDcxDtc dtc = dtcRes.getDtcAtom();
               // Null or undefined DTC atoms get an empty list and reach no function; a defined
               // DTC with no mapped functions yields null and is skipped.
               if (dtc != null && !dtc.isUndefined())
               {
                  ICAsam3dDcxDtc absoluteBaseDTC = DtcUtility.getAbsoluteBaseDTC(dtc);
                  functions = (ArrayList) dtcFunctionMap.get(absoluteBaseDTC);
               }
               else
               {
                  functions = new ArrayList(0);
               }
               if (functions != null)
               {
                  Iterator<FunctionTreeNode> functionIter = functions.iterator();
                  while (functionIter.hasNext())
                  {
                     LazyFunctionTreeNode func = (LazyFunctionTreeNode) functionIter.next();
                     func.addDtcResult(dtcRes);
                  }
               }
            }
         }
         ThreadLoggerFactory.getInstance().stopLogItem("FunctionMapper-processResults");
      }

      /**
       * Containers that carry an exception are not passed to display-all functions, so a failed
       * ECU read adds nothing to them.
       */
      private void useAllDtcResultsFromContainer(DtcContainer cont)
      {
         // map the ECU's dtcs with functions for DTC groups
         // which display all dtcs
         ICAsam3dDcxLink link = cont.getAsam3dLink();
         String ecu = null;
         ArrayList<FunctionTreeNode> useAllDtcFunctions = null;
         if (link != null)
         {
            ecu = link.getMCDShortId();
         }
         if (ecu != null)
         {
            useAllDtcFunctions = (ArrayList<FunctionTreeNode>) useAllDtcsMap.get(ecu);
         }
         if (useAllDtcFunctions != null && cont.getException() == null)
         {
            Iterator<FunctionTreeNode> allDtcIter = useAllDtcFunctions.iterator();
            while (allDtcIter.hasNext())
            {
               LazyFunctionTreeNode fNode = (LazyFunctionTreeNode) allDtcIter.next();
               fNode.addDtcResults(cont);
            }
         }
      }
   }
}
