package com.pelrelix.ds.gradex.service.entitlement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.component.StructureComponent;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Entitlements come from the roles of config/roles.ini.xml; without the file only "view" is granted. */
class DefaultEntitlementServiceTest {

	/**
	 * The service locates its configuration directory through this system property. Clearing it
	 * stops one test's temporary directory from reaching the next test.
	 */
	@AfterEach
	void restoreConfigurationDir() {
		System.clearProperty("gradex.configuration.dir");
	}

	private static DefaultEntitlementService service(Path configDir) throws Exception {
		// Set before the service is added, so that roles.ini.xml is looked up in this test's
		// directory.
		System.setProperty("gradex.configuration.dir", configDir.toString());
		Session session = new Session(configDir.toUri().toURL());
		DefaultEntitlementService es = new DefaultEntitlementService();
		session.addService(es);
		return es;
	}

	@Test
	void roleFromPolicyFile(@TempDir Path dir) throws Exception {
		StructureComponent policy = new StructureComponent();
		policy.setIdentifier("roles");
		RoleAtom author = new RoleAtom();
		author.setIdentifier("author");
		EntitlementAtom edit = new EntitlementAtom();
		edit.setIdentifier("edit");
		// Limits edit to java.lang.Number. Integer, a subclass, is entitled and String is not.
		edit.setClasses("java.lang.Number");
		// The value "tools=a,b" is read back as the set {a, b} under the key tools.
		edit.setValues("tools=a,b");
		author.add(edit);
		EntitlementAtom view = new EntitlementAtom();
		view.setIdentifier("view");
		author.add(view);
		policy.add(author);
		ModelOutput.save(policy, new File(dir.toFile(), "roles.ini.xml"));

		DefaultEntitlementService es = service(dir);
		es.setRole(es.findRole("author"));

		assertTrue(es.isEntitled("edit"));
		assertTrue(es.isEntitled("edit", Integer.class));
		assertFalse(es.isEntitled("edit", String.class));
		// admin is in no role of the file, so it is refused.
		assertFalse(es.isEntitled("admin"));
		assertEquals(Set.of("a", "b"), es.getEntitlementValue("edit", "tools"));
	}

	@Test
	void viewOnlyWithoutPolicyFile(@TempDir Path dir) throws Exception {
		DefaultEntitlementService es = service(dir);
		// With no roles.ini.xml and no role set, view is the only entitlement.
		es.setRole(null);

		assertTrue(es.isEntitled("view"));
		assertFalse(es.isEntitled("edit"));
	}
}
