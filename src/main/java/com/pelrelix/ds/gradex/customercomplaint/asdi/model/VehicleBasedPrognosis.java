/*
 * Gson-serialisable data holder for one vehicle's prognosis: two vehicle identifiers, a prognosis
 * id and a list of PrognosisModel entries, each stored under the JSON name in its SerializedName
 * annotation. The fluent setters return this so calls can be chained, and the plain setters and
 * getters give bean-style access to the same fields. equals, hashCode and toString all cover the
 * same four fields, so two objects that are equal also hash alike.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Ein Set aus Vorhersagen zu allen Modulen, die dem Fahrzeug zugeordnet werden
 * können
 */
public class VehicleBasedPrognosis {
	@SerializedName("fin")
	private String fin = null;

	@SerializedName("vin")
	private String vin = null;

	@SerializedName("prognosis_id")
	private String prognosisId = null;

	@SerializedName("model")
	private List<PrognosisModel> model = null;

	public VehicleBasedPrognosis fin(String fin) {
		this.fin = fin;
		return this;
	}

	/**
	 * Die FIN des Fahrzeugs
	 *
	 * @return fin
	 **/
	@Schema(example = "LE40G4KBXHL088240", description = "Die FIN des Fahrzeugs")
	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

	public VehicleBasedPrognosis vin(String vin) {
		this.vin = vin;
		return this;
	}

	/**
	 * Die Vin des Fahrzeugs
	 *
	 * @return vin
	 **/
	@Schema(example = "LE40G4KBXHL088240", description = "Die Vin des Fahrzeugs")
	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public VehicleBasedPrognosis prognosisId(String prognosisId) {
		this.prognosisId = prognosisId;
		return this;
	}

	/**
	 * Die eindeutige Id der Vorhersage
	 *
	 * @return prognosisId
	 **/
	@Schema(example = "5a9f12fe:15e5b088ff3:-4aa7:sedcabdd0080", required = true, description = "Die eindeutige Id der Vorhersage")
	public String getPrognosisId() {
		return prognosisId;
	}

	public void setPrognosisId(String prognosisId) {
		this.prognosisId = prognosisId;
	}

	public VehicleBasedPrognosis model(List<PrognosisModel> model) {
		this.model = model;
		return this;
	}

	/**
	 * Creates the list lazily on the first add, so model stays null until an item is added or a
	 * list is set. A list given to model or setModel is stored as that reference and appended to
	 * directly.
	 */
	public VehicleBasedPrognosis addModelItem(PrognosisModel modelItem) {
		if (this.model == null) {
			this.model = new ArrayList<>();
		}
		this.model.add(modelItem);
		return this;
	}

	/**
	 * Get model
	 * 
	 * @return model
	 **/
	@Schema(description = "")
	public List<PrognosisModel> getModel() {
		// Hands out the stored list itself, so a caller that changes it also changes this object's
		// equality and hash.
		return model;
	}

	public void setModel(List<PrognosisModel> model) {
		this.model = model;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		VehicleBasedPrognosis vehicleBasedPrognosis = (VehicleBasedPrognosis) o;
		// Objects.equals treats two nulls as equal, and the model lists compare element by element
		// in order.
		if (Objects.equals(this.fin, vehicleBasedPrognosis.fin)
				&& Objects.equals(this.vin, vehicleBasedPrognosis.vin)
				&& Objects.equals(this.prognosisId, vehicleBasedPrognosis.prognosisId)
				&& Objects.equals(this.model, vehicleBasedPrognosis.model)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(fin, vin, prognosisId, model);
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class VehicleBasedPrognosis {\n");

		sb.append("    fin: ").append(toIndentedString(fin)).append("\n");
		sb.append("    vin: ").append(toIndentedString(vin)).append("\n");
		sb.append("    prognosisId: ").append(toIndentedString(prognosisId)).append("\n");
		sb.append("    model: ").append(toIndentedString(model)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents nested output, so a model list whose toString spans several lines gets four
		// spaces after every line break and stays under the "model:" entry.
		return o.toString().replace("\n", "\n    ");
	}

}
