/*
 * Android image helpers: picking a banner drawable from an id's hash, loading reminder images with
 * Glide based on the path type FileUtil reports, downloading and scaling bitmaps, computing a
 * sample size, centre-cropping, and writing bitmaps or bytes to files. For views, setRemindImage
 * is the entry point: it resets visibility, then either shows a default resource or hands off to
 * setRemindImageNotEmpy.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {

    /**
     * The same id always gives the same banner: its hash modulo 5 (birthday) or 15 chooses a
     * 1-based name, so pos 2 gives "banner_common_3". A null id uses banner 1, and getIdentifier
     * returns 0 when no such drawable exists.
     */
    public static int getBannerImageResId(Context context, String id, boolean isBirthdayType) {
        String type;
        int count;
        if (isBirthdayType) {
            type = "birthday";
            count = 5;
        } else {
            type = "common";
            count = 15;
        }

        int pos = 0;
        if (id != null) {
            pos = Math.abs(id.hashCode()) % count;
        }

        String resString = String.format("banner_%s_%d", type, pos + 1);
        return context.getResources().getIdentifier(resString, "drawable", context.getPackageName());
    }


    /**
     * 加载提醒图片
     *
     * @param context
     * @param image
     * @param iv
     */
    public static void setRemindImageNotEmpy(Context context, String image, ImageView iv , boolean showImage) {
        FileUtil.RemindImagePath remindImagePath = FileUtil.getFileRemindImagePath(image);
        // Local and Restore paths load even when showImage is false; other types load only when it
        // is true and are hidden otherwise. The grey colour fills the view while Glide loads.
        if (showImage
                || remindImagePath.type == FileUtil.RemindImagePath.Type.Local
                || remindImagePath.type == FileUtil.RemindImagePath.Type.Restore) {
            Glide.with(context).load(remindImagePath.path).asBitmap()
                    .placeholder(R.color.bg_grey_light)
                    .into(iv);
        }else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 加载提醒图片
     *
     * @param context
     * @param image
     * @param iv
     */
    public static void setRemindImage(Context context, String image, ImageView iv, int headDefaultImageId, boolean showImage) {
        // Made visible first, so a view hidden by an earlier call is shown again before a branch
        // may hide it.
        iv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(image) || image.equals("defaultPortrait.jpg")) {
            if(showImage) {
                iv.setImageResource(AppUtil.getImageRes(headDefaultImageId));
            }else {
                iv.setVisibility(View.GONE);
            }
        } else {
            setRemindImageNotEmpy(context,image,iv,showImage);
        }
    }

    /**
     *  从网络地址加载图片并缩放到指定尺寸
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampleBitmapFromInputStream(String url,int reqWidth, int reqHeight){
        Bitmap bm=null;
        URL u = null;
        try {
            // A malformed URL leaves u null; the NullPointerException from openConnection is
            // caught below, so null is returned.
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            BitmapFactory.Options options=null;
            bm = BitmapFactory.decodeStream(is);
            options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bm == null) {
            return null;
        }
        // Scales to exactly reqWidth by reqHeight, so the aspect ratio changes if it differs from
        // the request.
        bm=Bitmap.createScaledBitmap(bm, reqWidth, reqHeight, true);
        return bm;
    }

    /**
     * outWidth and outHeight must already be filled, usually by a bounds-only decode. Example:
     * 1000 high and 600 wide against 200 by 200 gives ratios 5 and 3, and 5 is returned. Ratios
     * are rounded, so 1.4 gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        //raw图片原始高度
        final int height = options.outHeight;
        //raw图片原始宽度
        final int width = options.outWidth;
        int inSampleSize = 1;
        //若宽或高大于预期值，则进行计算
        if (height > reqHeight || width > reqWidth) {
            //除法运算四舍五入取整的时候尽量保留数字，先尽量保留数字，后面再取整
            final int   halfHeight = Math.round((float)height / (float)reqHeight);
            final int   halfWidth = Math.round((float)width / (float)reqWidth);
            inSampleSize = halfHeight >= halfWidth? halfHeight:halfWidth;
        }
        return inSampleSize;
    }

    public static void saveImageFromUrl(String fileName,String urlString){
        // 打开到网络地址的连接
        try {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            conn.connect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a full-quality JPEG, and records the path under "headPath" only after the write
     * succeeded.
     */
    public static void saveBitmapFromInputstream(Bitmap btp, String fileName) {
        try {
            File file = new File(fileName);
            FileOutputStream out = new FileOutputStream(file);
            btp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            UserInfoSP userInfoSP = UserInfoSP.newInstance();
            userInfoSP.saveParams("headPath", fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmapFiles(Bitmap btp, String fileName) {
        try {
            LogUtils.d("===========path========" + fileName);
            File file = new File(fileName);
            FileOutputStream out = new FileOutputStream(file);
            btp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decodeBitmap(Bitmap btp, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = Bitmap.createScaledBitmap(btp, reqWidth, reqHeight, true);
        return bm;
    }

    /**
     * 中间正方形
     * */
    public static Bitmap centerSquleBitmap(Bitmap b, int x, int y) {
        LogUtils.d("=========x========" + x);
        LogUtils.d("=========y========" + y);
        if(b!=null){
            if(x <= 0 || y <= 0)
                return null;

            Bitmap target = null;
            int a = b.getWidth();
            int w = 0, h = 0;
            int c = b.getHeight();
            LogUtils.d("=========a========" + a);
            LogUtils.d("=========b========" + c);
            w = a;
            h = c;
            // Scales only when the request exceeds the bitmap in both directions. For 200×100 to
            // 300×300, w = h = 200*300/100 = 600, the offsets are 150 and a 300×300 crop is taken.
            // For portrait or square bitmaps, w and h become x and y.
            if(x > a && y > c)	{
                w = Math.max(a, c) * x / Math.min(a, c);
                h = Math.max(a, c) * y / Math.min(a, c);
                if(a <= c)	{
                    w = x;
                }
                if(a <= c)	{
                    h = y;
                }
            }
            try	{
                target = Bitmap.createScaledBitmap(b, w, h, true);//原始的图片尺寸等比例缩小或放大，宽向放大or缩小，高同样放大or缩小
            }catch (Exception e){
                return null;
            }
            // If the request exceeds the bitmap in only one direction, nothing was scaled, the
            // offset there is negative, createBitmap throws and null is returned.
            w = (w-x)/2;
            h = (h-y)/2;
            Bitmap ret = null;
            try	{
                ret = Bitmap.createBitmap(target, w, h, x, y);
            }catch(Exception e){
                return null;
            }
            // createScaledBitmap can return b for an unchanged size, and createBitmap can return
            // target when the crop covers all of it, so target is recycled only when it is neither
            // of those.
            if (target != b && target != ret) {
                target.recycle();
            }
            return ret;
        }
        return null;
    }

    /**
     * 中间正方形
     * */
    public static Bitmap centerSquleBitmap1(Bitmap b, int x, int y) {
        if(b!=null){
            if(x <= 0 || y <= 0)
                return null;

            Bitmap target = null;
            int a = b.getWidth();
            int w = 0, h = 0;
            int c = b.getHeight();
            w = a;
            h = c;
            // Unlike centerSquleBitmap, one short side is enough to trigger scaling. Example:
            // 100×300 to 200×200 computes 600, then a <= c sets w and h to 200, so the offsets are
            // 0.
            if(x > a || y > c)	{
                w = Math.max(a, c) * x / Math.min(a, c);
                h = Math.max(a, c) * y / Math.min(a, c);
                if(a <= c)	{
                    w = x;
                }
                if(a <= c)	{
                    h = y;
                }
            }
            try	{
                target = Bitmap.createScaledBitmap(b, w, h, true);//原始的图片尺寸等比例缩小或放大，宽向放大or缩小，高同样放大or缩小
            }catch (Exception e){
                return null;
            }
            w = (w-x)/2;
            h = (h-y)/2;
            Bitmap ret = null;
            try	{
                ret = Bitmap.createBitmap(target, w, h, x, y);
            }catch(Exception e){
                return null;
            }
            if (target != b && target != ret) {
                target.recycle();
            }
            return ret;
        }
        return null;
    }

    /**
     * 保存图片到SD卡
     */
    public static String savaFileToSD(Context mContext, String fileName, byte[] data) throws Exception {
        // 如果没有SD卡提示
        String filePath;
        // If the card is not mounted, a toast is shown and an empty string is returned instead of
        // a path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
            return "";
        }
        // Files go into a temp folder under the external storage root, created when missing. A
        // file with the same name is overwritten.
        String strPath = Environment.getExternalStorageDirectory() + "/temp";
        File file = new File(strPath);
        //判断文件是否存在，不存在创建
        if (!file.exists()) {
            file.mkdirs();
        }
        filePath = strPath + "/" + fileName;
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        return filePath;
    }

}
