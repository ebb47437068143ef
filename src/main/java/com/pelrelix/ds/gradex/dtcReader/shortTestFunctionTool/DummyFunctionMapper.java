/*
 * Implements the same read-task callbacks as DtcFunctionMapper but maps nothing: readComplete only
 * collects batches, and ecuReadTaskComplete hands them to the listener with the tree model
 * unchanged. Every other callback does nothing, so a cancellation or read error never notifies the
 * listener.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DummyFunctionMapper implements EcuReadTaskListener
{
   private FunctionTreeModel treeModel;

   private DtcFunctionMapperListener listener;

   /**
    * Batches from readComplete in arrival order, passed to the listener as collected.
    */
   private final List<DtcContainer> shortTestResults = new ArrayList<DtcContainer>(50);
   
   public DummyFunctionMapper(FunctionTreeModel treeModel, DtcFunctionMapperListener listener)
   {
      this.treeModel = treeModel;
      this.listener = listener;
   }

   public void readComplete(DtcContainer[] results, int progressIncrementor)
   {
      for(int i=0; i<results.length; i++){
         shortTestResults.add(results[i]);
      }      
   }

   public void readStarted(DtcItem dtcContainer)
   {
   }

   public void updateStatus(String status)
   {
   }

   public void readIdStarted(DtcItem dtcContainer)
   {
   }

   public void readIdComplete(DtcItem dtcContainer, Collection ecuId)
   {
   }

   public void readDtcsStarted(DtcItem dtcContainer)
   {
   }
   
   public void readDtcsCompleted(boolean sucessful, DtcContainer results)
   {
   }

   public void readException(DtcItem item, Exception e)
   {
   }

   public void ecuReadTaskStarted(int numberOfEcus)
   {
   }

   /**
    * No counter or queue is involved, so the listener is told immediately with every batch
    * gathered so far.
    */
   public void ecuReadTaskComplete()
   {
      listener.functionMappingComplete(this, shortTestResults, treeModel);
   }
   
   public void ecuReadTaskCancelled()
   {
   }

   public void ecuReadTaskError(DtcItem dtcItem, Throwable cause)
   {
   }

}
