// Stand-in for Radaee PDF's PDFLayoutView: shows one blank page at a time in the page's proportions, turns pages (PDFGotoPage, swipe) and reports taps and page changes to its listener; text search finds nothing.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.ILayoutView;

public class PDFLayoutView extends View implements ILayoutView {

    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private Document document;
    private PDFLayoutListener listener;
    private int pageno = -1;
    private int pageColor = Color.WHITE;

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.OnPDFBlankTapped(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.OnPDFDoubleTapped(e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.OnPDFLongPressed(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                PDFGotoPage(velocityX < 0 ? pageno + 1 : pageno - 1);
                return true;
            }
        });
    }

    // singlePages: pages shown alone in the dual-page layout; this stand-in lays every page out alone
    public void PDFOpen(Document document, PDFLayoutListener listener, int[] singlePages) {
        this.document = document;
        this.listener = listener;
        pageno = -1;
        invalidate();
    }

    public void PDFGotoPage(int pageno) {
        if (document == null || pageno < 0 || pageno >= document.GetPageCount() || pageno == this.pageno) {
            return;
        }
        this.pageno = pageno;
        invalidate();
        if (listener != null) {
            listener.OnPDFPageChanged(pageno);
        }
    }

    public void PDFScrolltoPage(int pageno) {
        PDFGotoPage(pageno);
    }

    public boolean vCheckDualPage(int pageno) {
        return false;
    }

    public void PDFSetPageColor(int color) {
        pageColor = color;
        invalidate();
    }

    // no text is read from the pages, so a search ends without a hit
    public void PDFFindStart(String key, boolean matchCase, boolean wholeWord, boolean skipBlanks) {
    }

    public void PDFFind(int direction) {
        if (listener != null) {
            listener.OnPDFSearchFinished(false);
        }
    }

    public int vGetSearchPage() {
        return -1;
    }

    public void PDFFindEnd() {
    }

    public void PDFClose() {
        document = null;
        listener = null;
        pageno = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || pageno < 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / document.GetPageWidth(pageno), getHeight() / document.GetPageHeight(pageno));
        float width = document.GetPageWidth(pageno) * scale;
        float height = document.GetPageHeight(pageno) * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        // Only a rectangle in the page colour, fitted to the view and centred, is drawn; no page
        // content is rendered, whereas Radaee's view draws the PDF page itself.
        paint.setColor(pageColor);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }
}
