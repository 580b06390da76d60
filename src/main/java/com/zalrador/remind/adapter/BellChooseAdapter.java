package com.zalrador.remind.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MusicItem;

import java.io.IOException;
import java.util.List;

/**
 * All ringtones of the catalogue, the chosen one marked. Tapping a row selects it and plays it
 * from the assets; tapping "使用" on the selected row posts message 741 with its MusicItem.
 */
public class BellChooseAdapter extends BaseAdapter {
    public static final int MSG_CHOSEN = 741;

    private final Context context;
    private final Handler handler;
    private final List<MusicItem> items;
    private String selectedKeyPath;
    private MediaPlayer mediaPlayer;

    public BellChooseAdapter(Context context, String musicKeyPath, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.selectedKeyPath = musicKeyPath;
        MusicItem.initMusic(context);
        items = MusicItem.getAllMusiceItems();
    }

    /**
     * Row of the ringtone with this key path, or 0 when none matches.
     */
    public int getSelectionByMusicKeyPath(String musicKeyPath) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalKeyPath(musicKeyPath)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stops and releases the preview player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void play(MusicItem item) {
        stop();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(item.getFilePath());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bell_choose, parent, false);
        }
        final MusicItem item = items.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvUse = (TextView) convertView.findViewById(R.id.tv_use);
        boolean selected = item.equalKeyPath(selectedKeyPath);
        tvName.setText(item.getKind().getName() + " - " + item.getName());
        tvTime.setText(item.getPlayTime());
        tvUse.setVisibility(selected ? View.VISIBLE : View.GONE);
        convertView.setSelected(selected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedKeyPath = item.getKeyPath();
                play(item);
                notifyDataSetChanged();
            }
        });
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                Message msg = handler.obtainMessage(MSG_CHOSEN, item);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
