/*
 * Lists the news notifications held in GCMManager.GCMTable in a RecyclerView. The view, list and
 * adapter are static so the static intialNT can rebuild the adapter from the table, and
 * onDestroyView clears them. Refreshes come through SetUpdateNoti, which this screen registers for
 * through ScreenTabSlideBarSetting. UpdateNT applies new data only when its size differs from the
 * count the adapter last returned. On resume the screen sends an SC request and clears the stored
 * unread counters on the logic thread, and a successful NT reply sends SC again.
 */
package com.fg.mdp.psi.classicgold.graph;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.adapter.NewsAdapter;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.fg.mdp.psi.classicgold.notification.GCMData;
import com.fg.mdp.psi.classicgold.notification.GCMManager;
import com.fg.mdp.psi.classicgold.notification.MyFirebaseMessagingService;
import com.fg.mdp.psi.classicgold.screen.ScreenTabSlideBarSetting;
import com.fg.mdp.psi.classicgold.utils.ShareCountNoti;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.KeyboardUtil;

import java.util.ArrayList;

public class ScreenNEWS extends ScreenFragment implements MessageListener, ScreenTabSlideBarSetting.UpdateMessageNoti {
    /**
     * Static so the static intialNT can reach them; they hold the view until it is destroyed.
     */
    private static View rootView;
    private static RecyclerView mRecyclerView;
    private static NewsAdapter adapter;
    /**
     * Count last returned by adapter.UpdateNews. For example, after five items are shown it is 5,
     * and a new five-item list is then skipped even if its contents differ.
     */
    private int numberArr = 0;


    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView = InflateView(R.layout.cg_fragment_news);
        if (rootView != null) {
            setCurrentView(rootView);
            // The list setup and first fill run later through UpdateUI, after onCreateScreen has
            // returned the view.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    setValue(rootView);
                    intialNT();
                }
            });
        }
        return rootView;
    }


    private void setValue(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.listNEWS);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        ScreenTabSlideBarSetting screenTabSlideBarSetting = new ScreenTabSlideBarSetting();
        screenTabSlideBarSetting.SetMessageNoti(this);
        KeyboardUtil.HideKeyboard(getLifecycleActivity());
    }

    /**
     * Looks the list up again if it was cleared; rootView must not be null, which intialNT checks.
     */
    private static RecyclerView getmRecyclerView() {
        if (mRecyclerView == null)
            mRecyclerView = rootView.findViewById(R.id.listNEWS);
        return mRecyclerView;
    }

    /**
     * Builds a new adapter from the current table each time and does nothing once the view is
     * destroyed. It does not update numberArr.
     */
    public static void intialNT() {
        if (rootView != null) {
            adapter = new NewsAdapter(GCMManager.GCMTable, systemInfo.getMainActivity());
            adapter.UpdateNews(GCMManager.GCMTable);
            getmRecyclerView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    public void UpdateNT(final ArrayList<GCMData> data) {
        if (data != null && rootView != null)
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    // Because the check compares only sizes, a list with the same length as
                    // numberArr is never applied; a non-null adapter is also needed.
                    if (data.size() != numberArr)
                        if (adapter != null) {
                            numberArr = adapter.UpdateNews(data);
                            adapter.notifyDataSetChanged();
                        }
                }
            });

    }

    @Override
    protected void onScreenActive() {
        super.onScreenActive();
        Log.d("NOTI_NT", "onScreenActive:  ");
        ToolbarSetting.setTitleToolbar(getResources().getString(R.string.title_screen_news));
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarSetting.setTitleToolbar(getResources().getString(R.string.title_screen_news));
        ToolbarSetting.TitleSetLogoNull();
        Log.d("NOTI_NT", "onResume:  ");
        // The SC request and the clearing of the unread counters run on the logic thread, not in
        // the UI callback.
        systemInfo.runOnLogicThread(new Runnable() {
            @Override
            public void run() {
                Service.callSendSC(msgVA.Instance().Account_ID, 0);
                ShareCountNoti.ClearCountNoti(null);
                MyFirebaseMessagingService.arrSaveUnreadcountLast = null;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ToolbarSetting.TitleSetLogoMarketStatus();
        Log.d("NOTI_NT", "onPause:  ");
    }

    @Override
    public void receiveData(Object DataModel) {
        if (DataModel != null && DataModel instanceof MsgModel) {
            MsgModel mData = (MsgModel) DataModel;
            if (mData.MsgType != null) {
                if (mData.MsgType.equalsIgnoreCase("NT")) {
                    Log.d("NOTI_NT", "DataModel.MsgType NEW :  " + mData.MsgType);
                    // Only an NT reply whose error code is "0", in any case, triggers another SC
                    // request.
                    if (mData.ErrorCode.equalsIgnoreCase("0"))
                        Service.callSendSC(msgVA.Instance().Account_ID, 0);
                }

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the statics lets go of the destroyed view and turns intialNT and UpdateNT into
        // no-ops until a new view is created. The activity's chkMenuOnclick flag is also reset.
        rootView = null;
        mRecyclerView = null;
        adapter = null;
        ((GoldSpotActivity) systemInfo.getMainActivity()).chkMenuOnclick = false;
        ToolbarSetting.setTitleDefualt();

    }

    public static void hideKeyboardForFocusedView(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // Nothing happens when no view has focus.
        if (focusedView != null)
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

    }

    @Override
    public void SetUpdateNoti() {
        Log.d("NOTI_NT", "Listener");
        // Always rereads the shared table, so the size check in UpdateNT decides whether the list
        // changes.
        UpdateNT(GCMManager.GCMTable);
    }
}
