package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;

import java.math.BigInteger;

class BitmapGenerator {
    static final boolean debugOutput = false;

    enum Endianness {
        LITTLE_ENDIAN,
        BIG_ENDIAN
    }

    // Converts an integer into a fixed length(in bytes) byte array.
    private static byte[] convertIntToFixedSizeByteArray(int integer, int fixedLength, Endianness endianness) {
        // Holds a value like 0x36 as 36 00 00 00 in little endian, with fixedLength 4.
        byte[] result = new byte[fixedLength];
        // toByteArray is minimal two's complement, so 255 yields two bytes (0x00, 0xFF) and a
        // negative value keeps its sign byte.
        byte[] rawData = BigInteger.valueOf(integer).toByteArray();
        int rawLength = rawData.length;

        // If the number of bytes needed to encode the value is larger than the size of the array fail.
        if (rawLength > fixedLength) {
            // Callers that skip the null check, such as the header offset write, rely on passing
            // small constants that always fit.
            return null;
        }

        // The number of bytes of actual data that is understood to be 0. m_integer data will be padded with 0 until this point.
        int padding = fixedLength - rawLength;

        if (endianness == Endianness.LITTLE_ENDIAN) {
            // Start at the least significant byte(rightmost) and fill out the result byte array in reverse order.
            for (int i = rawLength - 1, j = 0; ; j++, i--) {
                // A negative index is a position before the start of rawData and is written as a
                // zero pad byte.
                result[j] = (byte) ((i >= 0) ? rawData[i] : 0);

                // Stops once i has gone past all real bytes and all padding, so exactly
                // fixedLength bytes are written.
                if (i <= -padding) {
                    break;
                }
            }
        } else {
            // Big endian starts with the padding, which comes first as leading zero bytes, then
            // copies rawData in order.
            for (int i = -padding, j = 0; ; j++, i++) {
                result[j] = (byte) ((i >= 0) ? rawData[i] : 0);

                if (i >= rawLength - 1) {
                    break;
                }
            }
        }

        return result;
    }

    // Return a bmp file as a byte array
    public static byte[] generateBitmap(Bitmap bitmap, boolean grayScale) {
        if (null == bitmap) {
            return null;
        }

        // Only supports ARGB_8888 configurations at the moment.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels;
        int bytesPerPixel;
        int bitsPerPixel;

        if (grayScale) {
            bytesPerPixel = 1;
            bitsPerPixel = 8;
            // One int per pixel, indexed y * width + x.
            pixels = new int[width * height * bytesPerPixel];

            for (int y = 0; y < height; y++) {
                int rowOffset = y * width;

                for (int x = 0; x < width; x++) {
                    // Value can be derived from the green color value(we don't care which color value as they are all the same for a gray scale bitmap)
                    pixels[rowOffset + x] = (bitmap.getPixel(x, y) >> 8) & 0xFF;
                }
            }
        } else {
            bytesPerPixel = 3;
            bitsPerPixel = 24;
            // Three ints per pixel in R, G, B order, indexed (y * width + x) * 3.
            pixels = new int[width * height * bytesPerPixel];

            for (int y = 0, offset = 0; y < height; y++) {
                int rowOffset = y * width * bytesPerPixel;

                for (int x = 0; x < width; x++) {
                    // Get the current pixel
                    int pixel = bitmap.getPixel(x, y);

                    // Extract and store the color from the pixel.
                    pixels[offset + rowOffset] = (pixel >> 16) & 0xFF;
                    pixels[offset + rowOffset + 1] = (pixel >> 8) & 0xFF;
                    pixels[offset + rowOffset + 2] = (pixel) & 0xFF;
                    offset += bytesPerPixel;
                }

                // Reset because rowOffset already carries the row position; offset only steps
                // within one row.
                offset = 0;
            }
        }

        // Both branches pass compression 0, so the private generator's validation always accepts
        // this data.
        return generateBitmap(pixels, 0, bytesPerPixel, bitsPerPixel, width, height, grayScale);
    }

    // Generic bitmap generator implementation.
    private static byte[] generateBitmap(int[] rawData, int compressionFormat, int bytesPerPixel, int bitsPerPixel, int width, int height, boolean grayScale) {
        // Input parameter validation for a gray scale bitmap
        if (grayScale) {
            // The size check guards the pixel loops from reading past rawData.
            if (null == rawData || compressionFormat != 0 || bytesPerPixel != 1 || bitsPerPixel != 8 || rawData.length < (width * height * bytesPerPixel)) {
                return null;
            }
        }
        // Input parameter validation for a color bitmap
        else if (null == rawData || compressionFormat != 0 || bytesPerPixel != 3 || bitsPerPixel != 24 || rawData.length < (width * height * bytesPerPixel)) {
            return null;
        }

        // Possible compression formats for bitmaps:
        // compression value:
        // 0=RGB, 1=RLE8, 2=RLE4, 3=BITFIELDS

        ////////////////////////////////////////
        // The corresponding bmp file format specification is as follows:
        ////////////////////////////////////////
        // Size             Description
        ////////////////////////////////////////////////////////////////
        // Bitmap Header(14 bytes):
        ////////////////////////////////////////////////////////////////
        // 2 bytes          The header field used to identify the bmp format.  All 'BM' in ascii
        // 4 bytes          The size of the bmp file.
        // 2 bytes          Reserved.  Set to 0.
        // 2 bytes          Reserved.  Set to 0.
        // 4 bytes          The offset from the header to the image data.
        ////////////////////////////////////////////////////////////////
        // Bitmap Info:
        ////////////////////////////////////////////////////////////////
        // 4 bytes          The size of the bitmap information
        // 4 bytes          The width of the image, in pixels.
        // 4 bytes          The height of the image, in pixels.
        // 2 bytes          The number of image planes(must be 1)
        // 2 bytes          The number of bits per pixel(1, 4, 8, 16, 24, or 32)
        // 4 bytes          The compression format of the image
        // 4 bytes          The size of the image in bytes
        // 4 bytes          The x resolution.  Pixels / meter
        // 4 bytes          The y resolution.  Pixels / meter
        // 4 bytes          The number of colors
        // 4 bytes          The important colors.
        ////////////////////////////////////////////////////////////////
        // Pixel array
        ////////////////////////////////////////////////////////////////

        // Each row of the pixel array is padded to a multiple of 4 bytes.
        // E.g.
        // PaddedBytesPerRow = (4-(Width*3) %4) % 4
        // BmpSize = PixelCount*3 + PaddedBytesPerRow * Height + bitmapHeaderSize
        int paddingBytes = (4 - (width * 3) % 4) % 4;

        // Minimum header size
        final int headerSize = 0x36;
        // Size of the complete bmp file
        int bmpSizeBytes = width * height * 3 + headerSize + paddingBytes * height;

        // Every field below is written in sequence through byteCount, so the write order must
        // follow the header layout exactly.
        byte[] bmpData = new byte[bmpSizeBytes];
        bmpData[0] = 'B';
        bmpData[1] = 'M';

        int byteCount = 2;

        //4 bytes          The size of the bmp file.
        byte[] intAsBytesField = convertIntToFixedSizeByteArray(bmpSizeBytes, 4, Endianness.LITTLE_ENDIAN);

        if (null != intAsBytesField) {
            for (int j = 0; j < intAsBytesField.length; j++) {
                bmpData[byteCount++] = intAsBytesField[j];
            }
        } else {
            // Fails when the file size needs more than 4 bytes, which also catches sizes that
            // overflowed to a value too large to encode in 4 bytes.
            return null;
        }

        // 2 bytes          Reserved.  Set to 0.
        bmpData[byteCount++] = 0;
        bmpData[byteCount++] = 0;
        // 2 bytes          Reserved.  Set to 0.
        bmpData[byteCount++] = 0;
        bmpData[byteCount++] = 0;

        // 4 bytes          The offset from the header to the image data.
        // Since the header fields will take up space before the image data the field is offset by the size of the headers already used
        intAsBytesField = convertIntToFixedSizeByteArray(headerSize, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The size of the bitmap information
        intAsBytesField = convertIntToFixedSizeByteArray(0x28, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The width of the image, in pixels.
        intAsBytesField = convertIntToFixedSizeByteArray(width, 4, Endianness.LITTLE_ENDIAN);

        if (null != intAsBytesField) {
            for (int j = 0; j < intAsBytesField.length; j++) {
                bmpData[byteCount++] = intAsBytesField[j];
            }
        } else {
            return null;
        }

        // 4 bytes          The height of the image, in pixels.
        intAsBytesField = convertIntToFixedSizeByteArray(height, 4, Endianness.LITTLE_ENDIAN);

        if (null != intAsBytesField) {
            for (int j = 0; j < intAsBytesField.length; j++) {
                bmpData[byteCount++] = intAsBytesField[j];
            }
        } else {
            return null;
        }

        // 2 bytes          The number of image planes(must be 1)
        intAsBytesField = convertIntToFixedSizeByteArray(1, 2, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 2 bytes          The number of bits per pixel(1, 4, 8, 16, 24, or 32)
        intAsBytesField = convertIntToFixedSizeByteArray(24, 2, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The compression format of the image
        intAsBytesField = convertIntToFixedSizeByteArray(compressionFormat, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The size of the image in bytes.
        intAsBytesField = convertIntToFixedSizeByteArray(bmpSizeBytes - headerSize, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The x resolution.  Pixels / meter
        intAsBytesField = convertIntToFixedSizeByteArray(2835, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The y resolution.  Pixels / meter
        intAsBytesField = convertIntToFixedSizeByteArray(2835, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The number of colors.
        intAsBytesField = convertIntToFixedSizeByteArray(0, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        // 4 bytes          The important colors.
        intAsBytesField = convertIntToFixedSizeByteArray(0, 4, Endianness.LITTLE_ENDIAN);

        for (int j = 0; j < intAsBytesField.length; j++) {
            bmpData[byteCount++] = intAsBytesField[j];
        }

        if (grayScale) {
            // The bitmap is written left to right starting with the bottom row first.
            for (int y = height - 1; y >= 0; y--) {
                int rowOffset = y * width;

                for (int x = 0, offset = 0; x < width; x++, offset++) {
                    int grayScaleValue = rawData[offset + rowOffset];

                    // The same value is written to blue, green and red so the grayscale image
                    // keeps 3 bytes per pixel.
                    bmpData[byteCount++] = (byte) grayScaleValue;
                    bmpData[byteCount++] = (byte) grayScaleValue;
                    bmpData[byteCount++] = (byte) grayScaleValue;
                }

                for (int i = 0; i < paddingBytes; i++) {
                    bmpData[byteCount++] = (byte) 0;
                }
            }
        } else {
            // The bitmap is written left to right starting with the bottom row first.
            for (int y = height - 1; y >= 0; y--) {
                int rowOffset = y * width * bytesPerPixel;

                for (int x = 0, offset = 0; x < width; x++, offset += bytesPerPixel) {
                    // The file stores each pixel as blue, green, red, the reverse of the order in
                    // rawData.
                    bmpData[byteCount++] = (byte) rawData[offset + rowOffset + 2]; //Blue
                    bmpData[byteCount++] = (byte) rawData[offset + rowOffset + 1]; //Green
                    bmpData[byteCount++] = (byte) rawData[offset + rowOffset];     //Red
                }

                // Pad the row to a multiple of 4 bytes.
                for (int i = 0; i < paddingBytes; i++) {
                    bmpData[byteCount++] = (byte) 0;
                }
            }
        }

        // byteCount now equals bmpSizeBytes; any header or row size change must keep the two in
        // step.
        return bmpData;
    }
}
