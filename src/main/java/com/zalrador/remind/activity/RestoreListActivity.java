/*
 * Lists the signed-in member's cloud backup records and lets the user open or delete one.
 * initDatas installs the adapter and requests the list with the member id and token. On result 0
 * it swaps in the new records and count; otherwise it opens the login screen once. Tapping a row
 * opens RestoreDetailActivity with that record's id. A long press asks for confirmation, calls the
 * delete API, and on success removes the row locally. Any activity result, from login or from the
 * detail screen, reruns initDatas to reload.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.httpentity.BackupRecord;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.httpentity.Recode;
import com.zalrador.remind.httpentity.RegisterMember;
import com.zalrador.remind.utils.AutoUtils;
import com.zalrador.remind.utils.DateStyle;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestoreListActivity extends BaseActivity
{

    @BindView(R.id.iv_back)
    ImageView titleLeft;
    @BindView(R.id.tv_title)
    TextView titleCenter;
    @BindView(R.id.lv_restory)
    ListView lv;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private MyAdapter adapter;
    /**
     * Starts empty so the adapter can count before the first response. Each successful load
     * replaces it whole, and the adapter and both click listeners read it.
     */
    List<BackupRecord> backupRecords=new ArrayList<>();
    /**
     * Limits login launches to one until a load succeeds, where it is reset to false.
     */
    private boolean loginShown;
    /**
     * Started with request code RESULT_RESTORE. This screen also returns result code
     * RESULT_RESTORE when it is left.
     */
    public static void showRestoryListActivity(Activity activity){
        activity.startActivityForResult(new Intent(activity,RestoreListActivity.class),MarkHelper.RESULT_RESTORE);
    }
    @Override
    protected void childInit() {
        initDatas();
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_restory_list;
    }

    /**
     * The back icon returns RESULT_RESTORE like the back key, but without setting
     * MainActivity.isSet.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {

        setResult(MarkHelper.RESULT_RESTORE);
        finish();
    }
    public void initDatas() {
        titleCenter.setText("备份记录");
        // A new adapter is installed on every call, including reloads triggered by
        // onActivityResult.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        // The member id is sent as a string, for example 7 becomes "7", together with the stored
        // token.
        final RegisterMember userInfo = UserInfoSP.newInstance().getUserInfo();
        showProgressDialog();
        MyHttpRequest.getRecodeList("" + userInfo.getMemberID(), userInfo.getToken(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String res) {
                dismissProgressDialog();
                Gson gson = new Gson();
                Recode recode = gson.fromJson(res, Recode.class);
                // Result 0 means success. Anything else shows the server's message and opens
                // login once until a load succeeds, and its return runs initDatas again.
                if (recode.getResult() == 0) {
                   backupRecords=recode.getBackupRecords();
                    loginShown = false;
                    // The count label shows the record total, for example "5" for five records.
                    tvCount.setText(backupRecords.size()+"");
                    adapter.notifyDataSetChanged();
                } else {
                    mToast(recode.getDescription());
                    if (!loginShown) {
                        loginShown = true;
                        startActivityForResult(new Intent(RestoreListActivity.this, LoginActivity.class), MarkHelper.RESULT_LOGIN);
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


              // A position equal to the list size is ignored, so get(i) runs only for indices
              // below size.
              if(i==backupRecords.size()){
                  return;
              }
                // Request code 15 matches the result code RestoreDetailActivity sets on its back
                // button.
                startActivityForResult(new Intent(RestoreListActivity.this, RestoreDetailActivity.class).putExtra("recordID",backupRecords.get(i).getId()), 15);

            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The same guard, returning true so the long press is consumed without a dialog.
                if(position==backupRecords.size()){
                    return true;
                }
                final Dialog dialog = new Dialog(RestoreListActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_custom_dialog);
                TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                TextView tv_left = (TextView) dialog.findViewById(R.id.tv_left);
                TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right);
                tv_content.setText("是否删除？");
                tv_left.setText("取消");
                tv_right.setText("删除");
                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tv_right.setOnClickListener(new View.OnClickListener() {
		                                            @Override
		                                            public void onClick(View view) {

			                                            dialog.dismiss();
			                                            showProgressDialog();
			                                            // position is final and captured at long-press time,
			                                            // so the id sent and the row removed both come from
			                                            // that index.
			                                            MyHttpRequest.deleteRecode(backupRecords.get(position).getId()+"", new OkHttpClientManager.ResultCallback<String>() {

				                                            @Override
				                                            public void onError(Request request, Exception e)
				                          {
					                                            dismissProgressDialog();
					                                            mToast(getString(R.string.text_error_network));
				                                            }

				                                            @Override
				                                            public void onResponse(String res)
				                          {
					                                            dismissProgressDialog();
					                                            Gson gson = new Gson();
					                                            RegisterEntity ce = gson.fromJson(res, RegisterEntity.class);
					                                            // Only result 0 removes the row and updates the
					                                            // count; on failure the list stays unchanged.
					                                            if (ce.getResult() == 0) {
						                                            mToast("删除成功");
						                                            backupRecords.remove(position);
						                                            tvCount.setText(backupRecords.size()+"");
						                                            adapter.notifyDataSetChanged();
					                                            } else {
						                                            mToast("删除失败");
					                                            }
				                                            }
			                                            });
		                                            }
                                            });

                dialog.show();
                return true;
            }
        });
    }


    /**
     * Reads backupRecords on every call, so replacing the field and calling notifyDataSetChanged
     * is enough to refresh the rows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches give backupRecords.size(), so the row count equals the record count,
            // and 0 when the list is empty.
            return backupRecords.size()!=0?backupRecords.size():backupRecords.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows never use getItem; getView reads backupRecords by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A view is inflated only when none is recycled, so the AutoUtils scaling runs once
            // per new view.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_restore_list_item, null);
                //自适应分辨率
                AutoUtils.auto(convertView);
            }
            TextView title_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView title_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView title_detail = (TextView) convertView.findViewById(R.id.tv_subtitle);
            TextView title_isBackup = (TextView) convertView.findViewById(R.id.tv_autobackup);
            View view1= convertView.findViewById(R.id.view1);
            View image= convertView.findViewById(R.id.imageView1);
            // Visibility is reset on every bind because recycled rows arrive in whatever state
            // they last had.
            title_title.setVisibility(View.VISIBLE);
            title_detail.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            BackupRecord backupRecord=backupRecords.get(position);
            int isAutoBackup=backupRecord.getIsAutoBackup();
            // createTime is parsed with the YYYY_MM_DD_HH_MM pattern, then shown as a relative
            // time by getAffineTimestamp.
            Date date= DateUtil.StringToDate(backupRecord.getCreateTime(),DateStyle.YYYY_MM_DD_HH_MM);

            title_detail.setText("记录数:"+backupRecord.getCount()+", "+backupRecord.getDeviceModel());
            // Only the value 1 shows the auto-backup label. Any other value makes it INVISIBLE, so
            // it still keeps its space in the row.
            if(isAutoBackup==1)
            {
                title_isBackup.setVisibility(View.VISIBLE);
            }else{
                title_isBackup.setVisibility(View.INVISIBLE);
            }
            title_time.setText(DateUtil.getAffineTimestamp(date.getTime()));
            title_title.setText(backupRecord.getTitle());
            return convertView;
        }
    }


    /**
     * Reloads for every request and result code, covering both the login return and the detail
     * screen's code 15.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initDatas();
    }
    @Override
    public void onBackPressed() {
        // The flag is set before closing, and result code RESULT_RESTORE tells the caller this
        // list was left.
        MainActivity.isSet=true;
        setResult(MarkHelper.RESULT_RESTORE);
        finish();

        super.onBackPressed();
    }
}
