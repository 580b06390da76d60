/*
 * Builds and sends the app's requests to a reminder backend. Each static method fills a string map
 * of form fields and hands it, with a callback, to OkHttpClientManager's asynchronous GET or POST,
 * so results arrive later through that callback rather than as return values. Many member-scoped
 * calls read memberID and token from the user info held by UserInfoSP at call time, so a signed-in
 * user must already be stored there for those fields to carry a session. Several methods also read
 * or write values in SpUtil, such as the activation date, customer app ID and blessing and card
 * versions, which later requests send back. The blessing and card downloads wrap the raw callback,
 * cache non-empty replies, and report a parsed MessageKindsBean through
 * DownloadMessageKindsCallBack.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.httpentity.ActiveEntity;
import com.zalrador.remind.httpentity.RegisterMember;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyHttpRequest {
    /*
    用户登陆
     */
    public static void login(String trim, String md5Pass, OkHttpClientManager.ResultCallback<String> loginCallback) {
        // The account name and the already-hashed password go out as form fields of an
        // asynchronous POST; the caller's callback receives the raw response string.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("name", trim);
        loginMap.put("password", md5Pass);
        OkHttpClientManager.postAsyn("https://api.reminder-service.example/json/Member/Login.ashx", loginMap, loginCallback);
    }

    /*
    SNS 登陆
     */
    public static void thirdLogin(int kind, String userID, String accessToken, OkHttpClientManager.ResultCallback<String> loginCallback) {
        Map<String, String> loginMap = new HashMap<>();
        // Concatenating with an empty string turns the int kind into its decimal text, so kind 2
        // is sent as "2".
        loginMap.put("kind", "" + kind);
        loginMap.put("userID", userID);
        loginMap.put("accessToken", accessToken);
        loginMap.put("appName", "BirthdayAlert");
        OkHttpClientManager.postAsyn("https://api.reminder-service.example/json/Member/LoginWithSNS.ashx", loginMap, loginCallback);
    }

    public static void checkCode(String trim, String code, OkHttpClientManager.ResultCallback<String> checkcodeCallback) {
        // Unlike most calls here, this one is a GET, so both values travel in the query string and
        // must be URL-encoded through encodeParam.
        String url = "http://api.reminder-service.example/json/member/VerifySMSCode.ashx?name=" + encodeParam(trim) + "&smsCode=" + encodeParam(code);
        OkHttpClientManager.getAsyn(url, checkcodeCallback);
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null argument into the four letters "null", so a null value
            // is sent as that literal word instead of causing an exception. The catch branch only
            // runs if the named charset were unsupported, and then returns the text unencoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static void getCode(String str, OkHttpClientManager.ResultCallback<String> getCodeCallback) {
        Log.d("getCode", "http://api.reminder-service.example/json/member/SendRegisterSMSCode.ashx?phone=" + str);
        // Only the phone number is posted; the log line above shows it as a query string, but the
        // request itself is sent as a form POST.
        Map<String, String> usernameMap = new HashMap<>();
        usernameMap.put("phone", str);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/member/SendRegisterSMSCode.ashx", usernameMap, getCodeCallback);
    }

    /**
     * 用户注册
     *
     * @param phoneNum
     * @param md5Pwd
     * @param smsCode
     * @param flag      上传注册或找回密码标识
     * @param callback  服务器回调
     */
    public static void register(String phoneNum, String md5Pwd, String smsCode, int flag, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Name", phoneNum);
        params.put("Password", md5Pwd);
        params.put("SMSCode", smsCode);
        // The int flag is sent as its decimal text, so the caller's register-or-reset choice
        // reaches the server as a string field.
        params.put("isResetPassword", "" + flag);
        OkHttpClientManager.postAsyn("https://api.reminder-service.example/json/Member/Register.ashx", params, callback);
        // The log line masks the password as three asterisks; the request body above still carries
        // the real hashed value.
        Log.d("register", "https://api.reminder-service.example/json/Member/Register.ashx?Name=" + phoneNum
                + "&Password=***" + "&SMSCode=" + smsCode + "&isResetPassword=" + flag);
    }

    /*
     更改用户信息
      */
    public static void changeInfo(String nick, String name, OkHttpClientManager.ResultCallback<String> changeInfoCallback) {

        // Session fields come from the stored user; if none is stored, what getUserInfo returns
        // decides whether the dereferences below succeed.
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("memberID", "" + registerMember.getMemberID());
        infoMap.put("token", registerMember.getToken());
        // Nick and name are added only when non-empty, so passing an empty or null value leaves
        // that field out of the request entirely rather than sending a blank.
        if (!TextUtils.isEmpty(nick)) infoMap.put("nick", nick);
        if (!TextUtils.isEmpty(name)) infoMap.put("name", name);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Member/ModifyInfo.ashx", infoMap, changeInfoCallback);
        Log.d("changeInfo", "http://api.reminder-service.example/json/Member/ModifyInfo.ashx?memberID=" + registerMember.getMemberID()
                + "&token=***"
                + "&nick=" + registerMember.getNick() + "&name=" + registerMember.getName());
    }

    /*
    更改用户密码
     */
    public static void changePwd(String oldPwd, String newPwd, OkHttpClientManager.ResultCallback<String> changePwdCallback) {
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> pwdMap = new HashMap<>();
        pwdMap.put("memberID", "" + registerMember.getMemberID());
        pwdMap.put("token", registerMember.getToken());
        // Both passwords are sent exactly as the caller supplies them; no hashing happens here.
        pwdMap.put("oldPassword", oldPwd);
        pwdMap.put("newPassword", newPwd);
        OkHttpClientManager.postAsyn("https://api.reminder-service.example/json/Member/ChangePassword.ashx", pwdMap, changePwdCallback);
        Log.d("changePwd", "https://api.reminder-service.example/json/Member/ChangePassword.ashx?memberID=" + registerMember.getMemberID()
                + "&token=***"
                + "&oldPassword=***" + "&newPassword=***");
    }


    /*
    绑定/解绑手机
     */
    public static void bindPhone(String memberID, String token, String verifyCode, String phone, int unbind, OkHttpClientManager.ResultCallback<String> bindingPhoneCallback) {
        // Unlike the other member calls, memberID and token come from the caller rather than
        // UserInfoSP. The unbind int is sent as text in isUnbound.
        Map<String, String> bindingPhoneMap = new HashMap<>();
        bindingPhoneMap.put("memberID", memberID);
        bindingPhoneMap.put("token", token);
        bindingPhoneMap.put("Code", verifyCode);
        bindingPhoneMap.put("phone", phone);
        bindingPhoneMap.put("isUnbound", "" + unbind);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/member/BindPhone.ashx", bindingPhoneMap, bindingPhoneCallback);
    }


    /***
     * 账户激活
     *
     * @param context
     */
    public static void activeUser(Context context) {
        // Activation is throttled to once per calendar day. Today's date is formatted to
        // year-month-day and parsed back, so nowDate carries no time of day and compares cleanly
        // with the stored date string.
        String time = SpUtil.getActiveTime();
        String nowTime = DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD);
        Date nowDate = DateUtil.StringToDate(nowTime);
        Date formerDate = null;
        if (!TextUtils.isEmpty(time)) {
            formerDate = DateUtil.StringToDate(time);
        }
        // A request is sent when no date is stored, when the stored date is earlier than today, or
        // when no positive customer app ID has been saved yet. The isEmpty check runs first, so
        // formerDate is never dereferenced while null. Example: a date stored yesterday parses to
        // a day before today and passes; one stored today parses equal, is not before, and passes
        // only while the saved ID is zero or below.
        if (TextUtils.isEmpty(time) || formerDate.before(nowDate) || SpUtil.getCustomerAppID() <= 0) {
            // The date is saved before the request completes, so the daily throttle holds even if
            // this request then fails; only a missing customer app ID lets another attempt through
            // the same day.
            SpUtil.setActiveTime(nowTime);
            Map<String, String> data = new HashMap<>();
            data.put("name", SystemUtils.getDeviceName(context));
            data.put("uid", SystemUtils.getDeviceId(context));
            data.put("token", "");
            data.put("sysName", "Android");
            data.put("sysVersion", SystemUtils.getSystemVer());
            data.put("model", SystemUtils.getDeviceName(context));
            data.put("locModel", "");
            data.put("language", "zh-Hans");
            data.put("app", "BirthdayAlert");
            data.put("version", SystemUtils.getVersion(context));
            // The previously saved ID is echoed back, which is 0 or less on first activation.
            data.put("caid", Long.toString(SpUtil.getCustomerAppID()));
            OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Active.ashx", data,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is parsed with Gson; when it yields an entity, its
                            // customer app ID is stored, and that stored value is what the
                            // condition above and the caid field read on later calls.
                            ActiveEntity activeEntity = new Gson().fromJson(response, ActiveEntity.class);
                            if (activeEntity != null) {
                                SpUtil.setCustomerAppID(activeEntity.getCustomerAppID());
                            }
                        }
                    });
        }

    }

    /**
     * 检测更新
     */

    public static void detectUpgrade(Context context, OkHttpClientManager.ResultCallback<String> updateCallback) {
        Map<String, String> upDateMap = new HashMap<>();
        // The installed version string is sent so the server can compare it with the latest
        // release; the callback gets the raw reply.
        upDateMap.put("currentVersion", SystemUtils.getVersion(context));
        upDateMap.put("AppName", "BirthdayAlert");
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/GetUpgradeInfo.ashx", upDateMap, updateCallback);
        Log.d("update", "http://api.reminder-service.example/json/GetUpgradeInfo.ashx?"
                + "currentVersion=" + SystemUtils.getVersion(context)
                + "&AppName=BirthdayAlert");
    }

    /*
    查询云备份
     */
    public static void getRecodeList(String memberID, String token, OkHttpClientManager.ResultCallback<String> getRecodeListCallback) {
        Map<String, String> getRecodeListMap = new HashMap<>();
        // memberID and token are read from the stored user info for the request body, and DataKind
        // is fixed at "1".
        getRecodeListMap.put("memberID", "" + UserInfoSP.newInstance().getUserInfo().getMemberID());
        getRecodeListMap.put("token", UserInfoSP.newInstance().getUserInfo().getToken());
        getRecodeListMap.put("DataKind", "1");
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/GetRecordList.ashx", getRecodeListMap, getRecodeListCallback);
        Log.d("getRecodeList", "http://api.reminder-service.example/json/Backup/GetRecordList.ashx?"
                + "memberID=" + memberID + "&token=***" + "&DataKind=1");
    }


    /*
    删除指定云备份
     */
    public static void deleteRecode(String recordID, OkHttpClientManager.ResultCallback<String> deleteRecodeCallback) {
        Map<String, String> deleteRecodeMap = new HashMap<>();
        // The record ID is sent as given together with the stored session fields; the server's
        // reply arrives through the callback.
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        deleteRecodeMap.put("memberID", "" + registerMember.getMemberID());
        deleteRecodeMap.put("token", registerMember.getToken());
        deleteRecodeMap.put("recordID", recordID);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/Delete.ashx", deleteRecodeMap, deleteRecodeCallback);
        Log.d("deleteRecode", "http://api.reminder-service.example/json/Backup/Delete.ashx?"
                + "memberID=" + registerMember.getMemberID() + "&token=***" + "&recordID=" + recordID);

    }


    /**
     * @param recodeID          恢复备份的ID
     * @param allowAnonymous    是否允许匿名使用
     * @param recodeItemCallback 回调
     */
    public static void getRecodeItem(String recodeID, boolean allowAnonymous, OkHttpClientManager.ResultCallback<String> recodeItemCallback) {
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> recodeMap = new HashMap<>();
        recodeMap.put("memberID", "" + registerMember.getMemberID());
        recodeMap.put("token", registerMember.getToken());
        recodeMap.put("recordID", recodeID);
        // The allowAnonymous field is added only when true; when false it is omitted rather than
        // sent as "0".
        if (allowAnonymous) {
            recodeMap.put("allowAnonymous", "1");
        }
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/GetRecordAndAttachment.ashx", recodeMap, recodeItemCallback);
        Log.d("getRecodeItem", "http://api.reminder-service.example/json/Backup/GetRecordAndAttachment.ashx?"
                + "memberID=" + registerMember.getMemberID() + "&token=***" + "&recordID=" + recodeID);

    }

    /*
    校验会员token
     */
    public static void verift(OkHttpClientManager.ResultCallback<String> verifyCallback) {
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> verifyMap = new HashMap<>();
        // Only the stored memberID and token are posted, so this checks whether the saved session
        // is still accepted.
        verifyMap.put("memberID", "" + registerMember.getMemberID());
        verifyMap.put("token", registerMember.getToken());
        OkHttpClientManager.postAsyn("https://api.reminder-service.example/json/Member/Verify.ashx", verifyMap, verifyCallback);
        Log.d("verift", "https://api.reminder-service.example/json/Member/Verify.ashx?"
                + "memberID=" + registerMember.getMemberID() + "&token=***" + "&allowAnonymous=1");
    }


    /***
     *  开始备份数据
     *
     * @param backup         备份json数据
     * @param allowAnonymous 是否允许匿名
     * @param autoBackUp     是否自动备份
     * @param backupCallback 回调
     */
    public static void backup(String backup, boolean allowAnonymous, int autoBackUp, OkHttpClientManager.ResultCallback<String> backupCallback) {
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> backupMap = new HashMap<>();
        backupMap.put("token", registerMember.getToken());
        backupMap.put("Backup", backup);
        backupMap.put("memberID", "" + registerMember.getMemberID());
        // The two flags are exclusive in the request: allowAnonymous wins when true, and
        // isAutoBackup is added only when anonymous is off and autoBackUp equals exactly 1.
        // Example: true with 1 sends only allowAnonymous; false with 1 sends only isAutoBackup;
        // false with 0 sends neither.
        if (allowAnonymous) {
            backupMap.put("allowAnonymous", "1");
        } else if (autoBackUp == 1) {
            backupMap.put("isAutoBackup", "1");
        }
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/Insert.ashx", backupMap, backupCallback);
        Log.d("backup", "postAsyn end");
    }

    /**
     * 上传文件
     *
     * @param fileKeys
     * @param files
     * @param allowAnonymous 是否允许匿名
     * @param callback
     */
    public static void Upload(List<String> fileKeys, List<File> files,
                              boolean allowAnonymous, OkHttpClientManager.ResultCallback<String> callback) {
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("memberID", "" + registerMember.getMemberID());
        params.put("token", registerMember.getToken());
        if (allowAnonymous) {
            params.put("allowAnonymous", "1");
        }
        // Keys and files are copied into arrays in list order and handed over as parallel arrays,
        // so key i belongs with file i; the two lists are expected to be the same length.
        String[] items = new String[fileKeys.size()];
        fileKeys.toArray(items);
        File[] files2 = new File[files.size()];
        files.toArray(files2);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/Upload.ashx", items, files2, params, callback);
    }

    /**
     * 上传用户图片
     *
     * @param fileMaps 图片文件
     * @param callback
     */
    public static void uploadImg(Map<String, File> fileMaps, OkHttpClientManager.ResultCallback<String> callback) {
        List<String> keys = new ArrayList<>();
        List<File> files = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("memberID", "" + UserInfoSP.newInstance().getUserInfo().getMemberID());
        params.put("token", UserInfoSP.newInstance().getUserInfo().getToken());
        Set<Map.Entry<String, File>> sets = fileMaps.entrySet();
        // Each map entry fills both lists in the same step, keeping each key at the same index as
        // its file whatever order the map iterates in.
        for (Map.Entry<String, File> entry : sets) {
            LogUtils.d("上传文件     文件名：>" + entry.getValue().getAbsolutePath());
            keys.add(entry.getKey());
            files.add(entry.getValue());
        }
        // Besides the multipart files, the list of File objects is also serialized with Gson and
        // sent as the File form field.
        params.put("File", new Gson().toJson(files));
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Member/modifyInfo.ashx", keys.toArray(new String[keys.size()]),
                files.toArray(new File[files.size()]), params, callback);
    }

    /***
     * 下载附件
     *
     * @param attachmentID
     * @param callback
     */
    public static void Download(String attachmentID, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("attachmentID", attachmentID);
        // The attachment ID is sent as a form field; the callback receives the response as a
        // string.
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Backup/Download.ashx?attachmentID=", data, callback);
    }

    /***
     * 输入文字识别
     *
     * @param title
     * @param callback
     */
    public static void TitleToReminder(String title, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> data = new HashMap<>();
        // Free text typed by the user is posted as title for the server to turn into a reminder.
        data.put("title", title);
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/TitleToReminder.ashx", data, callback);
    }

    //祝福

    /***
     * 下载祝福数据
     */
    private static void Bless(OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> data = new HashMap<>();
        // An empty stored blessing version is replaced by "0", so a fresh install asks for data
        // from version zero.
        data.put("version", TextUtils.isEmpty(SpUtil.getSMSVersion()) ? "0" : SpUtil.getSMSVersion());
        data.put("language", Constant.ZH_NOTICE);
        for (Map.Entry<String, String> dta : data.entrySet()) {

        }
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Bless.ashx", data, callback);
    }

    /***
     * 下载祝福卡片数据
     */

    private static void Card(OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> data = new HashMap<>();
        // Unlike the blessing request, the stored card version is sent as is, with no fallback to
        // "0" when it is empty.
        data.put("version", SpUtil.getCardVersion());
        data.put("language", Constant.ZH_NOTICE);
        for (Map.Entry<String, String> dta : data.entrySet()) {
            // Each request field is logged as a key and value pair before sending.
            LogUtils.d("=====请求参数：" + dta.getKey() + "==请求值：" + dta.getValue());
        }
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Card.ashx", data, callback);
    }

    /**
     * Wraps Bless so callers get a parsed MessageKindsBean instead of raw text, and persists the
     * data as a side effect.
     */
    public static void downloadBless(final Context context, final DownloadMessageKindsCallBack callBack) {
        Bless(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Network failures print the stack trace and notify the caller only when a
                // callback was given; a null callBack is allowed.
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onResponse(String response) {
                MessageKindsBean bean = AppUtil.parseToMessageKind(response);
                // The raw reply is cached under the "sms" key and its version saved only when it
                // parses to at least one message kind, so an empty reply keeps the earlier cache
                // and version, and the next request asks again from the old version.
                if (bean.getMessageKinds().size() != 0) {
                    SharedPrefenceUtils.saveData(context, "sms", response);
                    SpUtil.setSMSVersion(bean.getVersion());
                }
                if (callBack != null) {
                    // The bean is passed to the caller even when it holds no message kinds.
                    callBack.onResult(bean);
                }
            }

            ;
        });
    }

    /**
     * Mirrors downloadBless for card data, but requests through Card and caches under the "card"
     * key with the card version.
     */
    public static void downloadCard(final Context context, final DownloadMessageKindsCallBack callBack) {
        Card(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onResponse(String response) {
                MessageKindsBean bean = AppUtil.parseToMessageKind(response);
                // As with blessings, an empty list of kinds leaves the cached card data and stored
                // version untouched.
                if (bean.getMessageKinds().size() != 0) {
                    SharedPrefenceUtils.saveData(context, "card", response);
                    SpUtil.setCardVersion(bean.getVersion());
                }
                if (callBack != null) {
                    callBack.onResult(bean);
                }
            }

            ;
        });
    }

    /**
     * Both downloads start at once and run independently with null callbacks, so their only effect
     * is refreshing the cached data and versions; neither result reaches the given callBack.
     */
    public static void downloadBlessAndCard(Context context, final DownloadMessageKindsCallBack callBack) {
        downloadBless(context, null);
        downloadCard(context, null);
    }

    /**
     * Receives the outcome of a blessing or card download: onResult with the parsed bean on a
     * reply, onError on a network failure.
     */
    public interface DownloadMessageKindsCallBack {
        void onResult(MessageKindsBean bean);

        void onError();
    }

    /***
     * 获取商品的授权状态
     *
     * @param calblack
     */
    public static void GetAppAuthStatus(OkHttpClientManager.ResultCallback<String> calblack) {
        // Both values are read from stored user info before any request is built.
        int memberID = UserInfoSP.newInstance().getUserInfo().getMemberID();
        String token = UserInfoSP.newInstance().getUserInfo().getToken();
        // A member ID of zero or less, or a null or empty token, counts as signed out: the
        // callback's onNoLogin runs and no request is sent. Example: memberID 0 with any token
        // takes this path.
        if ((memberID <= 0) || (token == null) || (token.length() <= 0)) {
            // 用户未登录
            calblack.onNoLogin();
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("appName", "BirthdayAlert");
        data.put("memberID", "" + memberID);
        data.put("token", token);
        data.put("authKind", "1");
        data.put("IapID", "1");

        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Member/GetAppAuthStatus.ashx", data, calblack);
    }

    /***
     * 获取商品信息
     *
     * @param calblack
     */
    public static void GetProductByAuthKind(OkHttpClientManager.ResultCallback<String> calblack) {
        // No session fields are needed here; the product is looked up by the fixed app name, auth
        // kind and tag.
        Map<String, String> data = new HashMap<>();
        data.put("appName", "BirthdayAlert");
        data.put("authKind", "1");

        data.put("tag", "UpgradeToProForAndroid");
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Product/GetProductByTag.ashx", data, calblack);
    }

    /***
     * 创建Pro授权订单
     *
     * @param callback
     */
    public static void CreateProOrder(String payChannel, OkHttpClientManager.ResultCallback<String> callback) {
        // The order is created for the stored member, with payChannel sent as platform and a fixed
        // product tag.
        Map<String, String> data = new HashMap<>();
        data.put("appName", "BirthdayAlert");
        data.put("memberID", "" + UserInfoSP.newInstance().getUserInfo().getMemberID());
        data.put("token", UserInfoSP.newInstance().getUserInfo().getToken());
        data.put("platform", payChannel);
        data.put("productTag", "UpgradeToProForAndroid");

        // Every request field, including the token, is logged before sending.
        for (Map.Entry<String, String> item : data.entrySet()) {
            LogUtils.d("=====请求参数：" + item.getKey() + "==请求值：" + item.getValue());
        }

        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Order/CreateProOrder.ashx", data, callback);
    }

    /*
    支付
     */
    public static void PayForAppAuthOrder(String payChannel, String productID,
                                          String extra, OkHttpClientManager.ResultCallback<String> callback) {
        // The product ID from the payment channel is sent as externalProductID, while
        // externalPaidRecordID and iapID are sent as empty strings.
        Map<String, String> data = new HashMap<>();
        data.put("appName", "BirthdayAlert");
        data.put("memberID", "" + UserInfoSP.newInstance().getUserInfo().getMemberID());
        data.put("token", UserInfoSP.newInstance().getUserInfo().getToken());
        data.put("platform", payChannel);
        data.put("externalProductID", productID);
        data.put("externalPaidRecordID", "");
        data.put("iapID", "");

        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Order/PayForAppAuthOrder.ashx", data, callback);
    }

    /***
     * 获取今日 提醒
     *
     * @param callback
     */
    public static void Today(OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> data = new HashMap<>();
        // The version stored by SpUtil is sent along with a fixed language.
        data.put("version", SpUtil.getVersion());
        data.put("language", "zh-Hans");
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Today.ashx", data, callback);
    }

    /**
     * 修改用户信息
     */
    public static void modifyInfo(OkHttpClientManager.ResultCallback<String> callback) {
        // Unlike changeInfo, nick and name are always taken from the stored user and sent as they
        // are, so this pushes the locally saved profile to the server.
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        Map<String, String> data = new HashMap<>();
        data.put("memberID", "" + registerMember.getMemberID());
        data.put("token", registerMember.getToken());
        data.put("nick", registerMember.getNick());
        data.put("name", registerMember.getName());
        OkHttpClientManager.postAsyn("http://api.reminder-service.example/json/Member/modifyInfo.ashx", data, callback);
    }


}
