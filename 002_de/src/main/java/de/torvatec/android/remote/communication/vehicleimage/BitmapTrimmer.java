/*
 * Crops the transparent border off a bitmap. From each edge inward, it counts the rows or columns
 * whose sampled pixels all have low alpha, then cuts them away with a single subregion copy. Each
 * edge is scanned on its own and stops at the first row or column with any sampled pixel above the
 * alpha threshold.
 */
package de.torvatec.android.remote.communication.vehicleimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Checks uselsess transparent area on the given image and crops it
 */
public class BitmapTrimmer {

    /**
     * if the Alpha value of a pixel is higher than this value, the pixel is
     * considered as a non-transparent, useful, ...
     */
    private static int TRANSPARENT_PIXEL_ALPHA_THRESHOLD = 50;
    
    /** for performance reasons only every PIXEL_STEP'th pixel is checked */
    private static int PIXEL_STEP = 10;
    
    /**
     * Trims the image by cropping its uselsess transparent border.
     * 
     * @param image original image
     * @return border cropped image
     */
    public static Bitmap trim(Bitmap image) {
        int transparentRowTopCount = getTransparentRowsOnTopCount(image);
        int transparentRowBottomCount = getTransparentRowsOnBotomCount(image);
        int transparentColumnLeftCount = getTransparentColumnsLeft(image);
        int transparentColumnRightCount = getTransparentColumnsRight(image);
        
        int origWidth = image.getWidth();
        int origHeight = image.getHeight();
        
        // Example: a 200x100 image with 10 clear rows at the top, 5 at the bottom, 30 clear
        // columns on the left and 20 on the right is cut from (30,10) to a 150x85 bitmap.
        int newWidth = origWidth - transparentColumnLeftCount - transparentColumnRightCount;
        int newHeight = origHeight - transparentRowTopCount - transparentRowBottomCount;
        
        // If no sampled pixel is above the threshold, opposite edges each count the full size, so
        // the new width and height go negative, and Bitmap.createBitmap rejects that with an
        // exception.
        Bitmap croppedImage = Bitmap.createBitmap(image, transparentColumnLeftCount, transparentRowTopCount, newWidth, newHeight);
        return croppedImage;
    }

    private static int getTransparentRowsOnTopCount(Bitmap image) {
        int transparentRowsTopCount = 0;
        // Stops at the first row with an opaque sample; a fully clear image counts every row.
        for (int rowNumber = 0; rowNumber < image.getHeight(); rowNumber++) {
            if (isLineTransparent(image, rowNumber)) {
                transparentRowsTopCount++;
            } else {
                break;
            }
        }
        return transparentRowsTopCount;
    }
    
    private static int getTransparentRowsOnBotomCount(Bitmap image) {
        int transparentRowsBottomCount = 0;
        // Mirror of the top count, walking upward from the last row.
        for (int rowNumber = image.getHeight() - 1; rowNumber >= 0; rowNumber--) {
            if (isLineTransparent(image, rowNumber)) {
                transparentRowsBottomCount++;
            } else {
                break;
            }
        }
        return transparentRowsBottomCount;
    }
    
    private static int getTransparentColumnsLeft(Bitmap image) {
        int transparentColumnsLeftCount = 0;
        // Same scan as the top count, but over columns from the left edge.
        for (int columnNumber = 0; columnNumber < image.getWidth(); columnNumber++) {
            if (isColumnTransparent(image, columnNumber)) {
                transparentColumnsLeftCount++;
            } else {
                break;
            }
        }
        return transparentColumnsLeftCount;
    }
    
    private static int getTransparentColumnsRight(Bitmap image) {
        int transparentColumnsRightCount = 0;
        // Mirror of the left count, walking leftward from the last column.
        for (int columnNumber = image.getWidth() - 1; columnNumber >= 0; columnNumber--) {
            if (isColumnTransparent(image, columnNumber)) {
                transparentColumnsRightCount++;
            } else {
                break;
            }
        }
        return transparentColumnsRightCount;
    }

    private static boolean isLineTransparent(Bitmap image, int lineNumber) {
        boolean isTransparent = true;
        // Samples columns 0, 10, 20 and so on. An opaque pixel that falls only between samples,
        // such as at column 5, leaves the row counted as transparent.
        for (int columnNumber = 0; columnNumber < image.getWidth(); columnNumber = columnNumber + PIXEL_STEP) {
            int pixel = image.getPixel(columnNumber, lineNumber);
            int alpha = Color.alpha(pixel);
            // Alpha runs from 0 to 255; a value of exactly 50 still counts as transparent.
            if (alpha > TRANSPARENT_PIXEL_ALPHA_THRESHOLD) {
                isTransparent = false;
                break;
            }
        }
        return isTransparent;
    }
    
    private static boolean isColumnTransparent(Bitmap image, int columnNumber) {
        boolean isTransparent = true;
        // Same sampling down the column, every PIXEL_STEP rows starting at row 0.
        for (int rowNumber = 0; rowNumber < image.getHeight(); rowNumber = rowNumber + PIXEL_STEP) {
            int pixel = image.getPixel(columnNumber, rowNumber);
            int alpha = Color.alpha(pixel);
            if (alpha > TRANSPARENT_PIXEL_ALPHA_THRESHOLD) {
                isTransparent = false;
                break;
            }
        }
        return isTransparent;
    }

}
