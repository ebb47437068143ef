/*
 * Shows a QR code item as a Swing label. setObject stores the item, and getContent asks it for an
 * image and wraps that image in a label from the shared browser factory. When no image comes back,
 * getContent builds a text label instead. setObject must run before getContent, because getContent
 * uses the stored item directly.
 */
package com.ixtatia.xentry.presenter.qrcode;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Swing Presenter for generation of QRCode
 */
public class QRCodePresenterItemSwingPresenter extends AbstractSwingComponentPresenter {

    /**
     * Together with RES_CANT_GENERATE, this class id selects the fallback message that Res.get
     * returns.
     */
    private static final int CLSID = 7146;
    private static final int RES_CANT_GENERATE = 0;
    
    private QRCodePresenterItem qrItem;

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter#setObject(java.lang.Object)
     */
    @Override
    public void setObject(Object bean) {
        // The bean must be a QRCodePresenterItem, or this cast throws ClassCastException.
        this.qrItem = (QRCodePresenterItem) bean;
    }
    
    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter#getContent(com.pelrelix.ds.gradex.tactic.TacticModel)
     */
    @Override
    public JComponent getContent(TacticModel requester) {
        // The image is generated again on every getContent call, and a null result picks the text
        // fallback.
        ImageIcon qrCode = qrItem.generateQRCodeImage();
        BrowserLabel label;
        if (qrCode != null) {
            label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(qrCode);
        } else {
            label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(Res.get(CLSID, RES_CANT_GENERATE));
        }
        // This cast requires the factory's label to be a JComponent.
        return (JComponent) label;
    }

}
