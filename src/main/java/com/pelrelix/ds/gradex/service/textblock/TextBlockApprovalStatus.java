/*
 * Holds the central server's verdict on one text block: the block itself, a proposed id and a
 * proposed message, plus a markup-free form of that message derived each time the message is set.
 * Approval is decided from the proposed id alone. Approved-unchanged additionally requires the
 * proposed message to equal the block's author message.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelper;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelperException;

import java.io.Serializable;

public class TextBlockApprovalStatus implements Serializable {
    public static final String ITR_REJECTED_TEXTBLOCK = "500";
    
    private static final int CLSID = 0x8C6;
    private static final int RES_FAULTY_MESSAGE = 1;
    private TextBlock textBlock;
    private String proposedId;
    private String proposedMessage;
    private String untaggedProposedMessage;
    
    public TextBlockApprovalStatus() {
    }
    
    public String getProposedId() {
        return proposedId;
    }
    
    public void setProposedId(String aTextBlockId) {
        this.proposedId = aTextBlockId;
    }
    
    public String getProposedMessage() {
        return proposedMessage;
    }
    
    /**
     * proposedMessage is assigned before the markup is stripped, so if stripping fails it holds
     * the new text while untaggedProposedMessage keeps its previous value.
     */
    public void setProposedMessage(String aProposedMessage) throws TextBlockException {
        this.proposedMessage = aProposedMessage;
        setUntaggedProposedMessage();
    }
    
    public String getUntaggedProposedMessage() {
        return untaggedProposedMessage;
    }
    
    public TextBlock getTextBlock() {
        return textBlock;
    }
    
    public void setTextBlock(TextBlock aTextBlock) {
        this.textBlock = aTextBlock;
    }
    
    private void setUntaggedProposedMessage() throws TextBlockException {
        try {
            this.untaggedProposedMessage = MarkupHelper.getMessageWithoutMarkups(this.proposedMessage);
        } catch (MarkupHelperException e) {
            throw new TextBlockException(Res.get(CLSID, RES_FAULTY_MESSAGE), e);
        }
    }
    
    /**
     * A null id or the id "500" counts as rejected, and any other id as approved: null and "500"
     * give true, while "TB42" gives false.
     */
    public boolean hasBeenRejected() {
        if (proposedId != null && !ITR_REJECTED_TEXTBLOCK.equals(proposedId)) {
            return false;
        }
        return true;
    }
    
    public boolean hasBeenApproved() {
        return !hasBeenRejected();
    }
    
    /**
     * False whenever the block, its author message or the proposal is null, so a missing value
     * never counts as unchanged; otherwise the check is exact String equality.
     */
    protected boolean isProposalUnchanged() {
        if (textBlock == null || textBlock.getAuthorMessage() == null || proposedMessage == null) {
            return false;
        }
        return textBlock.getAuthorMessage().equals(proposedMessage);
    }
    
    public boolean hasBeenApprovedUnchanged() {
        if (hasBeenApproved() && isProposalUnchanged()) {
            return true;
        }
        return false;
    }
}
