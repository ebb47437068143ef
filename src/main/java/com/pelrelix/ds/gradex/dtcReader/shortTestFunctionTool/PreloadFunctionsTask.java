/*
 * Preloads every node of a function tree into a DtcFunctionMapper as background work queued
 * through WorkUtilities, with this task as the owner of every queued job. run queues a LoadTask
 * for the root, and each LoadTask adds its node to the mapper and then queues one LoadTask per
 * child. Two shared counters track progress, and when they become equal mapper.preloadComplete is
 * called. cancel removes whatever is still queued under this owner.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.LazyFunctionTreeNode;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.util.Enumeration;

public class PreloadFunctionsTask
  implements Runnable
{
  private final LazyFunctionTreeNode rootNode;
  private final DtcFunctionMapper mapper;
  /**
   * Number of nodes whose LoadTask has finished.
   */
  private int functionsLoaded = 0;
  /**
   * Number of nodes queued so far, starting at 1 for the root and growing by each node's child
   * count.
   */
  private int functionCount = 1;

  public PreloadFunctionsTask(LazyFunctionTreeNode root, DtcFunctionMapper mapper)
  {
    this.rootNode = root;
    this.mapper = mapper;
  }

  @Override
  public void run() {
    WorkUtilities.runLater(this, new LoadTask(this.rootNode, this), 4, false);
  }

  public void cancel()
  {
    WorkUtilities.removeAllTasks(this);
  }

  private class LoadTask implements Runnable {
    private final LazyFunctionTreeNode node;
    private final PreloadFunctionsTask owner;

    public LoadTask(LazyFunctionTreeNode node, PreloadFunctionsTask owner) {
      this.node = node;
      this.owner = owner;
    }

    @Override
    public void run() {
      try {
        ThreadLoggerFactory.getInstance().startLogItem("PreloadFunctionTask-addFunction");
        PreloadFunctionsTask.this.mapper.addFunction(this.node);
        ThreadLoggerFactory.getInstance().stopLogItem("PreloadFunctionTask-addFunction");
      } catch (Exception e) {
        // A failure to add one node is logged, and its children are still queued and counted.
        ApplicationLogger.getLogger(getClass()).error("XENTRY.SHORTTESTUI.0022", "A function could not be loaded. This is most likely caused by a data error", e);

        ThreadLoggerFactory.getInstance().stopLogItem("PreloadFunctionTask-addFunction");
      }

      try {
        int childCount = this.node.getChildCount();
        Enumeration children = this.node.children();
        // The total is raised before any child is queued, so the counters cannot meet while
        // children are still pending.
        PreloadFunctionsTask.this.functionCount += childCount;
        while (children.hasMoreElements()) {
          WorkUtilities.runLater(this.owner, new LoadTask((LazyFunctionTreeNode)children.nextElement(), this.owner), 4, false);
        }
      }
      catch (Exception e)
      {
        ApplicationLogger.getLogger(getClass()).error("XENTRY.SHORTTESTUI.0057", "A function could not initialize its children. This is most likely caused by a data error", e);
      }

      // Example: a root with two leaf children raises the total from 1 to 3, and preloadComplete
      // fires once, when the third finished node brings the loaded count to 3.
      PreloadFunctionsTask.this.functionsLoaded += 1;
      if (PreloadFunctionsTask.this.functionsLoaded == PreloadFunctionsTask.this.functionCount)
        PreloadFunctionsTask.this.mapper.preloadComplete();
    }
  }
}
