package com.pelrelix.ds.gradex.dcFlash;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbFlashSessions;
import asam.d.MCDDbLocation;
import asam.d.MCDException;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.ProgressListener;
import com.pelrelix.ds.gradex.authoring.ProgressSource;
import com.pelrelix.ds.gradex.authoring.ProgressSourceSupport;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dFlashJob;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dServer;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Authoring support class for tactics that can control flashing. Implementation classes must provide the necessary
 * information for flashing realized by interfaces.
 *  
 */
public abstract class DCFlashSupport extends ContainerTacticSupport  implements ProgressSource {
	private static final int CLSID = 4814;
	public static final String  PROPERTY_ASAM_LINK = "asamLink";
	private static final int RES_MULTISTEP_PROGRESS = 2;
	
	private static ApplicationLogger logger = null;

	private static ApplicationLogger getLogger() {
		if (logger == null) {
			logger = ApplicationLogger.getLogger(DCFlashSupport.class);			
		}
		return logger;
	}

	/**
	 * Sort key for flash sessions: keys without a priority come first, then ascending priority;
	 * equal priority (or none on both sides) falls back to type order BOOT, CODE, DATA, then
	 * anything else.
	 */
	protected static class PriorizedFlashKey implements Comparable<PriorizedFlashKey> {
		public static final String TYPE_BOOT = "BOOT";
		public static final String TYPE_CODE = "CODE";
		public static final String TYPE_DATA = "DATA";
		public static final String TYPE_UNKNOWN = "UNKNOWN";

		/**
		 * Array position is the type order, so reordering this array changes the flashing order of
		 * equal-priority keys.
		 */
		private static final String[] TYPES = { TYPE_BOOT, TYPE_CODE, TYPE_DATA };
		private static final int UNKNOWN_TYPE_ORDER = TYPES.length;
				
		private final String flashKey;
		private Long priority;
		private String type;
		private int typeOrder;
		private long sessionLength;
		
		public PriorizedFlashKey(String flashKey) {
			super();
			this.flashKey = flashKey;
			this.typeOrder = UNKNOWN_TYPE_ORDER;
		}
		
		public String getFlashKey() {
			return flashKey;
		}
		public Long getPriority() {
			return priority;
		}
		public void setPriority(Long priority) {
			this.priority = priority;
		}
		public String getType() {
			return type;
		}
		/**
		 * A type not in TYPES, including TYPE_UNKNOWN for mixed sessions, gets UNKNOWN_TYPE_ORDER
		 * and sorts after DATA. A null type also gets UNKNOWN_TYPE_ORDER.
		 */
		public void setType(String type) {
			this.type = type;
			this.typeOrder = UNKNOWN_TYPE_ORDER;
			for (int order=0; order < TYPES.length; order++) {
				if (TYPES[order].equals(type)) {
					this.typeOrder = order;
					break;
				}
			}
		}		

		/**
		 * Type orders lie in 0..3, so subtracting them cannot overflow.
		 */
		public int compareTo(PriorizedFlashKey other) {
			if (this.priority == null  &&  other.getPriority() == null) {
				return this.typeOrder - other.typeOrder;
				
			} else if (this.priority != null  &&  other.getPriority() == null) {
				return 1;
				
			} else if (this.priority == null  &&  other.getPriority() != null) {
				return -1;
				
			} else if (this.priority == null) {
				return -1;
				
			} else if (this.priority.longValue() == other.getPriority().longValue()) {
				return this.typeOrder - other.typeOrder;
				
			} else if (this.priority < other.getPriority()) {
				return -1;
				
			} else {
				return 1;
			}
		}

		public long getSessionLength() {
			return this.sessionLength;
		}
		
		public void setSessionLength(long sessionLength) {
			this.sessionLength = sessionLength;
		}
	}

	
	// class fields to hold the list of flash keys in a sorted order
	private volatile PriorizedFlashKey[] sortedFlashKeys = null;
	private volatile int flashKeysCount = 0;
	private volatile int currentFlashKeyNumber = 0;
	private volatile long lengthOfAllFlashSessions = 0;	
	private volatile int progressDone = 0;
	private volatile boolean simulateProgress = false;

	// flash job reference
	private ICAsam3dFlashJob job = null;

	// port getting flash job (to be implemented)
	protected abstract ICAsam3dFlashJob findFlashJob();

	// executes the flash job for the current flash key (to be implemented)
    protected abstract void executeFlashJob(DCFlashExecuteAsyncListener listener, TacticContext tacticContext, ICAsam3dFlashJob flashJob);

	// abstract methods for itf-access (to be implemented in derived class)
	protected abstract Exception translateMCDException(Exception e);
	protected abstract ICAsam3dServer getAsamServer();
	protected abstract String getAsamLinkURL();
	protected abstract MCDDbLocation getAsamLinkMCDDbLocation();

  	protected Nucleus createNucleus() {
		return new DCFlashSupportNucleus();
	}

	private int getCurrentFlashKey() {
		return currentFlashKeyNumber;
	}

	private int getFlashKeysCount() {
		return flashKeysCount;
	}
	
	/**
	 * Method told to do stuff before flashing operation is started
	 */
	protected void beforeFlashing() {
		
	}
	
	/**
	 * Method told to do stuff after flashing operation is finished
	 */
	protected void afterFlashing() {
		
	}
	
	/**
	 * Method performing the flashing. Runs through all flash session keys one after the other
	 * @param tacticContext tactic context 
	 * @param listener flash session listener which is notified about the different events of flashing
	 */
	public void performFlashing(TacticContext tacticContext, DCFlashExecuteAsyncListener listener) {
		// Counters are reset before the first notifyProgress so listeners do not see values from a
		// previous run.
		this.progressDone = 0;
		// Without a real device the job's own progress is not queried; only per-key completion
		// steps are reported.
		this.simulateProgress = ! tacticContext.getDeviceContext(this).requiresDevice();
		this.currentFlashKeyNumber = 0;
		this.flashKeysCount = 0;
		notifyProgress();

		// prepare sessions for flashing
		try {
			// On a missing key or a database error the listener gets the exception and no key is
			// flashed.
			this.sortedFlashKeys = createSortedFlashKeys(getAsamLinkMCDDbLocation());
		} catch (DCFlashSupportException e3) {
			listener.notifyException(e3);
			return;
		}
		flashKeysCount = this.sortedFlashKeys.length;
		notifyProgress();
		
		// calculate length of all flash sessions
		this.lengthOfAllFlashSessions = 0;
		// Sum of uncompressed sizes; it stays 0 when no size could be read, which switches
		// progress to equal steps per key.
		for(int j=0; j < this.sortedFlashKeys.length; j++) {
			this.lengthOfAllFlashSessions += this.sortedFlashKeys[j].getSessionLength();
		}
		
		// execute command at interface (start flashing first flash key)
		ICAsam3dFlashJob flashJob = getFlashJob();
		DCFlashListener listener2 = new DCFlashListener(flashJob, tacticContext, listener);
	    // Only the first key is started here; each further key is started from
	    // DCFlashListener.notifyDone, so keys run one after another.
	    if (this.sortedFlashKeys.length == 0) {
	    	listener.notifyDone();
	    	return;
	    }
	    flashNextKey(listener2, tacticContext, flashJob);
	}
	
	/**
	 * Increments first, so currentFlashKeyNumber is 1-based and index currentFlashKeyNumber - 1 is
	 * the key being flashed. An empty key list would fail here on index 0.
	 */
	private void flashNextKey(DCFlashListener listener, TacticContext tacticContext, ICAsam3dFlashJob flashJob) {
	    // flash next key
	    this.currentFlashKeyNumber++;
	    
	    beforeFlashing();
	    
	    flashJob.setFlashKey(this.sortedFlashKeys[currentFlashKeyNumber - 1].getFlashKey());
	    executeFlashJob(listener, tacticContext, flashJob);
	}

    
	/**
	 * Chains keys: on success it adds the finished key's share to progressDone and starts the next
	 * key, or reports done after the last; on error it stops the chain.
	 */
	private final class DCFlashListener implements DCFlashExecuteAsyncListener {
		private final ICAsam3dFlashJob flashJob;
		private final TacticContext tacticContext;
		private final DCFlashExecuteAsyncListener listener;
		
		/**
		 * Listener for flashing operation. Called when flashing is finished for one flash session.
		 * After finishing a session for a single key, next key is started.
		 * @param tacticContext tactic context of prepared action
		 * @param listener flash session listener which is notified about the different events of flashing
		 */
		public DCFlashListener(ICAsam3dFlashJob flashJob, TacticContext tacticContext, DCFlashExecuteAsyncListener listener) {			
			this.flashJob = flashJob;
			this.listener = listener;
			this.tacticContext = tacticContext;
		}
		
	    /**
	     * Notifies listener about the DONE event
	     */
		public void notifyDone() {
			afterFlashing();
			
			if (lengthOfAllFlashSessions != 0) {
				// Share is by size: e.g. keys of 300 and 100 bytes give 75 then 25. Integer
				// division truncates, so the total can end below 100.
				progressDone += 100 * sortedFlashKeys[currentFlashKeyNumber - 1].getSessionLength() / lengthOfAllFlashSessions;
			} else {
				// Equal steps by count, e.g. 2 of 4 keys done gives 50; assigned, not added, as it
				// already covers all finished keys.
				progressDone = (100 * currentFlashKeyNumber) / sortedFlashKeys.length;
			}
			
			if (currentFlashKeyNumber < sortedFlashKeys.length) {
	            flashNextKey(this, tacticContext, flashJob);
	        
			} else {
				// notify higher layer that flashing is finished
				listener.notifyDone();
			}
		}
	
	    /**
	     * Notifies listener about the ERROR event
	     */
		public void notifyException(Exception exc) {
			// afterFlashing runs on failure too, matching the beforeFlashing call for this key.
			afterFlashing();
			listener.notifyException(exc);
		}
	}
	
	/**
	 * Collects the enabled authored keys in authored order; every key must exist in the database,
	 * otherwise the whole preparation fails.
	 */
	private PriorizedFlashKey[] getPriorizedKeysFromAutoredKeys(MCDDbFlashSessions flashSessions) throws DCFlashSupportException {
		Collection<StringValue> keys = getEnabledContents(StringValue.class);
		ArrayList<PriorizedFlashKey> priorizedFlashKeyList = new ArrayList<PriorizedFlashKey>(keys.size());
		
		Iterator<StringValue> iter = keys.iterator();
		while (iter.hasNext()) {
			StringValue key = iter.next();
			String keyString = key.getStringValue();
			
			// look up each key in the database and if it is available, add it to the list
			try {
				flashSessions.getDbFlashSessionByFlashKey(keyString);
			} catch (MCDException e1) {
				// key is not available in database
				getLogger().debug("Flash-key: " + keyString + " could not be found.");
				throw new DCFlashSupportException("Flash-key not found.", e1);
			}
			PriorizedFlashKey priorizedkey = new PriorizedFlashKey(keyString);
			priorizedFlashKeyList.add(priorizedkey);			
		}
		
		return priorizedFlashKeyList.toArray(new PriorizedFlashKey[keys.size()]);
	}

	/**
	 * A failure while reading the priority is only logged once the session was found; the key then
	 * keeps a null priority and sorts first.
	 */
	private MCDDbFlashSession createSessionAndSetKeyPriority(PriorizedFlashKey flashKey, MCDDbFlashSessions flashSessionsList) throws MCDException {
		MCDDbFlashSession session = null;
		try {
			session = flashSessionsList.getDbFlashSessionByFlashKey(flashKey.getFlashKey());			
			flashKey.setPriority(session.getPriority());
			
		} catch (MCDException e) {
			getLogger().warn("XENTRY.TACTICCORE.0035", "Couldn't get FlashKey priority for: \"" + flashKey.getFlashKey() + "\"", e);
			// Only if we havn't got a session break on exception, if we had the session we try to go on ...
			if (session == null) {
				throw e;
			}
		}
		
		return session;
	}

	/**
	 * Returns null if the data blocks cannot be read; the key then keeps an unknown type and a
	 * session length of 0.
	 */
	private MCDDbFlashDataBlocks createDataBlocks(PriorizedFlashKey flashKey, MCDDbFlashSession session) {
		MCDDbFlashDataBlocks dataBlocks = null;
		try {
			dataBlocks = session.getDbDataBlocks();
			flashKey.setType(getFlashSessionType(dataBlocks));
			
		} catch (MCDException e) {
			getLogger().warn("XENTRY.TACTICCORE.0036", "Couldn't get FlashKey type for: \"" + flashKey.getFlashKey() + "\"", e);
			// go on ...
		}

		return dataBlocks;
	}

	/**
	 * Returns the common block type, TYPE_UNKNOWN if blocks differ, or null when there are no
	 * blocks.
	 */
	private static String getFlashSessionType(MCDDbFlashDataBlocks sessionDataBlocks) throws MCDException {
		String type = null;
		String t;
		MCDDbFlashDataBlock dataBlock;
		
		long sessionDataBlocksSize = sessionDataBlocks.getCount();
		for (int i = 0; i < sessionDataBlocksSize; i++) {
			dataBlock = sessionDataBlocks.getItemByIndex(i);			
			if (type == null) {
				type = dataBlock.getDataBlockType();
			} else {
				t = dataBlock.getDataBlockType();
				if (type.compareTo(t) != 0) {
					// flash session ist MIXED in type
		    		type = PriorizedFlashKey.TYPE_UNKNOWN;
		    		// leave loop
		    		break;
				}
			}
		}
		return type;
	}

	/**
	 * Total of the uncompressed sizes of all segments in all data blocks; this is the weight used
	 * for progress.
	 */
	private static long getFlashSessionSize(MCDDbFlashDataBlocks sessionDataBlocks) throws MCDException {
		long dataSize = 0L;
		MCDDbFlashDataBlock dataBlock;
		MCDDbFlashSegments segments;
		long segmentsSize;
		
		// determine flash session size
		long sessionDataBlocksSize = sessionDataBlocks.getCount();
	    for (int i = 0; i < sessionDataBlocksSize; i++) {
	    	dataBlock = sessionDataBlocks.getItemByIndex(i);

	    	// get all flash segments belonging to a dataBlock
	    	segments = dataBlock.getDbFlashSegments();
    		segmentsSize = segments.getCount();
    		// adding length of flash segments together - length of the session 
    		for(int isegment = 0; isegment < segmentsSize; isegment++) {    			
    			dataSize += segments.getItemByIndex(isegment).getUncompressedSize();
    		}
	    }
		
		return dataSize;
	}
	
	private void setFlashKeyLength(PriorizedFlashKey flashKey, MCDDbFlashDataBlocks dataBlocks) {
		try {
			flashKey.setSessionLength(getFlashSessionSize(dataBlocks));
			
		} catch (MCDException e1) {
			getLogger().warn("XENTRY.TACTICCORE.0037", "Couldn't get FlashKey session size for: \"" + flashKey.getFlashKey() + "\"", e1);
			// go on ...
		}
	}

	/**
	 * Method returns sorted flash keys applying the flashkey prioritising rule.
	 * @param location
	 * @return priorizedFlashKeys
	 * @throws DCFlashSupportException in case of: <br> 
	 * 									 - flashKey cannot be found in DB <br>
	 * 									 - asamException occurs
	 */
	private PriorizedFlashKey[] createSortedFlashKeys(MCDDbLocation location) throws DCFlashSupportException {
		try {
			MCDDbFlashSessions flashSessionsList = location.getDbFlashSessions();
			PriorizedFlashKey[] flashKeys = getPriorizedKeysFromAutoredKeys(flashSessionsList);

			for (int i=0; i < flashKeys.length; i++) {
				PriorizedFlashKey flashKey = flashKeys[i];
				MCDDbFlashSession session = createSessionAndSetKeyPriority(flashKey, flashSessionsList); 
				MCDDbFlashDataBlocks dataBlocks = createDataBlocks(flashKey, session);
				if (dataBlocks != null) {
					setFlashKeyLength(flashKey, dataBlocks);
				}
			}

			// now sort the flash keys depending on their priorities and type
			Arrays.sort(flashKeys);
			
			return flashKeys;
		} catch (MCDException e) {
			throw new DCFlashSupportException(translateMCDException(e));
		}
	}
	
	/**
	 * Clears the cached job so each execution looks it up again through findFlashJob.
	 */
	public void execute(TacticContext context, TacticListener listener) throws Exception {
		synchronized (this) {
			job = null;
		}
		Presentation presentation = context.getPresentation();
		presentation.addPresenterModel(this, new SimplePresenterListener(presentation, this, listener));
	}

	/**
	 * Synchronized so the lazy lookup and the reset in execute do not interleave.
	 */
	public final synchronized ICAsam3dFlashJob getFlashJob() {
		if (job == null) {
			job = findFlashJob();
		}
		return job;
	}

	public ICAsam3dLink getAsamLinkAsIcLink() {
		return getRefObject(getAsamLink(), ICAsam3dLink.class);
	}

	public Object getAsamLink() {
		return getFlashToolNucleus().getAsamLink();
	}

	protected DCFlashSupportNucleus getFlashToolNucleus() {
		return (DCFlashSupportNucleus) getNucleus();
	}

	public void setAsamLink(Object link) {
		Object old = getFlashToolNucleus().setAsamLink(link);
		firePropertyChange(PROPERTY_ASAM_LINK, old, link);
	}
	
	//----------------------------------------------------
	// implementation of the ProgressSource interface

	private final ProgressSourceSupport progress = new ProgressSourceSupport() {
		public String getProgressString() {
			return Res.get(CLSID, RES_MULTISTEP_PROGRESS, 
					new Object[] {
						Integer.valueOf(DCFlashSupport.this.getCurrentFlashKey()), Integer.valueOf(DCFlashSupport.this.getFlashKeysCount())
					});
		}
		
		@Override
		public int getCurrentStep() {
			return DCFlashSupport.this.getProgress();
		}
	};
	
	public void notifyProgress() {
		this.progress.updateProgress();
	}
	
	public int getCurrentStep() {
		return this.progress.getCurrentStep();
	}

	public int getNumberOfSteps() {
		return this.progress.getNumberOfSteps();
	}
	
	public String getProgressString() {
		return this.progress.getProgressString();
	}

	public void addProgressListener(ProgressListener listener) {
		this.progress.addProgressListener(listener);
	}
	
	public void removeProgressListener(ProgressListener listener) {
		this.progress.removeProgressListener(listener);
	}
	
	/**
	 * While a key is flashing and sizes are known, adds the live job progress scaled by the key's
	 * share, e.g. 50 for half of a 25 % key gives progressDone + 12. Otherwise, or if the job
	 * cannot be asked, only completed keys count.
	 */
	private int getProgress() {
		try {
			if (currentFlashKeyNumber >= 1  &&  lengthOfAllFlashSessions != 0  &&  ! simulateProgress) {
				ICAsam3dFlashJob fjob = getFlashJob();
				return progressDone + (int) (fjob.getProgress() * sortedFlashKeys[currentFlashKeyNumber-1].getSessionLength() / lengthOfAllFlashSessions);
			}
		} catch (MCDException e) {
			getLogger().debug("Cannot get progress of Asam3dFlashJob", e);
		} catch (CommunicationException e) {
			getLogger().debug("Cannot get progress of Asam3dFlashJob", e);
		}
		return progressDone;
	}
}
