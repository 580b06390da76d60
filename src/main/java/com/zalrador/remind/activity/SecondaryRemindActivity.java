/*
 * Base screen for reminder list pages, with the data supplied by a subclass. childInit first sets
 * up the title bar and list widgets, then asks the subclass for a RemindSectionsAndEntities. It
 * shows the total entity count in the search bar and shows either the empty-state layout or the
 * list. The back arrow, the right-hand action text and the search bar all go to one onClick
 * handler. That handler passes the action to the subclass's handleOperation and opens the search
 * screen with the loaded data. The sectionsAndEntities field is shared state: initDatas assigns
 * it, and the search text, the empty-state check and the search launch read it.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.MainListView;

public abstract class SecondaryRemindActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_checkcount_prompt)
    LinearLayout ll_checkcount_prompt;

    @BindView(R.id.list_notice)
    MainListView mainListView;

    @BindView(R.id.ll_clear_completed)
    LinearLayout ll_clear_completed ;
    @BindView(R.id.tv_last_completed_time)
    TextView tv_last_completed_time ;
    @BindView(R.id.tv_clear_completed)
    TextView tv_clear_completed ;
    @BindView(R.id.ll_read_all)
    LinearLayout ll_read_all ;
    @BindView(R.id.tv_read_all)
    TextView tv_read_all ;
    @BindView(R.id.ll_noview)
    LinearLayout ll_noview ;
    @BindView(R.id.tv_noview)
    TextView tv_noview ;

    /**
     * Passed unchanged to the search screen; it stays false unless a subclass sets it.
     */
    boolean hideKindKeywordsInSearch=false;
    

    @Override
    protected void childInit() {
        // initViews only configures widgets. initDatas must run before anything that reads
        // sectionsAndEntities, because that field stays null until initDatas assigns it.
        initViews();
        initDatas();
    }


    void setSearchLayout(){
        // Appends the current entity count, so 3 entities give a label ending in ":3". It is only
        // valid after sectionsAndEntities has been assigned.
        tvSearch.setText("搜索|总数:" + sectionsAndEntities.entities.size());
    }

    void initDatas(){
        // The subclass result must not be null, because both calls below dereference its entities
        // list.
        sectionsAndEntities=getSectionsAndEntities();
        setSearchLayout();
        setNoViewLayout();
     }



    void setNoViewLayout(){
        // Exactly one of the placeholder and the list is visible: an empty list shows only the
        // placeholder, any other size shows only the list.
        if(sectionsAndEntities.entities.size()==0){
          ll_noview.setVisibility(View.VISIBLE);
          mainListView.setVisibility(View.GONE);
        }else {
            ll_noview.setVisibility(View.GONE);
            mainListView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // The right title-bar text is shown as the action button whose clicks reach
        // handleOperation.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("操作");
        mainListView.setSwipeMode(0);
        mainListView.setAnimationTime(0);
        mainListView.setSwipeOpenOnLongPress(false);
    }

    @OnClick({R.id.iv_back, R.id.tv_right,R.id.ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                handleOperation();
                break;
            case R.id.ll_search:
                // Hands the already loaded data to the search screen instead of reloading it.
                FavoriteRemindSearchActivity.showActivity(this,sectionsAndEntities,hideKindKeywordsInSearch);
                break;
            default:
                break;
        }
    }

    /**
     * Each subclass decides what the right title-bar button does.
     */
    abstract void handleOperation() ;
    /**
     * Called once per initDatas; its result becomes the shared sectionsAndEntities.
     */
    abstract RemindSectionsAndEntities getSectionsAndEntities();



    RemindSectionsAndEntities sectionsAndEntities;




    @Override
    public void onBackPressed() {
        // The static flag is set on every back press. RESULT_OK is returned only when
        // shouldRefreshParentAfterFinish is true; otherwise the default result stays.
        MainActivity.isSet=true;
        if(shouldRefreshParentAfterFinish){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }


    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_secondary_remind;
    }
}
