package com.pelrelix.ds.gradex.authoring;

/**
 * A row of a presenter tactic's screen with a progress bar that follows a progress source (for
 * example a flash job); its label is the source's progress text where progressSourceText is set.
 */
public class PresenterProgressItem extends PresenterItemBean {

    public static final String PROPERTY_PROGRESS_SOURCE = "progressSource";
    public static final String PROPERTY_PROGRESS_SOURCE_TEXT = "progressSourceText";

    private Object progressSource;
    private boolean progressSourceText;

    public Object getProgressSource() {
        return progressSource;
    }

    /**
     * Fires PROPERTY_PROGRESS_SOURCE with the old and the new source.
     */
    public void setProgressSource(Object progressSource) {
        Object old = this.progressSource;
        this.progressSource = progressSource;
        firePropertyChange(PROPERTY_PROGRESS_SOURCE, old, progressSource);
    }

    /**
     * Null when the reference does not resolve to a ProgressSource.
     */
    public ProgressSource getProgressSourceAsProgressSource() {
        return getRefObject(getProgressSource(), ProgressSource.class);
    }

    public boolean getProgressSourceText() {
        return progressSourceText;
    }

    /**
     * Fires with the old and the new flag; the flag is false until it is set.
     */
    public void setProgressSourceText(boolean progressSourceText) {
        boolean old = this.progressSourceText;
        this.progressSourceText = progressSourceText;
        firePropertyChange(PROPERTY_PROGRESS_SOURCE_TEXT, old, progressSourceText);
    }
}
