package com.pelrelix.ds.gradex.atom.customizer;

import java.awt.event.InputEvent;

/**
 * Maps key modifiers to a drag-and-drop action code.
 */
public class DNDActionResolver {

	/**
	 * Returns the drag and drop action for the modifier:
	 * 
	 * <p>
	 * <ul>
	 * <li>4: move (shift only)
	 * <li>1073741824: link (shift and ctrl)
	 * <li>1: copy (ctrl)
	 * <li>8: based on (alt)
	 * <li>-1: none
	 * </ul>
	 * 
	 * @param modifier
	 *          input event modifier mask
	 * @return action based on the modifier value.
	 * 
	 */
	public static int getModifiedAction(int modifier) {
		// Minus one is returned when no listed modifier is down.
		int action = -1;

		// Order matters: shift alone moves, shift plus ctrl links, ctrl alone copies, and alt
		// counts only when neither shift nor ctrl is down.
		if (isMoveOnly(modifier)) {
			action = 4;
		} else if (isLink(modifier)) {
			action = 1073741824;
		} else if (isCopy(modifier)) {
			action = 1;
		} else if (isBasedOn(modifier)) {
			action = 8;
		}

		return action;
	}

	private static boolean isBasedOn(int modifier) {
		if (isAltDown(modifier)) {
			return true;
		}
		return false;
	}

	private static boolean isCopy(int modifier) {
		if (isCtrlDown(modifier)) {
			return true;
		}
		return false;
	}

	private static boolean isLink(int modifier) {
		if (isShiftDown(modifier) && isCtrlDown(modifier)) {
			return true;
		}
		return false;
	}

	private static boolean isMoveOnly(int modifier) {
		if (isShiftDown(modifier) && !isCtrlDown(modifier)) {
			return true;
		}
		return false;
	}

	private static boolean isCtrlDown(int modifier) {
		// Uses the extended DOWN masks, so callers must pass getModifiersEx values, not the older
		// modifier bits.
		if ((modifier & InputEvent.CTRL_DOWN_MASK) != 0)
			return true;
		return false;
	}

	private static boolean isShiftDown(int modifier) {
		if ((modifier & InputEvent.SHIFT_DOWN_MASK) != 0)
			return true;
		return false;
	}

	private static boolean isAltDown(int modifier) {
		if ((modifier & InputEvent.ALT_DOWN_MASK) != 0)
			return true;
		return false;
	}
}
