package com.bosch.gradex.component;

/**
 * The session's component browser: components are browsed in the main window's status area, whose
 * presenter (StatusBarSwingPresenter) shows a component's status bar children.
 */
public class StatusBarComponentBrowser implements ComponentBrowser {

    /**
     * Components are presented in place by StatusBarSwingPresenter, neither initialised first nor
     * in a separate frame.
     */
    public boolean getInitialiseBeforeView() {
        return false;
    }

    public boolean getLaunchInSeparateFrame() {
        return false;
    }

    public Class getComponentBrowserClass() {
        return StatusBarSwingPresenter.class;
    }
}
