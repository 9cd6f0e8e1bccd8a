/*
 * Shows every image path MediaStore returns in a three-column grid, newest first, under a Done
 * button; the intent sets the limit, the camera cell and the starting selection. Tapping toggles a
 * path in selected, which the checkboxes and the Done label both read, so each change is followed
 * by notifyDataSetChanged and updateDone. The camera cell captures into a new DCIM file whose path
 * survives recreation, and a returned photo is added before finishing. Both Done and a capture end
 * through finishWith.
 */
package com.dv.SelectImage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to max_select_count pictures from the device's MediaStore, newest first, starting from
 * the paths in default_list; with show_camera the first cell takes a new photo. Done returns the
 * chosen paths as select_result (RESULT_OK).
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Chosen paths in tap order. The list starts from default_list, so paths not shown in the grid
     * can still be returned.
     */
    private ArrayList<String> selected;
    private int max;
    private boolean showCamera;
    private File photo;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra("max_select_count", 9);
        showCamera = intent.getBooleanExtra("show_camera", false);
        selected = intent.getStringArrayListExtra("default_list");
        if (selected == null) selected = new ArrayList<>();
        // The activity may be recreated while the camera app runs, and restoring photo_path lets
        // onActivityResult still find the file.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photo_path");
            if (photoPath != null) photo = new File(photoPath);
        }

        // Only the DATA column is fetched, so getString(0) is the path. A null cursor leaves the
        // grid with only the camera cell, if that is shown.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) images.add(cursor.getString(0));
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith();
            }
        });
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.RIGHT;
        root.addView(done, doneParams);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // The cells are square, a third of the screen width; for example, 1080 px gives 360 px
        // cells.
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The camera cell sits before the images, so the count grows by one and every
                // image position shifts by one.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                // Undoes that shift: with the camera shown, position 1 reads images[0].
                return images.get(showCamera ? position - 1 : position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types keep the camera TextView from being recycled into an image cell,
                // which would fail the FrameLayout cast below.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return showCamera && position == 0 ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (getItemViewType(position) == 0) {
                    // The camera cell ignores convertView and is built anew each time.
                    TextView camera = new TextView(MultiImageSelectorActivity.this);
                    camera.setText("拍摄照片");
                    camera.setGravity(Gravity.CENTER);
                    camera.setTextColor(Color.WHITE);
                    camera.setBackgroundColor(Color.DKGRAY);
                    camera.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    return camera;
                }
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(MultiImageSelectorActivity.this);
                    item.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    ImageView image = new ImageView(MultiImageSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                    // The checkbox only shows state. Being neither clickable nor focusable, it
                    // leaves taps to the grid's item click listener.
                    check.setClickable(false);
                    check.setFocusable(false);
                    item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
                }
                String path = getItem(position);
                // Child 0 is the image and child 1 the checkbox, in the order they were added.
                ImageLoader.getInstance().displayImage("file://" + path, (ImageView) item.getChildAt(0));
                ((CheckBox) item.getChildAt(1)).setChecked(selected.contains(path));
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // A height of 0 with weight 1 lets the grid fill the space below Done.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            // A capture adds one more path, so it is refused when the selection is already full.
            if (selected.size() >= max) {
                Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            // With no app to handle the capture intent, startActivityForResult would throw, so a
            // toast is shown instead.
            if (capture.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(capture, REQUEST_CAMERA);
            return;
        }
        // getItemAtPosition goes through the adapter's getItem, so the camera offset is already
        // applied.
        String path = (String) parent.getItemAtPosition(position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // Redraws the checkboxes from selected.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        // Done stays disabled while nothing is picked.
        done.setEnabled(!selected.isEmpty());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) outState.putString("photo_path", photo.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo.exists check confirms that the camera wrote the file; a cancelled capture
        // leaves the selection unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null && photo.exists()) {
            // The new photo joins the selection and the picker returns at once.
            selected.add(photo.getAbsolutePath());
            finishWith();
        }
    }

    private void finishWith() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        finish();
    }
}
