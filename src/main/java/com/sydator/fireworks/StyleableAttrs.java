package com.sydator.fireworks;

/**
 * Attribute id arrays. The values run consecutively from the first array to the last, so order
 * within each array matters to any index used against it.
 */
public final class StyleableAttrs {

	public static final int[] attrSet1 = { 2130771968, 2130771969,
			2130771970 };
	/**
	 * Empty set, so no index is valid against it.
	 */
	public static final int[] attrSet2 = new int[0];
	public static final int[] attrSet3 = { 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975, 2130771976,
			2130771977, 2130771978 };
	public static final int[] attrSet4 = { 2130771979, 2130771980 };
	public static final int[] attrSet5 = { 2130771981, 2130771982,
			2130771983, 2130771984, 2130771985, 2130771986 };
	public static final int[] attrSet6 = { 2130771987 };
	public static final int[] attrSet7 = { 2130771988,
			2130771989 };
	public static final int[] attrSet8 = { 2130771990, 2130771991,
			2130771992, 2130771993, 2130771994,
			2130771995 };
	public static final int[] iconPreferenceScreen = { 2130771996 };
	public static final int[] attrSet10 = { 2130771997,
			2130771998, 2130771999 };
	public static final int[] attrSet11 = { 2130772000,
			2130772001, 2130772002, 2130772003,
			2130772004, 2130772005,
			2130772006 };
	public static final int[] attrSet12 = { 2130772007 };
	public static final int[] attrSet13 = { 2130772008,
			2130772009, 2130772010 };

}
