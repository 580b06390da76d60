/*
 * Connects a detail fragment to its inflated layout. The constructor looks up each view by id in
 * `source`, casts it to the expected widget type and stores it in a field of `target`. For twelve
 * clickable views it also keeps the view in a private field and attaches a debouncing click
 * listener that forwards to `target.onViewClicked`. `unbind` reverses all of this: it nulls the
 * fragment's fields, detaches and drops the listener views, then clears `target`. Call the
 * constructor once after the layout exists and `unbind` exactly once afterwards; a second `unbind`
 * throws.
 */
package com.zalrador.remind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.AutoScrollView;
import com.zalrador.remind.views.CircleImage;

public class RemindDetailFragment_ViewBinding<T extends RemindDetailFragment> implements Unbinder {
   /**
    * The bound fragment; set to null at the end of `unbind` and used there as the marker that
    * bindings were already cleared.
    */
   protected T target;

   /**
    * Each `*ClickView` field holds the exact view that got a listener, so `unbind` can remove it,
    * including the two bless views that have no field on the fragment.
    */
   private View llCallClickView;
   private View llEditClickView;
   private View llCloseClickView;
   private View llDeleteClickView;
   private View llLaterClickView;
   private View llSkipClickView;
   private View ivBackClickView;
   private View ivShareClickView;
   private View tvBottomClickView;
   private View tvCompleteClickView;
   private View tvBlessSmsClickView;
   private View tvBlessCardClickView;

   /**
    * Must run on the UI thread, since it reads views and sets listeners on them.
    */
   @UiThread
   public RemindDetailFragment_ViewBinding(final T target, View source) {
      this.target = target;

      // Scratch reference reused for each clickable view, so one lookup serves both the field cast
      // and the listener.
      View view;
      // `findRequiredViewAsType` fails with an exception if the id is absent or the view has
      // another type; the quoted text names the field for that error message.
      target.rlBgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'rlBgImage'", ImageView.class);
      target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
      target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'tvDetailTime'", TextView.class);
      target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
      target.tvShengXiao = Utils.findRequiredViewAsType(source, R.id.tv_shengxiao, "field 'tvShengXiao'", TextView.class);
      target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImage.class);
      target.tvNextRemindTime = Utils.findRequiredViewAsType(source, R.id.next_remind_time, "field 'tvNextRemindTime'", TextView.class);
      // Clickable views are found with `findRequiredView` and cast in a second step, so the uncast
      // `View` stays at hand for storing and for the listener.
      view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClicked'");
      target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
      llCallClickView = view;
      // The debouncing base class drops rapid repeat clicks before `doClick` runs; every clickable
      // view here shares the single handler `onViewClicked`, which must tell buttons apart by the
      // clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            // Captures the final `target` parameter, so the fragment stays reachable through this
            // listener until `unbind` removes it.
            target.onViewClicked(clicked);
         }
      });
      target.gvFile = Utils.findRequiredViewAsType(source, R.id.gv_file, "field 'gvFile'", GridView.class);
      target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
      target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      target.layoutBirthdayFunction = Utils.findRequiredViewAsType(source, R.id.layout_birthday_function, "field 'layoutBirthdayFunction'", LinearLayout.class);
      target.layoutBirthdayLeftTime = Utils.findRequiredViewAsType(source, R.id.layout_birthday_left_time, "field 'layoutBirthdayLeftTime'", LinearLayout.class);
      target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_edit, "field 'llEdit' and method 'onViewClicked'");
      target.llEdit = Utils.castView(view, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
      llEditClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'onViewClicked'");
      target.llClose = Utils.castView(view, R.id.ll_close, "field 'llClose'", LinearLayout.class);
      llCloseClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_is_close, "field 'tvClose'", TextView.class);
      target.ivIsClose = Utils.findRequiredViewAsType(source, R.id.iv_tab_is_close, "field 'ivIsClose'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
      target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
      llDeleteClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_later, "field 'llLater' and method 'onViewClicked'");
      // `ll_later` is cast to `RelativeLayout`, unlike the other `ll_*` views, so the layout must
      // declare it with that type.
      target.llLater = Utils.castView(view, R.id.ll_later, "field 'llLater'", RelativeLayout.class);
      llLaterClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.ivLaterBadge = Utils.findRequiredViewAsType(source, R.id.iv_later_badge, "field 'ivLaterBadge'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'onViewClicked'");
      target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
      llSkipClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.ivSkip = Utils.findRequiredViewAsType(source, R.id.iv_skip, "field 'ivSkip'", ImageView.class);
      target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
      target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", AutoScrollView.class);
      target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
      ivBackClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
      target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
      ivShareClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
      view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
      target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
      tvBottomClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
      target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
      tvCompleteClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      // Only a listener is bound here; the fragment has no field for this view, and the message
      // names just the method.
      view = Utils.findRequiredView(source, R.id.tv_bless_sms, "method 'onViewClicked'");
      tvBlessSmsClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      // Same as the SMS view: listener only, no field on the fragment.
      view = Utils.findRequiredView(source, R.id.tv_bless_card, "method 'onViewClicked'");
      tvBlessCardClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.layoutRealyTime = Utils.findRequiredViewAsType(source, R.id.layout_realy_time, "field 'layoutRealyTime'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Guards against a second call; without it, the listener views below would already be null
      // and throw a less clear exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the view fields lets the views be collected while the fragment object itself
      // lives on.
      target.rlBgImage = null;
      target.detailName = null;
      target.tvDetailTime = null;
      target.tvConstellation = null;
      target.tvShengXiao = null;
      target.ivHead = null;
      target.tvNextRemindTime = null;
      target.llCall = null;
      target.gvFile = null;
      target.llRemark = null;
      target.tvRemark = null;
      target.layoutBirthdayFunction = null;
      target.layoutBirthdayLeftTime = null;
      target.tvLeftTime = null;
      target.llEdit = null;
      target.llClose = null;
      target.tvClose = null;
      target.ivIsClose = null;
      target.llDelete = null;
      target.llLater = null;
      target.ivLaterBadge = null;
      target.llSkip = null;
      target.ivSkip = null;
      target.tvSkip = null;
      target.mScrollView = null;
      target.rlTitle = null;
      target.tvTitle = null;
      target.ivBack = null;
      target.ivShare = null;
      target.llBottom = null;
      target.tvBottom = null;
      target.tvComplete = null;
      target.layoutRealyTime = null;

      // Removing each listener breaks the link from the view back to `target` held by the
      // anonymous listener; the private reference is then dropped as well.
      llCallClickView.setOnClickListener(null);
      llCallClickView = null;
      llEditClickView.setOnClickListener(null);
      llEditClickView = null;
      llCloseClickView.setOnClickListener(null);
      llCloseClickView = null;
      llDeleteClickView.setOnClickListener(null);
      llDeleteClickView = null;
      llLaterClickView.setOnClickListener(null);
      llLaterClickView = null;
      llSkipClickView.setOnClickListener(null);
      llSkipClickView = null;
      ivBackClickView.setOnClickListener(null);
      ivBackClickView = null;
      ivShareClickView.setOnClickListener(null);
      ivShareClickView = null;
      tvBottomClickView.setOnClickListener(null);
      tvBottomClickView = null;
      tvCompleteClickView.setOnClickListener(null);
      tvCompleteClickView = null;
      tvBlessSmsClickView.setOnClickListener(null);
      tvBlessSmsClickView = null;
      tvBlessCardClickView.setOnClickListener(null);
      tvBlessCardClickView = null;

      // Cleared last, so the null check above only trips once all teardown has finished.
      this.target = null;
   }
}
