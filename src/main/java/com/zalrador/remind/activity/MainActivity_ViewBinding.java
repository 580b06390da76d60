/*
 * Binds the main screen's views into fields of a MainActivity and sends their clicks to it,
 * following Butter Knife's Unbinder contract. The constructor looks up each view by id under the
 * given source view, checks it against its declared widget type and stores it on the target. For
 * the clickable views it also keeps its own reference and installs a debouncing listener that
 * forwards to the target's single onViewClicked method. unbind reverses all of this: it nulls the
 * target's view fields, detaches each listener and then drops the target, so a second call fails.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.CustomDragLayout;
import com.zalrador.remind.views.MainListView;
import com.zalrador.remind.views.noticeview.ReminderAddBar;

/**
 * Generic over T so a subclass of MainActivity can use this binder too; the target's view fields
 * and onViewClicked are reached directly, so none of them can be private.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared last by unbind, which treats null here
   * as proof that it already ran.
   */
  protected T target;

  /**
   * Each of these fields keeps one view that received a click listener, so unbind can detach it
   * without a second lookup; views bound without a listener have no such field here.
   */
  private View view2131296473;

  private View view2131296475;

  private View view2131296595;

  private View view2131296505;

  private View view2131296524;

  private View view2131296525;

  private View view2131296508;

  private View view2131296513;

  private View view2131296512;

  private View view2131296515;

  private View view2131296602;

  private View view2131296896;

  private View view2131296700;

  private View view2131296894;

  private View view2131296843;

  private View view2131296797;

  private View view2131296580;

  private View view2131296600;

  private View view2131296443;

  private View view2131296517;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused by every lookup that also needs a listener: it holds the found view while it is cast,
    // remembered and given its listener.
    View view;
    // The description string only feeds the error message when the lookup fails, naming both the
    // field and the handler method.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    // castView checks the found view against ImageView before storing it; the id is passed again
    // only for the error text.
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view2131296473 = view;
    // Every listener in this constructor calls the same onViewClicked, so the activity must tell
    // the sources apart by the view it receives. DebouncingOnClickListener drops a click that
    // arrives before the previous debounced click has been re-enabled on the main thread, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav, "field 'ivNav' and method 'onViewClicked'");
    target.ivNav = Utils.castView(view, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler go through findRequiredViewAsType, which finds and casts in one
    // call and keeps no reference in this binder.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.customDragLayout = Utils.findRequiredViewAsType(source, R.id.layout_drag, "field 'customDragLayout'", CustomDragLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'llPwd' and method 'onViewClicked'");
    target.llPwd = Utils.castView(view, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIsLock = Utils.findRequiredViewAsType(source, R.id.tv_is_lock, "field 'tvIsLock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_backup, "field 'llBackUp' and method 'onViewClicked'");
    target.llBackUp = Utils.castView(view, R.id.layout_backup, "field 'llBackUp'", LinearLayout.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_restore, "field 'llRestore' and method 'onViewClicked'");
    target.llRestore = Utils.castView(view, R.id.layout_restore, "field 'llRestore'", LinearLayout.class);
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.layout_time, "field 'llTime'", LinearLayout.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_buy, "field 'llBuy' and method 'onViewClicked'");
    target.llBuy = Utils.castView(view, R.id.layout_buy, "field 'llBuy'", LinearLayout.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name llExeptional must match the field on MainActivity exactly as spelled.
    view = Utils.findRequiredView(source, R.id.layout_exceptional, "field 'llExeptional' and method 'onViewClicked'");
    target.llExeptional = Utils.castView(view, R.id.layout_exceptional, "field 'llExeptional'", LinearLayout.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_evaluate, "field 'llEvaluate' and method 'onViewClicked'");
    target.llEvaluate = Utils.castView(view, R.id.layout_evaluate, "field 'llEvaluate'", LinearLayout.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.layout_more, "field 'llMore'", LinearLayout.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'tv_upgrade' and method 'onViewClicked'");
    target.tv_upgrade = Utils.castView(view, R.id.tv_upgrade, "field 'tv_upgrade'", TextView.class);
    view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_new, tv_old and tv_now go into tvXinLi, tvNongLi and tvToday; the ids and field names
    // differ, so these lines are what pairs them.
    target.tvXinLi = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvXinLi'", TextView.class);
    target.tvNongLi = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tvNongLi'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tvToday'", TextView.class);
    // list_notice must be declared in the layout as the custom MainListView class, otherwise the
    // type check throws here.
    target.mainListView = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'mainListView'", MainListView.class);
    target.llNoView = Utils.findRequiredViewAsType(source, R.id.ll_noview, "field 'llNoView'", LinearLayout.class);
    target.tvJieRi = Utils.findRequiredViewAsType(source, R.id.tv_jieri, "field 'tvJieRi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_today, "field 'rlToday' and method 'onViewClicked'");
    target.rlToday = Utils.castView(view, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    // R.id.main has to be a FrameLayout or a subclass of it in the layout, or the cast check
    // fails.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.main, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_unread, "field 'tv_unread' and method 'onViewClicked'");
    target.tv_unread = Utils.castView(view, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_past, "field 'tv_past' and method 'onViewClicked'");
    target.tv_past = Utils.castView(view, R.id.tv_past, "field 'tv_past'", TextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_completed, "field 'tv_completed' and method 'onViewClicked'");
    target.tv_completed = Utils.castView(view, R.id.tv_completed, "field 'tv_completed'", TextView.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llLayoutHead' and method 'onViewClicked'");
    target.llLayoutHead = Utils.castView(view, R.id.ll_head, "field 'llLayoutHead'", LinearLayout.class);
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // iv_default is stored as ivHead and must be the custom CircleImage view in the layout.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivHead'", CircleImage.class);
    view = Utils.findRequiredView(source, R.id.ll_remind_help, "field 'll_remind_help' and method 'onViewClicked'");
    target.ll_remind_help = Utils.castView(view, R.id.ll_remind_help, "field 'll_remind_help'", LinearLayout.class);
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_help, "field 'iv_close_help' and method 'onViewClicked'");
    target.iv_close_help = Utils.castView(view, R.id.iv_close_help, "field 'iv_close_help'", ImageView.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reminderAddBar = Utils.findRequiredViewAsType(source, R.id.noticeAddBar, "field 'reminderAddBar'", ReminderAddBar.class);
    // layout_no_remind has a click handler but no field on the target, so only this binder's own
    // reference is kept and unbind has nothing to null on the activity for it.
    view = Utils.findRequiredView(source, R.id.layout_no_remind, "method 'onViewClicked'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing on a repeated call keeps the later passes from calling setOnClickListener on view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references into the view hierarchy; MainActivity code that reads any of
    // these fields after unbind gets null.
    target.ivMenu = null;
    target.ivNav = null;
    target.rlTitle = null;
    target.customDragLayout = null;
    target.llPwd = null;
    target.tvIsLock = null;
    target.llBackUp = null;
    target.llRestore = null;
    target.llTime = null;
    target.llBuy = null;
    target.llExeptional = null;
    target.llEvaluate = null;
    target.llMore = null;
    target.tvSearch = null;
    target.llSearch = null;
    target.tv_upgrade = null;
    target.tvXinLi = null;
    target.tvNongLi = null;
    target.tvToday = null;
    target.mainListView = null;
    target.llNoView = null;
    target.tvJieRi = null;
    target.rlToday = null;
    target.layoutLeft = null;
    target.frameLayout = null;
    target.tv_unread = null;
    target.tv_past = null;
    target.tv_completed = null;
    target.llLayoutHead = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.ivHead = null;
    target.ll_remind_help = null;
    target.iv_close_help = null;
    target.reminderAddBar = null;

    // Each anonymous listener captures the target, so detaching it breaks the view to listener to
    // activity chain; nulling the field then releases this binder's own hold on the view.
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;

    // Done last so the null check at the top rejects any later call.
    this.target = null;
  }
}
