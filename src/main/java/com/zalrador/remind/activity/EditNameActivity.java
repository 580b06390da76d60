/*
 * Offers a reusable single-field text editor that a caller opens with showActivity and reads back
 * through onActivityResult. The title, the multi-line flag and the starting text travel in the
 * extras "NavTitle", "MultiLine" and "data". The screen closes through finishPage, either from the
 * back button or, in single-line mode, from the Enter key. It always returns result code 1 with
 * the trimmed text under "data".
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.views.BaseActivity;

/**
 * 可编辑名字页
 */
public class EditNameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_edit)
    EditText etEdit;
    /**
     * 传值为其他
     */
    public static final String KIND_OTHER = "other";
    /**
     * 传值为生日
     */
    public static final String KIND_BIRTH = "birth";

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_edit_name;
    }

    /**
     * 调用方式
     *
     * @param activity   发起页面的Activity
     * @param REQUEST_ID 会话唯一标示
     * @param NavTitle   导航栏标题
     * @param content    显示内容
     * @param multiLine  是否多行文本输入
     */
    public static void showActivity(Activity activity, int REQUEST_ID, String NavTitle, String content, boolean multiLine) {
        Intent intent = new Intent(activity, EditNameActivity.class);
        //导航栏标题
        intent.putExtra("NavTitle", NavTitle);
        //是否多行文本输入
        intent.putExtra("MultiLine", multiLine);
        // content must be non-null, because trim() is called on it. After trimming, the value is
        // never null, so the empty-string branch passes "" through unchanged.
        String str = content.trim();
        intent.putExtra("data", TextUtils.isEmpty(str) ? "" : str);
        // The caller later receives REQUEST_ID in onActivityResult, with result code 1 and the
        // edited text.
        activity.startActivityForResult(intent, REQUEST_ID);
    }

    @Override
    protected void childInit() {
        InputTools.ShowKeyboard(etEdit);
        // If any step of the setup throws, the stack trace is printed and the remaining steps are
        // skipped.
        try {
            Intent intent = getIntent();
            String NavTitle = intent.getStringExtra("NavTitle");
            boolean MultiLine = intent.getBooleanExtra("MultiLine", false);
            String data = intent.getStringExtra("data");
            tvTitle.setText(NavTitle);
            // The boolean is inverted: MultiLine true gives a multi-line field, and false or
            // absent gives a single line.
            etEdit.setSingleLine(!MultiLine);
            // The hint reuses the title; for example, the title "昵称" gives the hint "请输入昵称".
            etEdit.setHint("请输入" + NavTitle);
            etEdit.setText(data);
            if (!TextUtils.isEmpty(data)) {
                etEdit.setSelection(data.length());
            }
            // Enter-to-finish is wired only in single-line mode, so in multi-line mode Enter still
            // inserts line breaks.
            if (!MultiLine) {
                etEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The Enter key arrives as IME_NULL rather than an IME action id, so only
                        // Enter closes the page here. Returning false lets default handling
                        // continue.
                        if (actionId == EditorInfo.IME_NULL) {
                            String str = etEdit.getText().toString().trim();
                            finishPage(str);
                        }
                        return false;
                    }
                });
            }
            etEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回时带回输入内容
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                String content = etEdit.getText().toString().trim();
                finishPage(content);
                break;
            default:
                break;
        }
    }

    /**
     * 结束页面
     */
    private void finishPage(String content) {
        if (InputTools.KeyBoard(etEdit)) {
            InputTools.HideKeyboard(etEdit);
        }
        Intent intent = new Intent();
        intent.putExtra("data", content);
        // The result code is 1, not RESULT_OK (-1), so callers must compare against 1.
        setResult(1, intent);
        finish();
    }
}
