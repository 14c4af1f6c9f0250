/*
 * Shows one existing gold order for editing its volume, price and PIN, recomputes the order total
 * as either field changes, and shows live prices and market state. onCreateScreen inflates the
 * layout, setValue binds the views, watchers and buttons, and then UpdateMP and UpdateMK seed the
 * screen from the current msgMP and msgMK instances. Later MP and MK messages reach receiveData
 * and re-run those updates through UpdateUI. UpdateMP writes CurrentPrice and currentPriceGram,
 * and the confirm handler reads them. The text watchers share orderVolumn and priceOrder, so each
 * field's watcher computes with the other field's last value.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.EditOrderCheckEven;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_main.ScreenOrder;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;

/**
 * Implements MessageListener so that pushed market messages arrive through receiveData while the
 * screen is shown.
 */
public class ScreenOrderEdit extends ScreenFragment implements MessageListener {

    /**
     * Holds the inflated layout, or null if InflateView returned null; CanOrderTextView checks it
     * before any lookup.
     */
    View rootView;
    /**
     * Null when the no-argument constructor was used; setValue then binds nothing and UpdateMP
     * returns at once.
     */
    OrderListInfo mOrderInfo;
    private Button btnConfirm, btnCancel;
    private EditText edtPin, edtVolume, edtPrice;
    private TextView txtorderSum, txtSumprice;
    private EditText txtpricePerOrder;
    private TextView txtstockSymbol;
    private TextView txtorderNo;
    /**
     * Order sum passed to checkAllCaseBeforeComfirm; setValue fills it per symbol, from
     * orderPriceKG for G9999KG and from orderTotalAmount for the other three symbols.
     */
    private String sOrderSum;
    /**
     * These views, and imgStatusMarket below, are looked up lazily by the matching getters and
     * cached on first use.
     */
    private TextView displayDate;
    private TextView displayState;
    private TextView priceASK;
    private TextView priceBid;
    private TextView txtUnitPriceOrder;
    private TextView CanOrderUnitLabel;
    private TextView titleAssign;
    private TextView titleNumberOrderEdit;
    private TextView txrPriceOrder;
    private CheckBox chkboxRepin;
    private ImageView imgStatusMarket;
    private TextView tvTitlePriceUnit;
    private View viewTitle, viewTitleOntop;

    /**
     * Keeps the order to edit; setValue reads it during onCreateScreen.
     */
    public ScreenOrderEdit(OrderListInfo mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
    }

    /**
     * Leaves mOrderInfo null, so the screen shows only market data and has no working buttons.
     */
    public ScreenOrderEdit() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the order-detail title that onCreateScreen replaced with the order-edit title.
        ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_order_detail));
    }

    @Override
    public View onCreateScreen(Bundle saveInstanceState) {
        rootView = InflateView(R.layout.cg_screen_order_edit);
        // With no inflated view, nothing is bound and null is returned.
        if (rootView != null) {
            setCurrentView(rootView);
            // Needed for onCreateOptionsMenu to be called; that method then clears the menu.
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_order_edit));
            // Views must be bound and setCurrentView called first, because UpdateMP and UpdateMK
            // write into views found through getCurrentView.
            setValue(rootView, mOrderInfo);
            // Created after setValue; it is only used once the confirm button is clicked, so the
            // order is safe.
            orderCheckEven = new EditOrderCheckEven();
            // Seeds prices and remaining amounts from the latest stored messages instead of
            // waiting for the next push.
            UpdateMP(msgMP.Instance());
            UpdateMK(msgMK.Instance());


        }
        return rootView;
    }


    private String orderEditFilterID;
    private String pirceOrderEdit;
    /**
     * A separate ScreenOrder created with this fragment; the confirm handler passes the accepted
     * filter id to it through setorderEditFilterID.
     */
    ScreenOrder screenOrder = new ScreenOrder();

    /**
     * Binds every view, colours the screen by order side, fills the fields from the order,
     * attaches the total watchers and wires both buttons.
     */
    private void setValue(View rootView, OrderListInfo mOrderInfo) {
        // instanceof is false for null, so a null order skips all binding, including the button
        // listeners.
        if (mOrderInfo instanceof OrderListInfo) {
            if (mOrderInfo != null) {
                // Init
                this.txtorderNo = (TextView) rootView.findViewById(R.id.txtNumberOrderEdit);
                this.txtstockSymbol = (TextView) rootView.findViewById(R.id.txtSymbol);
                // txtpricePerOrder and edtPrice are bound to the same edtPrice view.
                this.txtpricePerOrder = (EditText) rootView.findViewById(R.id.edtPrice);
                this.txtorderSum = (TextView) rootView.findViewById(R.id.txtSumpriceOrder);
                this.txrPriceOrder = (TextView) rootView.findViewById(R.id.txrPriceOrder);
                this.txtUnitPriceOrder = (TextView) rootView.findViewById(R.id.txtUnitPriceOrder);
                this.txtSumprice = (TextView) rootView.findViewById(R.id.txtSumprice);
                this.tvTitlePriceUnit = (TextView) rootView.findViewById(R.id.titlePriceUnit);
                this.titleAssign = (TextView) rootView.findViewById(R.id.titleAssign);
                this.btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
                this.btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
                this.edtPin = (EditText) rootView.findViewById(R.id.edtPin);
                this.edtVolume = (EditText) rootView.findViewById(R.id.edtVolume);
                this.edtPrice = (EditText) rootView.findViewById(R.id.edtPrice);
                this.titleNumberOrderEdit = (TextView) rootView.findViewById(R.id.titleNumberOrderEdit);
                this.viewTitle = rootView.findViewById(R.id.view4);
                this.viewTitleOntop = rootView.findViewById(R.id.view1);
                this.CanOrderUnitLabel = (TextView) rootView.findViewById(R.id.txtUnit);
                View CanOrderLayout = rootView.findViewById(R.id.CanOrderLayout);

                GenaralFunction.detectInputRememberPin(edtPin);
                // Side "B" and side "S" pick the titles and the bid or offer colours; any other
                // side keeps the layout defaults.
                if (mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
                    titleNumberOrderEdit.setText(getString(R.string.days_buy));
                    titleAssign.setText(getString(R.string.buy_remain_account_s));
                    viewTitle.setBackgroundResource(R.color.Gold_Spot_bid1);
                    viewTitleOntop.setBackgroundResource(R.color.Gold_Spot_bid2);
                    txrPriceOrder.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.color.Gold_Spot_bid1));
                    btnConfirm.setBackgroundResource(R.color.Gold_Spot_bid1);
                } else if (mOrderInfo.sideOrder.equalsIgnoreCase("S")) {
                    titleNumberOrderEdit.setText(getString(R.string.days_sell));
                    titleAssign.setText(getString(R.string.sell_remain_account_s));
                    viewTitle.setBackgroundResource(R.color.Gold_Spot_offer1);
                    viewTitleOntop.setBackgroundResource(R.color.Gold_Spot_offer2);
                    txrPriceOrder.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.color.Gold_Spot_offer1));
                    btnConfirm.setBackgroundResource(R.color.Gold_Spot_offer1);

                }
                // Focus chaining is posted through UpdateUI, so it is set up after the current
                // binding step: next from volume moves to price, and next from price moves to PIN.
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        GenaralFunction.NextFocusEdtLastSelection(edtVolume, edtPrice);
                        GenaralFunction.NextFocusEdtLastSelection(edtPrice, edtPin);
                    }
                });


                this.txtorderNo.setText(mOrderInfo.orderNo);
                this.edtVolume.setText(mOrderInfo.orderVolumn);
                // Puts the cursor after the pre-filled text, so typing appends to the existing
                // volume.
                edtVolume.setSelection(edtVolume.getText().length());
                this.edtPrice.setText(mOrderInfo.pricePerOrder);
                edtPrice.setSelection(edtPrice.getText().length());
                this.txtstockSymbol.setText(mOrderInfo.typeSymbol);
                this.txtorderSum.setText(sOrderSum);
                // Comma formatting is attached after the initial texts are set;
                // setEdittextOnChange then snapshots those texts as the starting volume and price.
                GenaralFunction.addCommaInEditText(edtVolume);
                GenaralFunction.addCommaInEditText(edtPrice);
                // Must run before any edit: it stores the current volume and price, so the first
                // watcher call never compares a null field.
                setEdittextOnChange(edtVolume, edtPrice, edtPin, txtorderSum, mOrderInfo.typeSymbol);
                // Each symbol sets its own sOrderSum, its unit labels and its total formula.
                // G9999KG uses summation99DonwDecimal, G965B uses summation, and both gram symbols
                // use summaryGram. The same formulas are used again by the watchers.
                if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999KG")) {
                    this.sOrderSum = GenaralFunction.comma(NumberUtil.parseDouble(mOrderInfo.orderPriceKG));
                    TextView volumeUnitLabel = (TextView) rootView.findViewById(R.id.textView3);
                    volumeUnitLabel.setText(R.string.kilo);
                    CanOrderUnitLabel.setText(R.string.kilo);
                    tvTitlePriceUnit.setText(R.string.price_per_baht);
                    // The total shown on open is computed from the stored volume and price rather
                    // than taken from sOrderSum.
                    this.txtorderSum.setText("" + GenaralFunction.comma(GenaralFunction.summation99DonwDecimal(mOrderInfo.orderVolumn, mOrderInfo.pricePerOrder).doubleValue()));


                } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G965B")) {
                    this.sOrderSum = mOrderInfo.orderTotalAmount;
                    TextView volumeUnitLabel = (TextView) rootView.findViewById(R.id.textView3);
                    tvTitlePriceUnit.setText(R.string.price_per_baht);
                    volumeUnitLabel.setText(R.string.money_gold);
                    CanOrderUnitLabel.setText(R.string.money_gold);
                    this.txtorderSum.setText("" + GenaralFunction.comma(GenaralFunction.summation(mOrderInfo.orderVolumn, mOrderInfo.pricePerOrder).doubleValue()));

                } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999G")) {
                    this.sOrderSum = mOrderInfo.orderTotalAmount;
                    TextView volumeUnitLabel = (TextView) rootView.findViewById(R.id.textView3);
                    volumeUnitLabel.setText(R.string.gram);
                    CanOrderUnitLabel.setText(R.string.gram);
                    tvTitlePriceUnit.setText(R.string.price_per_gram);
                    this.txtorderSum.setText("" + GenaralFunction.comma(GenaralFunction.summaryGram(mOrderInfo.orderVolumn, mOrderInfo.pricePerOrder).doubleValue()));

                } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G965G")) {
                    this.sOrderSum = mOrderInfo.orderTotalAmount;
                    TextView volumeUnitLabel = (TextView) rootView.findViewById(R.id.textView3);
                    volumeUnitLabel.setText(R.string.gram);
                    CanOrderUnitLabel.setText(R.string.gram);
                    tvTitlePriceUnit.setText(R.string.price_per_gram);
                    this.txtorderSum.setText("" + GenaralFunction.comma(GenaralFunction.summaryGram(mOrderInfo.orderVolumn, mOrderInfo.pricePerOrder).doubleValue()));
                }
                // Validates the edited values against the order, the live prices and sOrderSum
                // before leaving the screen.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Volume and price are trimmed; the PIN is not trimmed, but any spaces
                        // inside it are rewritten.
                        String _qty = edtVolume.getText().toString().trim();
                        String _price = edtPrice.getText().toString().trim();
                        // Each space becomes "_+", so "12 34" is sent as "12_+34".
                        String _pin = edtPin.getText().toString().replace(" ", "_+");
                        // These values come from the last UpdateMP run and stay "0" if no price
                        // has been received yet.
                        String _currentPrice = getCurrentPrice();
                        String _currentPriceGram = getCurrentPriceGram();
                        String filterId = orderCheckEven.checkAllCaseBeforeComfirm(v.getContext(), mOrderInfo, mOrderInfo.typeSymbol, mOrderInfo.sideOrder, _qty, _price, _pin, sOrderSum, _currentPrice, _currentPriceGram);
                        // A null filter id keeps the user on this screen; a non-null id is stored
                        // and two back steps are taken.
                        if (filterId != null) {
                            screenOrder.setorderEditFilterID(filterId);
                            systemInfo.getMainActivity().onBackPressed();
                            systemInfo.getMainActivity().onBackPressed();

                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only navigates back; nothing is sent to the checker.
                        ScreenOrderEdit.this.goback();


                    }
                });
            }


        }
    }

    /**
     * Checker that decides whether confirm may proceed; it is null until onCreateScreen runs.
     */
    EditOrderCheckEven orderCheckEven;

    /**
     * Last formatted total, shared by both watchers.
     */
    private String value;

    /**
     * orderVolumn and priceOrder hold the latest text of each field, including commas. Each
     * watcher updates one of them and reads the other.
     */
    private String orderVolumn;

    private String priceOrder;

    /**
     * Set once from the PIN field; the watchers never update it.
     */
    private String pin;

    /**
     * Snapshots the current texts, then attaches one watcher to volume and one to price. Each
     * recomputes the total with the formula chosen by symbol. G965B uses summation, G9999KG uses
     * summation99DonwDecimal, and every other symbol uses summaryGram.
     */
    void setEdittextOnChange(EditText qty, EditText price, EditText pin, final TextView tvSumPrice, final String symbol) {
        orderVolumn = qty.getText().toString().trim();
        priceOrder = price.getText().toString().trim();
        this.pin = pin.getText().toString().trim();
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The text is copied to a String before posting, because the Editable can
                    // change again before the Runnable runs.
                    final String Vol = s.toString();

                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            orderVolumn = Vol;
                            // If either field is empty the total shows "0" instead of calling a
                            // formula with a blank value.
                            if (!orderVolumn.equals("") && !priceOrder.equals("")) {
                                if (symbol.equalsIgnoreCase("G965B")) {
                                    value = GenaralFunction.comma(GenaralFunction.summation(orderVolumn, priceOrder).doubleValue());
                                } else if (symbol.equalsIgnoreCase("G9999KG")) {
                                    value = GenaralFunction.comma(GenaralFunction.summation99DonwDecimal(orderVolumn, priceOrder).doubleValue());
                                } else {
                                    value = GenaralFunction.comma(GenaralFunction.summaryGram(orderVolumn, priceOrder).doubleValue());
                                }

                                tvSumPrice.setText(value);
                                if (value.equalsIgnoreCase("0")) {
                                    tvSumPrice.setText("0");
                                }
                            } else {
                                tvSumPrice.setText("0");
                            }
                        }
                    });

                }
            }
        });
        // Same as the volume watcher, with the roles of the two fields swapped: it stores the new
        // price and computes with the last stored volume.
        price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    final String Price = s.toString();
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            // The update is deferred, so with quick typing the stored price is the
                            // one from the last Runnable that ran.
                            priceOrder = Price;
                            if (!orderVolumn.equals("") && !priceOrder.equals("")) {
                                if (symbol.equalsIgnoreCase("G965B")) {
                                    value = GenaralFunction.comma(GenaralFunction.summation(orderVolumn, priceOrder).doubleValue());
                                } else if (symbol.equalsIgnoreCase("G9999KG")) {
                                    value = GenaralFunction.comma(GenaralFunction.summation99DonwDecimal(orderVolumn, priceOrder).doubleValue());
                                } else {
                                    value = GenaralFunction.comma(GenaralFunction.summaryGram(orderVolumn, priceOrder).doubleValue());
                                }

                                tvSumPrice.setText(value);
                                if (value.equalsIgnoreCase("0")) {
                                    tvSumPrice.setText("0");
                                }
                            } else {
                                tvSumPrice.setText("0");
                            }
                        }
                    });

                }

            }
        });

    }

    /**
     * Looks the view up on every call; returns null when no layout was inflated.
     */
    private TextView CanOrderTextView() {
        if (rootView != null) {
            return (TextView) rootView.findViewById(R.id.CanOrder);
        }
        return null;
    }

    /**
     * Picks the remaining-amount string by symbol and side. Side "S" uses the sell getter and any
     * other side uses the buy getter. Any symbol other than G9999KG, G965G and G9999G, including
     * G965B, uses the 965 getters.
     */
    private void UpdateCanOrderRemain() {
        String CanOrdering = "";
        if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999KG")) {
            if (mOrderInfo.sideOrder.equalsIgnoreCase("S")) {
                CanOrdering = GenaralFunction.getCanSell999VolStr();
            } else {
                CanOrdering = GenaralFunction.getCanBuy999VolStr();
            }

        } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G965G")) {
            if (mOrderInfo.sideOrder.equalsIgnoreCase("S")) {
                CanOrdering = GenaralFunction.getCanSell965GVolStr();
            } else {
                CanOrdering = GenaralFunction.getCanBuy965GVolStr();
            }


        } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999G")) {
            if (mOrderInfo.sideOrder.equalsIgnoreCase("S")) {
                CanOrdering = GenaralFunction.getCanSell999GVolStr();
            } else {
                CanOrdering = GenaralFunction.getCanBuy999GVolStr();
            }

        } else {
            if (mOrderInfo.sideOrder.equalsIgnoreCase("S")) {
                CanOrdering = GenaralFunction.getCanSell965VolStr();
            } else {
                CanOrdering = GenaralFunction.getCanBuy965VolStr();
            }


        }

        // The lookup runs twice: once for the null check and once to set the text.
        if (CanOrderTextView() != null)
            CanOrderTextView().setText(CanOrdering);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes every item, so this screen shows no options menu.
        menu.clear();
    }

    /**
     * Formatted with commas by UpdateMP; read as "0" by the confirm check until a price arrives.
     */
    private String CurrentPrice = "0";
    /**
     * Set only for G965G and G9999G orders, where the gram price is shown in place of
     * CurrentPrice.
     */
    private String currentPriceGram = "0";

    public String getCurrentPrice() {
        return this.CurrentPrice;
    }

    public String getCurrentPriceGram() {
        return this.currentPriceGram;
    }

    public void setCurrentPriceGram(String currentPriceGram) {
        this.currentPriceGram = currentPriceGram;
    }

    /**
     * Each lazy getter needs getCurrentView to return the layout, so it works only after
     * onCreateScreen has called setCurrentView.
     */
    private TextView getDateText() {
        if (this.displayDate == null) {
            View view = getCurrentView();
            this.displayDate = (TextView) view.findViewById(R.id.txtDate);
        }

        return displayDate;
    }

    private TextView getStatusText() {
        if (this.displayState == null) {
            View view = getCurrentView();
            this.displayState = (TextView) view.findViewById(R.id.txtState);
        }
        return displayState;
    }

    private TextView getAskText() {
        if (this.priceASK == null) {
            View view = getCurrentView();
            this.priceASK = (TextView) view.findViewById(R.id.priceASK);
        }
        return priceASK;
    }

    private TextView getBidText() {
        if (this.priceBid == null) {
            View view = getCurrentView();
            this.priceBid = (TextView) view.findViewById(R.id.priceBid);
        }

        return priceBid;
    }

    private TextView gettxrPriceOrder() {
        if (this.txrPriceOrder == null) {
            View view = getCurrentView();
            this.txrPriceOrder = (TextView) view.findViewById(R.id.txrPriceOrder);
        }

        return txrPriceOrder;
    }

    private ImageView getImgStatusMarket() {
        if (this.imgStatusMarket == null) {
            View view = getCurrentView();
            this.imgStatusMarket = (ImageView) view.findViewById(R.id.imageView);
        }

        return imgStatusMarket;
    }

    /**
     * The mk argument only decides whether to update; date and status are read from the msgMK
     * singleton. The status text and the status image both come from the same status value.
     */
    private void UpdateMK(msgMK mk) {
        if (mk != null) {
            String marketDate = null;
            if (msgMK.Instance().Market_Date != null) {
                marketDate = msgMK.Instance().Market_Date;
            }
            String marketStatus = null;
            if (msgMK.Instance().Market_Status != null) {
                marketStatus = msgMK.Instance().Market_Status;
            }
            getDateText().setText(DateFunction.changeNumberToThaiFormat(marketDate));
            getStatusText().setText(msgMK.Instance().getMaketStatus(getLifecycleActivity(), marketStatus));
            // Change Market Status


            getImgStatusMarket().setImageDrawable(msgMK.Instance().getImageStatus(getLifecycleActivity(), marketStatus));

        }
    }

    /**
     * For each symbol the price comes from listSymboID at a fixed position: 0 for G965B, 1 for
     * G9999KG, 2 for the G965G gram price and 3 for the G9999G gram price. A buy order reads the
     * offer and a sell order reads the bid. The gram symbols also set CurrentPrice from entry 0 or
     * 1.
     */
    private void UpdateMP(msgMP mpData) {
        // A screen the system recreated through the no-argument constructor has no order to price,
        // as setValue binds nothing for it.
        if (mOrderInfo == null) {
            return;
        }
        // When prices may not be viewed, the price text is blanked, but the remaining amount is
        // still refreshed.
        if (msgMK.Instance().CanViewPrice()) {

            if (mpData != null) {

                String _custGroup = msgVA.Instance().Account_CustGroup;
                // The menu for the account's customer group selects which symbol list msgCP
                // returns for that group.
                String custSelect = String.valueOf(msgME.Instance().getMenu(_custGroup));
                ArrayList<String> listSymboID = (ArrayList<String>) msgCP.Instance().getSymbol(_custGroup, custSelect);
                if (listSymboID.size() > 0 && listSymboID.isEmpty() == false && _custGroup != null) {
                    if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999KG")) {
                        if (mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
                            // The price is parsed and then re-formatted with commas; the same
                            // string is stored for confirm and shown on screen.
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(1))));
                            gettxrPriceOrder().setText(CurrentPrice);
                        } else {
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getBid(_custGroup, listSymboID.get(1))));
                            gettxrPriceOrder().setText(CurrentPrice);
                        }
                    } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G965B")) {
                        if (mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(0))));
                            gettxrPriceOrder().setText(CurrentPrice);
                        } else {
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getBid(_custGroup, listSymboID.get(0))));
                            gettxrPriceOrder().setText(CurrentPrice);
                        }
                    } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G965G")) {
                        if (mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
                            // For gram symbols the view shows the gram price, which is also stored
                            // through setCurrentPriceGram; CurrentPrice is taken from entry 0
                            // separately.
                            String offerGram = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(2))));
                            setCurrentPriceGram(offerGram);
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(0))));
                            gettxrPriceOrder().setText(offerGram);
                        } else {
                            String bidGram = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getBid(_custGroup, listSymboID.get(2))));
                            setCurrentPriceGram(bidGram);
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(0))));
                            gettxrPriceOrder().setText(bidGram);
                        }
                    } else if (mOrderInfo.typeSymbol.equalsIgnoreCase("G9999G")) {
                        if (mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
                            String offerGram = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(3))));
                            setCurrentPriceGram(offerGram);
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(1))));
                            gettxrPriceOrder().setText(offerGram);
                        } else {
                            String bidGram = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getBid(_custGroup, listSymboID.get(3))));
                            setCurrentPriceGram(bidGram);
                            CurrentPrice = GenaralFunction.comma(NumberUtil.parseDouble(mpData.getOffer(_custGroup, listSymboID.get(1))));
                            gettxrPriceOrder().setText(bidGram);
                        }
                    }
                    // Each foreign price is shown with two decimals only when it is present and
                    // numeric; otherwise the previous text stays.
                    if (mpData.Foreign_Bid_US != null) {
                        if (NumberUtil.IsNumber(mpData.Foreign_Bid_US)) {
                            getBidText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(mpData.Foreign_Bid_US)));
                        }
                    }
                    if (mpData.Foreign_Offer_US != null) {
                        if (NumberUtil.IsNumber(mpData.Foreign_Offer_US)) {
                            getAskText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(mpData.Foreign_Offer_US)));
                        }
                    }
                }
                // Runs for any non-null message, even when the symbol list check above fails.
                UpdateCanOrderRemain();

            }
        } else {
            gettxrPriceOrder().setText("");
            UpdateCanOrderRemain();
        }
    }

    /**
     * MP messages are cast to msgMP on MsgType alone and applied through UpdateUI. The MK branch
     * is chosen by instanceof rather than MsgType, and UpdateMK is applied through UpdateUI too.
     */
    @Override
    public void receiveData(Object Data) {
        if (Data != null) {
            // Objects that are not MsgModel, and messages with no MsgType, are ignored.
            if (Data instanceof MsgModel) {
                final MsgModel myMsg = (MsgModel) Data;
                if (myMsg.MsgType != null) {


                    // The type check ignores case, so "mp" is also treated as MP; the message is
                    // kept in a final local so the Runnable can use it.
                    if (myMsg.MsgType.equalsIgnoreCase("MP")) {
                        final msgMP mpData = (msgMP) Data;
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {
                                UpdateMP(mpData);

                            }
                        });

                    } else if (Data instanceof msgMK) {
                        final msgMK mkData = (msgMK) Data;
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {
                                UpdateMK(mkData);
                            }
                        });
                    }

                }

            }


        }
    }

}
