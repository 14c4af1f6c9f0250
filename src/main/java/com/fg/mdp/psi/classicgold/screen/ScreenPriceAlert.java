/*
 * Shows the user's price alerts from the shared msgLC message in a swipe list. Users add alerts
 * through an action sheet that opens PriceAlertDialog2 for one of two symbols, and delete them by
 * swiping and confirming a reject request sent through Service. onCreateScreen binds the views in
 * setValue, then fills the list via UpdateListALL. receiveData then routes "LC" messages to
 * another list refresh and "MP" messages to the open dialog. alertList is shared by the adapter,
 * the add dialog and the delete handler, and is replaced on every refresh.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.PriceAlertCheckEven;
import com.fg.mdp.psi.classicgold.adapter.PriceAlertAdapter;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.PriceAlertInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgLC;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dialog.PriceAlertDialog2;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenPriceAlert extends ScreenFragment implements ActionSheet.ActionSheetListener {

    private Toolbar mToolBar;
    private View rootView;
    private PriceAlertDialog2 alertDialog;
    private PriceAlertCheckEven priceAlertCheckEven;
    private SwipeMenuListView swipeListView;
    private Button btnAlert;
    private View viewBg;
    /**
     * Alert limit passed to chkErrorRow and the dialog; stays 10 unless setValue finds a numeric
     * MAX_CONDITION in msgLF.
     */
    private int MAX_CONDITION = 10;
    /**
     * Swipe positions index straight into this list, because the same list is handed to the
     * adapter in UpdateListALL.
     */
    private ArrayList<PriceAlertInfo> alertList;

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView = InflateView(R.layout.cg_screen_price_alert);
        if (rootView != null) {
            setCurrentView(rootView);
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);

            // Must run before UpdateListALL, which dereferences swipeListView and viewBg bound
            // here.
            setValue(rootView);
            // First fill comes from the msgLC singleton; later fills arrive through receiveData.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateListALL(msgLC.Instance());
                }
            });


        }

        return rootView;
    }


    private void setValue(View rootView) {
        priceAlertCheckEven = new PriceAlertCheckEven(rootView.getContext());
        swipeListView = (SwipeMenuListView) rootView.findViewById(R.id.swList);
        btnAlert = (Button) rootView.findViewById(R.id.button_alert);
        viewBg = rootView.findViewById(R.id.view_bg);

        btnAlert.setOnClickListener(onClickListener);
        createListSwipeMenu(swipeListView);

        // The value is only parsed when IsNumber accepts it; the null check keeps the current
        // limit as a fallback.
        if (NumberUtil.IsNumber(msgLF.Instance().MAX_CONDITION)) {
            MAX_CONDITION = NumberUtil.parseInteger(String.valueOf(msgLF.Instance().MAX_CONDITION == null ? MAX_CONDITION : msgLF.Instance().MAX_CONDITION));
        }

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_alert) {
                showActionSheet();
                // Hidden while the sheet is open; onDismiss shows it again.
                btnAlert.setVisibility(View.GONE);
            }
        }
    };

    public void showActionSheet() {
        // Listener is this screen: other-button index 0 is the first title and index 1 the second,
        // matching onOtherButtonClick.
        ActionSheet.createBuilder(getLifecycleActivity(), getFragmentManager())
                .setCancelButtonTitle(getString(R.string.close))
                .setOtherButtonTitles(getResources().getString(R.string.gold_account_96), getResources().getString(R.string.gold_account_99))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    private void setGoBack(Toolbar toolBar) {
        if (toolBar != null) {
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_price_alert));
            toolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToolbarSetting.setTitleDefualt();
        ToolbarSetting.TitleSetLogoMarketStatus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
        // Runs on every dismissal, whether the user cancels or picks an option, so the button
        // always comes back.
        btnAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // The dialog is created only when chkErrorRow accepts the current list against
                // MAX_CONDITION.
                if (priceAlertCheckEven.chkErrorRow(MAX_CONDITION, alertList)) {
                    alertDialog = new PriceAlertDialog2(getLifecycleActivity());
                    // The dialog is shown first, then given the list, symbol and limit.
                    alertDialog.show(getFragmentManager(), "DialogExpireDate");
                    alertDialog.setSymbol(alertList, "G965B", MAX_CONDITION);
                }
                break;
            case 1:
                if (priceAlertCheckEven.chkErrorRow(MAX_CONDITION, alertList)) {
                    alertDialog = new PriceAlertDialog2(getLifecycleActivity());
                    alertDialog.show(getFragmentManager(), "DialogExpireDate");
                    alertDialog.setSymbol(alertList, "G9999KG", MAX_CONDITION);
                }
                break;
            default:
                alertDialog.setSymbol(alertList, "", MAX_CONDITION);
                break;
        }
    }

    /**
     * Does nothing when no data is given or the view is not yet inflated.
     */
    private void UpdateListALL(msgLC data) {
        if (data == null || rootView == null)
            return;

        // Result is never null: clearLastdataPriceAlert turns a null array into an empty list, and
        // also empties a non-empty one when CountTag is 0.
        ArrayList<HashMap> Result = clearLastdataPriceAlert(data.arrPiceAlert, data.CountTag);
        // Since Result is never null, a non-empty result hides the empty-state background and an
        // empty one shows it.
        if (Result != null && Result.size() > 0) {
            viewBg.setVisibility(View.GONE);
        } else if (Result != null && Result.size() <= 0) {
            viewBg.setVisibility(View.VISIBLE);
        }

        PriceAlertInfo info = new PriceAlertInfo();
        alertList = new ArrayList<>();
        // Sorted by the Condition_ID key before setArr builds alertList, so row order follows that
        // key.
        DateFunction.sortIDThentoMore(Result,"Condition_ID");
        alertList = info.setArr(Result);

        // A new adapter is built on each refresh, so the rows always match the freshly built
        // alertList.
        PriceAlertAdapter Adapter = new PriceAlertAdapter(rootView.getContext(), alertList);
        swipeListView.setAdapter(Adapter);
        Adapter.notifyDataSetChanged();
    }


    /**
     * Returns a new empty list for null input. For non-empty input with countTime 0 it returns an
     * empty list and also resets the singleton's arrPiceAlert. Otherwise it returns lastData
     * unchanged. Example: 3 entries with countTime 0 gives an empty list and the background shows;
     * 3 entries with countTime 2 keeps all 3.
     */
    private ArrayList<HashMap> clearLastdataPriceAlert(ArrayList<HashMap> lastData, int countTime) {
        if (lastData == null) {
            lastData = new ArrayList<>();
            return lastData;
        }
        if (lastData.size() > 0) {
            if (countTime == 0) {
                lastData = new ArrayList<>();
                msgLC.Instance().arrPiceAlert = new ArrayList<>();
            }
        }
        return lastData;
    }

    /**
     * Each row gets one swipe item, a delete button, which is menu index 0 and routes to
     * deleteListAlert.
     */
    private void createListSwipeMenu(SwipeMenuListView listView) {
        if (listView != null) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                    deleteItem.setBackground(R.color.Gold_Spot_bg_ok);
                    // Width is 90dp converted to pixels for the current screen density.
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setIcon(R.drawable.ic_delete_swipe_price_alert);
                    deleteItem.setTitle(getResources().getString(R.string.delete));
                    menu.addMenuItem(deleteItem);
                }
            };

            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            deleteListAlert(position);
                            break;
                        case 1:
                            break;
                    }

                    // Returning false lets the library close the swipe menu after the click.
                    return false;
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false leaves the long press unconsumed, so it has no effect here.
                    return false;
                }
            });
        }
    }

    private int dp2px(int dp) {
        // Converts dp to pixels using the display density and truncates; at density 2.0, 90
        // becomes 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation, then sends a reject carrying the alert's account, symbol, side,
     * price, expiry and condition ID. alertList itself is not changed here; rows change only when
     * UpdateListALL runs again.
     */
    private void deleteListAlert(int position) {
        final PriceAlertInfo info = alertList.get(position);

        if (info != null) {
            final Dialog dialogReject = new Dialog(getContext(), R.style.DialogCustomTheme);
            // The title bar is removed before setContentView; the layout supplies the confirm and
            // cancel buttons.
            dialogReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogReject.setContentView(R.layout.cg_dialog_reject_alert);
            dialogReject.setCancelable(true);
            dialogReject.show();

            Button mBtConfirm = (Button) dialogReject.findViewById(R.id.btnConfirm);
            Button mBtCancel = (Button) dialogReject.findViewById(R.id.btnCancel);

            mBtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Service.callSendCDreject(
                            info.Account_ID,
                            info.Stock_Symbol,
                            info.Order_Side,
                            info.Stock_Price,
                            info.Order_ExpireDate,
                            info.Condition_ID
                    );
                    // Both buttons close the dialog; only confirm sends the request.
                    dialogReject.dismiss();
                }
            });
            mBtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogReject.dismiss();
                }
            });
        }
    }

    @Override
    public void receiveData(Object objData) {
        // Anything that is not a MsgModel, or has no MsgType, is ignored.
        if (objData == null || !(objData instanceof MsgModel))
            return;

        final MsgModel DataModel = (MsgModel) objData;
        if (DataModel.MsgType == null)
            return;

        if (DataModel.MsgType.equals("MP")) {
            // Price messages go only to a dialog opened earlier from the action sheet; before that
            // they are dropped.
            if (alertDialog != null) {
                alertDialog.receiveData(objData);
            }
        } else if (DataModel.MsgType.equals("LC")) {
            // Refresh goes through UpdateUI, the same path the first fill uses.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateListALL((msgLC) DataModel);
                }
            });
        }
    }
}
