/*
 * Shows and edits the signed-in account. onResume reads the stored member record and fills in the
 * avatar, nickname, user name, phone, password label and sign-in type. onViewClicked sends each
 * row to an edit screen, the phone binding flow, the avatar chooser or a logout dialog. An avatar
 * change goes through pickPhoto, which puts camera and gallery behind runtime permissions, then
 * through onActivityResult, which hands the captured or chosen file to uploadImg. A successful
 * upload saves the returned member with the local file path and shows that file as the avatar.
 */
package com.zalrador.remind.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.httpentity.RegisterMember;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.FileUtil;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.CustomDialog;
import com.zalrador.remind.views.PhotoChooseStyleView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class AccountActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    CircleImage ivHead;
    @BindView(R.id.tv_title)
    TextView tvtitle;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.rl_modify_pwd)
    RelativeLayout rlModidyPwd;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    /**
     * The absolute path the camera is told to write to; showCamera sets it before launching, and
     * onActivityResult reads it back for CAMERA_RESULT_HEAD.
     */
    private String headPath;
    /**
     * Request codes for the camera and gallery results. They must stay distinct from
     * EditActivity.EDIT_TYPE_USERNAME and EDIT_TYPE_NICKNAME, which onActivityResult uses for the
     * edit screens.
     */
    private static final int CAMERA_RESULT_HEAD = 278;
    private static final int GRALLY_RESULT_HEAD = 279;
    /**
     * Mirrors the stored password flag and is refreshed on every onResume; 0 selects the
     * set-password label.
     */
    int hasPwd;
    /**
     * Option list for the bound-phone dialog; only index 0 acts, and index 1 just lets the dialog
     * close.
     */
    String[] items = {"手机号解绑", "取消"};


    /**
     * Starts the screen without expecting a result.
     */
    public static void showActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, AccountActivity.class));
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void childInit() {
        tvtitle.setText("账户");
    }


    @Override
    protected void onResume() {
        // Everything below reruns on each return to the screen, so changes saved by the edit or
        // phone-binding screens show without a reload.
        super.onResume();
        RegisterMember member = UserInfoSP.newInstance().getUserInfo();
        hasPwd = member.getHasPassword();
        if (hasPwd == 0) {
            tvPwd.setText("设置密码");
        } else {
            tvPwd.setText("修改密码");
        }

        int imageAttachmentID = member.getImageAttachmentID();
        // An id of 0 means no server attachment, so the avatar comes from the stored local path;
        // otherwise it is downloaded by attachment id through the built URL.
        if (imageAttachmentID == 0) {
            Glide.with(this).load(member.getHeadPath()).asBitmap().into(ivHead);
        } else {
            String url = "http://api.host.example/json/Backup/ShareDownload.ashx?attachmentID=" + imageAttachmentID;
            Glide.with(this).load(OkHttpClientManager.serverUrl(url)).asBitmap().into(ivHead);
        }
        if (TextUtils.isEmpty(member.getNick())) {
            tvNick.setText("未设置昵称");
        } else {
            tvNick.setText(member.getNick());
        }

        // A name is shown only when the record says it was set; otherwise the line stays blank
        // even if a name value is present.
        if (member.getHasSetName() == 1) {
            tvUserName.setText(member.getName());
        } else {
            tvUserName.setText("");
        }

        String phone = member.getPhone();
        if (TextUtils.isEmpty(phone)) {
            tvBindPhone.setText("未绑定");
        } else {
            tvBindPhone.setText(phone);
        }

        // Maps the account kind to a sign-in label; kinds other than 0, 2, 3, 5 and 6 leave
        // loginMode null, which clears the view.
        int kind = member.getKind();
        String loginMode = null;
        if (kind == 0) {
            loginMode = "小聪提醒";
        } else if (kind == 2) {
            loginMode = "新浪微博";
        } else if (kind == 3) {
            loginMode = "腾讯微博";
        } else if (kind == 5) {
            loginMode = "QQ";
        } else if (kind == 6) {
            loginMode = "微信";
        }
        tvAccountType.setText(loginMode);
    }

    @OnClick({R.id.rl_modify_pwd, R.id.rl_nick, R.id.iv_back, R.id.tv_exit, R.id.rl_username, R.id.iv_head, R.id.rl_bind_phone})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                // A maximum of 1 limits the gallery picker to a single image, which matches
                // onActivityResult reading only the first selection.
                pickPhoto(1);
                break;
            case R.id.tv_exit:
                logout();
                break;
            case R.id.rl_bind_phone:
                // With no phone stored, the tap opens binding directly with isBind false. With a
                // phone stored, it first offers a list whose first item opens the same screen with
                // isBind true.
                if (TextUtils.isEmpty(UserInfoSP.newInstance().getUserInfo().getPhone())) {
                    startActivity(new Intent(this, BindPhoneActivity.class).putExtra("isBind", false));
                } else {
                    new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                startActivity(new Intent(AccountActivity.this, BindPhoneActivity.class).putExtra("isBind", true));
                            }
                        }
                    }).show();
                }

                break;
            case R.id.rl_username:
                intent = new Intent(this, EditActivity.class);
                // The request code equals the editaction extra. onActivityResult maps
                // EDIT_TYPE_USERNAME to the name field and EDIT_TYPE_NICKNAME to the nick. The
                // password edit (EDIT_TYPE_CHANGE_PWD) is started without a result.
                intent.putExtra("editaction", EditActivity.EDIT_TYPE_USERNAME);
                startActivityForResult(intent, EditActivity.EDIT_TYPE_USERNAME);
                break;
            case R.id.rl_nick:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("editaction", EditActivity.EDIT_TYPE_NICKNAME);
                startActivityForResult(intent, EditActivity.EDIT_TYPE_NICKNAME);
                break;
            case R.id.rl_modify_pwd:
                RegisterMember userInfo = UserInfoSP.newInstance().getUserInfo();
                int setName = userInfo.getHasSetName();
                String phone = userInfo.getPhone();
                if (setName == 0 && TextUtils.isEmpty(phone)) { // 未设置用户名且未绑定手机
                    // Touching outside does not close this dialog; its tv_kwon button dismisses
                    // it, and no edit screen opens.
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setContentView(R.layout.dialog_setpwd);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    TextView tvKown = (TextView) dialog.findViewById(R.id.tv_kwon);
                    tvKown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Password editing returns nothing here; onResume updates the set or change
                    // label when the user comes back.
                    intent = new Intent(this, EditActivity.class);
                    intent.putExtra("editaction", EditActivity.EDIT_TYPE_CHANGE_PWD);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions gets the result first so it can call onPermissionsDenied or
        // onPermissionsGranted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Camera and storage requests share DENIED_TAG, so the granted permission's name tells
        // which one to resume. A camera grant opens the camera directly, while a storage grant
        // reopens the chooser rather than the gallery.
        if (requestCode == DENIED_TAG && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Manifest.permission.CAMERA.equals(permissions[0])) {
                showCamera();
            } else {
                pickPhoto(1);
            }
        }
    }

    /**
     * Request code 0, shared by both permission requests in pickPhoto.
     */
    private final static int DENIED_TAG = 0;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Shows the same message whether the camera or the storage permission was refused.
        if (requestCode == DENIED_TAG) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private void pickPhoto(int maxCount) {
        try {
            // Each tap on the avatar builds a new chooser, and each of its three buttons dismisses
            // it after acting.
            PhotoChooseStyleView photoView = new PhotoChooseStyleView(this);
            photoView.setCamera(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] perms = {Manifest.permission.CAMERA};
                    // Without the permission the camera is not opened here;
                    // onRequestPermissionsResult opens it once the user grants access.
                    if (EasyPermissions.hasPermissions(AccountActivity.this, perms)) {
                        showCamera();
                    } else {
                        EasyPermissions.requestPermissions(AccountActivity.this, "图片选择需要以下权限:\n\n1.拍照", DENIED_TAG, perms);
                    }
                    photoView.dismiss();
                }
            });
            photoView.setGarray(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // Storage access is checked before the picker launches; a later grant
                        // reopens the chooser through onRequestPermissionsResult.
                        if (EasyPermissions.hasPermissions(AccountActivity.this, perms)) {
                            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(AccountActivity.this, null, maxCount, null, false);
                            startActivityForResult(photoPickerIntent, GRALLY_RESULT_HEAD);
                        } else {
                            EasyPermissions.requestPermissions(AccountActivity.this, "图片选择需要以下权限:\n\n1.访问设备上的照片", DENIED_TAG, perms);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    photoView.dismiss();
                }
            });
            photoView.setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoView.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the switch so that the username and nickname results show the values
        // EditActivity has just saved.
        RegisterMember userInfo = UserInfoSP.newInstance().getUserInfo();

        switch (requestCode) {
            case CAMERA_RESULT_HEAD:
                // A cancelled capture, or no path recorded by showCamera, uploads nothing; on
                // RESULT_OK the camera has written to headPath.
                if (resultCode != RESULT_OK || headPath == null) {
                    break;
                }
                File file = new File(headPath);
                uploadImg(file);
                break;
            case GRALLY_RESULT_HEAD:
                // A null Intent means the picker returned no selection, so nothing is uploaded and
                // the method returns early.
                if (data == null) {
                    return;
                }
                List<String> mSelectedImages = BGAPhotoPickerActivity.getSelectedImages(data);
                String imgPath = mSelectedImages.get(0);
                // The progress dialog opened here is closed by either uploadImg callback.
                showProgressDialog(0);
                uploadImg(new File(imgPath));
                break;
            case EditActivity.EDIT_TYPE_NICKNAME:
                tvNick.setText(userInfo.getNick());
                break;
            case EditActivity.EDIT_TYPE_USERNAME:
                tvUserName.setText(userInfo.getName());
                break;
        }
    }


    private void uploadImg(final File file) {
        Map<String, File> files = new HashMap<>();
        files.put("fileName", file);
        MyHttpRequest.uploadImg(files, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure only closes the progress dialog and shows a toast; the stored avatar
                // and the view stay as they were.
                dismissProgressDialog();
                mToast("上传失败");
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                Gson gson = new Gson();
                RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
                // Only a success value of 1 updates anything; any other value leaves the old
                // avatar and the stored record.
                if (entity.getSuccess() == 1) {
                    RegisterMember member = entity.getMember();
                    // The server's member record gets the local file path before saving, so
                    // onResume can load the avatar from disk when imageAttachmentID is 0.
                    member.setHeadPath(file.getAbsolutePath());
                    UserInfoSP.newInstance().SaveUserInfo(member);
                    Glide.with(AccountActivity.this).load(file).asBitmap().into(ivHead);
                }
            }
        });
    }

    private void showCamera() {
        // headPath is assigned before the camera launches because onActivityResult reads it to
        // find the photo; both branches target the same file in the app's internal files
        // directory.
        String photoName = FileUtil.getPicName();
        headPath = getFilesDir() + File.separator + photoName;
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(this.getFilesDir(), photoName);
            Uri imageUri = FileProvider.getUriForFile(this.getApplicationContext(), "com.zalrador.remind.fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_RESULT_HEAD);

        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headPath)));
            startActivityForResult(intent, CAMERA_RESULT_HEAD);
        }
    }


    private void logout() {
        // A plain untitled Dialog carries the confirm prompt, and its cancel button only dismisses
        // it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_custom_dialog);
        dialog.show();
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
        tvContent.setText("确定退出登录？");
        tvLeft.setText("取消");
        tvRight.setText("确定");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user and the auth status are cleared before the screen finishes and
                // LoginStatusChanged is posted, so any subscriber handling that event finds the
                // stored user already gone.
                UserInfoSP.newInstance().loginOut();
                AppAuthUtils.removeAppAuthStatus();
                mToast("退出成功");
                finish();
                EventBus.getDefault().post("LoginStatusChanged");
            }
        });
    }
}
