/*
 * Lists every .txt file found by a recursive scan of external storage, lets the user tick files,
 * and turns the ticked ones into one PDF shown by TxtViewerActivity. onViewCreated scans into list
 * and binds it to t_Adapter, whose checkbox callbacks call prepareselection to keep selectionList
 * and relativeLayoutList in step. The print icon shows only while selectionList is non-empty.
 * mergetxt works on a background thread: it writes each selected text file as its own PDF in a
 * hidden .temp folder, then copies all their pages into one timestamped file and opens the viewer.
 * The adapter saves checkbox state on pause and restores it on resume.
 */
package com.example.sonyvpceh.printingapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

public class fragementText extends Fragment implements View.OnLongClickListener {


    public t_Adapter adapter;
    public DividerItemDecoration dividerItemDecoration;
    public RecyclerView.LayoutManager layoutManager;
    ImageView addimage;
    public RecyclerView recyclerView;
    String fToSave;
    public ImageView print;
    Toolbar toolbar;
    ArrayList<String> selectionList = new ArrayList<>();
    ArrayList<String> addpdf = new ArrayList<>();
    ArrayList<RelativeLayout> relativeLayoutList = new ArrayList<RelativeLayout>();
    View mainLayout;
    String path,keyName;
    ArrayList<FileBean> list;
    ProgressDialog ringProgressDialog;
    /**
     * Action mode started by a long press. Its print item merges whatever paths are in
     * selectionList, but unlike the print icon it leaves that list uncleared. Any other item only
     * shows a toast.
     */
    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.list_select_menu, menu);
            mode.setTitle("Select Files");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.print) {
                String[] txtPaths = new String[selectionList.size()];
                for (int i = 0; i < selectionList.size(); i++) {
                    txtPaths[i] = selectionList.get(i);
                }
                try {
                    mergetxt(txtPaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), "Clicked " + item.getTitle(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    //Constructor
    public fragementText() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the host activity's toolbar as the action bar. The host must be an
        // AppCompatActivity whose layout contains toolbar_actionbar1.
        toolbar = getActivity().findViewById(R.id.toolbar_actionbar1);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragmenttxt, container, false);

        return mainLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter stores the checkbox states before the fragment leaves view, so onResume can
        // restore them.
        saveCheckboxStates();
    }
    @Override
    public void onResume() {
        super.onResume();
        updateList();
        loadCheckboxStates();

    }
    /**
     * Needs adapter, which onViewCreated creates. onResume calls this after onViewCreated, passing
     * the same list the adapter was built with.
     */
    public void updateList(){
        adapter.updateList(list);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list is made each time the view is created, so a recreated view rescans storage
        // instead of appending duplicates.
        list = new ArrayList<>();
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The scan runs on the main thread and covers all of external storage before the list is
        // shown.
        initList(path);
        recyclerView = view.findViewById(R.id.recyclerview);
        addimage = view.findViewById(R.id.addimage);
        print = view.findViewById(R.id.openfile);
        adapter = new t_Adapter(getActivity(),this, list);
        recyclerView.setItemAnimator(new LandingAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        print.setOnClickListener(view1 -> {
            // clearActionM leaves selectionList untouched, so the paths read below are still the
            // checked ones. They are cleared once copied, as the boxes were.
            clearActionM();
            String[] txtPaths = new String[selectionList.size()];
            for (int i = 0; i < selectionList.size(); i++) {
                txtPaths[i] = selectionList.get(i);
            }
            selectionList.clear();
            try {
                mergetxt(txtPaths);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The empty-state image is chosen once, from the result of this scan.
        if (list.size() == 0) {
            addimage.setVisibility(View.VISIBLE);
        } else {
            addimage.setVisibility(View.GONE);
        }
    }

    private void saveCheckboxStates() {
        // adapter is null until onViewCreated has run.
        if (adapter != null) {
            adapter.saveCheckboxStates(requireContext());
        }
    }

    private void loadCheckboxStates() {
        if (adapter != null) {
            adapter.loadCheckboxStates(requireContext());
            // Redraws every row so the restored checkboxes are visible.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Any long click delivered to this listener starts the selection action mode.
        getActivity().startActionMode(actionModeCallbacks);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Depth-first walk: each subdirectory is fully scanned before the rest of its parent's
     * entries. Files ending in exactly .txt or .TXT are appended as FileBean name and path pairs,
     * so a mixed-case ending such as .Txt is not matched. Directories whose listFiles returns null
     * are skipped. An exception ends only the directory being walked and is logged.
     */
    void initList(String dirPath) {

        try {
            File f = new File(dirPath);

            File[] files = f.listFiles();
            if (files != null) {
                for (File inFile : files) {
                    if (inFile.isDirectory()) {
                        initList(inFile.getAbsolutePath());
                    } else {
                        String filePath = inFile.getAbsolutePath();
                        String fileName = inFile.getName();
                        if (fileName.endsWith(".txt") || fileName.endsWith(".TXT")) {
                            list.add(new FileBean(fileName, filePath));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("show", "Something went wrong. " + e);
        }
    }

    /**
     * ch is the row's position in list. Checking adds that file's path, and unchecking removes its
     * first matching occurrence. The row layout is recorded on every call. Example: tick row 2,
     * untick it, then tick row 5. selectionList then holds only row 5's path, while
     * relativeLayoutList holds three entries.
     */
    public void prepareselection(View view, int ch, RelativeLayout rl) {
        relativeLayoutList.add(rl);
        if (((CheckBox) view).isChecked()) {
            selectionList.add(list.get(ch).getFilePath());
        } else {
            selectionList.remove(list.get(ch).getFilePath());
        }
        updatePrintVisibility();

    }

    private void updatePrintVisibility() {
        if (selectionList.isEmpty()) {
            print.setVisibility(View.GONE);
        } else {
            print.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repaints each recorded row with the unselected colour. The recorded entries are kept
     * afterwards.
     */
    public void removeRelativeLayoutList() {
        for (int i = 0; i < relativeLayoutList.size(); i++) {
            RelativeLayout rl = relativeLayoutList.get(i);
            rl.setBackgroundResource(R.color.food_unselected);
        }
    }

    /**
     * Converts one text file to a PDF on a worker thread while a non-cancelable spinner is shown.
     * The output goes to .temp under a timestamped name, and TxtViewerActivity is then started
     * with keyName and that path. Errors are logged and reported in a dialog posted to the main
     * thread. The spinner is dismissed in both cases.
     */
    public void createPdf(String txtPaths) throws Exception, IOException {

        ringProgressDialog = ProgressDialog.show(getContext(), "Please wait ...", "Loading ...", true);

        ringProgressDialog.setCancelable(false);
        new Thread(() -> {
            try {
                String path = Environment.getExternalStorageDirectory() + "/.temp/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name uses the current time to the second. Locale.US keeps its digits ASCII.
                Format formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                String date = formatter.format(new Date());

                String fileToSave = path + "File" + date + ".png";
                File pdfFile = new File(fileToSave);
                FileOutputStream fileOut = new FileOutputStream(pdfFile);
                Document document = new Document();

                PdfWriter.getInstance(document, fileOut);
                document.open();
                BufferedReader bufferedReader = new BufferedReader(new FileReader(txtPaths));
                String line = null;
                boolean isFirstLine = true;
                Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12);
                Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                while ((line = bufferedReader.readLine()) != null) {
                    Paragraph paragraph = new Paragraph(line, isFirstLine ? boldFont : font);
                    paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
                    // A line is bold when it is the first line or follows an empty line. Example:
                    // "Title", "body", "", "Next" gives Title bold, body plain, the empty line
                    // plain and Next bold.
                    isFirstLine = line.isEmpty();
                    document.add(paragraph);
                }
                bufferedReader.close();
                document.close();
                // This is where the Intent stuff starts
                Intent i = new Intent(getContext(), TxtViewerActivity.class);
                i.putExtra("keyName", keyName);
                i.putExtra("keyPath", fileToSave);
                startActivity(i);
            } catch (Exception e) {
                Log.d("Kavel", "" + e);
                new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(getContext())
                        .setCancelable(false)
                        .setMessage("File would be some error")
                        .setPositiveButton("OK", (d, which) -> d.cancel())
                        .create().show());
            }
            ringProgressDialog.dismiss();
        }).start();


    }


    /**
     * Both phases run on one worker thread. First, each input i becomes its own intermediate PDF
     * in .temp, and its path is recorded in addpdf. Then PdfCopy appends every page of those
     * intermediates, in selection order, to a timestamped file that TxtViewerActivity opens. Any
     * failure skips the remaining steps, is logged, and is shown in a dialog on the main thread.
     * The spinner is dismissed afterwards in every case.
     */
    public void mergetxt(String[] txtPaths) throws Exception, IOException {

        ringProgressDialog = ProgressDialog.show(getContext(), "Please wait ...", "Loading ...", true);

        ringProgressDialog.setCancelable(false);
        new Thread(() -> {
            try {
                // Only the files converted in this run are merged
                addpdf.clear();
                for (int i = 0; i < txtPaths.length; i++) {
                    String path = Environment.getExternalStorageDirectory() + "/.temp/";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Intermediates are named by index, so a later run overwrites the files of the
                    // same indices from earlier runs.
                    fToSave = path + "File" + i + ".png";
                    File pdfFile = new File(fToSave);
                    addpdf.add(fToSave);
                    FileOutputStream fileOut = new FileOutputStream(pdfFile);
                    Document document = new Document();
                    PdfWriter writer = PdfWriter.getInstance(document, fileOut);
                    // setFullCompression must come before open(); an open document refuses it.
                    writer.setFullCompression();
                    document.open();
                    BufferedReader br = new BufferedReader(new FileReader(txtPaths[i]));
                    String line = null;
                    boolean isFirstLine = true;
                    Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12);
                    Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
                    while ((line = br.readLine()) != null) {
                        Paragraph paragraph = new Paragraph(line, isFirstLine ? boldFont : font);
                        paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
                        // Same rule as in createPdf: the next line is bold only if this one is
                        // empty.
                        isFirstLine = line.isEmpty();
                        document.add(paragraph);
                    }
                    br.close();
                    document.close();
                }

                PdfReader reader = null;
                PdfImportedPage page = null;
                String[] pdfPaths = new String[addpdf.size()];
                for (int i = 0; i < addpdf.size(); i++) {
                    pdfPaths[i] = addpdf.get(i);
                }
                String path = Environment.getExternalStorageDirectory() + "/.temp/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Format formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                String date = formatter.format(new Date());

                String mergedPath = path + "File" + date + ".png";
                File pdfFile = new File(mergedPath);
                FileOutputStream fileOut = new FileOutputStream(pdfFile);
                Document document = new Document();
                PdfCopy writer = new PdfCopy(document, fileOut);
                // Like the per-file writers, compression is set before open().
                writer.setFullCompression();
                document.open();
                PdfReader.unethicalreading = true;
                int p;
                for (int i = 0; i < pdfPaths.length; ++i) {
                    reader = new PdfReader(pdfPaths[i]);
                    int n = reader.getNumberOfPages();
                    // iText numbers pages from 1, so p runs from 1 to n inclusive.
                    for (p = 1; p <= n; p++) {
                        page = writer.getImportedPage(reader, p);
                        writer.addPage(page);
                    }
                    // freeReader writes out what was copied from this reader, so it can be closed
                    // before the next file is read.
                    writer.freeReader(reader);
                    reader.close();
                }

                document.close();
                // This is where the Intent stuff starts
                Intent i = new Intent(getContext(), TxtViewerActivity.class);
                i.putExtra("keyName", "Preview");
                i.putExtra("keyPath", mergedPath);

                startActivity(i);

                Thread.sleep(10);
            } catch (Exception e) {

                Log.d("Miro", "" + e);

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(() -> {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setCancelable(false);
                    alert.setMessage("File would be some error");
                    alert.setPositiveButton("OK", (d, which) -> {
                        d.cancel();
                    });
                    alert.create().show();
                });

                e.printStackTrace();

            }
            ringProgressDialog.dismiss();
        }).start();

    }
    public void clearActionM() {
        // Resets the adapter's checkboxes, repaints the recorded rows and hides the print icon.
        // selectionList and relativeLayoutList are left unchanged here.
        adapter.resetCheckBoxState();
        removeRelativeLayoutList();
        print.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a spinner that is still showing when the fragment is destroyed during a
        // conversion.
        if(ringProgressDialog!=null){
            if(ringProgressDialog.isShowing())
                ringProgressDialog.cancel();
        }
    }

}
