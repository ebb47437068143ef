package com.pelrelix.ds.gradex.service.login;

import com.pelrelix.ds.gradex.component.RoleAtom;

/**
 * This class is a simple role identified only by its name.
 */
public class SimpleRole extends RoleAtom {

	/**
	 * Creates a new instance of SimpleRole with default role name.
	 */
	public SimpleRole() {
		// The placeholder name is used for roles created without a name.
		this("<No role>");
	}

	/**
	 * Creates a new instance of SimpleRole with given role name.
	 * 
	 * @param id
	 *            The role name.
	 */
	public SimpleRole(String id) {
		this.id = id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEntitled(String aClass) {
		// This role grants entitlement for every class name and adapter, but never by class and
		// never qualification.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEntitledByClass(String aClass) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEntitled(String aClass, Class adapterClass) {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isQualified(String aClass) {
		return false;
	}

	/**
	 * Gets the role name.
	 * 
	 * @return The role name.
	 */
	public String getRoleName() {
		return getIdentifier();
	}

	/**
	 * Gets the role identifier.
	 * 
	 * @return The role identifier.
	 */
	public String getIdentifier() {
		return id;
	}

	/**
	 * Fixed at construction; getRoleName and getIdentifier both return it.
	 */
	private final String id;
}
