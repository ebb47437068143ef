/*
 * Request parameter folder whose children are synchronised from a target diagnostic primitive.
 * updateDynamicProperties resolves and caches the target, links the target's id-mapper through a
 * shortcut, and adds any missing root children, marking each new subtree persistent with MCD
 * default values. It can also remove children that are no longer named. While no target is cached,
 * getAsam3dDiagComPrimitive and getAsam3dServer resolve one through the dynamic properties
 * support, taking that support from the owner if needed.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbParameter;
import asam.d.MCDException;

import com.bosch.ds.gradex.beans.DynamicPropertiesFolder;
import com.bosch.ds.gradex.beans.DynamicPropertiesFolderParent;
import com.bosch.ds.gradex.beans.NewDynamicPropertiesSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrShortcut;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.TextTableElement;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * This class implements the request parameter folder is used in authoring mode, when the service primitive is top level and not
 * a server child.
 */
public class DetachedRequestParameterFolder extends Asam3dRequestParameterFolder implements DynamicPropertiesFolder
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(DetachedRequestParameterFolder.class);
	private NewDynamicPropertiesSupport dynamicPropertiesSupport;
	private Asam3dDiagComPrimitive service;

	@Override
	public String getMyXmlTag()
	{
		return "DETACHED-" + super.getMyXmlTag();
	}
	
	public void setDynamicPropertySupport(NewDynamicPropertiesSupport dynamicPropertiesSupport)
	{
		this.dynamicPropertiesSupport = dynamicPropertiesSupport;
	}
	
	@Override
	public void updateDynamicProperties(Object ref, boolean clearExisting)
	{
		service = getTarget(ref);
		// Each child that is still wanted is removed from this collection, so whatever remains
		// afterwards is stale.
		Collection<Object> existingChildren = getLoadedChildren();
		// This step must run after service is set, because the mapper link depends on the target;
		// an existing mapper is kept out of the stale set.
		ensureIdMapperLinkIsCreatedIfNeeded(existingChildren);
		String[] rootNames = getAllRootChildIdentifiers();
		for (String name : rootNames)
		{			
			GrAtom existingChild;
			try
			{
				existingChild = findChild(name, false);
			}
			catch (AtomException e)
			{
				ErrorHandler.handle(LOGGER, e);
				// A failed lookup is treated as absent, so the child is loaded anew.
				existingChild = null;
			}
			if (existingChild != null)
			{
				existingChildren.remove(existingChild);
			}
			else
			{
				Object child = loadRootChild(this, name);
				if (child instanceof ContainerAtom)
				{
					// Only container children are persisted, and persisting recurses through their
					// container descendants.
					persistChild((ContainerAtom)child);
				}				
			}
		}
		// Without clearExisting, stale children stay in the folder.
		if (clearExisting)
		{
			for (Object  notNeeded : existingChildren)
			{
				this.remove(notNeeded);
			}
		}
	}

	private void ensureIdMapperLinkIsCreatedIfNeeded(Collection<Object> existingChildren)
	{
		// A null service means there is no target mapper to link.
		Object idmapper = service != null ? service.getAsam3dRequestParameterFolder().findChild("id-mapper") : null;
		if (idmapper != null)
		{
			GrAtom existingMapper = findChild("id-mapper");
			if (existingMapper != null)
			{
				existingChildren.remove(existingMapper);
			}
			else
			{
				GrShortcut shortcut = GrShortcut.create();
				shortcut.setTargetValue(idmapper);
				shortcut.setIdentifier("id-mapper");
				add(shortcut);
				// Persistence is switched on only after the shortcut has been added to the folder.
				shortcut.setPersistent(true);
			}
		}
	}
	
	@Override
	public boolean canLoadChild(String identifier)
	{
		// Reports that no child can be loaded by identifier; children arrive through
		// updateDynamicProperties instead.
		return false;
	}
	
	@Override
	public boolean isServerChild()
	{
		return true;
	}
	
	private void persistChild(ContainerAtom child)
	{
		if ((Object)child instanceof TextTableElement)
		{
			// Text table elements are not persisted here.
			return;
		}
		child.setPersistent(true);
		if (child instanceof Asam3dParameterSupport)
		{
			// A parameter gets its default value before its own children are visited.
			setDefaultValue((Asam3dParameterSupport)child);
		}
		for (ContainerAtom ca : child.getChildren(ContainerAtom.class))
		{
			persistChild(ca);
		} 
	}

	private void setDefaultValue(Asam3dParameterSupport ps)
	{
		for (String variant : ps.getIAsam3dLink().getVariantNames())
		{
			MCDDbParameter mcdPar = ps.getMCDDbObject(variant, MCDDbParameter.class);
			if (mcdPar != null)
			{
				// The first variant whose database parameter yields a default wins. An
				// MCDException moves on to the next variant, while an unsupported operation ends
				// the whole search.
				try
				{
					ps.setDefaultValue(Asam3dSupport.getValue(mcdPar.getDefaultValue()));
					break;
				}
				catch (MCDException e)
				{
					// try the next variant
				}
				catch (UnsupportedOperationException e)
				{
					return;
				}
			}
		}
	}

	private Asam3dDiagComPrimitive getTarget(Object ref)
	{
		if (ref instanceof Asam3dDiagComPrimitive)
		{
			return (Asam3dDiagComPrimitive) ref;
		}
		Object o = ref;
		// A URL is resolved to its content in the development environment, and a missing target
		// gives null; any other reference is converted by getInstanceOf.
		if (ref instanceof URL)
		{
			try
			{
				o = Base.getContent(Base.getDevelopmentEnvironment(), (URL)ref);
			}
			catch (TargetNotFoundException e)
			{
				return null;
			}
		}
		return Base.getInstanceOf(o, Asam3dDiagComPrimitive.class);
	}

	@Override
	public Asam3dDiagComPrimitive getAsam3dDiagComPrimitive()
	{
		// The target cached by the last update takes precedence over the dynamic properties
		// support.
		if (service != null)
			return service;
		
		if (dynamicPropertiesSupport == null)
		{
			GrAtom myOwner = getOwner();
			if (myOwner instanceof DynamicPropertiesFolderParent)
			{
				dynamicPropertiesSupport = ((DynamicPropertiesFolderParent)myOwner).getPropertiesSupport(getIdentifier());
			}
		}
		return getTarget(dynamicPropertiesSupport != null ? dynamicPropertiesSupport.getTarget() : null);
	}
	
	@Override
	public Asam3dServer getAsam3dServer()
	{
		Asam3dDiagComPrimitive primitive = getAsam3dDiagComPrimitive();
		return primitive != null ? primitive.getAsam3dServer() : null;
	}

	@Override
	public List<DynamicPropertyField> getDynamicPropertyFields()
	{
		return getContents(DynamicPropertyField.class);
	}
}
