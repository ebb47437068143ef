package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * An authored folder in the environment data of the DTC template: it holds the groups of environment
 * data (EnvDataQuantityGroup) of one kind (environment or snapshot data) that are shown for the DTCs.
 */
public class EnvDataTemplateFolder extends ContainerAtom implements EnvDataTemplateChildFolder
{
	public static final String XML_TAG = "ENV-DATA-TEMPLATE-FOLDER";
	public static final String PROPERTY_ENV_DATA_FOLDER_TYPE = "envDataFolderType";
	public static final String PROPERTY_GUI_VISIBLE = "guiVisible";

	public String getXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new EnvDataTemplateFolderNucleus();
	}

	public EnvDataTemplateFolderNucleus getNucleus()
	{
		return (EnvDataTemplateFolderNucleus) super.getNucleus();
	}

	public EnvDataTemplateChildFolderType getEnvDataFolderType()
	{
		// ENVIRONMENTAL_DATA until it is set, because that is the nucleus default.
		return getNucleus().getEnvDataFolderType();
	}

	public void setEnvDataFolderType(EnvDataTemplateChildFolderType type)
	{
		// The nucleus returns the previous type, so listeners see the real old value.
		firePropertyChange(PROPERTY_ENV_DATA_FOLDER_TYPE, getNucleus().setEnvDataFolderType(type), type);
	}

	public boolean isGuiVisible()
	{
		return getNucleus().isGuiVisible();
	}

	public void setGuiVisible(boolean guiVisible)
	{
		// The old visibility comes from the nucleus setter as well.
		firePropertyChange(PROPERTY_GUI_VISIBLE, getNucleus().setGuiVisible(guiVisible), guiVisible);
	}
}
