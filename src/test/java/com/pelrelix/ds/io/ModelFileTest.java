package com.pelrelix.ds.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.byteArrayOperations.SubByteArray;
import com.pelrelix.ds.gradex.fontcharacter.FontCharacter;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.tactic.beanshell.BeanShellTactic;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * C1: an authored model file with atoms of several parts (001, 005, 006, 013 and the core) loads into
 * the atom tree by their tags and saves back to an equal file; an unknown tag ends in the loader's error.
 */
class ModelFileTest
{
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<XML-OBJECT id=\"model\" schema=\"1901\"><null/><null/><children>\n"
			+ "  <FONT-CHARACTER id=\"degree\"><null/><null/><string>\u00b0</string></FONT-CHARACTER>\n"
			+ "  <MESSAGE id=\"greeting\"><null/><string>Greeting</string><children>\n"
			+ "    <LOCAL-MESSAGE id=\"en\" locale=\"en\"><null/><null/><string>Hello {0}</string></LOCAL-MESSAGE>\n"
			+ "    <LOCAL-MESSAGE id=\"de\" locale=\"de\"><null/><null/><string>Hallo {0}</string></LOCAL-MESSAGE>\n"
			+ "    <MESSAGE-ARGUMENTS id=\"args\"><null/><null/><children>\n"
			+ "      <FONT-CHARACTER id=\"who\"><null/><null/><string>Welt</string></FONT-CHARACTER>\n"
			+ "    </children></MESSAGE-ARGUMENTS>\n"
			+ "  </children></MESSAGE>\n"
			+ "  <BEANSHELL-TACTIC id=\"check\"><null/><null/><string>return true;</string><int>1</int><int>0</int></BEANSHELL-TACTIC>\n"
			+ "  <ATTACHEMENT-SERVICE-FILE id=\"report\"><boolean>false</boolean><null/><string>reports/today.pdf</string></ATTACHEMENT-SERVICE-FILE>\n"
			+ "  <SUB-BYTE-ARRAY id=\"tail\"><null/><null/><int>1</int><int>2</int><ref>degree</ref></SUB-BYTE-ARRAY>\n"
			+ "</children></XML-OBJECT>\n";

	@Test
	void loadsAtomsOfSeveralPartsAndSavesAnEqualFile(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("model.xml").toFile();
		Files.writeString(file.toPath(), MODEL);
		Session session = new Session(dir.toUri().toURL());

		GrXmlObject root = (GrXmlObject) session.getContent(file.toURI().toURL(), null);
		assertEquals(5, root.getChildCount());
		assertEquals("\u00b0", ((FontCharacter) root.findChild("degree")).getLocalisedString());
		Message greeting = (Message) root.findChild("greeting");
		assertEquals("Greeting", greeting.getName().getLocalisedString());
		assertEquals("Hallo Welt", greeting.getLocalisedString(Locale.GERMAN));
		assertEquals("Hello Welt", greeting.getLocalisedString(Locale.UK));
		assertEquals("return true;", ((BeanShellTactic) root.findChild("check")).getScript());
		AttachmentServiceFile report = (AttachmentServiceFile) root.findChild("report");
		assertTrue(!report.isEnabled());

		// atoms are found by URL, and references resolve against the referring atom
		SubByteArray tail = (SubByteArray) session.getContent(new java.net.URL(file.toURI().toURL() + "/tail"), null);
		assertSame(root.findChild("tail"), tail);
		assertSame(root.findChild("degree"), tail.getRefObject(tail.getOrginalArray(), GrAtom.class));

		ModelOutput out = new ModelOutput();
		out.writeObject(root);
		assertTrue(equalXml(MODEL, out.toString()), out.toString());
	}

	@Test
	void renamedRootKeepsItsFileAndReferencesResolve(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("model.xml").toFile();
		Files.writeString(file.toPath(), MODEL);
		GrXmlObject root = (GrXmlObject) new Session(dir.toUri().toURL()).getContent(file.toURI().toURL(), null);
		root.setIdentifier("renamed");
		assertEquals(file.toURI().toURL(), root.getUrl());
		SubByteArray tail = (SubByteArray) root.findChild("tail");
		assertSame(root.findChild("degree"), tail.getRefObject(tail.getOrginalArray(), GrAtom.class));
	}

	@Test
	void unknownTagEndsInTheLoadersError()
	{
		String bad = MODEL.replace("FONT-CHARACTER id=\"degree\"", "NO-SUCH-ATOM id=\"degree\"").replace("</FONT-CHARACTER>\n  <MESSAGE", "</NO-SUCH-ATOM>\n  <MESSAGE");
		ModelInput.UnknownTagException e = assertThrows(ModelInput.UnknownTagException.class, () -> new ModelInput(bad, null).readObject());
		assertEquals("NO-SUCH-ATOM", e.getTag());
		assertInstanceOf(java.io.IOException.class, e);
	}

	@Test
	void serialValuesReadBackForTheProgramsAndTheJdksTypesOnly() throws Exception
	{
		java.util.Vector<Object> jdk = new java.util.Vector<>(java.util.List.of(new java.util.Date(0), java.math.BigDecimal.ONE, 'c'));
		assertEquals(jdk, readBack(jdk));
		assertEquals("text", ((com.pelrelix.ds.gradex.function.FunctionArgument) readBack(new com.pelrelix.ds.gradex.function.FunctionArgument("text", String.class, 0))).getIdentifier());
		java.io.IOException e = assertThrows(java.io.IOException.class, () -> readBack(new org.apache.commons.lang3.mutable.MutableInt(1)));
		assertTrue(e.getMessage().startsWith("bad value <serial>"), e.getMessage());
	}

	@Test
	void objectValueOfAClassThatIsNoPersistentModelIsNotCreated()
	{
		assertThrows(java.io.IOException.class, () -> new ModelInput("<object class=\"java.util.ArrayList\"/>", null).readObject());
	}

	private static Object readBack(Object value) throws Exception
	{
		ModelOutput out = new ModelOutput();
		out.writeObject(value);
		return new ModelInput(out.toString(), null).readObject();
	}

	@Test
	void relativeReferencesResolveBackToTheirTarget() throws Exception
	{
		String[][] pairs = { { "file:/d/m.xml/a/b", "file:/d/m.xml/c" }, { "file:/d/m.xml/a", "file:/d/m.xml/a/x" },
				{ "file:/d/m.xml/a", "file:/d/m.xml/a" }, { "file:/d/m.xml/a", "file:/d/other.xml/y/z" },
				{ "file:/d/m.xml/a", "file:/d/Text%20Blocks.xml#PK-1" }, { "file:/d/m.xml", "http://host/x.xml/y" } };
		for (String[] p : pairs)
		{
			java.net.URL base = new java.net.URL(p[0]);
			java.net.URL target = new java.net.URL(p[1]);
			assertEquals(target, new java.net.URL(base, ModelOutput.relativize(base, target)), p[0] + " -> " + p[1]);
		}
	}

	private static boolean equalXml(String a, String b) throws Exception
	{
		return parse(a).isEqualNode(parse(b));
	}

	private static Document parse(String xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		strip(d.getDocumentElement());
		d.normalizeDocument();
		return d;
	}

	private static void strip(Node n)
	{
		for (Node c = n.getFirstChild(); c != null;)
		{
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty() && n.getChildNodes().getLength() > 1)
			{
				n.removeChild(c);
			}
			else
			{
				strip(c);
			}
			c = next;
		}
	}
}
