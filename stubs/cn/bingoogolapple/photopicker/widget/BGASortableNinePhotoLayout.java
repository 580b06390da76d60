// Stand-in for BGA photopicker's BGASortableNinePhotoLayout (not served by any registry): a grid
// of photo cells with a delete mark on each and an add cell while below the maximum count.
// Sorting by drag is not provided.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lays the photos out in rows of itemSpanCount square cells and reports taps to its Delegate.
 */
public class BGASortableNinePhotoLayout extends LinearLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);
    }

    private Delegate delegate;
    private ArrayList<String> data = new ArrayList<>();
    private int itemSpanCount = 3;
    private int maxItemCount = 9;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rebuild();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setItemSpanCount(int itemSpanCount) {
        this.itemSpanCount = Math.max(1, itemSpanCount);
        rebuild();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        rebuild();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setData(ArrayList<String> photos) {
        data = photos != null ? photos : new ArrayList<String>();
        rebuild();
    }

    public void removeItem(int position) {
        data.remove(position);
        rebuild();
    }

    /**
     * Every change drops all cells and builds them again, reloading each photo through Glide; the
     * library's layout is instead a RecyclerView whose items can be dragged to reorder them, which
     * this stub cannot do.
     */
    private void rebuild() {
        removeAllViews();
        int cells = data.size() < maxItemCount ? data.size() + 1 : data.size();
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % itemSpanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(itemSpanCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = i < data.size() ? photoCell(i) : addCell();
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View addCell() {
        SquareCell cell = new SquareCell(getContext());
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(30);
        add.setTextColor(Color.GRAY);
        add.setGravity(Gravity.CENTER);
        cell.addView(add, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, data.size(), data);
                }
            }
        });
        return cell;
    }

    private View photoCell(final int position) {
        SquareCell cell = new SquareCell(getContext());
        BGAImageView image = new BGAImageView(getContext());
        image.setScaleType(BGAImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(getContext()).load(data.get(position)).into(image);
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setPadding(12, 0, 12, 0);
        cell.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                }
            }
        });
        return cell;
    }

    /** A cell as tall as it is wide. */
    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
            setPadding(4, 4, 4, 4);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
