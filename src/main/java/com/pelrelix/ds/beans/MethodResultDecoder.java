package com.pelrelix.ds.beans;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Turns the result of a method call into a short text: arrays show their length, byte arrays in hex.
 */
public class MethodResultDecoder {

	public String getResultAsString(Method method, Object result) {
		if (result == null) {
			return method != null && method.getReturnType() == Void.TYPE ? "" : "null";
		}
		if (result instanceof byte[]) {
			StringBuilder sb = new StringBuilder();
			for (byte b : (byte[]) result) {
				// Masked to an unsigned value, so {1, -1} prints as "01FF".
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		}
		if (result.getClass().isArray()) {
			// Only the element type and length show; for example, an int[5] gives "int[5]".
			return result.getClass().getComponentType().getSimpleName() + "[" + Array.getLength(result) + "]";
		}
		return String.valueOf(result);
	}
}
