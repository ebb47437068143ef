/*
 * Decides what the current role may do, using a role policy loaded lazily from a roles file. A
 * role is looked up by identifier in the policy, falling back to the policy's "default" role and
 * then to a built-in role holding only "view". Entitlement queries go through a per-name cache of
 * CachedEntitlement objects built against the current role. setRole replaces that cache, bumps a
 * revision counter and tells each registered PolicyListener.
 */
package com.pelrelix.ds.gradex.service.entitlement;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.component.StructureComponent;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.login.Role;
import com.pelrelix.ds.gradex.service.login.SimpleRole;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple entitlements service to check and store entitlements.
 * 
 * 
 */
public abstract class AbstractEntitlementService extends AbstractService
        implements EntitlementService {

    /**
     * Identifier of the fallback role looked up in the policy and given to the built-in restricted
     * role.
     */
    private final static String DEFAULT_ROLE_ID = "default";

    /**
     * Current role; null until setRole is called, and set to null again by dispose.
     */
    private Role role = null;

    /**
     * With no policy, for instance when the roles file is absent, this returns null rather than
     * the default role; with a policy, an unknown roleID falls back to getDefaultRole.
     */
    public Role findRole(String roleID) {
        Role role = null;
        StructureComponent policy = getPolicy();
        if( policy != null ) {
            role = getPolicyRole(policy, roleID);
            if( role == null ) role = getDefaultRole();
        }
        return role;
    }

    private Role getPolicyRole(StructureComponent policy, String roleID) {
        GrAtom roleAtom = policy.findChild(roleID);
        // Container atoms are loaded before the Role check so the returned role has its contents.
        if( roleAtom instanceof ContainerAtom ) {
            ((ContainerAtom) roleAtom).loadContents();
        }
        if( roleAtom instanceof Role ) {
            return (Role) roleAtom;
        }
        return null;
    }

    /**
     * Prefers the policy's "default" role and uses the built-in view-only role when there is no
     * policy or no such child.
     */
    protected Role getDefaultRole() {
        Role role = null;
        StructureComponent policy = getPolicy();
        if( policy != null ) {
            role = getPolicyRole(policy, DEFAULT_ROLE_ID);
        }
        if( role == null ) {
            role = getRestrictedRole();
        }
        return role;
    }

    /**
     * Built once on first need and kept until dispose.
     */
    private RoleAtom restrictedRole = null;

    private Role getRestrictedRole() {
        if( restrictedRole == null ) {
            EntitlementAtom viewEntitlement = new EntitlementAtom();
            viewEntitlement.setIdentifier("view");
            restrictedRole = new RoleAtom();
            restrictedRole.setIdentifier(DEFAULT_ROLE_ID);
            restrictedRole.add(viewEntitlement);
        }
        return restrictedRole;
    }

    public Role getRole() {
        return role;
    }

    /**
     * A null role picks the default role; if loading the policy throws, an empty SimpleRole is
     * used instead. Either way the change is broadcast.
     */
    public void setRole(Role role) {
        if( role != null ) {
            this.role = role;
        } else {
            try {
                this.role = getDefaultRole();
            } catch( RuntimeException e ) {
                this.role = new SimpleRole();
            }
        }
        notifyPolicyChanged();
    }

    /**
     * Plain list of PolicyListener, so a listener added twice is notified twice.
     */
    private final Collection policyListeners = new ArrayList();

    /**
     * Starts at 1 and rises by one on each setRole call.
     */
    private int policyRevision = 1;

    public int getPolicyRevison() {
        return policyRevision;
    }

    private void notifyPolicyChanged() {
        // A fresh cache drops decisions computed for the previous role.
        entitlementCache = new Hashtable();
        policyRevision++;
        // Listeners are called over a copy, so one may add or remove listeners from inside
        // policyChanged.
        ArrayList independentPolicyListeners = new ArrayList(policyListeners);
        Iterator i = independentPolicyListeners.iterator();
        while( i.hasNext() ) {
            PolicyListener pl = (PolicyListener) i.next();
            pl.policyChanged();
        }
    }

    public void addPolicyListener(PolicyListener listener) {
        policyListeners.add(listener);
    }

    public void removePolicyListener(PolicyListener listener) {
        policyListeners.remove(listener);
    }

    public Collection getAvailableRoles() {
        // Like findRole, a missing policy yields no roles; a policy that fails to load propagates
        // the RuntimeException from getPolicy.
        StructureComponent policy = getPolicy();
        if( policy == null ) return new ArrayList();
        return policy.getEnabledContents(Role.class);
    }

    /**
     * Resolves roles.ini.xml against the configuration directory; subclasses may override this to
     * read the policy elsewhere.
     */
    protected URL getPolicyUrl() throws MalformedURLException {
        return new URL(Base.getConfigurationDirURL(), "roles.ini.xml");
    }

    protected StructureComponent policy;

    // Deferred loading.
    protected StructureComponent getPolicy() {
        // Only a loaded policy is stored; the missing-file case is checked again on each call.
        if( policy == null ) {
            URL url = null;
            try {
                url = getPolicyUrl();
                // No policy file: no policy, so the default role is the built-in view-only one.
                if ("file".equals(url.getProtocol()) && !new java.io.File(url.toURI()).exists()) return null;
                policy = (StructureComponent) Base.getContent(getSession(), url);
                policy.loadContents();
            } catch( Exception e ) {
                // Any failure, including one before url is set, is rethrown unchecked with the
                // file path, empty when url is null.
                String file = (url != null) ? url.getFile() : "";
                throw new RuntimeException("Failed to load policy file " + file,
                        e);
            }
        }
        return policy;
    }

    /**
     * Keyed by entitlement name; each entry is bound to the role current when that name was first
     * asked for.
     */
    private Map/* <String, CachedEntitlement> */entitlementCache = new Hashtable();

    private CachedEntitlement getCachedEntitlement(String entitlement) {
        CachedEntitlement ce = (CachedEntitlement) entitlementCache
                .get(entitlement);
        if( ce == null ) {
            ce = new CachedEntitlement(getRole(), entitlement);
            entitlementCache.put(entitlement, ce);
        }
        return ce;
    }

    public boolean isEntitled(String entitlement) {
        CachedEntitlement ce = getCachedEntitlement(entitlement);
        return ce.isEntitled();
    }

    public Set<String> getEntitlementValue(String entitlement, String propertyName){
    	 CachedEntitlement ce = getCachedEntitlement(entitlement);
         return ce.getEntitlementValue(propertyName);
    }

    public boolean isEntitledByClass(String entitlement) {
        return getRole().isEntitledByClass(entitlement);
    }

    public boolean isEntitled(String entitlement, Class c) {
        CachedEntitlement ce = getCachedEntitlement(entitlement);
        return ce.isEntitled(c);
    }

    @Override
    public Collection getEntitledClasses(String entitlement, Collection classes) {
        CachedEntitlement ce = getCachedEntitlement(entitlement);
        return ce.getEntitledClasses(classes);
    }

    /**
     * getAllEntitlements returns this same static array on each call, not a copy.
     */
    private static String[] entitlements = { "edit", "view", "admin" };

    public String[] getAllEntitlements() {
        return entitlements;
    }

    // Service interface
    @Override
    protected void dispose() {
        // Clearing policy, role and restrictedRole makes later calls reload or rebuild them.
        policyListeners.clear();
        entitlementCache.clear();
        role = null;
        policy = null;
        restrictedRole = null;
        super.dispose();
    }
}
