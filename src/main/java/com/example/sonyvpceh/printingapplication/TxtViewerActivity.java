/*
 * Reads a title and a file path from the starting intent, counts the file's pages with iText's
 * PdfReader, and shows the count, or a message if reading fails. The print button hands
 * printAdapter to PrintManager. The adapter's layout step reports the stored pageCount, and its
 * write step copies the file byte for byte into the descriptor the print service supplies.
 * pageCount is the state the two steps share, and it is set once in onCreate.
 */
package com.example.sonyvpceh.printingapplication;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.text.pdf.PdfReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the merged file named by the extras keyName and keyPath, and hands it to Android's print
 * service as it is.
 */
public class TxtViewerActivity extends AppCompatActivity {
    String name, path;
    /**
     * Stays PAGE_COUNT_UNKNOWN when the file cannot be read, and onLayout then reports that value
     * unchanged.
     */
    int pageCount = PrintDocumentInfo.PAGE_COUNT_UNKNOWN;
    PrintDocumentAdapter printAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_viewer);
        name = getIntent().getStringExtra("keyName");
        path = getIntent().getStringExtra("keyPath");
        ((TextView) findViewById(R.id.viewerTitle)).setText(name);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        TextView pages = findViewById(R.id.pages);
        try {
            // The reader is used only to count pages and is closed at once; the bytes sent to
            // printing come from onWrite's own stream.
            PdfReader reader = new PdfReader(path);
            pageCount = reader.getNumberOfPages();
            reader.close();
            pages.setText("Pages: " + pageCount);
        } catch (IOException e) {
            pages.setText("The file could not be opened");
        }

        printAdapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // Passing true marks the layout as changed, so the print service goes on to
                // request a write.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageCount)
                        .build(), true);
            }

            @Override
            public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                // The whole file is written; the print service picks the pages it was asked for.
                try (InputStream in = new FileInputStream(path);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    // All pages are reported because the whole file was copied, whatever
                    // pageRanges asked for.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
        // Empty attributes preset nothing, so paper size and other settings are left to the system
        // print dialog.
        findViewById(R.id.print).setOnClickListener(v -> ((PrintManager) getSystemService(PRINT_SERVICE))
                .print(name, printAdapter, new PrintAttributes.Builder().build()));
    }
}
