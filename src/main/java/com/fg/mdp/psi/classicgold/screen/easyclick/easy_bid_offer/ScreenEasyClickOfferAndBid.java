/*
 * Shows a quick buy or sell screen for one gold symbol (G965B, G9999KG, G965G or G9999G) and one
 * side, and turns a confirm click into an order dialog. onCreateScreen binds the views through
 * setValue, then applies the latest msgMP price snapshot and msgMK market status; after that
 * receiveData keeps the price, remaining volume, sum and status up to date as messages arrive. A
 * confirm click sets IsSendingOrder and RequestPrice asks Service for a fresh MP under a filter
 * id. When an MP with that filter id comes back, SendOrderNow validates volume and PIN against
 * that snapshot and opens EasyCilckDialog with the order fields. refreshBotton or setPT_FILTER_ID
 * then clears the two sending flags so another order can start.
 */
package com.fg.mdp.psi.classicgold.screen.easyclick.easy_bid_offer;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.EasyClickOrderCheckEven;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgPG;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dialog.EasyCilckDialog;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.KeyboardUtil;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.util.HashMap;

/**
 * Implements the dialog's refresh callback, so refreshBotton can reset this screen after the order
 * dialog finishes.
 */
public class ScreenEasyClickOfferAndBid extends ScreenFragment implements EasyCilckDialog.RefreshButtonConfrimEasyClick {
    private String sGram = "Gram";
    /**
     * Static, so one value is shared by every instance; in the shown code only setPT_FILTER_ID
     * writes it.
     */
    public static String PT_FILTER_ID;
    /**
     * Must be set by the two-argument constructor or SetData before onCreateScreen, because
     * setValue, setTitleVolumeGold, CalculateSumPrice and UpdateData all call equalsIgnoreCase on
     * it.
     */
    private String CurrentSymbol;
    /**
     * setValue and UpdateData read it directly instead of the argument or getCurrentView.
     */
    private View rootView;

    /**
     * Price string for the chosen side (offer when buying, bid when selling); UpdateData refreshes
     * it and CalculateSumPrice multiplies by it.
     */
    private String CurrentPrice = "0";
    /**
     * Holds a per-kilo price only for G9999KG and G9999G; the other two symbols store "0".
     */
    private String CurrentPriceKG = "0";
    /**
     * The formatted total last written to txtSumPrice; SendOrderNow passes this same string to
     * validation and to the dialog as SumPrice.
     */
    private String CurrentSumPrice = "0";
    /**
     * True from the confirm click until the MP reply with the matching filter id arrives; while
     * true, further clicks are ignored.
     */
    private boolean IsSendingOrder = false;
    /**
     * True from the moment SendOrderNow starts until validation fails or a reset method runs;
     * SendOrderNow does nothing unless it is set.
     */
    private boolean IsNowSendToServer = false;
    private TextView priceBuyEasy1, last1, txtSumPrice, topicFinan, unitFinan, titleFinan;
    private EditText edtVolume, edtPin;
    private CheckBox chkboxRepin;
    public TextView btnConfirm;
    private TextView txtAccountId, displayDate, displayState, priceBid, priceASK;
    /**
     * Static, so constructing or calling SetData on any instance changes it for all of them. "B"
     * selects buy in most branches, but setTitleVolumeGold tests "S" for the two 9999 symbols.
     */
    public static String Side;
    private ImageView imgStatusMarket;
    /**
     * Written from MPData.ServerTime by UpdateData; the order itself takes its time from
     * getServerTimeMP instead.
     */
    private String Server_Time = MsgProperties.NULL;
    private Toolbar mToolBar;
    /**
     * Filter id returned by Service.callLoadMP; non-null while a price reply is awaited, and
     * cleared once the matching MP arrives.
     */
    private String CurrentFilterID_MP;
    /**
     * Starts as an empty string, so the first RequestPrice sends "", and becomes the Account_ID
     * from msgVA after each validated order.
     */
    private String account = "";
    private int mPreviousLength;
    private boolean mBackSpace;
    /**
     * Becomes true once the typed volume has been clamped to the remaining balance; while true,
     * every recalculation rewrites edtVolume with the balance. Any key press sets it back to
     * false.
     */
    private boolean AutoCalulateVolume = false;
    /**
     * Cache of the last value read by getServerTimeMP, used only for logging.
     */
    private String serverTime = "";

    /**
     * Leaves CurrentSymbol null, so SetData has to run before the screen is created.
     */
    public ScreenEasyClickOfferAndBid() {
    }

    /**
     * Because Side is static, this also changes the side seen by every other instance.
     */
    public ScreenEasyClickOfferAndBid(String mSymbol, String mSide) {
        CurrentSymbol = mSymbol;
        Side = mSide;
    }

    /**
     * Rebinds views, colors and listeners on the current view. setValue still reads edtVolume
     * through rootView, so onCreateScreen must have run before this.
     */
    public void ReInitailData() {
        setValue(getCurrentView(), CurrentSymbol, Side);
    }

    /**
     * Reads the "Symbol" and "Side" bundle keys; a missing key leaves null, which the later
     * equalsIgnoreCase calls cannot handle.
     */
    public void SetData(Bundle extra) {
        CurrentSymbol = extra.getString("Symbol");
        Side = extra.getString("Side");
    }

    @Override
    public View onCreateScreen(Bundle saveInstanceState) {
        // Order matters here: setCurrentView comes before setValue, which looks up bid and ask
        // through getCurrentView, and setValue assigns btnConfirm before the click listener is
        // attached to it.
        rootView = InflateView(R.layout.cg_screen_eacyclick_buy_965);
        if (rootView != null) {
            setCurrentView(rootView);
            setValue(rootView, CurrentSymbol, Side);
            setTitleVolumeGold(rootView);
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);
            btnConfirm.setOnClickListener(confirmClickListener);
            // Registers this screen as the refresh target through setRefresh on a new dialog
            // instance.
            new EasyCilckDialog().setRefresh(this);
            // Add comma in edtVolume
            GenaralFunction.addCommaInEditText2(edtVolume);
            // Applies the stored MP and MK snapshots right away, so price, sum and market status
            // show before the next pushed message.
            UpdateData(msgMP.Instance());
            //Market Status
            UpdateMK(msgMK.Instance());
        }
        return rootView;
    }

    /**
     * The five getters below find a view once and then return the cached field. setValue already
     * fills priceBid and priceASK, so their lookup runs only if it has not.
     */
    private TextView getDateText() {
        return (displayDate == null) ? displayDate = (TextView) getCurrentView().findViewById(R.id.txtDate) : displayDate;
    }

    private TextView getStatusText() {
        return (displayState == null) ? displayState = (TextView) getCurrentView().findViewById(R.id.txtState) : displayState;
    }

    private ImageView getImgStatusMarket() {
        return (imgStatusMarket == null) ? imgStatusMarket = (ImageView) getCurrentView().findViewById(R.id.imageView) : imgStatusMarket;
    }

    private TextView getAskText() {
        return (priceASK == null) ? priceASK = (TextView) getCurrentView().findViewById(R.id.priceASK) : priceASK;
    }

    private TextView getBidText() {
        return (priceBid == null) ? priceBid = (TextView) getCurrentView().findViewById(R.id.priceBid) : priceBid;
    }

    /**
     * The argument serves only as a null check; date and status are read again from
     * msgMK.Instance(). A null date or status is passed on as null. The status text and the icon
     * both come from Market_Status.
     */
    private void UpdateMK(final msgMK MKModel) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if (MKModel != null) {
                    String Market_Date = null;
                    String Market_Status = null;
                    if (msgMK.Instance().Market_Date != null) {
                        Market_Date = msgMK.Instance().Market_Date;
                    }
                    if (msgMK.Instance().Market_Status != null) {
                        Market_Status = msgMK.Instance().Market_Status;
                    }
                    getDateText().setText(DateFunction.changeNumberToThaiFormat(Market_Date));
                    getStatusText().setText(msgMK.Instance().getMaketStatus(getLifecycleActivity(), Market_Status));
                    getImgStatusMarket().setImageDrawable(msgMK.Instance().getImageStatus(getLifecycleActivity(), Market_Status));
                }
            }
        });
    }

    /**
     * Shows the foreign bid and offer in US terms through setDecimal2ToString, after parsing. For
     * example, "1850.5" is parsed to 1850.5 first. A null or non-numeric value keeps the previous
     * text.
     */
    private void UpdateMP(msgMP MPData) {
        if (MPData != null) {
            if (MPData.Foreign_Bid_US != null && NumberUtil.IsNumber(MPData.Foreign_Bid_US)) {
                getBidText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MPData.Foreign_Bid_US)));
            }
            if (MPData.Foreign_Offer_US != null && NumberUtil.IsNumber(MPData.Foreign_Offer_US)) {
                getAskText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MPData.Foreign_Offer_US)));
            }
        }
    }

    /**
     * Shows the remaining buyable or sellable volume for the symbol and side in titleFinan, with
     * the matching caption in topicFinan. An unrecognised symbol leaves both texts unchanged. The
     * work is posted through UpdateUI, so it runs on the UI path.
     */
    private void setTitleVolumeGold(final View v) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if (v != null) {
                    if (CurrentSymbol.equalsIgnoreCase("G965B")) {
                        if (Side.equalsIgnoreCase("B")) {
                            titleFinan.setText(GenaralFunction.getCanBuy965VolStr());
                            topicFinan.setText(v.getResources().getString(R.string.buy_remain_account_s));
                        } else {
                            titleFinan.setText(GenaralFunction.getCanSell965VolStr());
                            topicFinan.setText(v.getResources().getString(R.string.sell_remain_account_s));
                        }
                    } else if (CurrentSymbol.equalsIgnoreCase("G9999KG")) {
                        if (Side.equalsIgnoreCase("S")) {
                            titleFinan.setText(GenaralFunction.getCanSell999VolStr());
                            topicFinan.setText(v.getResources().getString(R.string.sell_remain_account_s));
                        } else {
                            titleFinan.setText(GenaralFunction.getCanBuy999VolStr());
                            topicFinan.setText(v.getResources().getString(R.string.buy_remain_account_s));
                        }
                    } else if (CurrentSymbol.equalsIgnoreCase("G965G")) {
                        if (Side.equalsIgnoreCase("B")) {
                            titleFinan.setText(GenaralFunction.getCanBuy965GVolStr());
                            topicFinan.setText(v.getResources().getString(R.string.buy_remain_account_s));
                        } else {
                            titleFinan.setText(GenaralFunction.getCanSell965GVolStr());
                            topicFinan.setText(v.getResources().getString(R.string.sell_remain_account_s));
                        }
                    } else if (CurrentSymbol.equalsIgnoreCase("G9999G")) {
                        if (Side.equalsIgnoreCase("S")) {
                            titleFinan.setText(GenaralFunction.getCanSell999GVolStr());
                            topicFinan.setText(v.getResources().getString(R.string.sell_remain_account_s));
                        } else {
                            titleFinan.setText(GenaralFunction.getCanBuy999GVolStr());
                            topicFinan.setText(v.getResources().getString(R.string.buy_remain_account_s));
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the remaining-volume string for symbol and side, clamps the typed volume to it, then
     * computes and shows the total price. An unrecognised symbol falls back to "0", which zeroes
     * both fields.
     */
    private void CalculateSumPrice() {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                String Volume;

                if (CurrentSymbol.equalsIgnoreCase("G965B")) {
                    if (Side.equalsIgnoreCase("B")) {
                        Volume = GenaralFunction.getCanBuy965VolStr();
                    } else {
                        Volume = GenaralFunction.getCanSell965VolStr();
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G9999KG")) {
                    if (Side.equalsIgnoreCase("B")) {
                        Volume = GenaralFunction.getCanBuy999VolStr();
                    } else {
                        Volume = GenaralFunction.getCanSell999VolStr();
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G965G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        Volume = GenaralFunction.getCanBuy965GVolStr();
                    } else {
                        Volume = GenaralFunction.getCanSell965GVolStr();
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G9999G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        Volume = GenaralFunction.getCanBuy999GVolStr();
                    } else {
                        Volume = GenaralFunction.getCanSell999GVolStr();
                    }
                } else {
                    Volume = "0";
                }

                // Commas are removed before parsing, so "1,000" becomes 1000.
                final double RemainBalance = NumberUtil.parseDouble(GenaralFunction.deleteComma(Volume));

                // A balance below 1 (for example 0.5, or 0 for an unknown symbol) forces both the
                // volume field and the sum to "0".
                if (RemainBalance >= 1) {
                    String mVolume = edtVolume.getText().toString().trim();
                    mVolume = GenaralFunction.deleteComma(mVolume);
                    double mOrderVolume = NumberUtil.parseDouble(mVolume);

                    // If either the typed volume or CurrentPrice is not numeric, nothing is
                    // updated and the previous sum stays on screen.
                    if (NumberUtil.IsNumber(mVolume) && NumberUtil.IsNumber(CurrentPrice)) {
                        // In manual mode, the field is overwritten only when the typed volume
                        // exceeds the balance. In auto mode, it is always overwritten, so the
                        // field follows a balance that changes with later MP updates.
                        if (!AutoCalulateVolume) {
                            if (mOrderVolume > RemainBalance) {
                                edtVolume.setText(Volume);
                                AutoCalulateVolume = true;
                            }
                        } else {
                            edtVolume.setText(Volume);
                        }

                        double mSummaryPrice = 0;
                        // mOrderVolume was read before any overwrite. For example, with a balance
                        // of "10" and "15" typed, the field becomes "10" and the sum uses "10"
                        // times CurrentPrice; with "3" typed, the sum uses "3".
                        if (mOrderVolume > RemainBalance) {
                            // G965B uses summation, G9999KG uses summation99, and both gram
                            // symbols use summaryGram.
                            if (CurrentSymbol.equalsIgnoreCase("G965B")) {
                                mSummaryPrice = GenaralFunction.summation(Volume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G9999KG")) {
                                mSummaryPrice = GenaralFunction.summation99(Volume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G965G")) {
                                mSummaryPrice = GenaralFunction.summaryGram(Volume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G9999G")) {
                                mSummaryPrice = GenaralFunction.summaryGram(Volume, CurrentPrice);
                            }
                        } else {
                            if (CurrentSymbol.equalsIgnoreCase("G965B")) {
                                mSummaryPrice = GenaralFunction.summation(mVolume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G9999KG")) {
                                mSummaryPrice = GenaralFunction.summation99(mVolume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G965G")) {
                                mSummaryPrice = GenaralFunction.summaryGram(mVolume, CurrentPrice);
                            } else if (CurrentSymbol.equalsIgnoreCase("G9999G")) {
                                mSummaryPrice = GenaralFunction.summaryGram(mVolume, CurrentPrice);
                            }
                        }

                        // The same formatted string goes to the screen and to CurrentSumPrice, so
                        // the value sent with the order matches what the user saw.
                        txtSumPrice.setText(GenaralFunction.comma(mSummaryPrice));
                        CurrentSumPrice = GenaralFunction.comma(mSummaryPrice);
                    }
                } else {
                    txtSumPrice.setText("0");
                    edtVolume.setText("0");
                }
            }
        });
    }

    /**
     * The Side parameter shadows the static field. edtVolume and the final rootView check use
     * rootView, while bid and ask use getCurrentView, so both must already point at the inflated
     * layout.
     */
    private void setValue(View v, String msymbol, String Side) {
        // View
        View valRed = v.findViewById(R.id.view6);
        View priceLayout = v.findViewById(R.id.price_layout);
        v.findViewById(R.id.layout_sum);
        TextView priceGoldToday = v.findViewById(R.id.priceGold_easyclick);

        // btnConfirm is assigned here; onCreateScreen and refreshBotton attach the click listener
        // to whatever this lookup returns.
        btnConfirm = v.findViewById(R.id.btn_confirm);
        priceBid = (TextView) getCurrentView().findViewById(R.id.priceBid);
        priceASK = (TextView) getCurrentView().findViewById(R.id.priceASK);

        //-- edittext
        edtVolume = rootView.findViewById(R.id.edtEasy96Buy1);
        edtPin = v.findViewById(R.id.edtEasy96Buy3);
        txtSumPrice = v.findViewById(R.id.edtEasy96Buy4);

        priceBuyEasy1 = v.findViewById(R.id.priceBuyEasy96);
        titleFinan = v.findViewById(R.id.mes_price);
        unitFinan = v.findViewById(R.id.unitFinan);
        last1 = v.findViewById(R.id.last1);
        topicFinan = v.findViewById(R.id.mes_show);

        // Title Gold Today
        Log.d("NOTI_NT", "SYMBOL :: {" + msymbol + "] SIDE :: {" + Side + "]");
        // The gram symbols reuse the display names of G965B and G9999KG; an unrecognised symbol
        // leaves the title as laid out.
        if (msymbol.equalsIgnoreCase("G965B")) {
            priceGoldToday.setText(Symbol.getG965_Display());
        } else if (msymbol.equalsIgnoreCase("G9999KG")) {
            priceGoldToday.setText(Symbol.getG9999KG_Display());
        } else if (msymbol.equalsIgnoreCase("G965G")) {
            priceGoldToday.setText(Symbol.getG965_Display());
        } else if (msymbol.equalsIgnoreCase("G9999G")) {
            priceGoldToday.setText(Symbol.getG9999KG_Display());
        }

        // Set Check BID and OFFER
        if (Side.equalsIgnoreCase("B")) {
            valRed.setBackgroundResource(R.color.Gold_Spot_bid2);
            priceLayout.setBackgroundResource(R.color.Gold_Spot_bid2);
            btnConfirm.setBackgroundResource(R.color.Gold_Spot_bid2);
            GenaralFunction.setOnTouchBid(btnConfirm);
            btnConfirm.setText(getString(R.string.buy));
        } else {
            valRed.setBackgroundResource(R.color.Gold_Spot_offer2);
            priceLayout.setBackgroundResource(R.color.Gold_Spot_offer2);
            btnConfirm.setBackgroundResource(R.color.Gold_Spot_offer2);
            btnConfirm.setText(getString(R.string.sell));
            GenaralFunction.setOnTouchOffer(btnConfirm);
        }

        // Recalculate the sum on every key input
        edtVolume.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AutoCalulateVolume = false;
                CalculateSumPrice();
                Log.d("EASY-AUTOCAL", "OnKey Volume");
                return false;
            }
        });

        // Posted through UpdateUI so the focus link between volume and PIN is set on the UI path.
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                GenaralFunction.NextFocusEdtLastSelection(edtVolume, edtPin);
            }
        });

        // PIN field input handling
        GenaralFunction.detectInputRememberPin(edtPin);

        // Sets the unit label (baht-weight, kilo or gram) in two places; an unrecognised symbol
        // leaves both unchanged.
        if (rootView != null) {
            if (msymbol.equalsIgnoreCase("G965B")) {
                unitFinan.setText(v.getResources().getString(R.string.gold));
                last1.setText(v.getResources().getString(R.string.gold));
            } else if (msymbol.equalsIgnoreCase("G9999KG")) {
                unitFinan.setText(v.getResources().getString(R.string.kilo));
                last1.setText(v.getResources().getString(R.string.kilo));
            } else if (msymbol.equalsIgnoreCase("G965G")) {
                unitFinan.setText(v.getResources().getString(R.string.gram));
                last1.setText(v.getResources().getString(R.string.gram));
            } else if (msymbol.equalsIgnoreCase("G9999G")) {
                unitFinan.setText(v.getResources().getString(R.string.gram));
                last1.setText(v.getResources().getString(R.string.gram));
            }
        }
    }

    /**
     * Posts three steps and then recalculates: the server time goes on the logic path, the side
     * price and the bid/ask display go on the UI path. CalculateSumPrice runs last so it uses the
     * newly set CurrentPrice, as far as the posted tasks run in order.
     */
    private void UpdateData(final msgMP MPData) {
        UpdateLogic(new Runnable() {
            @Override
            public void run() {
                // Dereferences MPData, so callers must pass a non-null message.
                Server_Time = MPData.ServerTime;
            }
        });

        UpdateUI(new Runnable() {
            @Override
            public void run() {
                // Buying uses the offer price and selling uses the bid price, looked up by the
                // customer group from msgVA. The gram symbols share display symbols with G965B and
                // G9999KG.
                if (CurrentSymbol.equalsIgnoreCase("G965B")) {
                    if (Side.equalsIgnoreCase("B")) {
                        CurrentPrice = MPData.getOffer(msgVA.Instance().Account_CustGroup, Symbol.getG965_Display());
                        CurrentPriceKG = "0";
                    } else {
                        CurrentPrice = MPData.getBid(msgVA.Instance().Account_CustGroup, Symbol.getG965_Display());
                        CurrentPriceKG = "0";
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G9999KG")) {
                    if (Side.equalsIgnoreCase("B")) {
                        CurrentPrice = MPData.getOffer(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                        CurrentPriceKG = MPData.getOfferKG(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                    } else {
                        CurrentPrice = MPData.getBid(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                        CurrentPriceKG = MPData.getBidKG(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G965G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        CurrentPrice = MPData.getOffer(msgVA.Instance().Account_CustGroup, Symbol.getG965_Display());
                        CurrentPriceKG = "0";
                    } else {
                        CurrentPrice = MPData.getBid(msgVA.Instance().Account_CustGroup, Symbol.getG965_Display());
                        CurrentPriceKG = "0";
                    }
                } else if (CurrentSymbol.equalsIgnoreCase("G9999G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        CurrentPrice = MPData.getOffer(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                        CurrentPriceKG = MPData.getOfferKG(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                    } else {
                        CurrentPrice = MPData.getBid(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                        CurrentPriceKG = MPData.getBidKG(msgVA.Instance().Account_CustGroup, Symbol.getG9999KG_Display());
                    }
                }
                // The price is parsed and re-formatted with commas before display.
                String OrderPrice = GenaralFunction.comma(NumberUtil.parseDouble(CurrentPrice));
                // Looked up again from rootView on every update.
                priceBuyEasy1 = rootView.findViewById(R.id.priceBuyEasy96);
                priceBuyEasy1.setText(OrderPrice);
            }
        });

        UpdateUI(new Runnable() {
            @Override
            public void run() {
                UpdateMP(MPData);
            }
        });

        CalculateSumPrice();
    }

    /**
     * Restores the default toolbar title and market-status logo when the screen's view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToolbarSetting.TitleSetLogoMarketStatus();
        ToolbarSetting.setTitleDefualt();
    }

    /**
     * Side "B" shows the offer title, matching UpdateData, where a buyer is quoted the offer
     * price. Back navigation hides the keyboard before leaving.
     */
    private void setGoBack(Toolbar toolbar) {
        if (toolbar != null) {
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(Side.equalsIgnoreCase("B") ? getResources().getString(R.string.title_screen_easyclick_offer) : getResources().getString(R.string.title_screen_easyclick_bid));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtil.HideKeyboard(getLifecycleActivity());
                    goback();
                }
            });
        }
    }

    /**
     * Clears the menu so no action items from other screens stay on the toolbar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    /**
     * A click counts only when neither flag is set. It sets IsSendingOrder, starts the main
     * loading animation and requests a fresh price; the order itself waits for that reply in
     * receiveData.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnConfirm.getId()) {
                if (!IsSendingOrder) {
                    if (!IsNowSendToServer) {
                        IsSendingOrder = true;
                        GoldSpotActivity mainActivity = (GoldSpotActivity) systemInfo.getMainActivity();
                        GoldSpotActivity.startAnimMain();
                        RequestPrice();
                    }
                }
            }
        }
    };

    /**
     * Routes incoming messages. Every MP refreshes price, sum and title. The msgMK and msgPG
     * branches are reached only when MsgType is non-null and not "MP".
     */
    @Override
    public void receiveData(Object data) {
        if (data != null && data instanceof MsgModel) {
            MsgModel m = (MsgModel) data;

            if (m.MsgType != null) {
                if (m.MsgType.equalsIgnoreCase("MP")) {
                    msgMP MPData = (msgMP) m;
                    // Update DATA
                    UpdateData(MPData);

                    // Update Title Resource
                    setTitleVolumeGold(rootView);

                    // Only the MP reply whose filter id matches the pending request (compared
                    // case-insensitively) triggers the order; other MPs just refresh the display.
                    if (IsSendingOrder) {
                        if (CurrentFilterID_MP != null && m.FilterID != null) {
                            if (m.FilterID.equalsIgnoreCase(CurrentFilterID_MP)) {
                                IsSendingOrder = false;
                                CurrentFilterID_MP = null;
                                // IsNowSendToServer is set before the call because SendOrderNow
                                // returns at once without it. Clearing CurrentFilterID_MP lets the
                                // next RequestPrice issue a new load.
                                IsNowSendToServer = true;
                                SendOrderNow(MPData);
                            }
                        }
                    }

                } else if (data instanceof msgMK) {
                    final msgMK MKModel = (msgMK) data;
                    UpdateMK(MKModel);
                    setTitleVolumeGold(rootView);
                } else if (data instanceof msgPG) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            getAskText().setText("0");
                            getBidText().setText("0");
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs with the fresh MP snapshot that answered RequestPrice. It stops the animation,
     * validates, and then either opens the order dialog or shows the validation message and clears
     * both flags.
     */
    private void SendOrderNow(final msgMP MPData) {
        if (IsNowSendToServer) {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    GoldSpotActivity mainActivity = (GoldSpotActivity) systemInfo.getMainActivity();
                    GoldSpotActivity.stopAnimMainNow();
                }
            });

            EasyClickOrderCheckEven OrderChecker = new EasyClickOrderCheckEven();
            String gramOrder = edtVolume.getText().toString().trim();
            // Commas are removed from the volume; spaces in the PIN are replaced with "_+" before
            // validation and before it goes into the map.
            String pin = edtPin.getText().toString().replace(" ", "_+");
            gramOrder = GenaralFunction.deleteComma(gramOrder);

            int ret = 0;
            String NumberType = "";
            // Here symbols are matched with contains rather than equalsIgnoreCase. G965B uses
            // ValidateSendOrder965, and the other three symbols share ValidateSendOrder999.
            if (CurrentSymbol.contains("G965B")) {
                ret = OrderChecker.ValidateSendOrder965(gramOrder, pin, CurrentSumPrice, Side, CurrentSymbol);
                NumberType = getResources().getString(R.string.gold);
            } else if (CurrentSymbol.contains("G9999KG")) {
                ret = OrderChecker.ValidateSendOrder999(gramOrder, pin, CurrentSumPrice, Side, CurrentSymbol);
                NumberType = getResources().getString(R.string.kilo);
            } else if (CurrentSymbol.contains("G965G")) {
                ret = OrderChecker.ValidateSendOrder999(gramOrder, pin, CurrentSumPrice, Side, CurrentSymbol);
                NumberType = getResources().getString(R.string.gram);
            } else if (CurrentSymbol.contains("G9999G")) {
                ret = OrderChecker.ValidateSendOrder999(gramOrder, pin, CurrentSumPrice, Side, CurrentSymbol);
                NumberType = getResources().getString(R.string.gram);
            }

            // ret is a string resource id: NO_ERROR means the order passed, and any other id
            // becomes the alert text.
            if (ret == R.string.NO_ERROR) {
                final String Header;
                String Type;
                String TitleNumber;
                String ColorView;
                // The type label, title, header and color name all follow the side; "green" goes
                // with buy and "red" with sell.
                if (Side.equalsIgnoreCase("B")) {
                    Type = getResources().getString(R.string.price_buy);
                    TitleNumber = getResources().getString(R.string.title_order_buy);
                    Header = getResources().getString(R.string.complete_order_buy_easy);
                    ColorView = "green";
                } else {
                    Type = getResources().getString(R.string.price_sell);
                    TitleNumber = getResources().getString(R.string.title_order_sell);
                    Header = getResources().getString(R.string.complete_order_sell_easy);
                    ColorView = "red";
                }

                final String GoldType;
                if (CurrentSymbol.contains("G965B")) {
                    GoldType = getResources().getString(R.string.type_gold1);
                } else if (CurrentSymbol.contains("G9999KG")) {
                    GoldType = getResources().getString(R.string.type_gold2);
                } else if (CurrentSymbol.contains("G965G")) {
                    GoldType = getResources().getString(R.string.type_gold965_gram);
                } else if (CurrentSymbol.contains("G9999G")) {
                    GoldType = getResources().getString(R.string.type_gold999_gram);
                } else {
                    GoldType = "";
                }

                // accountId can be null and is still put into the map. Copying it to account makes
                // the next RequestPrice use it.
                final String accountId;
                if (msgVA.Instance().Account_ID != null) {
                    accountId = msgVA.Instance().Account_ID;
                } else {
                    accountId = null;
                }

                account = accountId;
                String SendPrice;
                String SendPriceKG;
                String Order_Price_Baht;
                // Prices here come from the fresh snapshot and use Symbol.getCustGroupNumber(),
                // not the msgVA group used by UpdateData. The gram symbols also send the price of
                // "G965B" or "G9999KG" as Order_Price_Baht; only G9999KG sends a per-kilo price.
                if (CurrentSymbol.contains("G965B")) {
                    if (Side.equalsIgnoreCase("B")) {
                        SendPrice = MPData.getOffer(Symbol.getCustGroupNumber(), Symbol.getG965_Display());
                        Log.i("EasyCilckDialog", "SendPrice Buy : " + SendPrice);
                    } else {
                        SendPrice = MPData.getBid(Symbol.getCustGroupNumber(), Symbol.getG965_Display());
                        Log.e("EasyCilckDialog", "SendPrice Sell : " + SendPrice);
                    }
                    SendPriceKG = "0";
                    Order_Price_Baht = "0";
                } else if (CurrentSymbol.contains("G9999KG")) {
                    if (Side.equalsIgnoreCase("B")) {
                        SendPrice = MPData.getOffer(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                        SendPriceKG = MPData.getOfferKG(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                    } else {
                        SendPrice = MPData.getBid(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                        SendPriceKG = MPData.getBidKG(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                    }
                    Order_Price_Baht = "0";
                } else if (CurrentSymbol.contains("G965G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        SendPrice = MPData.getOffer(Symbol.getCustGroupNumber(), Symbol.getG965_Display());
                        Order_Price_Baht = MPData.getOffer(Symbol.getCustGroupNumber(), "G965B");
                        Log.i("EasyCilckDialog", "SendPrice Buy : " + SendPrice);
                    } else {
                        SendPrice = MPData.getBid(Symbol.getCustGroupNumber(), Symbol.getG965_Display());
                        Order_Price_Baht = MPData.getBid(Symbol.getCustGroupNumber(), "G965B");
                        Log.e("EasyCilckDialog", "SendPrice Sell : " + SendPrice);
                    }
                    SendPriceKG = "0";
                } else if (CurrentSymbol.contains("G9999G")) {
                    if (Side.equalsIgnoreCase("B")) {
                        SendPrice = MPData.getOffer(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                        Order_Price_Baht = MPData.getOffer(Symbol.getCustGroupNumber(), "G9999KG");
                    } else {
                        SendPrice = MPData.getBid(Symbol.getCustGroupNumber(), Symbol.getG9999KG_Display());
                        Order_Price_Baht = MPData.getBid(Symbol.getCustGroupNumber(), "G9999KG");
                    }
                    SendPriceKG = "0";
                } else {
                    SendPrice = "0";
                    SendPriceKG = "0";
                    Order_Price_Baht = "0";
                }
                Log.e("EasyCilckDialog", "Symbol.getG9999KG_Display() : " + Symbol.getG965_Display());
                Log.w("EasyCilckDialog", "SendPrice : " + SendPrice);

                final String mSymbol = CurrentSymbol;
                // The string keys below are what EasyCilckDialog receives; SellStockFlag is always
                // empty here.
                HashMap<String, String> mBundle = new HashMap<>(16);
                mBundle.put("TitleNumber", TitleNumber);
                mBundle.put("GoldType", GoldType);
                mBundle.put("Type", Type);
                mBundle.put("GoldOrder", gramOrder);
                mBundle.put("Price", SendPrice);
                mBundle.put("Pin", pin);
                mBundle.put("SumPrice", CurrentSumPrice);
                mBundle.put("PriceKG", SendPriceKG);
                mBundle.put("Header", Header);
                mBundle.put("ColorView", ColorView);
                mBundle.put("Symbol", CurrentSymbol);
                mBundle.put("NumberType", NumberType);
                mBundle.put("AccountId", accountId);
                mBundle.put("Side", Side);
                // Server_Time comes from the stored preference read by getServerTimeMP, not from
                // the MP message.
                mBundle.put("Server_Time", "" + getServerTimeMP());
                mBundle.put("SellStockFlag", "");
                mBundle.put("Current_Date", msgMK.Instance().ORDER_DATE);
                mBundle.put("Order_Price_Baht", Order_Price_Baht);
                Log.w("mSymbol", "mSymbol : " + mSymbol);
                Log.w("ServerTime", "MPData.ServerTime : " + serverTime);
                Log.w("CurrentSumPrice", "CurrentSumPrice : " + CurrentSumPrice);

                // The screen reference is handed to the dialog through setParentScreen, and the
                // dialog is built on the UI path.
                final ScreenEasyClickOfferAndBid screen = this;
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        EasyCilckDialog easyCilckDialog = new EasyCilckDialog(getContext(), mBundle);
                        easyCilckDialog.dialogSet();
                        easyCilckDialog.setParentScreen(screen);

                    }
                });

            } else {
                // Clearing both flags after the alert lets the user fix the input and press
                // confirm again.
                final int finalRet = ret;
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        PopupUtil.AlertMessage(getLifecycleActivity(), getLifecycleActivity().getResources().getString(finalRet));
                    }
                });
                IsNowSendToServer = false;
                IsSendingOrder = false;
            }

        }

    }

    /**
     * Stores the shared filter id and clears both sending flags, re-enabling the confirm button
     * logic.
     */
    public void setPT_FILTER_ID(String filterID) {
        PT_FILTER_ID = filterID;
        IsNowSendToServer = false;
        IsSendingOrder = false;
    }

    /**
     * Runs only while IsSendingOrder is set. On the logic path, the null check keeps a second load
     * from starting while one is pending; the returned id is what receiveData matches against
     * incoming MP filter ids.
     */
    private void RequestPrice() {
        if (IsSendingOrder) {
            UpdateLogic(new Runnable() {
                @Override
                public void run() {
                    if (CurrentFilterID_MP == null) {
                        Log.d("EASYCLICK-ORDER", "LOAD MP");
                        CurrentFilterID_MP = Service.callLoadMP(CurrentSymbol, account);
                    }
                }
            });
        }
    }

    /**
     * Reads the stored server time from ShareFingerPrint on each call and caches it in serverTime.
     */
    private String getServerTimeMP() {
        ShareFingerPrint preferencesManager;
        preferencesManager = new ShareFingerPrint(systemInfo.getMainActivity());
        serverTime = preferencesManager.getSERVERTIME();
        Log.i("ServerTime", "serverTime : " + serverTime);
        return serverTime;
    }

    /**
     * Resets the screen for a new order: clears both flags and the volume field, focuses volume
     * and re-attaches the confirm listener. The PIN is cleared only when RememberPin is off.
     */
    @Override
    public void refreshBotton() {
        IsSendingOrder = false;
        IsNowSendToServer = false;
        edtVolume.setText("");
        edtVolume.requestFocus();
        btnConfirm.setOnClickListener(confirmClickListener);
        // ClearPin
        if (!Logon.Instance().RememberPin) {
            edtPin.setText("");
        }
    }
}
