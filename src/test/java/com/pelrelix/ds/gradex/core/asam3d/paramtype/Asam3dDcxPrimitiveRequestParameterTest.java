package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxServer;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomainTestSupport;
import com.pelrelix.ds.gradex.core.asam3d.fragment.RealFragmentReader;
import com.pelrelix.ds.gradex.value.RealObserverModel;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Asam3dDcxPrimitiveRequestParameterTest
{
	@TempDir
	Path dir;

	@Test
	void realFragmentIsObservedByARealReader() throws Exception
	{
		Asam3dDcxServer server = new Asam3dDcxServer();
		try
		{
			Asam3dDcxConfigurableLink link = Asam3dDcxVarCodingDomainTestSupport.createModel(dir, server);
			Path sim = dir.resolve("sim.xml");
			Files.writeString(sim, Files.readString(sim).replace("dataType='13'", "dataType='4'"));
			Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) link.getAsam3dDcxVarCodingFolder().findChild("VC_Write_Dom1");
			Asam3dDcxPrimitiveRequestParameter country = (Asam3dDcxPrimitiveRequestParameter) domain.findChild("Country");
			assertTrue(country.getInstanceOf(RealObserverModel.class) instanceof RealFragmentReader);
		}
		finally
		{
			server.resetRuntime();
		}
	}
}
