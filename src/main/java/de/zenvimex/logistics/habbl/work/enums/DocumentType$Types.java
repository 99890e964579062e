/*
 * Holds integer codes for document file kinds and maps each code to its file extension, in upper
 * case or lower case.
 */
package de.zenvimex.logistics.habbl.work.enums;

public abstract class DocumentType$Types {
    public static final int PDF = 1;
    public static final int JPG = 2;
    public static final int GIF = 3;
    public static final int PNG = 4;
    public static final int MP4 = 5;
    public static final int MP3 = 6;
    public static final int ZIP = 7;
    public static final int GPX = 8;

    /**
     * Returns the upper-case extension for a code, e.g. PNG (4) gives "PNG"; any code outside 1 to
     * 8, such as 0 or 9, falls through to "TEXT" rather than failing. A new code needs a case here
     * and in getExtension.
     */
    public static String getUpperExtension(int dt) {
        switch (dt) {
            case DocumentType$Types.PDF: {
                return "PDF";
            }
            case DocumentType$Types.MP3: {
                return "MP3";
            }
            case DocumentType$Types.MP4: {
                return "MP4";
            }
            case DocumentType$Types.PNG: {
                return "PNG";
            }
            case DocumentType$Types.GIF: {
                return "GIF";
            }
            case DocumentType$Types.JPG: {
                return "JPG";
            }
            case DocumentType$Types.ZIP: {
                return "ZIP";
            }
            case DocumentType$Types.GPX: {
                return "GPX";
            }
            default: {
                return "TEXT";
            }
        }
    }

    /**
     * Lower-case counterpart of getUpperExtension with the same cases, e.g. GPX (8) gives "gpx".
     * Unknown codes give "txt", so callers cannot tell an unknown code from a text document.
     */
    public static String getExtension(int dt) {
        switch (dt) {
            case DocumentType$Types.PDF: {
                return "pdf";
            }
            case DocumentType$Types.MP3: {
                return "mp3";
            }
            case DocumentType$Types.MP4: {
                return "mp4";
            }
            case DocumentType$Types.PNG: {
                return "png";
            }
            case DocumentType$Types.GIF: {
                return "gif";
            }
            case DocumentType$Types.JPG: {
                return "jpg";
            }
            case DocumentType$Types.ZIP: {
                return "zip";
            }
            case DocumentType$Types.GPX: {
                return "gpx";
            }
            default: {
                return "txt";
            }
        }
    }
}
