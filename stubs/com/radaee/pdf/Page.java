// Stand-in for Radaee PDF's Page: only the Annotation type the layout listener names.
package com.radaee.pdf;

public class Page {

    public static class Annotation {
    }
}
