package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.gradex.statusbar.StatusBarBeanInfo;

/**
 * Editor metadata of the short test status bar item, with the result types it may show.
 */
public class ShortTestToolStatusBarBeanInfo extends StatusBarBeanInfo
{
	/** The result a short test status bar item shows: 0 initial, 1 current, 2 prediagnosis. */
	public static final class ShorttestResultType
	{
		/**
		 * These values are saved as the resultType attribute, so changing them changes how stored
		 * items load. Any other value shows the current result.
		 */
		public static final int INITIAL = 0;
		public static final int CURRENT = 1;
		public static final int PREDIAGNOSIS = 2;

		private ShorttestResultType()
		{
		}

		public static boolean isInitial(int type)
		{
			return type == INITIAL;
		}

		public static boolean isCurrent(int type)
		{
			return type == CURRENT;
		}

		public static boolean isPrediagnosis(int type)
		{
			return type == PREDIAGNOSIS;
		}
	}

	protected Class getBeanClass()
	{
		return ShortTestToolStatusBar.class;
	}
}
