package com.pelrelix.ds.gradex.customercomplaint.service;

import java.io.Serializable;
import java.net.URL;
import java.util.UUID;

/**
 * A customer complaint: the symptom (by its SPASS id and path in the symptom tree) that the customer
 * reported, with the function that diagnoses it. Each kind of complaint has its type; complaints are
 * identified by id within their type. Setters return the complaint so that they can be chained.
 */
public class CustomerComplaint implements Serializable {

	/**
	 * Changing this value makes complaints serialized with the current value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private final String type;
	private final String id;
	/**
	 * Final and set from the constructor, so setSpassID never changes it.
	 */
	private final String originalSpassId;
	private String spassId;
	private URL functionUrl;
	private String symptomTreeVersion;
	private boolean leaf;
	private String description;
	/**
	 * Starts empty so getFormattedPath works before setPath is called; an empty path joins to an
	 * empty string.
	 */
	private String[] path = new String[0];
	private String symptomName;
	private String comment;
	private boolean symptomUnknown;
	private CustomerComplaintEnvData envData;

	/** A new complaint of the given type for the symptom of the given SPASS id. */
	protected CustomerComplaint(String type, String spassId) {
		// Each complaint created without an id gets its own random UUID, so two such complaints
		// are not taken as duplicates.
		this(type, UUID.randomUUID().toString(), spassId);
	}

	protected CustomerComplaint(String type, String id, String spassId) {
		this.type = type;
		this.id = id;
		this.spassId = spassId;
		this.originalSpassId = spassId;
	}

	public String getType() {
		return type;
	}

	public boolean isSameTypeAs(CustomerComplaint other) {
		// A null other is never of the same type.
		return other != null && type.equals(other.type);
	}

	public String getId() {
		return id;
	}

	/** The key of the icon shown for the complaint's type. */
	public String getIconKey() {
		// For example, type "XD" gives "customerComplaint.XD".
		return "customerComplaint." + type;
	}

	public String getSpassId() {
		return spassId;
	}

	public CustomerComplaint setSpassID(String spassId) {
		this.spassId = spassId;
		return this;
	}

	/** The SPASS id the complaint was made with, before any refinement. */
	public String getOriginalSpassID() {
		return originalSpassId;
	}

	/** True when the diagnosis function of the complaint's symptom is to be looked up in the authored tree. */
	public boolean mapFunction() {
		// The exact negation of isSymptomUnknown.
		return !symptomUnknown;
	}

	public URL getFunctionUrl() {
		return functionUrl;
	}

	public CustomerComplaint setFunctionUrl(URL functionUrl) {
		this.functionUrl = functionUrl;
		return this;
	}

	public String getSymptomTreeVersion() {
		return symptomTreeVersion;
	}

	public CustomerComplaint setSymptomTreeVersion(String symptomTreeVersion) {
		this.symptomTreeVersion = symptomTreeVersion;
		return this;
	}

	/** True when the symptom is a leaf of the symptom tree. */
	public boolean isLeaf() {
		return leaf;
	}

	public CustomerComplaint setLeaf(boolean leaf) {
		this.leaf = leaf;
		return this;
	}

	/** A complaint may be refined to a more specific symptom while its symptom is no leaf or unknown. */
	public boolean isRefinable() {
		// An unknown symptom keeps the complaint refinable even when it is marked as a leaf; e.g.
		// leaf true and unknown true gives true.
		return !leaf || symptomUnknown;
	}

	/** A complaint may be deleted by the user. */
	public boolean isDeletable() {
		return true;
	}

	public String getDescription() {
		return description;
	}

	public CustomerComplaint setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getSymptomName() {
		return symptomName;
	}

	public CustomerComplaint setSymptomName(String symptomName) {
		this.symptomName = symptomName;
		return this;
	}

	/** The title shown for the complaint: its symptom's name. */
	public String getTitle() {
		return symptomName;
	}

	public CustomerComplaint setPath(String[] path) {
		// The array is copied, so later changes to the caller's array do not change the path; null
		// becomes an empty path.
		this.path = path == null ? new String[0] : path.clone();
		return this;
	}

	/** The path of symptom names from the tree's root, e.g. "Engine > Noise > Knocking". */
	public String getFormattedPath() {
		return String.join(" > ", path);
	}

	public String getComment() {
		return comment;
	}

	public CustomerComplaint setComment(String comment) {
		this.comment = comment;
		return this;
	}

	/** True when the symptom is not in the authored symptom tree. */
	public boolean isSymptomUnknown() {
		return symptomUnknown;
	}

	/**
	 * Sets the same flag that isSymptomUnknown and mapFunction read.
	 */
	public CustomerComplaint setSymtomUnknown(boolean symptomUnknown) {
		this.symptomUnknown = symptomUnknown;
		return this;
	}

	/** The environment data asked at the customer's visit; null if none. */
	public CustomerComplaintEnvData getEnvData() {
		return envData;
	}

	public CustomerComplaint setEnvData(CustomerComplaintEnvData envData) {
		this.envData = envData;
		return this;
	}
}
