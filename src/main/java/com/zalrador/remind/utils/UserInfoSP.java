/*
 * Keeps the logged-in member's profile in the private "USER_INFO" preferences file, alongside the
 * login flag held by SpUtil. SaveUserInfo writes a RegisterMember's fields and sets the flag,
 * getUserInfo rebuilds a RegisterMember with defaults for missing keys, and loginOut removes those
 * keys and clears the flag. One object is shared through newInstance, and it fetches its
 * preferences handle from the application object when it is built.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrador.remind.RemindApplication;
import com.zalrador.remind.httpentity.RegisterMember;

public class UserInfoSP {
    /**
     * Needs RemindApplication.getInstance() to return the running application at the moment the
     * shared object is created.
     */
    private SharedPreferences sp = RemindApplication.getInstance()
            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);


    /**
     * Name of the preferences file; the constants below are keys inside it.
     */
    public static final String SP_NAME = "USER_INFO";
    public static final String USER_NAME = "name";
    public static final String USER_NICK = "nick";
    public static final String USER_PHONE = "phone";
    public static final String USER_TOKEN = "token";
    public static final String USER_MEMBERID = "memberID";
    public static final String USER_KIND = "kind";
    public static final String USER_HASPASSWORD = "hasPassword";
    public static final String USER_IMAGEATTACHMENTID = "imageAttachmentID";
    public static final String USER_HASSETNAME = "imageAttachmentID";

    public static final String USER_HEADPATH = "headPath";
    public static final String HAS_SETNAME = "hasSetName";

    private static UserInfoSP instance;


    private UserInfoSP() {
    }

    public static UserInfoSP newInstance() {
        // Built on the first call; later calls return the same object.
        if (instance == null) {
            instance = new UserInfoSP();
        }
        return instance;
    }


    /**
     * 将登录信息保存到本地
     *
     * @param member
     */
    public void SaveUserInfo(RegisterMember member) {
        // The flag is set before the profile writes, so it reads true even before they are
        // committed.
        SpUtil.setIsLogin(true);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(USER_NAME, member.getName());
        edit.putString(USER_NICK, member.getNick());
        edit.putString(USER_PHONE, member.getPhone());
        edit.putString(USER_TOKEN, member.getToken());
        edit.putInt(HAS_SETNAME, member.getHasSetName());
        edit.putString(USER_HEADPATH, member.getHeadPath());
        edit.putInt(USER_HASPASSWORD, member.getHasPassword());
        edit.putInt(USER_IMAGEATTACHMENTID, member.getHasSetName());
        edit.putInt(USER_KIND, member.getKind());
        edit.putInt(USER_MEMBERID, member.getMemberID());
        edit.putInt(USER_IMAGEATTACHMENTID, member.getImageAttachmentID());
        // commit writes synchronously on the calling thread and applies every put above together.
        edit.commit();

    }

    /**
     * 存储个人信息
     *
     * @param key
     * @param value
     */
    public void saveParams(String key, String value) {
        // Accepts any key, including ones outside the constants above.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取用户信息
     */
    public RegisterMember getUserInfo() {
        // Missing keys fall back to empty strings, 0, or 1 for kind, so a read after loginOut
        // yields a blank member of kind 1.
        RegisterMember member = new RegisterMember();
        member.setName(sp.getString(USER_NAME, ""));
        member.setNick(sp.getString(USER_NICK, ""));
        member.setPhone(sp.getString(USER_PHONE, ""));
        member.setToken(sp.getString(USER_TOKEN, ""));
        member.setHasPassword(sp.getInt(USER_HASPASSWORD, 0));
        member.setHasSetName(sp.getInt(USER_IMAGEATTACHMENTID, 0));
        member.setKind(sp.getInt(USER_KIND, 1));
        member.setMemberID(sp.getInt(USER_MEMBERID, 0));
        member.setHeadPath(sp.getString(USER_HEADPATH, ""));
        member.setHasSetName(sp.getInt(HAS_SETNAME,0));
        member.setImageAttachmentID(sp.getInt(USER_IMAGEATTACHMENTID, 0));


        return member;
    }

    /**
     * 退出用户信息
     */
    public void loginOut() {
        // Only the listed keys are removed, so other keys written through saveParams stay in the
        // file.
        SpUtil.setIsLogin(false);
        sp.edit().remove(USER_NAME)
                .remove(USER_NICK)
                .remove(USER_PHONE)
                .remove(USER_TOKEN)
                .remove(USER_HASPASSWORD)
                .remove(USER_IMAGEATTACHMENTID)
                .remove(USER_KIND)
                .remove(USER_MEMBERID)
                .remove(USER_IMAGEATTACHMENTID)
                .remove(HAS_SETNAME)
                .remove(USER_HEADPATH)
                .commit();
    }


}
