/*
 * Stand-in for the PDF viewer library's PDFView, which no registry here serves. It renders nothing:
 * a plain view that shows the path of the file it was given.
 */
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public void show() {
        setText(file.getPath());
    }
}
