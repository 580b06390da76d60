/*
 * Renders a list of strings through CommonBaseAdapter, which inflates the sort_item layout and
 * calls convert for each item. The index stored by setSelectedPosition decides styling: the
 * matching row gets the corner_sort_red background and highlight text color, while every other
 * row, and every row when the index is -1, gets corner_sort and the plain color.
 * setSelectedPosition only stores the index, so rows restyle the next time they are drawn.
 */
package com.zalrador.remind.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.CommonViewHolder;

import java.util.List;

public class SortAdapter extends CommonBaseAdapter<String> {

    private Context mContext;
    public List<String> mList;
    /**
     * -1 means no row is highlighted; the field starts at 0 until set.
     */
    private int selectPosition;

    public SortAdapter(Context context, List<String> list) {
        super(context, list);
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public void convert(CommonViewHolder holder, String item, final int position) {
        // Any failure while styling is logged and the row keeps whatever state it had.
        try {
            TextView tv = (TextView) holder.getConvertView().findViewById(R.id.tv_item);
            tv.setText(item);
            if (selectPosition == -1) {
                tv.setBackgroundResource(R.drawable.corner_sort);
                tv.setTextColor(Color.parseColor("#afb7c2"));
            } else {
                if (selectPosition == position) {
                    tv.setBackgroundResource(R.drawable.corner_sort_red);
                    tv.setTextColor(Color.parseColor("#e83535"));

                } else {
                    tv.setBackgroundResource(R.drawable.corner_sort);
                    tv.setTextColor(Color.parseColor("#afb7c2"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.sort_item;
    }

    public void setSelectedPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    private void cleanCheck(TextView tv) {
        tv.setBackgroundResource(R.drawable.corner_sort_red);
        tv.setTextColor(Color.parseColor("#e83535"));

    }

    public void setTextChange(View itemView, int position) {
        TextView tv = (TextView) itemView.findViewById(R.id.tv_item);

    }
}
