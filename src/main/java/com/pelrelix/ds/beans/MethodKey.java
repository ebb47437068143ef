package com.pelrelix.ds.beans;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

/**
 * Identifies a method by its declaring class, name, parameter types and return type (usable as a
 * map key where Method objects of the same method may differ).
 */
public final class MethodKey {
	private final Class<?> declaringClass;
	private final String name;
	private final Class<?>[] parameterTypes;
	private final Class<?> returnType;

	public MethodKey(Method method) {
		this(method.getDeclaringClass(), method.getName(), method.getParameterTypes(), method.getReturnType());
	}

	public MethodKey(Class<?> declaringClass, String name, Class<?>[] parameterTypes, Class<?> returnType) {
		this.declaringClass = declaringClass;
		this.name = name;
		// Copied, so later edits to the caller's array cannot change the hash of a stored key. A
		// null array is stored as empty and matches a method with no parameters.
		this.parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes.clone();
		this.returnType = returnType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MethodKey)) {
			return false;
		}
		MethodKey k = (MethodKey) o;
		return Objects.equals(declaringClass, k.declaringClass) && Objects.equals(name, k.name)
				&& Arrays.equals(parameterTypes, k.parameterTypes) && Objects.equals(returnType, k.returnType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(declaringClass, name, returnType) * 31 + Arrays.hashCode(parameterTypes);
	}

	@Override
	public String toString() {
		// The return type is left out, so keys that differ only in return type print the same.
		return declaringClass.getName() + "." + name + Arrays.toString(parameterTypes);
	}
}
