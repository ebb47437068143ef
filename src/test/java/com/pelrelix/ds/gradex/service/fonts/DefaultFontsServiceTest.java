package com.pelrelix.ds.gradex.service.fonts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * The fonts service (named in SessionServices.properties) lists the families of the TrueType files in the
 * configuration directory's fonts/ folder, until a saved list (its FONTS element) replaces them.
 */
class DefaultFontsServiceTest {

	@AfterEach
	void restoreConfigurationDir() {
		System.clearProperty("gradex.configuration.dir");
	}

	/** A TrueType file of this machine (the test needs one to copy). */
	private static Optional<Path> someTrueTypeFile() throws Exception {
		// Looks in the JDK's own fonts first, then the usual Linux and Windows folders, and takes
		// the first .ttf file found.
		for (String d : new String[] { System.getProperty("java.home") + "/lib/fonts", "/usr/share/fonts", "C:/Windows/Fonts" }) {
			if (new File(d).isDirectory()) {
				try (Stream<Path> s = Files.walk(Paths.get(d))) {
					Optional<Path> f = s.filter(p -> p.toString().toLowerCase().endsWith(".ttf")).findFirst();
					if (f.isPresent()) {
						return f;
					}
				}
			}
		}
		return Optional.empty();
	}

	@Test
	void factoryFontsThenSavedList(@TempDir Path dir) throws Exception {
		Optional<Path> ttf = someTrueTypeFile();
		// With no TrueType file to copy, the test is skipped rather than failed.
		Assumptions.assumeTrue(ttf.isPresent(), "no TrueType file on this machine");
		String family;
		try (FileInputStream in = new FileInputStream(ttf.get().toFile())) {
			// The family is read from the same file, so it can be compared with what the service
			// lists.
			family = Font.createFont(Font.TRUETYPE_FONT, in).getFamily();
		}
		// The path is relative to the working directory. The copied properties name the fonts
		// service the session creates.
		Files.copy(Paths.get("config", "SessionServices.properties"), dir.resolve("SessionServices.properties"));
		Files.createDirectory(dir.resolve("fonts"));
		Files.copy(ttf.get(), dir.resolve("fonts/factory.ttf"));
		// A non-font file in fonts/ must be skipped, so the list holds exactly one family.
		Files.writeString(dir.resolve("fonts/readme.txt"), "not a font");
		System.setProperty("gradex.configuration.dir", dir.toString());

		FontsService fonts = new Session(dir.toUri().toURL()).getService(FontsService.class);
		assertInstanceOf(DefaultFontsService.class, fonts);
		// List.copyOf lets the result be compared by list equality, whatever collection type the
		// service returns.
		assertEquals(List.of(family), List.copyOf((Collection<?>) fonts.getFontList()));

		// the saved list: written as <FONTS fonts="..."/>, read back into a new service
		DefaultFontsService saved = new DefaultFontsService();
		// A comma-separated string, stored as the fonts attribute unchanged. On load it is split
		// at the commas only, so "Courier New" keeps its space.
		saved.setFonts("Arial,Courier New");
		XmlSaveContext out = new XmlSaveContext(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), null);
		Element element = saved.saveXml(out);
		assertEquals("Arial,Courier New", element.getAttribute("fonts"));
		DefaultFontsService loaded = new DefaultFontsService();
		loaded.loadXml(new XmlLoadContext(null), element);
		assertEquals(List.of("Arial", "Courier New"), List.copyOf((Collection<?>) loaded.getFontList()));
	}
}
