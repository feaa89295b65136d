// Stand-in for Radaee PDF's ILayoutView: the layout listener PDFContentActivity implements, and the page type it names.
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface ILayoutView {

    interface IVPage {
    }

    interface PDFLayoutListener {

        void OnPDFPageModified(int pageno);

        void OnPDFPageRendered(IVPage page);

        void OnPDFPageChanged(int pageno);

        boolean OnPDFDoubleTapped(float x, float y);

        void OnPDFBlankTapped(float x, float y);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

        void OnPDFPageDisplayed(Canvas canvas, IVPage page);

        void OnPDFLongPressed(float x, float y);

        void OnPDFOpenURI(String url);

        void OnPDFOpenSound(int[] paras, String file);

        void OnPDFOpenMovie(String file);

        void OnPDFOpen3D(String file);

        void OnPDFOpenJS(String txt);

        void OnPDFOpenAttachment(String filename);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        void OnPDFSelectEnd(String text);

        void OnPDFSearchFinished(boolean found);
    }
}
