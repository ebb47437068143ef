package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.asam3d.utils.AsamResponseParameterUtils;
import com.pelrelix.ds.gradex.base.Base;

import java.util.List;

/**
 * @brief Utility class having Signal Data specific utility methods
 */
public class SignalDataUtilities {

	
	private SignalDataUtilities() {
		// no instance needed
	}
	
	
	
	/**
	 * @brief Returns the shortname of the current InDia item
	 * 
	 * Returns a subset of the full semantic for the InDia item. This semantic is used for SnapShot generation.
	 * A AsamResponseParameterUtils Object can be created in advance, if the OutputDataRow shall represent a
	 * PDX signal otherwise null has to be passed.
	 */
	public static Object getShortname(AsamResponseParameterUtils asamResponseUtils, InDiaPresenterObserverItem presenterObserverItem) {
		//obtain the name differently for PDX and Canape
		if (asamResponseUtils != null) {
			// For a PDX signal the ECU name is the short name, and the observer item is not read.
			return asamResponseUtils.getEcuName();
		} else {
			return Base.getName(presenterObserverItem.getObserverAsValue());
		}
	}
	
	
	/**
	 * @brief Returns the extended signal id of the current InDia item
	 * 
	 * A AsamResponseParameterUtils Object can be created in advance, if the OutputDataRow shall represent a
	 * PDX signal otherwise null has to be passed.
	 * @param row needed in case the id was taken from cache
	 * @param cachedIds list of all cached ids
	 * @return extended id of the signal, empty string in case no id exists (canape signal)
	 */
	public static String getIdNum(int row, AsamResponseParameterUtils asamResponseUtils, List<String> cachedIds) {
		// A null helper means a non-PDX signal, which has no id and yields an empty string.
		if (asamResponseUtils != null) {
			
			String idNumStr = asamResponseUtils.getExtendedValueId();
			// Only a non-empty extended id is written into the cache at this row, so row must be a
			// valid index of cachedIds.
			if (!Util.emptyString(idNumStr)) {
				cachedIds.set(row, idNumStr);
			} else {
				// Without an extended id, one is built from the service id joined with the
				// parameter identifier, and this derived id is not cached.
				idNumStr = DCValueDisplayHelper.stringToID(asamResponseUtils.getServiceId() + Base.getIdentifier(asamResponseUtils.getAsamResponseParameter()));
			}
			return idNumStr;
		}
		return "";
	}

}
