package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.Session;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The model and simulation file of the coding tests: one ECU with one coding domain (SMR-E record).
 */
public final class Asam3dDcxVarCodingDomainTestSupport
{
	/**
	 * Only static helpers; not instantiable.
	 */
	private Asam3dDcxVarCodingDomainTestSupport()
	{
	}

	/**
	 * Writes the simulation and points the system property at it. Registers the server in a new
	 * session under the URL of model.xml, then adds link ME on LL_ME. Returns that link.
	 */
	public static Asam3dDcxConfigurableLink createModel(Path dir, Asam3dDcxServer server) throws Exception
	{
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'>"
				+ "<service shortName='VC_Write_Dom1' semantic='VARIANTCODINGWRITE'><related relation='READBEFOREWRITE' ref='VC_Read_Dom1'/>"
				+ "<requestParam shortName='Country' dataType='13'><interval lower='0' upper='100' lowerType='27906' upperType='27906'/></requestParam></service>"
				+ "<service shortName='VC_Read_Dom1'/>"
				+ "<configurationData shortName='ME_VARCODE'><configurationRecord shortName='VC_Write_Dom1' ecu='0A0B0C'>"
				+ "<dataRecord shortName='Default' key='4711_002' data='0A0B0C'/>"
				+ "<optionItem shortName='Country' bytePos='1' byteLength='1'>"
				+ "<itemValue shortName='EU' key='4711_001' meaning='Europe' value='11'/></optionItem>"
				+ "</configurationRecord></configurationData>"
				// a domain coded the classic way: read and write dump services, the ECU memory "Dom2"
				+ "<service shortName='VC_Write_Dom2' semantic='VARIANTCODINGWRITE'><related relation='READBEFOREWRITE' ref='VC_Read_Dom2'/></service>"
				+ "<service shortName='VC_Read_Dom2'/>"
				+ "<service shortName='VC_Write_Dom2_Dump' writes='Dom2'><requestParam shortName='Coding' dataType='3'/></service>"
				+ "<service shortName='VC_Read_Dom2_Dump' reads='Dom2'><response><param shortName='Coding' dataType='3' value='010203'/>"
				+ "</response></service></location></project></mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		// The property is global: each call replaces the simulation of any earlier test.
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());

		Session session = new Session();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		// The URL only names the content. This method never writes model.xml.
		session.putContent(new URL("file:" + dir.resolve("model.xml")), server);
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		// The link is added after the server is registered in the session.
		server.add(link);
		return link;
	}
}
