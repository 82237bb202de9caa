// Stand-in for the unserved com.giftedcat.picture.lib.selector library, written from the app's calls.
package com.giftedcat.picture.lib.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the images under the public DCIM and Pictures folders, newest first, and lets the user
 * tick up to a given number of them.
 *
 * Views (built in code): a vertical LinearLayout holding the "确定" Button (child 0) and a
 * ListView in CHOICE_MODE_MULTIPLE (child 1), one row per image showing its file name.
 */
public class MultiImageSelectorActivity extends Activity {

    /** int: most images that can be ticked. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** ArrayList&lt;String&gt;: paths ticked when the picker opens. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList&lt;String&gt; in the result: the ticked absolute paths. */
    public static final String EXTRA_RESULT = "select_result";

    private static final int DEFAULT_COUNT = 9;
    private static final String[] IMAGE_EXTENSIONS =
            {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<String> paths = new ArrayList<>();
    private int maxCount;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_COUNT);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin == null) {
            origin = new ArrayList<>();
        }

        // Chosen paths that the scan doesn't find stay listed (at the top) so they aren't lost.
        List<String> scanned = findImages();
        for (String path : origin) {
            if (!scanned.contains(path) && !paths.contains(path)) {
                paths.add(path);
            }
        }
        paths.addAll(scanned);

        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already toggled the row; undo a tick beyond the limit.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this,
                            "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        int ticked = 0;
        for (String path : origin) {
            int position = paths.indexOf(path);
            if (position >= 0 && ticked < maxCount && !listView.isItemChecked(position)) {
                listView.setItemChecked(position, true);
                ticked++;
            }
        }

        setContentView(root);
    }

    /** Returns the ticked paths (in list order) and closes the picker. */
    private void confirm() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                result.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Image files under the public DCIM and Pictures folders, newest first. */
    @SuppressWarnings("deprecation") // the public folders are what this picker is meant to show
    private static List<String> findImages() {
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                files);
        collectImages(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byDate = Long.compare(b.lastModified(), a.lastModified());
                return byDate != 0 ? byDate : a.getPath().compareTo(b.getPath());
            }
        });

        Set<String> unique = new LinkedHashSet<>();
        for (File file : files) {
            unique.add(file.getAbsolutePath());
        }
        return new ArrayList<>(unique);
    }

    /** Adds the image files under dir, recursively, skipping hidden entries. */
    private static void collectImages(File dir, List<File> out) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
