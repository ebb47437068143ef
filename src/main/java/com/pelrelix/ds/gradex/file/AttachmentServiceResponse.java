package com.pelrelix.ds.gradex.file;

/**
 * Pairs a result with a validity flag: invalid() gives valid false and a null result, while the
 * public constructor marks any result valid, null included.
 */
public class AttachmentServiceResponse<T> {

    private T result;
    private boolean valid;

    public static <T> AttachmentServiceResponse<T> invalid() {
        return new AttachmentServiceResponse<>(false);
    }

    private AttachmentServiceResponse(boolean valid) {
        this.valid = valid;
    }

    public AttachmentServiceResponse(T result) {
        this.result = result;
        this.valid = true;
    }


    public boolean isValid() {
        return valid;
    }

    public T getResult() {
        return result;
    }

}
