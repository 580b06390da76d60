// Stand-in for BGA photopicker's BGAPhotoPickerPreviewActivity (not served by any registry):
// pages through the picked images, lets each be ticked or unticked, and returns the ticked ones.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.adapter.BGAPhotoPageAdapter;
import cn.bingoogolapple.photopicker.widget.BGAImageView;

/**
 * Preview of picked images with a tick per image and a finish button; the result carries the
 * ticked paths under the picker's extra, so BGAPhotoPickerActivity.getSelectedImages reads it.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> selected;

    public static Intent newIntent(Context context, int maxChooseCount, ArrayList<String> selectedImages,
                                   ArrayList<String> previewImages, int currentPosition, boolean isFromTakePhoto) {
        Intent intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        intent.putExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> preselected = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES);
        selected = preselected != null ? new ArrayList<>(preselected) : new ArrayList<String>();
        ArrayList<String> previews = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_IMAGES);
        final BGAPhotoPageAdapter adapter = new BGAPhotoPageAdapter(previews != null ? previews : new ArrayList<String>(),
                new BGAPhotoPageAdapter.OnImageViewDisplayListener() {
                    @Override
                    public void onDisplay(Context context, BGAImageView imageView, String currentItem) {
                        imageView.setImageURI(Uri.fromFile(new File(currentItem)));
                    }
                });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        final CheckBox tick = new CheckBox(this);
        tick.setText("选择");
        TextView finish = new TextView(this);
        finish.setText("完成");
        finish.setPadding(40, 20, 40, 20);
        bar.addView(tick);
        bar.addView(finish);
        final ViewPager pager = new ViewPager(this);
        root.addView(bar);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tick.setChecked(selected.contains(adapter.getItem(position)));
            }
        });
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        pager.setCurrentItem(position);
        if (adapter.getCount() > 0) {
            tick.setChecked(selected.contains(adapter.getItem(pager.getCurrentItem())));
        }
        tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter.getCount() == 0) {
                    return;
                }
                String item = adapter.getItem(pager.getCurrentItem());
                // Ticking here is not capped by the maximum count passed to newIntent. The BGA
                // library refuses a tick past that count and shows a toast.
                if (isChecked && !selected.contains(item)) {
                    selected.add(item);
                } else if (!isChecked) {
                    selected.remove(item);
                }
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent out = new Intent();
                out.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, selected);
                setResult(RESULT_OK, out);
                finish();
            }
        });
    }
}
