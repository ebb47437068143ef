/*
 * Holds one role's answers for one entitlement name. Whether it is granted is decided once at
 * construction, and per-class answers are cached only when the role qualifies the entitlement.
 * Property values are fetched when first asked for. A null role is never entitled.
 */
package com.pelrelix.ds.gradex.service.entitlement;

import com.pelrelix.ds.gradex.service.login.Role;
import com.pelrelix.ds.util.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CachedEntitlement {

    private final String entitlement;

    private final Role role;

    /**
     * Non-null only when the role qualifies the entitlement; null means the entitlement covers
     * every class.
     */
    private Map/* <Class, Boolean> */classCache;
    private final Map<String, String> properties = new HashMap<>();
    private boolean entitled = false;

    public CachedEntitlement(Role role, String entitlement) {
        this.role = role;
        this.entitlement = entitlement;
        if( role != null ) {
            entitled = role.isEntitled(entitlement);
            if( role.isQualified(entitlement) ) {
                classCache = new Hashtable();
            }
        }

    }

    public boolean isEntitled() {
        return entitled;
    }

    public Set<String> getEntitlementValue(String propertyName)  {
        if( isEntitled() ) {
        	// The raw value is fetched once per property name and split on ";" into a new set, so
        	// "a;b" gives {a, b}; an empty value gives an empty set.
        	String values=properties.computeIfAbsent(propertyName, k-> role.getEntitlementValue(entitlement, k));
    	return StringUtilities.isEmptyString(values) ? Collections.emptySet():new HashSet<>(Arrays.asList(values.split(";")));
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Ungranted gives false and unqualified gives true for any class; otherwise the role is asked
     * once per class and the answer is cached.
     */
    public boolean isEntitled(Class c) {
        if( isEntitled() ) {
            if( classCache != null ) {
                Boolean b = (Boolean) classCache.get(c);
                if( b == null ) {
                    b = role.isEntitled(entitlement, c);
                    classCache.put(c, b);
                }
                return (b).booleanValue();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the given collection itself when unqualified, a new filtered list when qualified,
     * and an empty list when not entitled.
     */
    public Collection getEntitledClasses(Collection classes) {
        Collection filteredClasses = new ArrayList();
        if( isEntitled() ) {
            if( classCache != null ) {
                Iterator it = classes.iterator();
                while( it.hasNext() ) {
                    Class c = (Class) it.next();
                    if( isEntitled(c) ) filteredClasses.add(c);
                }
                return filteredClasses;
            } else {
                return classes;
            }
        } else {
            return filteredClasses;
        }
    }
}
