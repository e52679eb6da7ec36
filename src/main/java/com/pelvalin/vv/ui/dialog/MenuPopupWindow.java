/*
 * Shows a small popup menu with home, favorites and account entries; each entry opens its screen
 * and closes the menu. While the user is logged in, the favorites entry shows a badge with the
 * saved favourite count. Logged-out users who tap favorites are sent to the login screen with
 * eventName passed on. showAccount can hide the account entry.
 */
package com.pelvalin.vv.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvalin.vv.MainActivity;
import com.pelvalin.vv.R;
import com.pelvalin.vv.base.constant.Key;
import com.pelvalin.vv.ui.activity.FavoriteActivity;
import com.pelvalin.vv.ui.activity.LoginRegisterActivity;
import com.pelvalin.vv.utils.AppUtils;
import com.pelvalin.vv.utils.SPUtils;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    public OnSelectListener mListener;
    private Context mContext;
    private boolean showAccount;
    private TextView loveCount;
    /**
     * Passed to the login screen when a logged-out user taps favorites. It is null when either
     * shorter constructor is used.
     */
    private String eventName=null;

    /**
     * By default the account entry is shown and no event name is passed.
     */
    public MenuPopupWindow(Context content) {
        this(content,true);
    }

    public MenuPopupWindow(Context content, boolean showAccount) {
        this(content,showAccount,null);
    }

    public MenuPopupWindow(Context content, boolean showAccount, String eventName) {
        super(content);

        this.eventName=eventName;

        mContext=content;
        // This must be set before initView runs, because initView reads it to hide the account
        // entry.
        this.showAccount=showAccount;
        mMenuView = ((LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_menu_layout, null
        );
        initView();
        //设置MenuPopupWindow的View
        this.setContentView(mMenuView);
        // The menu is sized to its content in both directions.
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置MenuPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.circleDialog);
        ColorDrawable dw = new ColorDrawable(0xffffff);
        this.setBackgroundDrawable(dw);//设置点击空白处消失
        this.showAccount=showAccount;
    }


    private void initView() {
        mMenuView.findViewById(R.id.cl_home).setOnClickListener(this);
        mMenuView.findViewById(R.id.cl_fav).setOnClickListener(this);
        mMenuView.findViewById(R.id.cl_account).setOnClickListener(this);
        loveCount = mMenuView.findViewById(R.id.tv_count2);

        // The count is read from saved preferences only when logged in. Otherwise a count of 0
        // hides the badge.
        if(AppUtils.INSTANCE.getLoginStatus()) {
            int Count = SPUtils.INSTANCE.getInt(Key.INSTANCE.getLOVE_COUNT());
            changeLoveCount(Count);
        }else{
            changeLoveCount(0);
        }
        if(!showAccount){
            mMenuView.findViewById(R.id.cl_account).setVisibility(View.GONE);
        }
    }

    /**
     * Caps the text at 99+: a count of 42 shows "42" and 150 shows "99+". Zero or a negative count
     * hides the badge with INVISIBLE, so it still keeps its space in the layout.
     */
    private void changeLoveCount(int count) {
        if (count > 0) {
            loveCount.setText(count > 99 ? "99+" : "" + count);
            loveCount.setVisibility(View.VISIBLE);
        } else {
            loveCount.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnSelectListener {
        void onSelected(String text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_home:
                MainActivity.Companion.launch(mContext,"tag_fragment_home_native");
                dismiss();
                break;
            case R.id.cl_fav:
                // Logged-out users go to login with eventName instead of to favorites.
                if(!AppUtils.INSTANCE.getLoginStatus()) {
                    LoginRegisterActivity.start(mContext,eventName);
                }else{
                    mContext.startActivity(new Intent(mContext, FavoriteActivity.class));
                }
                dismiss();
                break;
            case R.id.cl_account:
                MainActivity.Companion.launch(mContext,"tag_fragment_account");
                dismiss();
                break;
        }
    }
}
