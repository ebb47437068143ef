package com.pelrelix.ds.gradex.service.printing;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.net.URL;
import java.util.Date;
import java.util.Set;

/**
 * PrintService that can collect and print table views of a GradeX
 * swing presenter and its subtree of swing presenters.
 * The first table mentioned will have no title attached to its views.
 * Other tables will have title of their component name attached to their views.
 *
 */
public interface SwingPresenterPrintService extends PrintService {
	/**
	 * Returns the ServiceSelector for an implementation of a SwingPresenterPrintService.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(SwingPresenterPrintService.class);

	/**
	 * Sets the SwingPresenter that should be found, when the next print job is removed
	 * from Services.
	 * @see com.pelrelix.ds.gradex.service.Services
	 *
	 * @param swingPresenter The next swing presenter to be printed.
	 */
	void setPrintableSwingPresenter(SwingPresenter swingPresenter);

	/**
	 * Returns the SwingPresenter used for be printed.
	 *
	 * @return The SwingPresenter used for be printed.
	 */
	SwingPresenter getPrintableSwingPresenter();

	/**
	 * Returns the top most swing presenter that was printed on the last print job.
	 *
	 * @return The swing presenter that was printed on the last print job.
	 */
	URL getLastPrintedUrl();

	/**
	 * Sets the top most swing presenter that should be printed on the next print job.
	 * @param lastPrintUrl      The top most swing presenter.
	 */
	void setLastPrintUrl(URL lastPrintUrl);

	/**
	 * Sets a list of urls that will appear sequential to each other in the document.
	 * @param lastPrintedUrls Set of url strings.
	 */
	void setLastPrintUrls(Set < String > lastPrintedUrls);

	/**
	 * Returns TRUE if the given url is a printed url on the last print job.
	 *
	 * @param url The url to be checked.
	 * @return TRUE if the given url is a printed url on the last print job.
	 */
	boolean isLastPrintedUrl(URL url);

	/**
	 * Returns the time Stamp of the last print job.
	 *
	 * @return The time Stamp of the last print job.
	 */
	Date getLastPrintTime();
}
