/*
 * Robolectric tests of MyFragment under MainActivity. pdf writes real iText files into external
 * storage before the activity is built, because the fragment scans storage only when its view is
 * created. The tests tick rows, press print and read back the merged file named in the preview
 * intent. They also check the placeholder on empty storage, and that ticks survive pause and
 * resume while Back clears them.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PdfBatchTest {

    /**
     * Each string becomes one page: newPage on the still-empty first page adds nothing, so two
     * strings give two pages.
     */
    private static void pdf(String name, String... pages) throws Exception {
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name)));
        document.open();
        for (String page : pages) {
            document.newPage();
            document.add(new Paragraph(page));
        }
        document.close();
    }

    private static MyFragment open(ActivityController<MainActivity> controller) {
        return (MyFragment) controller.setup().get().getSupportFragmentManager().findFragmentByTag("Pdf renderer");
    }

    @Test
    public void checkedPdfsMergeInCheckedOrderAndOpenInTheViewer() throws Exception {
        pdf("a.pdf", "first of a", "second of a");
        // The upper-case extension is scanned too, so the list holds two items.
        pdf("B.PDF", "only page of b");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MyFragment list = open(controller);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());

        // Ticking B before a sets the merge order: b's single page, then a's two pages, giving the
        // three pages checked below.
        Screens.tick(list.recyclerView, "B.PDF");
        Screens.tick(list.recyclerView, "a.pdf");
        assertEquals(View.VISIBLE, list.print.getVisibility());
        list.print.performClick();

        Intent preview = Screens.preview(controller.get());
        PdfReader merged = new PdfReader(preview.getStringExtra("keyPath"));
        assertEquals(3, merged.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 1).contains("only page of b"));
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 2).contains("first of a"));
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 3).contains("second of a"));

        // The first print cleared the selection, and a full stop and restart reloads the saved
        // states, so ticking a alone merges just its two pages.
        controller.pause().stop().restart().start().resume();
        Screens.tick(list.recyclerView, "a.pdf");
        list.print.performClick();
        assertEquals(2, new PdfReader(Screens.preview(controller.get()).getStringExtra("keyPath")).getNumberOfPages());
    }

    @Test
    public void noPdfShowsThePlaceholder() {
        MyFragment list = open(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.VISIBLE, list.addimage.getVisibility());
        assertEquals(View.GONE, list.print.getVisibility());
    }

    @Test
    public void checksSurvivePauseAndBackClearsThem() throws Exception {
        pdf("a.pdf", "a");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MyFragment list = open(controller);
        Screens.tick(list.recyclerView, "a.pdf");

        // onPause saves the checkbox states and onResume reloads them into the adapter.
        controller.pause().resume();
        CheckBox box = Screens.row(list.recyclerView, "a.pdf").findViewById(R.id.checkBox);
        assertTrue(box.isChecked());

        // One Back press clears the checks, hides print and finishes the activity.
        controller.get().onBackPressed();
        assertFalse(((CheckBox) Screens.row(list.recyclerView, "a.pdf").findViewById(R.id.checkBox)).isChecked());
        assertEquals(View.GONE, list.print.getVisibility());
        assertTrue(controller.get().isFinishing());
    }
}
