/*
 * Runs a gold order-entry screen. The user picks buy or sell, swipes a four-page pager to choose
 * one of four instruments, types volume, price and PIN, and sees a running total. Pushed MP and MK
 * messages come in through receiveData and refresh the shown page's price pair, the reference
 * prices sent with an order, and the expiry date. The place-order button passes everything to
 * PlaceOrderCheckEven and keeps the returned map in hmDataSuccess. A PT reply whose FilterID
 * matches the static placeOrderFilterID shows a success or error dialog and clears both values,
 * which lets a new order be sent.
 */
package com.fg.mdp.psi.classicgold.screen.placeorder.placeorder_main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.PlaceOrderCheckEven;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.adapter.PlaceOrderAdapter;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dataModel.msgLH;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dialog.ErrorDialog;
import com.fg.mdp.psi.classicgold.dialog.SuccessDialog;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.WrapContentHeightViewPager;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.fg.mdp.psi.classicgold.screen.placeorder.G965Gram.G965GramFragment;
import com.fg.mdp.psi.classicgold.screen.placeorder.G9999Gram.G9999GramFragment;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.KeyboardUtil;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Registered as its own click listener; onClick dispatches by view id for the two side tabs and
 * the place-order button.
 */
public class ScreenPlaceOrderFragment extends ScreenFragment implements View.OnClickListener {

	private TextView titleOrder, txtExpireDate, btnSell, btnBuy, btnPlaceorder;
	private TextView txtVolumnUnit;
	private View txtSum;
	/**
	 * Static, so one pending filter ID is shared by every instance; receiveData handles a PT reply
	 * only when it matches, then resets it to null.
	 */
	private static String placeOrderFilterID;
	/**
	 * Static so the static clearPin can reach the PIN field; each new screen overwrites both in
	 * setValue.
	 */
	public static EditText edtVolumn, edtPin;
	private EditText edtPrice;
	private TextView txtSumPice;
	private String DisplayDate;
	private View lineColorGreen, lineColorRed;
	private CheckBox chkboxRepin;
	private ImageView btnPush;
	private PlaceOrderCheckEven checkEven;
	private SuccessDialog successDialog;
	private ErrorDialog errorDialog;
	/**
	 * Snapshots of the inputs; the text watchers keep orderVolumn and priceOrder current so either
	 * watcher can compute the total from both.
	 */
	private String orderVolumn, priceOrder, pin, sumOrder;
	private String value;
	/**
	 * Order side, "B" or "S"; it goes to the adapter and the validator and chooses the theme in
	 * setViewOnClick.
	 */
	private String Side = "B";

	/**
	 * Filled by UpdateMP: each name with Bid holds MP.getOffer and each name with Offer holds
	 * MP.getBid for the same symbol.
	 */
	private String getBid965B, getOffer965B, getBid999KG, getOffer999KG;
	/**
	 * Request price sent with an order, commas removed; on the gram pages it holds the baht or
	 * kilogram price of the matching purity, while pirceGramRequest holds the gram price.
	 */
	private String pirceOrderRequest;
	private String getBid965G, getOffer965G, getBid999G, getOffer999G;
	private String pirceGramRequest;
	private View pager1;
	public PlaceOrderAdapter adapter1;

	/**
	 * Shown pager page: 0 G965B, 1 G9999KG, 2 G965G, 3 G9999G. UpdateMP refreshes only the page
	 * with this index.
	 */
	private int currentItem = 0;
	private WrapContentHeightViewPager fixPager1;
	private TextView titlePerUnit;

	/**
	 * Order map returned by checkAllCaseBeforeComfirm. While it is non-null the place-order button
	 * does nothing, and checkPlaceOrder reads it for the dialog's data and side.
	 */
	private HashMap hmDataSuccess = null;

	private View rootView;
	/**
	 * Bounds of the allowed expiry window, shared with DatePickerFragment, which recomputes them
	 * each time its dialog is built and checks picks against them.
	 */
	private Calendar calendarStart, calendarEnd;


	/**
	 * The validator is created before setValue binds the button that uses it, and the pager is
	 * built in a posted UI step. The MP and MK snapshots are applied straight away, but UpdateMP
	 * does nothing while adapter1 is null; prices reach a page once getPager1 has run and the
	 * theme call in setViewOnClick calls UpdateMP again.
	 */
	@Override
	public View onCreateScreen(Bundle savedInstanceState) {
		rootView = InflateView(R.layout.cg_screen_place_order_container);
		if (rootView != null) {
			checkEven = new PlaceOrderCheckEven(getLifecycleActivity(), this);
			setCurrentView(rootView);
			GoldSpotActivity.stopAnimMainNow();
			setParentScreen(this);
			setValue(rootView);
			UpdateUI(new Runnable() {
				@Override
				public void run() {
					getPager1(rootView);
				}
			});
			UpdateMP(msgMP.Instance());
			UpdateMK(msgMK.Instance());
		}
		return rootView;
	}

	private View.OnClickListener GoToEasyClickListener;

	/**
	 * Stores the callback that GoToEasyClick runs after a successful order and when the push image
	 * is released.
	 */
	public void onClickEasyClick(View.OnClickListener _OnClickListener) {
		GoToEasyClickListener = _OnClickListener;
	}

	/**
	 * Binds the views and starts in the buy look (red line hidden, buy label green), matching the
	 * default Side "B".
	 */
	private void setValue(View v) {

		titleOrder = v.findViewById(R.id.titleorder);
		txtSumPice = v.findViewById(R.id.txt_sum);
		txtSum = v.findViewById(R.id.layout_sum);
		txtVolumnUnit = v.findViewById(R.id.last1);
		txtExpireDate = v.findViewById(R.id.txt_expire_date);
		btnPlaceorder = v.findViewById(R.id.btn_placeorder);
		
		edtVolumn = v.findViewById(R.id.edt_place_order1);
		edtPrice = v.findViewById(R.id.edt_place_order2);
		edtPin = v.findViewById(R.id.edt_place_order3);
		btnBuy = v.findViewById(R.id.btnBuyplace);
		btnSell = v.findViewById(R.id.btnSellplace);
		lineColorGreen = v.findViewById(R.id.linegreen);
		lineColorRed = v.findViewById(R.id.linered);
		btnPush = v.findViewById(R.id.img_push);
		pager1 = v.findViewById(R.id.body_fix_price1);
		titlePerUnit = v.findViewById(R.id.titlePerUnit);

		lineColorRed.setVisibility(View.INVISIBLE);
		btnBuy.setTextColor(Color.parseColor("#FF56AC55"));

		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		// The push image uses a touch listener, not a click listener; see setOnTouch.
		btnPush.setOnTouchListener(setOnTouch);
		btnPlaceorder.setOnClickListener(this);
		GenaralFunction.setOnTouchBid(btnPlaceorder);
		GenaralFunction.detectInputRememberPin(edtPin);

		calendarEnd = Calendar.getInstance();
		calendarStart = Calendar.getInstance();

		UpdateUI(new Runnable() {
			@Override
			public void run() {
				GenaralFunction.addCommaInEditText(edtVolumn);
				GenaralFunction.addCommaInEditText(edtPrice);
			}
		});

		// Attaches the page-0 sum watchers now, because ViewPager does not call onPageSelected for
		// the first page shown.
		setFirstViewOnViewpager();

		// Chains focus from volume to price to PIN.
		UpdateUI(new Runnable() {
			@Override
			public void run() {
				GenaralFunction.NextFocusEdtLastSelection(edtVolumn, edtPrice);
				GenaralFunction.NextFocusEdtLastSelection(edtPrice, edtPin);
			}
		});

	}

	private void setFirstViewOnViewpager() {
		// set first view place order edt on change
		if (currentItem == 0) {
			setEdittextOnChange(edtVolumn, edtPrice, edtPin, txtSumPice, "G965B");
		}
	}

	/**
	 * Posted, so focus moves after pending UI work; the soft keyboard is hidden at the same time.
	 */
	public void requestFocusEditVolumn() {
		UpdateUI(new Runnable() {
			@Override
			public void run() {
				edtVolumn.requestFocus();
				KeyboardUtil.HideKeyboard(edtVolumn);
			}
		});

	}

	public void setPirceOrderRequest(String pirceOrderRequest){
		this.pirceOrderRequest = pirceOrderRequest;
	}

	public String getPirceOrderRequest(){
		return this.pirceOrderRequest;
	}

	public String getPirceGramReq() {
		return pirceGramRequest;
	}

	public void setPirceGramReq(String pirceGramReq) {
		this.pirceGramRequest = pirceGramReq;
	}

	/**
	 * Does nothing when no listener was registered through onClickEasyClick; btnPush is passed as
	 * the clicked view.
	 */
	private void GoToEasyClick() {
		if (GoToEasyClickListener != null)
			GoToEasyClickListener.onClick(btnPush);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A side switch rebuilds the pager with a new adapter for that side and empties volume,
		// price and sum.
		case R.id.btnBuyplace:
			Side = "B";
			getPager1(rootView);
			setEdittextClear(edtVolumn, edtPrice, txtSumPice, edtPin);

			break;
		case R.id.btnSellplace:
			Side = "S";
			getPager1(rootView);
			setEdittextClear(edtVolumn, edtPrice, txtSumPice, edtPin);
			
			break;
		case R.id.btn_placeorder:
			// Orders are only collected while the market snapshot allows trading; otherwise its
			// error message is shown.
			if (msgMK.Instance().CanTrade()) {
				// A non-null map means an earlier order still waits for its PT reply, so the press
				// is ignored.
				if (hmDataSuccess == null) {
					orderVolumn = String.valueOf(edtVolumn.getText());
					priceOrder = String.valueOf(edtPrice.getText());
					pin = String.valueOf(edtPin.getText());

					// Each space becomes "_+", e.g. "12 34" is sent as "12_+34".
					pin = pin.replace(" ", "_+");

					sumOrder = String.valueOf(txtSumPice.getText());
					// String.valueOf turns a request price not yet received into the text "null".
					String price = String.valueOf(getPirceOrderRequest());
					String priceGram = String.valueOf(getPirceGramReq());
					String DateExpire = DateFunction.SplitBackSlashSortdateyyyyMMdd(txtExpireDate.getText().toString().trim());

					// The page picks the symbol; only the gram pages, 2 and 3, send the gram
					// price, and the others send "0".
					int viewpager_current = fixPager1.getCurrentItem();
					switch (viewpager_current) {
						case 0:
							setHmDataSuccess((HashMap)checkEven.checkAllCaseBeforeComfirm("G965B", Side, orderVolumn, priceOrder, pin, sumOrder, price, DateExpire, "0"));
							break;
						case 1:
							setHmDataSuccess((HashMap)checkEven.checkAllCaseBeforeComfirm("G9999KG", Side, orderVolumn, priceOrder, pin, sumOrder, price, DateExpire, "0"));
							break;
						case 2:
							setHmDataSuccess((HashMap)checkEven.checkAllCaseBeforeComfirm("G965G", Side, orderVolumn, priceOrder, pin, sumOrder, price, DateExpire, priceGram));
							break;
						case 3:
							setHmDataSuccess((HashMap)checkEven.checkAllCaseBeforeComfirm("G9999G", Side, orderVolumn, priceOrder, pin, sumOrder, price, DateExpire, priceGram));
							break;
					}
				}
			} else {
				PopupUtil.AlertMessage(getContext(), msgMK.Instance().getErrorTradeMessage());
			}
			break;
		case R.id.img_push:
			GoToEasyClick();
			break;
		default:
			break;
		}

	}

	/**
	 * Restyles the screen for buying and calls UpdateMP so the shown page's prices refresh at
	 * once, then refocuses the volume field with the cursor at its start.
	 */
	private void setThemeBid() {
		UpdateUIImmediately(new Runnable() {
			@Override
			public void run() {
				titleOrder.setText(getResources().getString(R.string.head_stock_place_buy));
				titleOrder.setTextColor(Color.parseColor("#48af59"));
				btnPlaceorder.setBackgroundColor(Color.parseColor("#006300"));
				btnPlaceorder.setText(getString(R.string.buy));
				lineColorRed.setVisibility(View.INVISIBLE);
				lineColorGreen.setVisibility(View.VISIBLE);
				btnBuy.setTextColor(Color.parseColor("#FF56AC55"));
				btnSell.setTextColor(Color.parseColor("#000000"));
				GenaralFunction.setOnTouchBid(btnPlaceorder);
				UpdateMP(msgMP.Instance());

				requestFocusEditVolumn();
				edtVolumn.setSelection(0);
			}
		});

	}

	/**
	 * Same steps as setThemeBid for selling, with the red colours and the offer touch styling.
	 */
	private void setThemeOffer() {
		UpdateUIImmediately(new Runnable() {
			@Override
			public void run() {
				titleOrder.setText(getResources().getString(R.string.head_stock_place_sell));
				titleOrder.setTextColor(Color.parseColor("#dd3b3b"));
				btnPlaceorder.setBackgroundColor(Color.parseColor("#8C0000"));
				btnPlaceorder.setText(getString(R.string.sell));
				lineColorGreen.setVisibility(View.INVISIBLE);
				lineColorRed.setVisibility(View.VISIBLE);

				btnSell.setTextColor(Color.parseColor("#FFDA272B"));
				btnBuy.setTextColor(Color.parseColor("#000000"));
				GenaralFunction.setOnTouchOffer(btnPlaceorder);
				UpdateMP(msgMP.Instance());

				requestFocusEditVolumn();
				edtVolumn.setSelection(0);
			}
		});

	}

	/**
	 * Builds a fresh adapter for the current Side, shows its first page, reapplies the theme and
	 * navigation callbacks, and listens for page changes. It runs at start and on every side
	 * switch.
	 */
	public void getPager1(View v){

		// Back to page 0 first, so its unit labels and sum formula are set as on a page change.
		if (fixPager1 != null) {
			fixPager1.setCurrentItem(0, false);
		}
		// The adapter takes Side when constructed, so a side change needs a new one.
		adapter1 = new PlaceOrderAdapter(getChildFragmentManager(), Side);

		fixPager1 = v.findViewById(R.id.body_fix_price1);
		if (fixPager1 != null) {
			fixPager1.setAdapter(adapter1);
			fixPager1.setCurrentItem(0);
			setViewOnClick(adapter1);
			// Keeps currentItem in step with the page shown, so UpdateMP refreshes page 0.
			currentItem = 0;
		}

		fixPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				// Recorded first so the UpdateMP call made by the theme in setViewOnClick
				// refreshes the newly shown instrument.
				currentItem = position;

				setViewOnClick(adapter1);

				UpdateUI(new Runnable() {
					@Override
					public void run() {
						// Each page change empties volume, price and sum, then sets the unit
						// labels and attaches sum watchers for that page's symbol; the PIN stays
						// only when remember-PIN is on.
						setEdittextClear(edtVolumn, edtPrice, txtSumPice, edtPin);
						if (currentItem == 0) {
							UpdateUI(new Runnable() {
								@Override
								public void run() {
									txtVolumnUnit.setText(getResources().getString(R.string.gold));

									titlePerUnit.setText(getResources().getString(R.string.price_per_baht));
									setEdittextOnChange(edtVolumn, edtPrice, edtPin, txtSumPice, "G965B");
									clearPin();
									requestFocusEditVolumn();
								}
							});
						} else if (currentItem == 1) {
							UpdateUI(new Runnable() {
								@Override
								public void run() {
									txtVolumnUnit.setText(getResources().getString(R.string.kilo));
									titlePerUnit.setText(getResources().getString(R.string.price_per_baht));
									setEdittextOnChange(edtVolumn, edtPrice, edtPin, txtSumPice, "G9999KG");
									clearPin();
									requestFocusEditVolumn();
								}
							});
						} else if (currentItem == 2) {
							UpdateUI(new Runnable() {
								@Override
								public void run() {
									txtVolumnUnit.setText(getResources().getString(R.string.gram));
									titlePerUnit.setText(getResources().getString(R.string.price_per_gram));
									setEdittextOnChange(edtVolumn, edtPrice, edtPin, txtSumPice, "G965G");
									clearPin();
									requestFocusEditVolumn();
								}
							});
						} else {
							// Page 3, and any other index, is treated as G9999G.
							UpdateUI(new Runnable() {
								@Override
								public void run() {
									txtVolumnUnit.setText(getResources().getString(R.string.gram));
									titlePerUnit.setText(getResources().getString(R.string.price_per_gram));
									setEdittextOnChange(edtVolumn, edtPrice, edtPin, txtSumPice, "G9999G");
									clearPin();
									requestFocusEditVolumn();
								}
							});

						}
					}
				});

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Applies the side theme, then wires the adapter's navigation callbacks to pages:
	 * setGotoPlace999 to 1, setBack965 to 0, setNext965G to 2, setNext999G to 3, setBack999KG to
	 * 1, setBack965G to 2. Each move is posted through UpdateUI and animated.
	 */
	private void setViewOnClick(PlaceOrderAdapter adapter){
		if (Side.equals("B")) {
			setThemeBid();
		} else {
			setThemeOffer();
		}
		adapter.setGotoPlace999(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						fixPager1.setCurrentItem(1, true);
					}
				});

			}
		});
		adapter.setBack965(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						fixPager1.setCurrentItem(0, true);

					}
				});
			}
		});

		adapter.setNext965G(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						fixPager1.setCurrentItem(2, true);
					}
				});
			}
		});

		adapter.setNext999G(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
							fixPager1.setCurrentItem(3, true);

					}
				});
			}
		});

		adapter.setBack999KG(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						fixPager1.setCurrentItem(1, true);

					}
				});
			}
		});

		adapter.setBack965G(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						fixPager1.setCurrentItem(2, true);
					}
				});
			}
		});
	}

	/**
	 * Static so other code can clear the PIN; the PIN stays when the logon has RememberPin set,
	 * and nothing happens before setValue has bound edtPin.
	 */
	public static void clearPin() {
		if(!Logon.Instance().RememberPin && edtPin != null) {
			edtPin.setText("");
		}
	}
	/**
	 * Empties volume and price only; unlike setEdittextClear, it leaves the sum text as it is.
	 */
	public void clearFilde() {
		// findFocus only returns the focused view; it does not move focus.
		edtVolumn.findFocus();
		edtVolumn.setText("");
		edtPrice.setText("");
	}

	/**
	 * Uses the market date, or today's date as yyyyMMdd when the message has none, as DisplayDate,
	 * which DatePickerFragment later slices as yyyyMMdd. The formatted date goes to the expiry
	 * field, but only once the screen view exists.
	 */
	private void UpdateMK(msgMK MK) {
		if (MK != null) {
		DisplayDate = (MK.Market_Date == null) ? DateFunction.CurrentdateSetFormate("yyyyMMdd") : MK.Market_Date;

		if (DisplayDate != null && getCurrentView() != null) {
			UpdateUI(new Runnable() {
				@Override
				public void run() {
						txtExpireDate.setText(DateFunction.changeNumberToNumberFormat(DisplayDate));

					// The click listener on the expiry field depends on the night-trade setting;
					// without it, the listener is removed.
					if (NightTrade.setNigthTrade()) {
						txtExpireDate.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

							}
						});
					} else
						txtExpireDate.setOnClickListener(null);
				}
			});
		}
	}
	}

	/**
	 * Looks up the symbol list for the account's customer group and menu and reads a price pair
	 * for list positions 0 to 3 in page order. The pair goes to a page only when that page is the
	 * one shown.
	 */
	private void UpdateMP(msgMP MP) {

		String _CustomerGroup = msgVA.Instance().Account_CustGroup;
		String _GroupMenu = String.valueOf(msgME.Instance().getMenu(_CustomerGroup));

		ArrayList _symbol = (ArrayList) msgCP.Instance().getSymbol(_CustomerGroup, _GroupMenu);

		// Nothing is updated until adapter1 exists, or when the group has no symbols.
		if (_symbol.size() > 0 && !_symbol.isEmpty() && _CustomerGroup != null && adapter1 != null) {

				getBid965B = MP.getOffer(_CustomerGroup, (String) _symbol.get(0));
				getOffer965B = MP.getBid(_CustomerGroup, (String) _symbol.get(0));

				if (adapter1.getScreenPlaceOrder965() != null && currentItem == 0) {

					adapter1.getScreenPlaceOrder965()
							.receiveData(GenaralFunction.comma(NumberUtil.parseDouble(getBid965B).doubleValue()) + "/"
									+ GenaralFunction.comma(NumberUtil.parseDouble(getOffer965B).doubleValue()));

					// The page's order-request state picks which of the two prices becomes the
					// request price, commas removed.
					if (adapter1.getScreenPlaceOrder965().getStateOrderRequest()) {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getBid965B)));
					} else {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getOffer965B)));
					}
				}

				getBid999KG = MP.getOffer(_CustomerGroup, (String) _symbol.get(1));
				getOffer999KG = MP.getBid(_CustomerGroup, (String) _symbol.get(1));

				if (adapter1.getScreenPlaceOrder999() != null && currentItem == 1) {

					adapter1.getScreenPlaceOrder999()
							.receiveData(GenaralFunction.comma(NumberUtil.parseDouble(getBid999KG).doubleValue()) + "/"
									+ GenaralFunction.comma(NumberUtil.parseDouble(getOffer999KG).doubleValue()));

					if (adapter1.getScreenPlaceOrder999().getStateOrderRequest()) {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getBid999KG)));
					} else {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getOffer999KG)));
					}
				}

				getBid965G = MP.getOffer(_CustomerGroup, (String) _symbol.get(2));
				getOffer965G = MP.getBid(_CustomerGroup, (String) _symbol.get(2));

				if (adapter1.getG965Gram() != null && currentItem == 2) {

					adapter1.getG965Gram()
							.receiveData(GenaralFunction.comma(NumberUtil.parseDouble(getBid965G).doubleValue()) + "/"
									+ GenaralFunction.comma(NumberUtil.parseDouble(getOffer965G).doubleValue()));

					// Gram pages read the state from their fragment class's companion, not the
					// page instance, and set two prices: the 965 baht price as the request price
					// and the 965 gram price as the gram price.
					if (G965GramFragment.Companion.getStateOrderRequest()) {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getBid965B)));

						setPirceGramReq(GenaralFunction.deleteComma(String.valueOf(getBid965G)));
					} else {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getOffer965B)));

						setPirceGramReq(GenaralFunction.deleteComma(String.valueOf(getOffer965G)));
					}
				}

				getBid999G = MP.getOffer(_CustomerGroup, (String) _symbol.get(3));
				getOffer999G = MP.getBid(_CustomerGroup, (String) _symbol.get(3));

				if (adapter1.getG9999Gram() != null && currentItem == 3) {

					adapter1.getG9999Gram()
							.receiveData(GenaralFunction.comma(NumberUtil.parseDouble(getBid999G).doubleValue()) + "/"
									+ GenaralFunction.comma(NumberUtil.parseDouble(getOffer999G).doubleValue()));

					// Same as page 2, but with the 9999 kilogram price as the request price and
					// the 9999 gram price as the gram price.
					if (G9999GramFragment.Companion.getStateOrderRequest()) {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getBid999KG)));

						setPirceGramReq(GenaralFunction.deleteComma(String.valueOf(getBid999G)));
					} else {
						setPirceOrderRequest(GenaralFunction.deleteComma(String.valueOf(getOffer999KG)));

						setPirceGramReq(GenaralFunction.deleteComma(String.valueOf(getOffer999G)));
					}
				}
		}

	}

	/**
	 * A PT reply is handled only while a filter ID is pending and equals its FilterID;
	 * equalsIgnoreCase(null) is false, so with none pending, PT messages pass by. MP and MK
	 * messages refresh prices and the market date.
	 */
	@Override
	public void receiveData(Object _Message) {
		if (_Message != null && _Message instanceof MsgModel) {
			MsgModel MsgResult = (MsgModel) _Message;
				if (MsgResult.MsgType != null) {

					if (MsgResult.FilterID != null
							&& MsgResult.MsgType != null
							&& MsgResult.MsgType.equalsIgnoreCase("PT")
							&& MsgResult.FilterID.equalsIgnoreCase(getPlaceOrderFilterID())) {

						// checkPlaceOrder reads hmDataSuccess before the next two lines reset it;
						// the reset then lets the button send another order.
						checkPlaceOrder(MsgResult);
						setPlaceOrderFilterID(null);
						setHmDataSuccess(null);
					}


				if (MsgResult.MsgType.equalsIgnoreCase("MP"))
					UpdateMP((msgMP) MsgResult);
				else if (MsgResult.MsgType.equalsIgnoreCase("MK")) {
					UpdateMK((msgMK) MsgResult);
				}
			}
		}

	}

	/**
	 * ErrorCode "0" means success: a success dialog is built from the sent order map and the
	 * reply, the fields are cleared, and the easy-click callback fires. Any other code clears the
	 * PIN and fields and shows an error dialog given the sent side.
	 */
	private void checkPlaceOrder(MsgModel MsgResult) {
		if (MsgResult != null) {
			// Captured now, because receiveData clears hmDataSuccess right after this call and the
			// posted runnable may run later.
			final HashMap SendResult = getHmDataSuccess();

			if (MsgResult.ErrorCode != null && MsgResult.ErrorCode.equalsIgnoreCase("0")) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						successDialog = new SuccessDialog(systemInfo.getMainActivity(), SendResult, MsgResult);
						successDialog.dialogSet();
						setEdittextClear(edtVolumn, edtPrice, txtSumPice, edtPin);
						GoToEasyClick();

					}
				});

			} else {
				HashMap sentOrder = getHmDataSuccess();
				// Read before the reset in the same way; null when no order map was kept.
				final String getSide = sentOrder != null ? (String) sentOrder.get("Side") : null;

				UpdateUI(new Runnable() {
					@Override
					public void run() {
						clearPin();
						clearFilde();
					}
				});

				UpdateUIImmediately(new Runnable() {
					@Override
					public void run() {
						errorDialog = new ErrorDialog(getContext());
						errorDialog.dialogSet(getSide, false);

						// A null ErrorCode becomes "null" and falls to the default case, which
						// shows the server's message and code; the named codes show fixed resource
						// texts.
						switch (String.valueOf(MsgResult.ErrorCode)) {
							case "42" :
								errorDialog.showDialogError(systemInfo.getMainActivity().getResources().getString(R.string.dialog_more1));
								break;
							case MsgProperties.Invalid_Pin:
								errorDialog.showDialogError(systemInfo.getMainActivity().getResources().getString(R.string.ECx0042));
								break;

							case "2" :
								errorDialog.showDialogError(systemInfo.getMainActivity().getResources().getString(R.string.dialog_more5));
								Log.d("showDialogError", "Volume Order < 5");
								break;
							default:
								errorDialog.showDialogError(MsgResult.MessageResponse,MsgResult.ErrorCode);
								break;
						}
					}
				});
			}
		}
	}

	/**
	 * Non-static inner class, so it reads DisplayDate, the expiry field and the shared calendars
	 * of the enclosing screen.
	 */
	public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// A 7-day window is used when the config message has no value.
			String maxExpireDays = msgLF.Instance().Cnf_MaxExpireDays != null ? msgLF.Instance().Cnf_MaxExpireDays : "7";

			// DisplayDate must be yyyyMMdd with at least 8 characters; substring throws otherwise.
			int getDay = NumberUtil.parseInteger(DisplayDate.substring(6, 8));
			int getMonth = NumberUtil.parseInteger(DisplayDate.substring(4, 6));
			int getYear = NumberUtil.parseInteger(DisplayDate.substring(0, 4));

			calendarStart.set(Calendar.YEAR, getYear);
			calendarStart.set(Calendar.MONTH, getMonth - 1);
			calendarStart.set(Calendar.DAY_OF_MONTH, getDay);

			calendarEnd.set(Calendar.YEAR, getYear);
			calendarEnd.set(Calendar.MONTH, getMonth - 1);
			// End day is the start day plus maxExpireDays minus 1, so the market date counts as
			// day one; e.g. start day 28 with 7 days gives day 34, which the lenient Calendar
			// carries into the next month.
			calendarEnd.set(Calendar.DAY_OF_MONTH, calendarStart.get(Calendar.DAY_OF_MONTH) + NumberUtil.parseInteger(maxExpireDays) - 1);

			// The current expiry text, slashes removed, is sliced as year, month and day to
			// preselect the dialog's date.
			String getStringDate = txtExpireDate.getText().toString().trim().replace("/", "");
			Log.d("Night_Trade" ,getStringDate);

			String getDayLimit = getStringDate.substring(6, 8);
			String getMonthLimit = getStringDate.substring(4, 6);
			String getYearLimit = getStringDate.substring(0, 4);
			final int getDayLimitInt = NumberUtil.parseInteger(getDayLimit);
			final int getMonthLimitInt = NumberUtil.parseInteger(getMonthLimit);
			final int getYearLimitInt = NumberUtil.parseInteger(getYearLimit);

			DatePickerDialog _DatePicker =  new DatePickerDialog(getContext(), R.style.DialogTheme, this, getYearLimitInt, getMonthLimitInt, getDayLimitInt);

			// The window runs from the first second of the first day to the last second of the
			// last day, so both edge days can be picked.
			calendarStart.set(Calendar.HOUR_OF_DAY, 0);
			calendarStart.set(Calendar.MINUTE, 0);
			calendarStart.set(Calendar.SECOND, 0);

			calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
			calendarEnd.set(Calendar.MINUTE, 59);
			calendarEnd.set(Calendar.SECOND, 59);

			_DatePicker.getDatePicker().setMinDate(calendarStart.getTimeInMillis());
			_DatePicker.getDatePicker().setMaxDate(calendarEnd.getTimeInMillis());

			_DatePicker.setCanceledOnTouchOutside(false);

			 return _DatePicker;
		}

		/**
		 * The picked day is set to 23:59:59.000. It is accepted when it lies inside the window or
		 * equals an edge, is not a Sunday, and is not a non-trading holiday; the field then shows
		 * it as dd/MM/yyyy. Otherwise wrongDate raises an alert.
		 */
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				Calendar cal = Calendar.getInstance();

				cal.set(Calendar.MILLISECOND,0);
				cal.set(Calendar.HOUR_OF_DAY,23);
				cal.set(Calendar.MINUTE,59);
				cal.set(Calendar.SECOND,59);

				// set(year, month, day) keeps the time fields set above, so picking the start day
				// gives a time after calendarStart's 00:00:00 and passes the after check.
				cal.set(year, month, day);

				Date currentSelectedDate = new Date(cal.getTimeInMillis());

				SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy");
				String setDate = dataFormat.format(currentSelectedDate);

			if (currentSelectedDate.after(calendarStart.getTime()) && currentSelectedDate.before(calendarEnd.getTime())||currentSelectedDate.equals(calendarEnd.getTime()) ||currentSelectedDate.equals(calendarStart.getTime()) ){
				if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						wrongDate(setDate);
				} else {
					if (getHolidayNotTrade(currentSelectedDate)){
						wrongDate(setDate);
					} else {
						txtExpireDate.setText(setDate);
					}
				}
			} else {
				wrongDate(setDate);
			}
		}

		/**
		 * HTML alert with a bold heading and the rejected date.
		 */
		public void wrongDate(String setDate) {
			PopupUtil.AlertMessage(getContext(), Html.fromHtml("<b>ข้อมูลผิดพลาด</b><br>\n" + setDate + " คือวันหยุด"));
		}

		/**
		 * Formats the date as yyyyMMdd and compares it with each Holiday_date in the msgLH list; a
		 * match whose Holiday_Trade_Flag is "0" makes the day unavailable. An empty list or no
		 * match returns false.
		 */
		private Boolean getHolidayNotTrade(Date currentSelectedDate) {
			ArrayList getData = msgLH.Instance().DatamsgLH;
			if (getData.size() > 0) {
				Log.d("DATE_HOLIDAY", " : " + getData);
				SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
				String setDate = dataFormat.format(currentSelectedDate);
				for (int i = 0; i < getData.size(); i++) {
					HashMap getDataHolidayDate = (HashMap) getData.get(i);
					String getHolidayDate = String.valueOf(getDataHolidayDate.get("Holiday_date"));

					// only the first entry matching the selected date is checked
					if (getHolidayDate.equals(setDate)) {
						if (getDataHolidayDate.get("Holiday_Trade_Flag").equals("0")) {
							Log.d("DATE_HOLIDAY", " : on select " + setDate);
							return true;
						}
						return false;
					}
				}
			}

			return false;
		}

	}

	/**
	 * Consumes every touch on the push image by returning true, and fires GoToEasyClick when the
	 * touch is released.
	 */
	private View.OnTouchListener setOnTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent ev) {
			final int action = ev.getAction();
			// getActionMasked holds the low action bits, so the AND keeps just the action code and
			// ACTION_UP is found even when pointer-index bits are set.
			final int evCode = action & ev.getActionMasked();
			if (evCode == MotionEvent.ACTION_UP)
				GoToEasyClick();
			return true;
		}
	};

	/**
	 * Volume and price are emptied and the sum reset to "0". The PIN passed as pinInput is left as it
	 * is; clearPin handles it.
	 */
	void setEdittextClear(EditText volumeInput, EditText priceInput, TextView txtsum, EditText pinInput) {

		volumeInput.setText("");
		priceInput.setText("");
		txtsum.setText("0");
	}

	/**
	 * Seeds the shared snapshots from the current text, then adds watchers that recompute the
	 * total on each edit. The formula follows the symbol: summation for G965B,
	 * summation99DonwDecimal for G9999KG, and summaryGram for both gram symbols. The total shows
	 * "0" when volume or price is empty.
	 */
	void setEdittextOnChange(EditText volumeInput, EditText priceInput, EditText pinInput, TextView txtSum, String symbol) {
		orderVolumn = volumeInput.getText().toString().trim();
		priceOrder = priceInput.getText().toString().trim();
		pin = pinInput.getText().toString().trim();

		volumeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {

				if (s != null) {
					final String Vol = s.toString();
					UpdateUI(new Runnable() {
						@Override
						public void run() {
							// Stored first so the price watcher, which reads orderVolumn, also
							// sees the new volume.
							orderVolumn = Vol;
							if (!orderVolumn.equals("") && !priceOrder.equals("")) {

								if (symbol.equalsIgnoreCase("G965B")) {
									value = GenaralFunction
											.comma(GenaralFunction.summation(orderVolumn, priceOrder).doubleValue());
								} else if(symbol.equalsIgnoreCase("G9999KG")){
									value = GenaralFunction
											.comma(GenaralFunction.summation99DonwDecimal(orderVolumn, priceOrder).doubleValue());
								} else {
									value = GenaralFunction
											.comma(GenaralFunction.summaryGram(orderVolumn, priceOrder).doubleValue());
								}

								txtSum.setText(value);
								if (value.equalsIgnoreCase("0"))
									txtSum.setText("0");
							} else {
								txtSum.setText("0");
							}

						}
					});
				}

			}
		});

		priceInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {

				if (s != null) {
					final String Price = s.toString();
					UpdateUI(new Runnable() {
						@Override
						public void run() {
							// Uses the new price with the last stored volume, the reverse of the
							// volume watcher.
							priceOrder = Price;
							if (!orderVolumn.equals("") && !priceOrder.equals("")) {

								if (symbol.equalsIgnoreCase("G965B")) {
									value = GenaralFunction
											.comma(GenaralFunction.summation(orderVolumn, priceOrder).doubleValue());
								} else if(symbol.equalsIgnoreCase("G9999KG")){
									value = GenaralFunction
											.comma(GenaralFunction.summation99DonwDecimal(orderVolumn, priceOrder).doubleValue());
								} else {
									value = GenaralFunction
											.comma(GenaralFunction.summaryGram(orderVolumn, priceOrder).doubleValue());
								}

								txtSum.setText(value);
								if (value.equalsIgnoreCase("0"))
									txtSum.setText("0");
							} else
								txtSum.setText("0");

						}
					});
				}

			}
		});

	}

	/**
	 * Public, so the stored order map can be set or cleared from outside; here onClick sets it and
	 * receiveData clears it.
	 */
	public void setHmDataSuccess(HashMap hmDataSuccess) {
		this.hmDataSuccess = hmDataSuccess;
	}

	private HashMap getHmDataSuccess() {
		return hmDataSuccess;
	}

	/**
	 * Static setter; the filter ID of the order awaiting a reply is set through it, and
	 * receiveData sets it back to null.
	 */
	public static void setPlaceOrderFilterID(String placeOrderFilterID) {
		ScreenPlaceOrderFragment.placeOrderFilterID = placeOrderFilterID;
	}

	private String getPlaceOrderFilterID() {
		return ScreenPlaceOrderFragment.placeOrderFilterID;
	}

}
