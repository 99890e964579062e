package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * ReadResult contains the result of a read (decode) attempt on an image.
 * 
 * 
 */
public class ReadResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The image is kept as PNG bytes rather than as a Bitmap, so the object stays Serializable.
     */
    private byte[] imageData;
    private String imageGraphics;
    private String readString;
    private ReaderDevice.Symbology symbology;
    private String xml;
    private boolean goodRead;

    /**
     * Fields are filled in through the package-private setters while the XML result is parsed.
     */
    ReadResult() {

    }

    /**
     * Returns the image which was processed when this ReadResult was produced.
     */
    public Bitmap getImage() {
        Bitmap result = null;
        try {
            // If no image was set, imageData is null and the exception is caught, so the method
            // returns null.
            result = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns an imagegraphics XML document featuring the full symbol's specification(s), including the string,
     * symbology, and graphics information for each located symbol.
     * Returns null if no such information is available.
     */
    public String getImageGraphics() {
        return imageGraphics;
    }

    /**
     * Returns the string results which were retrieved while processing the image.
     */
    public String getReadString() {
        return readString;
    }

    /**
     * Returns the symbology data was retrieved from, or null.
     * 
     * @return symbology data was retrieved from, or null.
     */
    public ReaderDevice.Symbology getSymbology() {
        return symbology;
    }

    /**
     * Returns an XML string with additional information that could not be stored in the strongly typed structures of the object (ex. results from read tool status strings) or null if this information was not requested.<br>
     * 
     * Note: In complex jobs with multiple results per image, the XML string of the top node contains the entire XML string of all results.
     * All sub-results only contain their respective portions of the XML string.
     * 
     */
    public String getXml() {
        return xml;
    }

    /**
     * Returns whether there was a symbol that was successfully decoded
     */
    public boolean isGoodRead() {
        return goodRead;
    }

    void setGoodRead(boolean goodRead) {
        this.goodRead = goodRead;
    }

    void setImage(Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (image != null) {
            // PNG is lossless, so the quality value of 100 is ignored; a null image leaves any
            // earlier imageData unchanged.
            image.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imageData = bos.toByteArray();
        }
    }

    void setImageGraphics(String imageGraphics) {
        this.imageGraphics = imageGraphics;
    }

    void setReadString(String readString) {
        this.readString = readString;
    }

    void setSymbology(ReaderDevice.Symbology symbology) {
        this.symbology = symbology;
    }

    void setXml(String xml) {
        this.xml = xml;
    }
}
