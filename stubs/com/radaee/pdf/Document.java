// Stand-in for Radaee PDF's Document: Open hands the file and password on to Apache PDFBox and keeps the page count and page sizes; Radaee's error codes.
package com.radaee.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Document {

    private float[] pageWidths = new float[0];
    private float[] pageHeights = new float[0];

    /**
     * @return 0 opened, -1 password needed or wrong, -2 unknown encryption, -3 damaged or not a PDF, -10 file cannot be opened
     */
    public int Open(String path, String password) {
        Close();
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead()) {
            return -10;
        }
        try (PDDocument pdf = PDDocument.load(file, password == null ? "" : password)) {
            int count = pdf.getNumberOfPages();
            float[] widths = new float[count];
            float[] heights = new float[count];
            for (int i = 0; i < count; i++) {
                PDPage page = pdf.getPage(i);
                PDRectangle box = page.getMediaBox();
                boolean turned = page.getRotation() % 180 != 0;
                widths[i] = turned ? box.getHeight() : box.getWidth();
                heights[i] = turned ? box.getWidth() : box.getHeight();
            }
            pageWidths = widths;
            pageHeights = heights;
            return 0;
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (FileNotFoundException e) {
            return -10;
        } catch (IOException e) {
            return e.getMessage() != null && e.getMessage().startsWith("No security handler") ? -2 : -3;
        } catch (RuntimeException e) {
            return -3;
        }
    }

    // nothing is rendered, so there is no render cache to keep
    public boolean SetCache(String path) {
        return true;
    }

    public int GetPageCount() {
        return pageWidths.length;
    }

    public float GetPageWidth(int pageno) {
        return pageWidths[pageno];
    }

    public float GetPageHeight(int pageno) {
        return pageHeights[pageno];
    }

    public void Close() {
        pageWidths = new float[0];
        pageHeights = new float[0];
    }
}
