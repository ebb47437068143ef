package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The InDia presenter tactic: its screen may be printed automatically when it ends, and its terms
 * may be highlighted as links.
 */
public class InDiaPresenterTactic extends PresenterTactic implements HighlightElementsPresenter {

	private boolean automaticPrintout;
	/**
	 * Insertion order is kept, so terms are written in the order they were resolved.
	 */
	private final Map<MessageModel, String> highlightableMapping = new LinkedHashMap<MessageModel, String>();
	/** The terms as read (a message or a reference to one, then its PSK), resolved on first use. */
	private final List<Object> readTerms = new ArrayList<Object>();

	public String getXmlTag() {
		return "INDIA-PRESENTER-TACTIC";
	}

	public boolean canAutomaticPrintoutOfScreen() {
		return automaticPrintout;
	}

	public void setAutomaticPrintout(boolean automaticPrintout) {
		this.automaticPrintout = automaticPrintout;
	}

	public Map<MessageModel, String> getHighlightableMapping() {
		// Pairs are taken two at a time, so an odd trailing entry is skipped. A term that no
		// longer resolves to a message is dropped without notice.
		for (int i = 0; i + 1 < readTerms.size(); i += 2) {
			MessageModel term = getRefObject(readTerms.get(i), MessageModel.class);
			if (term != null) {
				highlightableMapping.put(term, (String) readTerms.get(i + 1));
			}
		}
		// Clearing means the references are resolved only once; later calls return the same map,
		// including entries added since.
		readTerms.clear();
		return highlightableMapping;
	}

	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeBoolean(automaticPrintout);
		// the highlighted terms: each a message (or a reference to one) and the PSK its link opens
		Map<MessageModel, String> terms = getHighlightableMapping();
		out.writeAttribute("highlightableTerms", Integer.toString(terms.size()));
		for (Map.Entry<MessageModel, String> e : terms.entrySet()) {
			out.writeReference(this, e.getKey());
			out.writeString(e.getValue());
		}
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		automaticPrintout = in.readBoolean();
		String terms = in.readAttribute("highlightableTerms");
		// A missing attribute means no terms, and a non-numeric one throws NumberFormatException.
		// Each term must be read as an object and then a string, the order writeObject writes them
		// in.
		for (int i = terms == null ? 0 : Integer.parseInt(terms); i > 0; i--) {
			readTerms.add(in.readObject());
			readTerms.add(in.readString());
		}
	}
}
