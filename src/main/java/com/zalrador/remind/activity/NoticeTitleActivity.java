/*
 * Lets the user pick a reminder kind from a single-choice list and hands the choice back to the
 * caller. showActivity starts the screen for a result and passes the current kind in the intent.
 * childInit turns each list position into a kind through KindUtils.setKind, builds the row labels
 * and pre-checks the row whose kind equals the current one. A tap returns the kind for that
 * position with RESULT_OK, while back closes the screen without setting any result.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择提醒分类。列表位置按 KindUtils.setKind 对应分类（单次、每天、每周、每月、每年、生日、节日、纪念日、起床闹钟），
 * 点选后以 Constant.KIND 返回。
 */
public class NoticeTitleActivity extends BaseActivity {

    /** Number of positions KindUtils.setKind maps to a kind. */
    private static final int KIND_COUNT = 9;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_kinds)
    ListView lvKinds;

    /**
     * The caller reads the chosen kind from Constant.KIND in its onActivityResult under the same
     * requestCode.
     */
    public static void showActivity(Activity activity, int requestCode, int kind) {
        Intent intent = new Intent(activity, NoticeTitleActivity.class);
        intent.putExtra(Constant.KIND, kind);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_notice_title;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("选择分类");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so leaving by back reports RESULT_CANCELED with no
                // data.
                finish();
            }
        });

        // A missing extra counts as kind 0, and oldKind is passed into every setKind call below,
        // so each position's kind is computed relative to it.
        final int oldKind = getIntent().getIntExtra(Constant.KIND, 0);
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (int position = 0; position < KIND_COUNT; position++) {
            int kind = KindUtils.setKind(position, oldKind);
            // The interval kinds share one kind name, so they show their interval ("每天"...).
            names.add(KindUtils.isPerIntervalKind(kind) ? KindUtils.getIntervalDisplay(kind, 1) : KindUtils.getKindName(kind));
            // If several positions map to oldKind, the last one found is checked; if none does,
            // checked stays -1 and the list starts with no row checked.
            if (kind == oldKind) {
                checked = position;
            }
        }
        lvKinds.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvKinds.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            lvKinds.setItemChecked(checked, true);
        }
        lvKinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Uses the same arguments as when the rows were built, so the kind returned
                // matches the label that was tapped, for example position 2 with the same oldKind
                // in both places.
                intent.putExtra(Constant.KIND, KindUtils.setKind(position, oldKind));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
