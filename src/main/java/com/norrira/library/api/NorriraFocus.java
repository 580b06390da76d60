/*
 * Loads ads through an AdLoader, since NorriraFocus is not a View itself, and hands each ad to the
 * app wrapped in a NorriraFocusContent. Loader actions arrive in handleCoreAction. It styles each
 * delivered GroupAdBase and gives it to the queued ContentLoadingCallback or, when none waits,
 * adds it to a FIFO list that requestReadyContent() drains; the optional Callback hears results
 * that no waiting callback takes. The style chosen at construction is fixed: Manual is passed to
 * the loader and enables the raw title, text and image getters on each content. Set the unit ID
 * before load() or requestReadyContent(), because both pass it straight to the loader.
 */
package com.norrira.library.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrira.library.ad.AdListener;
import com.norrira.library.ads.view.AdLoader;
import com.norrira.library.ads.view.GroupAdBase;

import java.util.ArrayList;
import java.util.HashMap;

public class NorriraFocus {

    public interface Callback {
        /**
         * errorCode is 0 when an ad is ready and 2 for core action 3. For an action 1 result it is
         * 4 to 6 for the mapped codes and 1 for anything else.
         */
        public void norriraFocusDidPreparedAd(NorriraFocus focus, int errorCode);

        public void norriraFocusDidSelected(NorriraFocus focus);
    }

    /**
     * Fixed at construction. Manual is passed to the loader and makes the content getters return
     * data instead of null.
     */
    public enum NorriraFocusStyle {Default, Manual}

    public enum NorriraFocusContentType {App, Image, Unknown}

    /**
     * The class is not static, so each content reads the owning NorriraFocus's current mStyle in
     * its getters.
     */
    public class NorriraFocusContent {
        private GroupAdBase mCore;

        public NorriraFocusContentType contentType;

        /**
         * Ad type 2 maps to App and 1 maps to Image; any other type stays Unknown.
         */
        NorriraFocusContent(GroupAdBase core) {
            mCore = core;
            contentType = NorriraFocusContentType.Unknown;
            if (mCore.getController().getAdType() == 2) {
                contentType = NorriraFocusContentType.App;
            }
            if (mCore.getController().getAdType() == 1) {
                contentType = NorriraFocusContentType.Image;
            }
        }

        public void bind(ViewGroup viewGroup) {
            bind(viewGroup, null);
        }

        /**
         * A null view group is ignored; otherwise the wrapped ad binds itself into the group.
         */
        public void bind(ViewGroup viewGroup, HashMap<String, String> annotations) {
            if (viewGroup != null) {
                if (mCore != null) {
                    mCore.bindToGroup(viewGroup);
                }
            }
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            unbind(null);
        }

        /**
         * Each getter below returns null unless the owning focus is Manual; getPrice returns 0 in
         * every style.
         */
        public String getContent() {
            if (mStyle == NorriraFocusStyle.Manual) {
                return mCore.getController().getContent();
            }

            return null;
        }

        public Bitmap getCreativeImage() {
            if (mStyle != NorriraFocusStyle.Manual) {
                return null;
            }

            return mCore.getController().getCreativeBitmap();
        }

        public Bitmap getIcon() {
            if (mStyle != NorriraFocusStyle.Manual) {
                return null;
            }

            return mCore.getController().getIconBitmap();
        }

        public Bitmap getMaterialImage() {
            if (mStyle != NorriraFocusStyle.Manual) {
                return null;
            }

            return mCore.getController().getImageBitmap();
        }

        public float getPrice() {
            return 0.0f;
        }

        public String getSubTitle() {
            if (mStyle == NorriraFocusStyle.Manual) {
                return mCore.getController().getSubtitle();
            }

            return null;
        }

        public String getTitle() {
            if (mStyle == NorriraFocusStyle.Manual) {
                return mCore.getController().getTitle();
            }

            return null;
        }

        /**
         * Unlike bind, this passes the group on without a null check.
         */
        public void unbind(ViewGroup viewGroup) {
            mCore.unbindFromGroup(viewGroup);
        }
    }

    /**
     * Receives a wrapped ad with errorCode 0, or a null content with a failure code.
     */
    public interface ContentLoadingCallback {
        public void norriraFocusDidPreparedAd(NorriraFocus focus, NorriraFocusContent content, int errorCode);
    }

    private AdLoader mCore;
    /**
     * Ads delivered while no callback was waiting, oldest first, kept until requestReadyContent()
     * takes them.
     */
    private ArrayList<GroupAdBase> mReadyContentList = new ArrayList<>();
    /**
     * Callbacks waiting for the next load result, served oldest first.
     * requestReadyContent(ContentLoadingCallback) keeps this list to at most one entry.
     */
    private ArrayList<ContentLoadingCallback> mReadyContentCallback = new ArrayList<>();

    private Callback mCallback;
    private String mAdUnitID;
    /**
     * The style values stay at Integer.MIN_VALUE until set and are copied into each GroupAdBase as
     * it is delivered, so later changes affect only later ads.
     */
    private int mTitleColor = Integer.MIN_VALUE;
    private int mSubTitleColor = Integer.MIN_VALUE;
    private int mContentColor = Integer.MIN_VALUE;
    private int mBackgroundColor = Integer.MIN_VALUE;
    private int mBackgroundImage = Integer.MIN_VALUE;
    private ImageView.ScaleType mBackgroundScaleType;

    private NorriraFocusStyle mStyle = NorriraFocusStyle.Default;

    public NorriraFocus(Context context, int width, int height) {
        initialize(context, width, height);
    }

    public NorriraFocus(Context context, NorriraFocusStyle style, int width, int height) {
        // mStyle must be set before initialize, which reads it to tell the loader whether the
        // style is Manual.
        mStyle = style;

        initialize(context, width, height);
    }

    /**
     * Core action codes: 1 and 3 fail the oldest waiting callback, 4 delivers a GroupAdBase, 5
     * reports a selection. An ad or failure with no waiting callback goes to the Callback.
     */
    private void handleCoreAction(int action, Object data) {
        if (action == 1) {
            // 将结果码映射为回调错误码
            int errorCode = 1;

            // Example: result 204 becomes 4. A non-Integer, or any other value, stays at 1.
            if ((data instanceof Integer) && (Integer) data == 204) {
                errorCode = 4;
            } else if ((data instanceof Integer) && (Integer) data == 250) {
                errorCode = 5;
            } else if ((data instanceof Integer) && (Integer) data == 251) {
                errorCode = 6;
            }

            // A failure goes to the waiting callback instead of the Callback, never to both.
            if (mReadyContentCallback.size() > 0) {
                NorriraFocus.ContentLoadingCallback callback = mReadyContentCallback.remove(0);
                callback.norriraFocusDidPreparedAd(this, null, errorCode);
            } else if (mCallback != null) {
                mCallback.norriraFocusDidPreparedAd(this, errorCode);
            }
        }

        if (action == 3) {
            if (mReadyContentCallback.size() > 0) {
                NorriraFocus.ContentLoadingCallback callback = mReadyContentCallback.remove(0);
                callback.norriraFocusDidPreparedAd(this, null, 2);
            } else if (mCallback != null) {
                mCallback.norriraFocusDidPreparedAd(this, 2);
            }
        }

        if (action == 4) {
            // 创建View后设置各种设置
            GroupAdBase view = (GroupAdBase) data;
            view.setTextColors(mTitleColor, mSubTitleColor, mContentColor);
            view.setBackgroundColor(mBackgroundColor);
            view.setImageScale(mBackgroundImage, mBackgroundScaleType);

            // The oldest waiting callback gets the view; with none waiting it is queued for
            // requestReadyContent() and the Callback hears 0.
            if (mReadyContentCallback.size() > 0) {
                NorriraFocus.ContentLoadingCallback callback = mReadyContentCallback.remove(0);
                callback.norriraFocusDidPreparedAd(this,
                        new NorriraFocusContent(view), 0);
            } else {
                mReadyContentList.add(view);
                if (mCallback != null) {
                    mCallback.norriraFocusDidPreparedAd(this, 0);
                }
            }
        }

        if (action == 5) {
            if (mCallback != null) {
                mCallback.norriraFocusDidSelected(this);
            }
        }
    }

    private void initialize(Context context, int width, int height) {
        // Width and height reach the loader as a geometry Size.
        mCore = new AdLoader(context, mStyle == NorriraFocusStyle.Manual,
                new com.norrira.library.geometry.Size(width, height));
        mCore.setListener(new AdListener.ActionHandler() {
            @Override
            public void onAction(int action, Object param) {
                handleCoreAction(action, param);
            }
        });
    }

    public void load() {
        // Queues no callback, so when no callback is waiting the delivered ad lands in
        // mReadyContentList and the Callback hears 0.
        mCore.loadByKey(mAdUnitID);
    }

    /**
     * Returns the oldest ready ad, or null, and when the list is then empty starts a refill load
     * with no callback. Example: with one ad ready it returns that ad and triggers a load; with
     * none ready it returns null and triggers a load. If a callback is already waiting, the refill
     * call returns false and no load starts.
     */
    public NorriraFocusContent requestReadyContent() {
        NorriraFocusContent adContent = null;

        if (mReadyContentList.size() > 0) {
            GroupAdBase core = mReadyContentList.remove(0);
            adContent = new NorriraFocusContent(core);
        }

        if (mReadyContentList.size() == 0) {
            requestReadyContent(null);
        }

        return adContent;
    }

    /**
     * Returns false without loading while a callback is already waiting. A null callback queues
     * nothing but still starts a load, whose result then goes to mReadyContentList and the
     * Callback.
     */
    public boolean requestReadyContent(ContentLoadingCallback callback) {
        if (mReadyContentCallback.size() >= 1) {
            return false;
        }

        if (callback != null) {
            mReadyContentCallback.add(callback);
        }

        mCore.loadByKey(mAdUnitID);

        return true;
    }

    /**
     * Only stores the value, which is applied to ads delivered after this call.
     */
    public void setAdBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setAdBackgroundImage(int resourceId, ImageView.ScaleType scaleType) {
        mBackgroundImage = resourceId;
        mBackgroundScaleType = scaleType;
    }

    public void setAdContentColor(int color) {
        mContentColor = color;
    }

    public void setAdTitleColor(int titleColor, int subTitleColor) {
        mTitleColor = titleColor;
        mSubTitleColor = subTitleColor;
    }

    public void setAdUnitID(String unitID) {
        mAdUnitID = unitID;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
