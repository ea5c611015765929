/*
 * Drives the text-file flow of textActivity. Each test writes .txt files under the external
 * storage's docs folder, opens the list fragment by its tag, ticks rows through Screens and clicks
 * print. It then polls the looper until the preview intent appears and reads the merged PDF at
 * keyPath with iText. Further tests cover a second print, rotation, long click, the empty list, a
 * deleted file and checks across pause and back.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextBatchTest {

    /**
     * mkdirs is called without checking its result because the folder may already exist.
     * FileWriter truncates any earlier file of the same name, and the File is returned so a test
     * can delete it later.
     */
    private static File write(String name, String text) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "docs");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /**
     * setup() runs create, start and resume, so the fragment exists before the tag lookup. If no
     * fragment has that tag the result is null.
     */
    private static fragementText open(ActivityController<textActivity> controller) {
        return (fragementText) controller.setup().get().getSupportFragmentManager().findFragmentByTag("Pdf renderer");
    }

    /** The lines of a page drawn in a bold font. */
    private static List<String> boldLines(PdfReader reader, int page) throws IOException {
        List<String> bold = new ArrayList<>();
        // Every text chunk the parser reports on the page reaches renderText. A chunk counts as
        // bold when its font's PostScript name contains "Bold", and each such chunk becomes one
        // list entry.
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void renderText(TextRenderInfo info) {
                if (info.getFont().getPostscriptFontName().contains("Bold")) {
                    bold.add(info.getText());
                }
            }
            // The other three callbacks are left empty because only text matters here.
            public void beginTextBlock() {
            }
            public void endTextBlock() {
            }
            public void renderImage(ImageRenderInfo info) {
            }
        });
        return bold;
    }

    @Test
    public void checkedFilesMergeInCheckedOrderAndOpenInTheViewer() throws Exception {
        // a.txt holds two blocks split by a blank line, and the first line of each block is
        // expected in bold at the asserts below. B.TXT shows that an upper-case extension is still
        // listed. notes.md is not listed, which gives the count of 2.
        write("a.txt", "Alpha title\nalpha body\n\nAlpha head\nalpha text");
        write("B.TXT", "Beta title\nbeta body");
        write("notes.md", "not listed");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        fragementText list = open(controller);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // The print button stays hidden until at least one row is checked.
        assertEquals(View.GONE, list.print.getVisibility());

        // B.TXT is ticked before a.txt, so the merge follows tick order rather than list order:
        // page 1 is Beta and page 2 is Alpha.
        Screens.tick(list.recyclerView, "B.TXT");
        Screens.tick(list.recyclerView, "a.txt");
        assertEquals(View.VISIBLE, list.print.getVisibility());
        // The merge finishes asynchronously, which is why Screens.preview polls the looper until
        // the viewer intent has been started.
        list.print.performClick();

        Intent preview = Screens.preview(controller.get());
        PdfReader merged = new PdfReader(preview.getStringExtra("keyPath"));
        assertEquals(2, merged.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 1).contains("beta body"));
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 2).contains("alpha text"));
        assertEquals(List.of("Beta title"), boldLines(merged, 1));
        assertEquals(List.of("Alpha title", "Alpha head"), boldLines(merged, 2));

        // The viewer is built from the preview intent itself, so it opens the same keyPath file.
        TxtViewerActivity viewer = Robolectric.buildActivity(TxtViewerActivity.class, preview).setup().get();
        assertEquals("Pages: 2", ((TextView) viewer.findViewById(R.id.pages)).getText().toString());
        PrintDocumentInfo[] layout = new PrintDocumentInfo[1];
        // onLayout is called directly with null attributes. The anonymous callback stores its
        // result in a one-slot array because a local captured by an inner class must be
        // effectively final.
        viewer.printAdapter.onLayout(null, null, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                layout[0] = info;
            }
        }, new Bundle());
        assertEquals(2, layout[0].getPageCount());
        // createTempFile creates the destination file. Try-with-resources closes the descriptor
        // before the bytes are compared.
        File printed = File.createTempFile("printed", ".pdf");
        boolean[] written = new boolean[1];
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE)) {
            viewer.printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        }
        assertTrue(written[0]);
        // Byte-for-byte equality shows that onWrite copies the merged PDF unchanged.
        assertArrayEquals(Files.readAllBytes(new File(preview.getStringExtra("keyPath")).toPath()),
                Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void aSecondPrintMergesOnlyTheFilesCheckedSince() throws Exception {
        write("a.txt", "Alpha");
        write("b.txt", "Beta");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        fragementText list = open(controller);
        Screens.tick(list.recyclerView, "a.txt");
        list.print.performClick();
        Screens.preview(controller.get());
        // This lifecycle sequence mimics leaving for the viewer and coming back. The single page
        // that follows shows that a.txt's check was cleared by the first print.
        controller.pause().stop().restart().start().resume();

        Screens.tick(list.recyclerView, "b.txt");
        list.print.performClick();
        PdfReader merged = new PdfReader(Screens.preview(controller.get()).getStringExtra("keyPath"));
        assertEquals(1, merged.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(merged, 1).contains("Beta"));
    }

    @Test
    public void rotationKeepsOneList() throws Exception {
        write("a.txt", "Alpha");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        open(controller);
        // recreate() mimics a configuration change. Exactly one child in the frame means the
        // fragment was not added a second time, and the toolbar menu must still carry actionl.
        controller.recreate();

        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.frame)).getChildCount());
        assertNotNull(controller.get().<Toolbar>findViewById(R.id.toolbar_actionbar1).getMenu().findItem(R.id.actionl));
    }

    @Test
    public void longClickStartsSelectFilesWhosePrintMerges() throws Exception {
        write("a.txt", "Alpha");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        fragementText list = open(controller);
        Screens.tick(list.recyclerView, "a.txt");
        // The long click follows a tick. The views are then found by their shown text, because
        // "Select Files" and "Print" may appear only after the looper runs.
        Screens.row(list.recyclerView, "a.txt").performLongClick();

        View screen = controller.get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.find(screen, "Select Files")).isShown());
        Screens.await(() -> Screens.find(screen, "Print")).performClick();
        Intent preview = Screens.preview(controller.get());
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(preview.getStringExtra("keyPath")), 1).contains("Alpha"));
    }

    @Test
    public void noTextFileShowsThePlaceholder() {
        // No file is written first, so the placeholder is expected and print stays hidden.
        fragementText list = open(Robolectric.buildActivity(textActivity.class));
        assertEquals(View.VISIBLE, list.addimage.getVisibility());
        assertEquals(View.GONE, list.print.getVisibility());
    }

    @Test
    public void aFileGoneBeforePrintShowsTheError() throws Exception {
        File gone = write("a.txt", "Alpha");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        fragementText list = open(controller);
        Screens.tick(list.recyclerView, "a.txt");
        // The file is deleted after it is ticked but before print, so the failure happens during
        // the merge. The test waits for the dialog with that exact message and checks that no
        // viewer was started.
        assertTrue(gone.delete());
        list.print.performClick();

        AlertDialog error = Screens.await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && "File would be some error".equals(shadowOf(latest).getMessage()) ? latest : null;
        });
        assertTrue(error.isShowing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void checksSurvivePauseAndBackClearsThem() throws IOException {
        write("a.txt", "Alpha");
        write("b.txt", "Beta");
        ActivityController<textActivity> controller = Robolectric.buildActivity(textActivity.class);
        fragementText list = open(controller);
        Screens.tick(list.recyclerView, "b.txt");

        // pause() then resume() must keep b.txt checked and a.txt unchecked.
        controller.pause().resume();
        RecyclerView rows = list.recyclerView;
        assertTrue(((CheckBox) Screens.row(rows, "b.txt").findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) Screens.row(rows, "a.txt").findViewById(R.id.checkBox)).isChecked());

        // Back clears every check, hides print and finishes the activity.
        controller.get().onBackPressed();
        assertFalse(((CheckBox) Screens.row(rows, "b.txt").findViewById(R.id.checkBox)).isChecked());
        assertEquals(View.GONE, list.print.getVisibility());
        assertTrue(controller.get().isFinishing());
    }
}
