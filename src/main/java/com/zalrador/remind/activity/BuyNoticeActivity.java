/*
 * Shows a purchasable product and lets the user pay for it through WeChat Pay or Alipay. childInit
 * registers the WeChat API and loads the product, which fills the buy button's label and a list of
 * detail rows through BuyAdapter; every onResume re-reads the authorization status text. Tapping
 * buy opens a two-choice sheet whose selection sets platform before payMehod asks the server for
 * an order, so platform is always set before an order is created. The order reply goes to WeChat
 * as a PayReq or to AlipayUtils, and onActivityResult reports a paystate extra as success or
 * failure.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CommonBaseAdapter;
import com.zalrador.remind.bean.Details;
import com.zalrador.remind.bean.OrderInfo;
import com.zalrador.remind.bean.Product;
import com.zalrador.remind.bean.ProductByAuthKind;
import com.zalrador.remind.utils.AlipayUtils;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.CommonViewHolder;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.AutoListView;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.PhotoChooseStyleView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyNoticeActivity extends BaseActivity {
    /**
     * Set by getInstance to the first instance that calls it; later calls, from any instance,
     * return that stored one.
     */
    public static BuyNoticeActivity instance;

    public BuyNoticeActivity getInstance() {
        if (instance == null) {
            instance = this;
        }
        return instance;
    }
    public static void showActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BuyNoticeActivity.class));
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.lv_buy)
    AutoListView lvBuy;
    private String externalPaidRecordID;
    /**
     * Filled from the loaded product once the product request succeeds.
     */
    private String externalProductID;
    /**
     * Payment channel code chosen in the pay sheet, "2" for WeChat Pay and "3" for Alipay;
     * payMehod sends it to the server and branches on it.
     */
    private String platform;

    @Override
    protected void childInit() {
        // The WeChat API object must be created and registered here before payMehod can call
        // sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");

        lvBuy.setFocusable(false);
        // Dismissed in getData's onResponse once the product reply arrives.
        showProgressDialog(0);
        getData();
    }
    /**
     * A result of 0 counts as success: the price tag goes on the buy button, the details feed
     * BuyAdapter and the product's external ID is kept. Any other result shows the server's
     * description as a toast.
     */
    protected void getData() {
        MyHttpRequest.GetProductByAuthKind(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                LogUtils.d("========response======" + response);
                Gson gson = new Gson();
                ProductByAuthKind productByAuthKind = gson.fromJson(response, ProductByAuthKind.class);
                if (productByAuthKind.getResult() == 0) {
                    Product product = productByAuthKind.getProduct();
                    btnBuy.setText(product.getPriceTag());
                    List<Details> details = product.getDetails();
                    lvBuy.setAdapter(new BuyAdapter(BuyNoticeActivity.this,details));
                    int validDays = product.getValidDays();
                    SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    // Works in whole seconds: the current time is cut to seconds, validDays days
                    // are added and the sum is scaled back to milliseconds, so validDays 30 adds
                    // 30 * 86400 = 2,592,000 seconds.
                    date.setTime((date.getTime() / 1000 + validDays * 24 * 60 * 60) * 1000);
                    sSimpleDateFormat.format(date);
                    externalProductID = product.getExternalID();
                } else {
                    mToast(productByAuthKind.getDescription());
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so tvDelay is re-read each time the screen becomes
        // visible again.
        refreshData();
    }

    /**
     * Binds each Details entry to an item_buy row with a Glide-loaded image, a title and a
     * description, reading rows by position from its own list reference.
     */
    class BuyAdapter extends CommonBaseAdapter<Details> {
        private List<Details> mList;
        private Context context;

        public BuyAdapter(Context context, List<Details> mList) {
            super(context, mList);
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getContentView() {
            return R.layout.item_buy;
        }

        @Override
        public void convert(CommonViewHolder holder, Details item, int position) {

            View layout = holder.getConvertView();
            ImageView ivItem = (ImageView) layout.findViewById(R.id.iv_item);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView tvDetail = (TextView) layout.findViewById(R.id.tv_detail);
            // The image address is the fixed host string with the item's image path appended.
            Glide.with(BuyNoticeActivity.this).load("http://api.example" + mList.get(position).getImageUrl()).into(ivItem);
            tvTitle.setText(mList.get(position).getTitle());
            tvDetail.setText(mList.get(position).getDescription());
        }

    }

    /**
     * Both the back arrow and the buy button land here; back defers to onBackPressed, and buy
     * builds the payment sheet.
     */
    @OnClick({R.id.iv_back, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_buy:
                // setCamera holds the first option, WeChat Pay, and setGarray the second, Alipay;
                // each listener stores its platform code, closes the sheet and starts payMehod.
                final PhotoChooseStyleView photoView = new PhotoChooseStyleView(this);
                photoView.setNameOne("微信支付");
                photoView.setNameTwo("支付宝支付");
                photoView.setCamera(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        platform = "2";//2 微信支付
                        photoView.dismiss();
                        payMehod();
                    }
                });
                photoView.setGarray(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        platform = "3";//3 支付宝支付
                        photoView.dismiss();
                        payMehod();
                    }
                });
                photoView.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoView.dismiss();
                    }
                });
        }
    }
    IWXAPI api;
    /**
     * On result 0 this either unpacks the nested wechatPayRequest JSON into a PayReq sent through
     * api, or passes the Alipay order string to AlipayUtils; a non-zero result toasts the server's
     * description. Request errors are only printed.
     */
    private void payMehod() {
        try {
            MyHttpRequest.CreateProOrder(platform, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }
                @Override
                public void onResponse(String response) {
                    LogUtils.d(response);
                    Gson gson = new Gson();
                    OrderInfo orderInfo = gson.fromJson(response, OrderInfo.class);
                    if (orderInfo.getResult() == 0) {
                        if (platform.equals("2")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // wechatPayRequest is read back as text and parsed again, giving
                                // jsonObject1 with the individual WeChat fields.
                                String wechatPayRequest = jsonObject.getString("wechatPayRequest");
                                JSONObject jsonObject1 = new JSONObject(wechatPayRequest);
                                String appid = jsonObject1.getString("appid");
                                String partnerid = jsonObject1.getString("partnerid");
                                String prepayid = jsonObject1.getString("prepayid");
                                // The reply's key is "package", held in packages because package
                                // is a Java keyword.
                                String packages = jsonObject1.getString("package");
                                String noncestr = jsonObject1.getString("noncestr");
                                String timestamp = jsonObject1.getString("timestamp");
                                String sign = jsonObject1.getString("sign");

                                PayReq request = new PayReq();
                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepayid;
                                request.nonceStr = noncestr;
                                request.timeStamp = timestamp;
                                request.packageValue = packages;
                                request.sign = sign;
                                request.extData = "app data";
                                api.sendReq(request);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else if (platform.equals("3")) {

                            AlipayUtils.sendData(orderInfo.getAlipayRequest().getOrderString(), BuyNoticeActivity.this);
                        }
                    } else {
                            ToastUtils.showToast(BuyNoticeActivity.this,orderInfo.getDescription());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the server's "description" in tvDelay; if that key is missing, description stays null
     * and the text is set to null. It then posts the string event "AppAuthStatusChanged" on the
     * default EventBus so subscribers can react.
     */
    public void refreshData() {
        AppAuthUtils.getAppAuthStatusFromServer(new AppAuthUtils.CallbackForGetAppAuthStatusFromServer() {
            @Override
            public void onSuccess(JSONObject jsonOfGetAppAuthStatus, boolean isBottomBannerOn) {
                String description = null;

                try {
                    description = jsonOfGetAppAuthStatus.getString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                tvDelay.setText(description);

                EventBus.getDefault().post("AppAuthStatusChanged");
            }
        });

    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_buynotice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are reported; a paystate of 0, or no paystate at all
        // since 0 is the default, counts as success and any other value as failure.
        if (data != null) {
            int paystate = data.getIntExtra("paystate", 0);
            if (paystate == 0) {
                ToastUtils.showToast(BuyNoticeActivity.this, "支付成功");
            } else {
                ToastUtils.showToast(BuyNoticeActivity.this, "支付失败");
            }
        }
    }
}
