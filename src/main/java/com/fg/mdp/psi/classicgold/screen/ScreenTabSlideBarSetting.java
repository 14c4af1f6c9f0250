/*
 * Hosts the main four-tab ViewPager screen and keeps the tab icon tints and the toolbar market
 * status in step with the selected page and with incoming messages. It also routes
 * notification-driven navigation to news, easy-click, order information and outstanding orders.
 * Requests that arrive before the pager exists are parked: news in GCMNews, which is replayed at
 * the end of onCreateScreen, and other bundles in Task, which is replayed in onStart. Each
 * MsgModel goes to the adapter first; NT messages then update notification counts, and msgMK
 * messages refresh the toolbar. Two static fields hold the notification callback and the
 * outstanding-click listener, and these are shared by all instances.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.adapter.TabPagerAdapter;
import com.fg.mdp.psi.classicgold.config.LocalManager;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgNT;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.graph.ScreenNEWS;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.screen.easyclick.easy_bid_offer.ScreenEasyClickOfferAndBid;
import com.fg.mdp.psi.classicgold.utils.ShareCountNoti;
import com.fg.mdp.psi.classicgold.utils.ShareOnclickNoti;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.activity.AppCompatCore;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenTabSlideBarSetting extends ScreenFragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter adapter;
    /**
     * Static, so the last SetMessageNoti call from any instance wins. It is invoked for every NT
     * message in receiveData.
     */
    private static UpdateMessageNoti updateMessageNoti;
    /**
     * Task holds a bundle that could not be handled because the pager or adapter was missing.
     * GCMNews holds a news bundle until OpenNewsInformation's delayed runnable opens the screen.
     */
    private Bundle Task = null, GCMNews = null;
    /**
     * Static listener set by onClickFirtScreenOutstanding and fired by GoToOutstanding before it
     * switches to tab 2.
     */
    private static View.OnClickListener SetFistSCreenOutstanding;

    public void SetMessageNoti(UpdateMessageNoti updateMessageNoti) {
        ScreenTabSlideBarSetting.updateMessageNoti = updateMessageNoti;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

        // The language is applied before the orientation check. When the screen is not in
        // portrait, null is returned and viewPager and adapter stay null, so later navigation
        // requests are parked in Task.
        setCanUsePortraitOrientation();
        LocalManager localManager = new LocalManager(getContext());
        localManager.setupLanguage();
        if (!IsPortraitOrientation())
            return null;

        rootView = InflateView(R.layout.cg_screen_main);
        if(rootView !=null) {

            setCurrentView(rootView);

            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            // A limit of 3 with four pages keeps every other page alive from whichever page is
            // shown.
            viewPager.setOffscreenPageLimit(3);

            viewPager.addOnPageChangeListener(this);
            // The adapter must be set before setupWithViewPager, because the tabs are built from
            // it. Every getTabAt(0..3) call below needs the adapter to supply at least four pages.
            setupViewPager(viewPager);

            //Set Icon
            setToolbarMK(msgMK.Instance());

            tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
            tabLayout.setupWithViewPager(viewPager);
            setIconTablayout(tabLayout);


            // Matches case 0 of onPageSelected for the first page shown: tab 0 gets CG_toolbar and
            // the others get CG_Column_Order.
            tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_toolbar), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);

            // Replays a news request that GoToViewNewsInformation parked while rootView was null.
            if (GCMNews != null) {
                GoToViewNewsInformation(GCMNews, 1000);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Task != null) {
            String type = Task.getString("Type");
            if (type != null) {
                // Type "O" opens order information and "P" opens easy-click after 1000 ms, once
                // the pager has built its pages. Any other Type leaves Task in place.
                if (type.equals("O")) {
                    // Task is copied into a final local so the delayed runnable can use it. It is
                    // not cleared here, because GoToViewOrderInformation clears it itself once the
                    // pager exists.
                    final Bundle order = Task;
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            GoToViewOrderInformation(order);
                        }
                    }, 1000);
                } else if (type.equals("P")) {
                    GoToViewScreeEasyclick(Task, 1000);
                    // Cleared after scheduling so a later onStart does not reopen easy-click.
                    // GoToViewScreeEasyclick(Bundle, int) does not touch Task.
                    Task = null;
                }
            }
        }
    }

    @Override
    protected void onScreenActive() {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                GoldSpotActivity.stopAnimMainNow();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is told first. Every case then shows the market-status toolbar, hides the
        // keyboard and tints only the selected tab with CG_toolbar. A position outside 0 to 3
        // reaches only adapter.activeScreen.
        adapter.activeScreen(position);
        switch (position) {
            case 0:
                ToolbarSetting.showStatusMarket();
                ToolbarSetting.setmTitleBufferOnclickToMenu(ToolbarSetting.getmToolBarStatusMarket());
                // getLifecycleActivity must return a non-null activity, or
                // hideKeyboardForFocusedView throws.
                hideKeyboardForFocusedView(getLifecycleActivity());

                tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_toolbar), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);

                break;
            case 1:
                ToolbarSetting.showStatusMarket();
                ToolbarSetting.setmTitleBufferOnclickToMenu(ToolbarSetting.getmToolBarStatusMarket());
                hideKeyboardForFocusedView(getLifecycleActivity());
                tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_toolbar), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                ToolbarSetting.showStatusMarket();
                ToolbarSetting.setmTitleBufferOnclickToMenu(ToolbarSetting.getmToolBarStatusMarket());
                hideKeyboardForFocusedView(getLifecycleActivity());

                tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_toolbar), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                ToolbarSetting.showStatusMarket();
                ToolbarSetting.setmTitleBufferOnclickToMenu(ToolbarSetting.getmToolBarStatusMarket());
                hideKeyboardForFocusedView(getLifecycleActivity());

                // Only the fourth page triggers adapter.notifyDataUser on selection.
                adapter.notifyDataUser();

                tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_Column_Order), PorterDuff.Mode.SRC_IN);
                tabLayout.getTabAt(3).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.CG_toolbar), PorterDuff.Mode.SRC_IN);

                break;

        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Requires the TabLayout to already have four tabs, which setupWithViewPager provides.
     */
    public void setIconTablayout(TabLayout mTableLayout) {
        mTableLayout.getTabAt(0).setIcon(R.drawable.tablayout1);
        mTableLayout.getTabAt(1).setIcon(R.drawable.tablayout2);
        mTableLayout.getTabAt(2).setIcon(R.drawable.tablayout3);
        mTableLayout.getTabAt(3).setIcon(R.drawable.tablayout4);

    }

    /**
     * With no view yet, data is kept in GCMNews for onCreateScreen. If a ScreenNewsInformation is
     * already the current screen, it is reloaded in place. Otherwise the current screen is removed
     * unless it is ScreenNEWS or ScreenSettingAccount, and a new news screen opens after
     * delay_millis.
     */
    public void GoToViewNewsInformation(Bundle data, int delay_millis) {
        if (rootView != null) {
            AppCompatCore activity = systemInfo.getMainActivity();
            ScreenFragment currentlyScreen = null;
            GoldSpotActivity goldSpotActivity = null;
            if (activity != null && activity instanceof GoldSpotActivity) {
                goldSpotActivity = (GoldSpotActivity) activity;
                if (goldSpotActivity != null) {
                    currentlyScreen = goldSpotActivity.getCurrentIntentScreen();
                }
            }
            if (currentlyScreen != null) {

                if (currentlyScreen instanceof ScreenNewsInformation) {
                    ((ScreenNewsInformation) currentlyScreen).SetData(data);
                    ((ScreenNewsInformation) currentlyScreen).ReInitailData();
                } else {

                    if (!(currentlyScreen instanceof ScreenNEWS)
                            && !(currentlyScreen instanceof ScreenSettingAccount)) {
                        // goldSpotActivity is non-null here, because currentlyScreen can only be
                        // set through it.
                        goldSpotActivity.RemoveCurrentFragment();
                    }

                    OpenNewsInformation(data, delay_millis);
                }
            } else {
                OpenNewsInformation(data, delay_millis);
            }
        } else {
            GCMNews = data;
        }
    }

    /**
     * Does nothing when rootView is null; the one-argument overload and ServerPreOpen park the
     * bundle in Task instead. Otherwise it follows the same current-screen pattern as
     * GoToViewNewsInformation, with msgMK.CanTrade deciding between opening easy-click and showing
     * the trade error popup.
     */
    public void GoToViewScreeEasyclick(Bundle data, int delay_millis) {
        if (rootView != null) {

            // Read once before branching so both popup runnables can capture it as a final local.
            final String errorMessage = msgMK.Instance().getErrorTradeMessage();


            AppCompatCore activity = systemInfo.getMainActivity();
            setCurrentView(rootView);
            ScreenFragment currentlyScreen = null;
            GoldSpotActivity goldSpotActivity = null;
            if (activity != null && activity instanceof GoldSpotActivity) {
                goldSpotActivity = (GoldSpotActivity) activity;
                if (goldSpotActivity != null) {
                    currentlyScreen = goldSpotActivity.getCurrentIntentScreen();
                }
            }
            if (currentlyScreen != null) {
                // An easy-click screen that is already showing is reloaded with the new data
                // without checking CanTrade. The check only gates opening a new one.
                if (currentlyScreen instanceof ScreenEasyClickOfferAndBid) {
                    ((ScreenEasyClickOfferAndBid) currentlyScreen).SetData(data);
                    ((ScreenEasyClickOfferAndBid) currentlyScreen).ReInitailData();
                } else {
                    if (!(currentlyScreen instanceof ScreenNEWS)
                            && !(currentlyScreen instanceof ScreenSettingAccount)) {
                        // The removal happens before the CanTrade check, so when trading is not
                        // allowed the current screen is still closed and only the popup appears.
                        goldSpotActivity.RemoveCurrentFragment();
                    }
                    if (msgMK.Instance().CanTrade()) {
                        OpenScreeEasyClick(data, delay_millis);
                    } else {
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {
                                PopupUtil.AlertMessage(getContext(), errorMessage);
                            }
                        });

                    }

                }
            } else {
                if (msgMK.Instance().CanTrade()) {
                    OpenScreeEasyClick(data, delay_millis);
                } else {
                    msgMK.Instance().getErrorTradeMessage();
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            PopupUtil.AlertMessage(getContext(), errorMessage);
                        }
                    });

                }
            }
        }
    }

    /**
     * A null bundle is ignored. GCMNews is cleared only inside the delayed runnable, after the
     * screen has been opened.
     */
    private void OpenNewsInformation(final Bundle data, int delay) {
        if (data != null) {

            data.getString("NotificationID");

            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    ScreenNewsInformation screen = new ScreenNewsInformation();
                    screen.SetData(data);
                    IntentScreen(screen);
                    GCMNews = null;
                }
            }, delay);
        }
    }

    private void OpenScreeEasyClick(Bundle data, int delay) {
        if (data != null) {
            // Only Side and Symbol are passed on. They are read now, before the delay, and given
            // to the screen's constructor; the rest of the bundle is not forwarded.
            final String Side = data.getString("Side");
            final String Symbol = data.getString("Symbol");
            data.getString("NotificationID");
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    ScreenEasyClickOfferAndBid screen = new ScreenEasyClickOfferAndBid(Symbol, Side);
                    IntentScreen(screen);
                }
            }, delay);
        }
    }

    public void GoToViewNewsInformation(Bundle data) {
        GoToViewNewsInformation(data, 0);
    }

    /**
     * Shows tab 0 before opening easy-click. When the pager is missing, the bundle is parked in
     * Task, and onStart replays it only if its "Type" is "P" (or "O" for orders).
     */
    public void GoToViewScreeEasyclick(Bundle data) {
        if ((viewPager != null) && (adapter != null)) {
            viewPager.setCurrentItem(0);
            GoToViewScreeEasyclick(data, 0);
            Task = null;
        } else {
            Task = data;
        }
    }

    /**
     * Same as the one-argument GoToViewScreeEasyclick, but the current tab is left unchanged.
     */
    public void ServerPreOpen(Bundle data) {
        if ((viewPager != null) && (adapter != null)) {
            GoToViewScreeEasyclick(data, 0);
            Task = null;
        } else {
            Task = data;
        }
    }

    public void onClickFirtScreenOutstanding(View.OnClickListener clickListener) {
        SetFistSCreenOutstanding = clickListener;
    }

    /**
     * Does nothing until the pager and adapter exist. The static listener runs first, then the
     * pager moves to tab 2 if it is not already there.
     */
    public void GoToOutstanding() {
        if ((viewPager != null) && (adapter != null)) {
            if (SetFistSCreenOutstanding != null) {
                SetFistSCreenOutstanding.onClick(viewPager);
            }
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * data must be non-null. The notification click is recorded, the order date is normalised to
     * yyyyMMdd, and the pager moves to tab 1 only when the order is found in the current market
     * day's list. The adapter then opens the order in either case.
     */
    public void GoToViewOrderInformation(Bundle data) {
        if ((viewPager != null) && (adapter != null)) {
            String idNoti = data.getString("NotificationID");
            ShareOnclickNoti.UpdateOnClick(idNoti, null);
            String OrderNo = data.getString("OrderNo"), date = null;

            // "OrderDate" takes priority over "date". If neither key is present, date stays null,
            // and checkOrderOldforSeleteViewPager returns false.
            if (data.containsKey("OrderDate")) {
                date = data.getString("OrderDate");
            } else if (data.containsKey("date")) {
                date = data.getString("date");
            }
            if (date != null && date.contains("/")) {

                // dd/MM/yyyy -> yyyyMMdd
                String parts[] = date.split("/");
                // For "dd/MM/yyyy", parts are [dd, MM, yyyy], and their reverse concatenation
                // gives yyyyMMdd. A date with fewer than three parts throws
                // ArrayIndexOutOfBoundsException. A date without "/" is used as given.
                date = parts[2] + parts[1] + parts[0];
            }
            boolean checkOrderOld = checkOrderOldforSeleteViewPager(date, OrderNo);
            if (checkOrderOld)
                viewPager.setCurrentItem(1);
            adapter.GoToViewOrderInformation(data.getString("OrderNo"), date);
            Task = null;
        } else {
            Task = data;
        }
    }

    /**
     * Returns true only when date and the market date are both numeric, parse to equal integers,
     * and some msgVO entry has Order_No equal to OrderNo. A null or empty list gives false.
     */
    private boolean checkOrderOldforSeleteViewPager(String date, String OrderNo) {
        String MarketDate = null;
        Type mType = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList mArrObjDetail_VO = msgVO.Instance().mArrObjDetail_VO;

        MarketDate = msgMK.Instance().Market_Date != null ? msgMK.Instance().Market_Date : null;

        if (mArrObjDetail_VO != null && mArrObjDetail_VO.size() > 0) {
            for (int i = 0; i < mArrObjDetail_VO.size(); i++) {

                // Each entry is round-tripped through Gson into a HashMap, so Order_No can be read
                // whatever class the list holds.
                HashMap map = gson.fromJson(gson.toJson(mArrObjDetail_VO.get(i)), mType);
                String CM_OrderNo = (String) map.get("Order_No");
                if (date != null && (MarketDate != null)
                        && NumberUtil.IsNumber(date)
                        && NumberUtil.IsNumber(MarketDate)) {
                    if (NumberUtil.parseInteger(date) == NumberUtil.parseInteger(MarketDate)
                            && CM_OrderNo != null
                            && CM_OrderNo.equals(OrderNo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void receiveData(Object data) {
        // Non-MsgModel data is ignored, and messages that arrive before the pager and adapter
        // exist are dropped, not queued.
        if (data != null && data instanceof MsgModel) {
            if (adapter == null || viewPager == null) return;

            // Every message reaches the adapter before the NT and market-status handling below.
            adapter.receiveData(data);
            MsgModel msg = (MsgModel) data;
            if (msg.MsgType != null) {
                if (msg.MsgType.equalsIgnoreCase("NT")) {
                    // The cast assumes only msgNT instances carry MsgType "NT".
                    msgNT ntModel = (msgNT) msg;
                    if (updateMessageNoti != null) {
                        updateMessageNoti.SetUpdateNoti();
                    }

                    // A negative unread count calls Service.callSendSC with the username and 0.
                    // Otherwise the count goes to ShareCountNoti. The main activity must be a
                    // GoldSpotActivity, or the cast throws.
                    if (NumberUtil.parseInteger(ntModel.UnreadCount) < 0) {
                        GoldSpotActivity app = (GoldSpotActivity) systemInfo.getMainActivity();
                        Service.callSendSC(app.getUsername(), 0);
                    } else {
                        ShareCountNoti.AddCountNotiScreenTab(ntModel.UnreadCount, getLifecycleActivity());
                    }
                    //Update Status Market
                } else if (data instanceof msgMK) {
                    setToolbarMK((msgMK) data);
                }

            }
        }
    }


    /**
     * The icon comes from MARKET_SESSION and the text from Market_Status, and both are set inside
     * one UpdateUI runnable.
     */
    private void setToolbarMK(msgMK mkModel) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                ToolbarSetting.setIconStatusMarket(mkModel.MARKET_SESSION);
                ToolbarSetting.setTextStatusMarket(mkModel.Market_Status);
            }
        });
    }


    /**
     * activity must be non-null. With no focused view, nothing happens.
     */
    public static void hideKeyboardForFocusedView(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Implemented by whoever calls SetMessageNoti, and called on each NT message.
     */
    public interface UpdateMessageNoti {
        public void SetUpdateNoti();
    }
}
