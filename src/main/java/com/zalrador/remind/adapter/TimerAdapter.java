/*
 * Shows a list of strings, one row each with a title and a delete icon, and reports taps back
 * through two listener interfaces. Tapping the title or the row background passes the row position
 * to ClickListener; tapping delete hands the position to DeleteListener when one is set, otherwise
 * the adapter removes the string from the list itself, shows a "deleted successfully" toast and
 * redraws. The delete icon is hidden while exactly one entry remains, so the last entry can't be
 * removed from its row. The list is held by reference, so outside changes show after
 * notifyDataSetChanged.
 */
package com.zalrador.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.ToastUtils;

import java.util.List;

public class TimerAdapter extends BaseAdapter {
    private List<String> mList;
    private Context context;
    ClickListener clickListener;
    private DeleteListener deleteListener;

    public TimerAdapter(Context context, List<String> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        try {
            if (view == null) {
                // Inflating with a null parent means the root's layout params from the XML are not
                // applied.
                view = LayoutInflater.from(context).inflate(R.layout.item_time, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Exactly one entry hides the delete icon; any other count shows it, which recycled
            // rows need.
            if (mList.size() == 1) {
                viewHolder.ivDelete.setVisibility(View.GONE);
            } else {
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
            }
            viewHolder.tvTitle.setText(mList.get(position));
            // Listeners are set on every bind, so a recycled row reports its current position, not
            // the one it was first built for.
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // Returning here skips the built-in removal; the listener then owns
                        // removing the entry and refreshing.
                        deleteListener.delete(position);
                        return;
                    }
                    // Removes by index, and the redraw rebinds every row so their captured
                    // positions shift to match.
                    mList.remove(position);
                    ToastUtils.showToast(context, "删除成功");
                    notifyDataSetChanged();
                }
            });
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
            viewHolder.llWhite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
        } catch (Exception e) {
            // Any failure is logged and the possibly half-bound row is still returned.
            e.printStackTrace();
            return view;
        }

        return view;
    }

    class ViewHolder {
        LinearLayout llWhite;
        TextView tvTitle;
        ImageView ivDelete;

        public ViewHolder(View view) {
            llWhite = (LinearLayout) view.findViewById(R.id.ll_white);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        }

    }

    public void setOnClickTitle(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface ClickListener {
        public void onClick(int position);
    }

    public interface DeleteListener {
        public void delete(int position);
    }

}
