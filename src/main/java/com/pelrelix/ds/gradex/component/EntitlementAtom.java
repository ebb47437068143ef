package com.pelrelix.ds.gradex.component;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * One entitlement a role grants; its identifier names it ("edit", "view", "admin"...). Written in
 * the policy file as, for example, &lt;EntitlementAtom id="edit" classes="a.B;a.C" values="k=v;k2=v2"/&gt;:
 * "classes" limits it to those classes and their subclasses, "byClass" grants it by class,
 * "values" holds its properties.
 */
public class EntitlementAtom extends GrAtom {
	public static final String XML_TAG = "ENTITLEMENT";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}


	private String classes;
	private boolean byClass;
	private String values;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("classes", classes);
		// byClass is written only when true, so false leaves no attribute at all.
		out.writeAttribute("byClass", byClass ? "true" : null);
		out.writeAttribute("values", values);
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		classes = in.readAttribute("classes");
		// Boolean.parseBoolean gives false for a missing attribute and for any text other than
		// "true" in any letter case.
		byClass = Boolean.parseBoolean(in.readAttribute("byClass"));
		values = in.readAttribute("values");
	}

	/** The ';'-separated names of the classes the entitlement is limited to; null for all. */
	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public boolean isByClass() {
		return byClass;
	}

	public void setByClass(boolean byClass) {
		this.byClass = byClass;
	}

	/**
	 * An empty class list counts as unqualified, so the entitlement then covers every class.
	 */
	public boolean isQualified() {
		return classes != null && !classes.isEmpty();
	}

	/** Whether the entitlement covers the class (it is, or extends, one of the listed classes). */
	public boolean covers(Class<?> c) {
		if (!isQualified()) {
			return true;
		}
		// Names are trimmed, so "a.B; a.C" matches both classes.
		for (String name : classes.split(";")) {
			for (Class<?> k = c; k != null; k = k.getSuperclass()) {
				if (k.getName().equals(name.trim())) {
					return true;
				}
			}
			// Only the interfaces the class itself declares are compared, not those of its
			// superclasses or superinterfaces.
			for (Class<?> i : c.getInterfaces()) {
				if (i.getName().equals(name.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The ';'-separated "name=value" properties. */
	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	/** The value of the property; a value may itself be a ','-separated list. Null when not set. */
	public String getValue(String propertyName) {
		if (values == null) {
			return null;
		}
		for (String pair : values.split(";")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs without '=' or with an empty name; the first matching pair wins.
			if (eq > 0 && pair.substring(0, eq).trim().equals(propertyName)) {
				// Commas become semicolons, so "k=a,b" gives "a;b".
				return pair.substring(eq + 1).trim().replace(',', ';');
			}
		}
		return null;
	}
}
