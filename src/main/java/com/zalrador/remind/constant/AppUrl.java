/*
 * Collects the app's server endpoint addresses as string constants: a web-page base, image upload
 * folders and a JSON API base. getH5Url builds page addresses from the web-page base. Each
 * endpoint is a full literal string rather than being built from SERVER_URL, so changing a host
 * means editing every constant that uses it.
 */
package com.zalrador.remind.constant;

public class AppUrl {

    /**
     * Ends with a slash, so getH5Url can append a bare file name such as "protocol.htm" without
     * adding a separator.
     */
    public final static String H5_URL = "http://www.app.example/h5/";
    /**
     * Base folders for uploaded images; both end with a slash, so a file name can be appended
     * directly.
     */
    public final static String IMAGE_URL = "http://api.app.example/uploadFile/Card/";
    public final static String IMAGE_Notice_URL = "http://api.app.example/uploadFile/Remind/";
    /**
     * Shared prefix of the JSON endpoints; the constants below repeat it in full rather than
     * referring to it.
     */
    public final static String SERVER_URL = "http://api.app.example/json/";
    // 检查更新
    public final static String UPDATE_APP = "http://api.app.example/json/GetUpgradeInfo.ashx";
    // 注册
    public final static String DO_REGISTER = "https://api.app.example/json/Member/Register.ashx";
    // 登陆
    public final static String DO_LOGIG = "https://api.app.example/json/Member/Login.ashx";
    // 第三方登陆
    public final static String THIRD_LOGIN = "https://api.app.example/json/Member/LoginWithSNS.ashx";
    // 验证码
    public final static String VERIFT = "https://api.app.example/json/Member/Verify.ashx";

    public final static String CHANGE_PWD = "https://api.app.example/json/Member/ChangePassword.ashx";
    // 修改个人资料
    public final static String CHANGE_INFO = "http://api.app.example/json/Member/ModifyInfo.ashx";
    // h5用户协议
    public final static String AGREYMENT = "http://www.app.example/others/protocol.htm";
    // 赞赏我们
    public final static String REWARD_US = "http://www.app.example/others/rewardUs.htm";
    // 获取自定义提醒数据
    public final static String GET_NORMAL_LIST = "http://api.app.example/json/Remind.ashx";
    // 运营统计
    public final static String STATISTICS_USER = "http://api.app.example/json/Active.ashx";
    // 图片上传地址
    public final static String UPLOAD_URL = "http://api.app.example";
    public final static String modifyInfo = "http://api.app.example/json/Member/modifyInfo.ashx";
    // card
    public final static String Card = "http://api.app.example/json/Card.ashx";
    // bless
    public final static String Bless = "http://api.app.example/json/Bless.ashx";
    // Today
    public final static String Today = "http://api.app.example/json/Today.ashx";
    // TitleToReminder
    public final static String TitleToReminder = "http://api.app.example/json/TitleToReminder.ashx";
    // 备份
    public final static String BACKUP = "http://api.app.example/json/Backup/Insert.ashx";
    // 上传数据
    public final static String UPLOAD = "http://api.app.example/json/Backup/Upload.ashx";
    // 恢复
    public final static String GET_RECODE_LIST = "http://api.app.example/json/Backup/GetRecordList.ashx";
    /**
     * The per-record counterpart of GET_RECODE_LIST, fetching a record together with its
     * attachments.
     */
    public final static String GET_RECODE_ITEM = "http://api.app.example/json/Backup/GetRecordAndAttachment.ashx";
    /**
     * Same path as ShareDownload but without the query parameter.
     */
    public final static String DOWNLOAD_IMAGE = "http://api.app.example/json/Backup/ShareDownload.ashx";
    // 删除
    public final static String DELETE_RECODE = "http://api.app.example/json/Backup/Delete.ashx";
    // 下载
    public final static String Download = "http://api.app.example/json/Backup/Download.ashx?attachmentID=";
    /**
     * Both Download and this constant end in "attachmentID=", so callers append the attachment id
     * directly to form the request.
     */
    public final static String ShareDownload = "http://api.app.example/json/Backup/ShareDownload.ashx?attachmentID=";

    // 测试数据
    public final static String TEST_DATA_URL = "http://cdn.app.example/reminderData.txt";

    // 获取验证码
    public final static String GET_CODE = "http://api.app.example/json/member/SendRegisterSMSCode.ashx";

    // 注册时验证验证码是否正确
    public final static String VerifySMSCode = "http://api.app.example/json/member/VerifySMSCode.ashx";

    // 绑定手机
    public final static String BIND_PHONE =  "http://api.app.example/json/member/BindPhone.ashx";

    // 通过认证分类获取支付商品（联系人）
    public final static String GetProductByAuthKind = "http://api.app.example/json/Product/GetProductByTag.ashx";

    // 创建支付商品订单
    public final static String CreateProOrder = "http://api.app.example/json/Order/CreateProOrder.ashx";

    // 获取某个认证类别的认证状态
    public final static String GetAppAuthStatus = "http://api.app.example/json/Member/GetAppAuthStatus.ashx";

    // 支付统一认证款
    public final static String PayForAppAuthOrder = "http://api.app.example/json/Order/PayForAppAuthOrder.ashx";


    /**getH5Url("protocol.htm");*/
    public static String getH5Url(String h5Url) {
        // Plain concatenation with no encoding or slash handling: getH5Url("protocol.htm") yields
        // H5_URL followed by "protocol.htm", and a leading slash in the argument would double the
        // separator.
        return H5_URL + h5Url;
    }

}
