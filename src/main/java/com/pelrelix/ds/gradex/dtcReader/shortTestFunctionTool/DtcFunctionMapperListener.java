package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;

import java.util.List;

public interface DtcFunctionMapperListener
{

   /**
    * The last method called by the DtcFunctionMapper, called when the
    * function tree is populated.
    * @param mapper The <code>DtcFunctionMapper</code> which fired the event.
    * @param results The results of the short test for functional mode.
    * @param treeModel The model which contains the populated function tree.
    */
   public void functionMappingComplete(EcuReadTaskListener mapper, List<DtcContainer> results, FunctionTreeModel treeModel);

   /**
    * Called before functionMappingComplete when a mapping task threw; completion still follows.
    */
   public void functionMappingFailed(Exception exception);

}
