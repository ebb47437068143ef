/*
 * Gives TreeModel implementations a listener list and event firing that delivers on the event
 * dispatch thread. Each fire method copies the listener list on the calling thread, then iterates
 * the copy inside invokeInDispatchThread, so listeners added or removed during delivery don't
 * affect the current event. Subclasses supply the tree structure itself. printEvent writes an
 * event's fields to the trace log.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public abstract class AbstractTreeModelAdaptor implements TreeModel {

	/**
	 * A plain ArrayList without locking; a listener added twice is notified twice, and remove
	 * drops only its first occurrence.
	 */
	private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();
		
	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}
	
	protected boolean hasListeners() {
		return !listeners.isEmpty();
	}
	
	public void printEvent(TreeModelEvent event) {
		String name = getClass().getName()+">";
		// Each field goes out as separate trace lines, with indices and children one per line and
		// a comma before all but the first.
		ApplicationLogger.getLogger(this.getClass()).trace(name+"TreeModelEvent: root="+getRoot());			
    	ApplicationLogger.getLogger(this.getClass()).trace(name+"   source="+event.getSource());
    	ApplicationLogger.getLogger(this.getClass()).trace(name+"   indices=[");
    	{
        	String sep = "";
        	int[] indices = event.getChildIndices();
        	if(indices != null) {
        		for(int index : indices) {
        			ApplicationLogger.getLogger(this.getClass()).trace(name+sep+index);
        			sep = ",";
        		}
        	}
        	ApplicationLogger.getLogger(this.getClass()).trace(name+" ]");
    	}
    	
    	ApplicationLogger.getLogger(this.getClass()).trace(name+"   children=[");
    	{
        	String sep = "";
        	Object[] children = event.getChildren();
        	if(children != null) {
        		for(Object obj : children) {
        			ApplicationLogger.getLogger(this.getClass()).trace(name+" "+sep+obj);
        			sep = ",";
        		}
        	}
        	ApplicationLogger.getLogger(this.getClass()).trace(name+" ]");
    	}
    	
    	ApplicationLogger.getLogger(this.getClass()).trace(name+"   treePath="+event.getTreePath());
	}
	
	/**
	 * When already on the event dispatch thread, the runnable runs at once, so listeners are
	 * notified before the fire method returns; otherwise delivery is queued for later.
	 */
	private void invokeInDispatchThread(Runnable r) {
		if(SwingUtilities.isEventDispatchThread()) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater(r);
		}
	}
		
	public void fireTreeNodesChanged(final TreeModelEvent e) {		
        // The copy is taken before any hop to the event dispatch thread, so it reflects the
        // listeners registered at fire time.
        final List<TreeModelListener> listenersCopy = new ArrayList<TreeModelListener>(listeners);
		invokeInDispatchThread(new Runnable() {
			@Override
            public void run() {
		        for(int i=0 ; i<listenersCopy.size() ; i++) {
		        	listenersCopy.get(i).treeNodesChanged(e);
		        }				
			}
		});		
	}

	public void fireTreeNodesInserted(final TreeModelEvent e) {
		final List<TreeModelListener> listenersCopy = new ArrayList<TreeModelListener>(listeners);
		invokeInDispatchThread(new Runnable() {
			@Override
            public void run() {
		        for(int i=0 ; i<listenersCopy.size() ; i++) {		        	
		        	listenersCopy.get(i).treeNodesInserted(e);
		        }				
			}
		});		
	}
	
	public void fireTreeNodesRemoved(final TreeModelEvent e) {
		final List<TreeModelListener> listenersCopy = new ArrayList<TreeModelListener>(listeners);
		invokeInDispatchThread(new Runnable() {
			@Override
            public void run() {
		        for(int i=0 ; i<listenersCopy.size() ; i++) {
		        	listenersCopy.get(i).treeNodesRemoved(e);
		        }				
			}
		});		
	}
	
	public void fireTreeStructureChanged(final TreeModelEvent e) {
		final List<TreeModelListener> listenersCopy = new ArrayList<TreeModelListener>(listeners);
		invokeInDispatchThread(new Runnable() {
			@Override
            public void run() {
		        for(int i=0 ; i<listenersCopy.size() ; i++) {
		        	listenersCopy.get(i).treeStructureChanged(e);
		        }				
			}
		});		
	}
}
