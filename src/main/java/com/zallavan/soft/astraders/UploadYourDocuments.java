/*
 * Same upload screen for any file type and the document call; the constructor's values replace the
 * parent's field defaults before the view is built.
 */
package com.zallavan.soft.astraders;

public class UploadYourDocuments extends UploadYourPhoto {

    public UploadYourDocuments() {
        mime = "*/*";
        call = "JSONPostUploadDocument";
        title = "Upload Your Documents";
    }
}
