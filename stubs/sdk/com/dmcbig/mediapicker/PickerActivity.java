// Stand-in for MediaPicker's PickerActivity (no registry serves it): lists the image files in the device's
// DCIM, Pictures and Download folders, newest first; a tap returns that image as the one Media in
// "select_result". Its callers ask for one image ("select_mode" 100, "max_select_count" 1).
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        FrameLayout root = new FrameLayout(this);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The intent's select mode and count are never read, so a tap returns one image at once;
        // the library's picker honours both and lets several be chosen.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Media> result = new ArrayList<>();
            result.add(new Media(images.get(position).getPath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", result));
            finish();
        });
        setContentView(root);
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }
}
