/*
 * Collects one order for the instrument in Constants.contractTemp and, once the whole form
 * validates, passes it to ActivityTradePreview. onCreate must call setview first, because setview
 * assigns every view and both PopupMenus that the listeners use. setview picks a source from the
 * FromActivity extra, presets order type, side and quantity, and asks Global.broadCastMain for a
 * quote snapshot; FillSnapQuaot then repaints the quote fields from contractTemp. Focus listeners
 * check a field as it loses focus and can only clear Flag, while Validation sets Flag to true and
 * rechecks every field before sendData builds Constants.orderTemp. Global.ActivityTrade refers to
 * this screen from onCreate or onResume until onDestroy.
 */
package com.dranetia.evermore;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import pojo.ContractdoRes;
import pojo.OrderBook_Do;

import static android.content.ContentValues.TAG;

/**
 * Order-entry screen for new, modify, square-off and stop orders. It reads the shared
 * Constants.contractTemp, or replaces it with a new one filled from the source order or position
 * (the old one may be a watch-list row), and the form checks only gate the Buy and Sell buttons
 * through Flag. An accepted order is written into a fresh Constants.orderTemp and passed to
 * ActivityTradePreview.
 */
public class ActivityTrade extends CommonActivity {
    /**
     * setview splits orderType into strOrderType, so this list fixes the order of the type menu.
     * Entry 0, Limit, is the default type, and the Modify path for MCX and MCXSX keeps only
     * entries 0 and 1, Limit and Market. InternalOrderNo keeps the internal number of an order
     * being modified, because sendData replaces Constants.orderTemp with a new object and then
     * copies this value back into it.
     */
    String orderType = "Limit,Market,Stop,Stoplimit",InternalOrderNo;
    /**
     * Holds four nulls until setview assigns it the result of the split.
     */
    String[] strOrderType = new String[orderType.split(",").length];
    /**
     * imgQty, imgPrice and imgTriggerPrice are shown when their field passes its focus check, and
     * all four marks are shown when a modified order is loaded. Each text watcher hides its mark
     * on any edit, so a visible mark means the current text was checked or loaded and has not been
     * changed since.
     */
    ImageView MainMenu, LeftImg, RightImg, ImgSearch, ImgHome,imgDisQty,imgQty,imgPrice,imgTriggerPrice;
    Button BuyButton, SellButton;
    EditText PriceEdit, TriggerEdit, QuantityEdit, DisClosedQtyEdit;
    TextView heading, ValiditySpinner, LastText, SymbolName, TimeText, GtdDateValue, TextLotSize,symolDetailsText,
             TypeSpinner,LotSize,trbidValue,traskValue;
    /**
     * Previous last traded price. setview seeds it from contractTemp when that has a non-empty
     * LTP, and FillSnapQuaot compares each new LTP with it to choose the text colour before
     * storing the new value.
     */
    double LstLtp = 0.0;
    /**
     * FromActivity is the intent extra that selects the branch of setview: "Modify", "makebid",
     * "squareOff", "putStop", "chart" or "Quotes", with any other value treated as a plain new
     * order. TypeOfOder ends up as "Modify" or "NEW" and goes to the preview as the "Type" extra.
     */
    String FromActivity, TypeOfOder;
    private int _month, _day, _birthYear;
    /**
     * Validity names offered for the current order type and contract, without duplicates. It is
     * rebuilt from Constants.OrderPairLst whenever the type changes, and its first entry becomes
     * the selected validity.
     */
    ArrayList<String> ValidityLst = new ArrayList<>();
    PopupMenu orderTypePopupMenu, validityTypePopupMenu;
    /**
     * Quantity, DisClosedQty, strPrice and TriggerPrice hold form text as last read by a focus
     * listener or by Validation. Validation may replace them with "0" for fields the order type
     * does not use, and sendData copies them into orderTemp. BuySell stays "" until Buy or Sell is
     * tapped.
     */
    String selectedOrderType = "", selectedValidityType = "", strPrice,TriggerPrice,BuySell="",Quantity
            ,DisClosedQty;
    /**
     * Result of the last check. Only Validation sets it to true; every failing check, in
     * Validation or in a focus listener, sets it to false, and the Buy and Sell handlers act only
     * when it is true after Validation.
     */
    Boolean Flag = false;
    LinearLayout GTDLayout;
    static final int DATE_DIALOG_ID = 0;
    ImageView arrow_img;
    ScrollingTextView ChangeText;
    /**
     * The date shown in GtdDateValue with the time fixed at 23:59:59, the last second of that day.
     * sendData sends it only while GTDLayout is visible.
     */
    String GTDTime = "";
    /**
     * Of these, only SendLtp is assigned here. sendData reads it from LastText, and the Buy and
     * Sell handlers pass it to the preview as the "LTP" extra.
     */
    String SendAction, SendOrderType, SendPrice, SendTriggerPrice, SendQuantity, SendDisquantity, SendValidity, SendUserType,
            SendLtp, SendSymbol, SendExchange;

    /**
     * Starts at 1 and setview increments it to 2. The Modify branch then resets it to 0, so the
     * first order-type pick on a modified order skips SetErrorNull. Each pick increments it, so
     * errors are cleared on every later pick.
     */
    int counter = 1;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * yy, mm and dd are read once, when the activity object is built. The date picker opens on
     * that day and uses its start as the minimum date. mm is the zero-based Calendar.MONTH value
     * that DatePickerDialog and GregorianCalendar both expect.
     */
    Calendar calendar = Calendar.getInstance();
    int yy = calendar.get(Calendar.YEAR);
    int mm = calendar.get(Calendar.MONTH);
    int dd = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Inflates the trade layout into the base activity's frame_container and runs setview before
     * any listener is attached, since the listeners dereference the views and PopupMenus that
     * setview assigns. Registering this activity in Global.ActivityTrade and
     * Constants.GlobalContext lets code elsewhere reach the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.trade, frame_container);
        setview();
        Global.ActivityTrade = this;
        Constants.GlobalContext = this;
        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners already run on the UI thread, so runOnUiThread runs this
                // runnable at once rather than posting it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        GlobalFunctions.indicesDialog();
                    }
                });
            }
        });
        MainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain drawer icon replaces the highlighted one that MsgReceived sets when a
                // message arrives.
                MainMenu.setImageResource(R.drawable.ic_drawer);
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });
        // Picking an order type resets the price and trigger fields to match that type and then
        // rebuilds the validity menu, because the allowed validities depend on whether the order
        // falls in the RL or the SL book.
        orderTypePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectedOrderType = item.getTitle().toString().trim();
                TypeSpinner.setText(selectedOrderType);
                try {
                    // counter is 0 only for the first pick after a Modify load, so that pick keeps
                    // any field errors shown. Every other pick clears the errors on all four
                    // inputs.
                    if (counter != 0) {
                        SetErrorNull();
                    }
                    // Both fields are cleared, enabled and restyled before the type-specific
                    // branch disables some of them. Otherwise a switch from Market to Limit would
                    // leave the price field disabled.
                    TriggerEdit.setText("");
                    PriceEdit.setText("");
                    TriggerEdit.setEnabled(true);
                    PriceEdit.setEnabled(true);
                    PriceEdit.setGravity(Gravity.LEFT);
                    TriggerEdit.setGravity(Gravity.LEFT);
                    PriceEdit.setBackgroundResource(R.drawable.search_edittext);
                    TriggerEdit.setBackgroundResource(R.drawable.search_edittext);
                    // Limit keeps only price, Market disables both price and trigger, Stop keeps
                    // only trigger, and Stoplimit (the final else) enables both.
                    if (selectedOrderType.equals("Limit")) {
                        TriggerEdit.setEnabled(false);
                        TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        TriggerEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (selectedOrderType.equals("Market")) {
                        TriggerEdit.setEnabled(false);
                        PriceEdit.setEnabled(false);
                        PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        PriceEdit.setText("");
                        TriggerEdit.setText("");
                        TriggerEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                        PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (selectedOrderType.equals("Stop")) {
                        PriceEdit.setEnabled(false);
                        PriceEdit.setText("");
                        PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        TriggerEdit.setEnabled(true);
                        PriceEdit.setEnabled(true);
                    }
                } catch (Exception e) {
                }
                // Increments counter, so the SetErrorNull skip after a Modify load applies to one
                // pick only.
                counter++;
                ValidityLst.clear();
                try {
                    Log.i(TAG, "onMenuItemClick: " + Constants.OrderPairLst.size());
                    // For Limit and Market, an entry counts when its book type is "RL" and its
                    // exchange equals the contract's exchange. Failing that, when the contract's
                    // gateway contains "ttfix" in any letter case, entries whose exchange equals
                    // the gateway id count whatever their book type. Stop and Stoplimit take only
                    // "SL" entries for the contract's exchange. For example, entries (RL, X, DAY),
                    // (RL, X, IOC), (SL, X, DAY) and (RL, X, DAY) give [DAY, IOC] for Limit on
                    // exchange X and [DAY] for Stop.
                    for (int j = 0; j < Constants.OrderPairLst.size(); j++) {
                        if (selectedOrderType.equals("Limit") || selectedOrderType.equals("Market")) {
                            if (Constants.OrderPairLst.get(j).getBookType().equals("RL")
                                    && Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                                Log.i(TAG, "onMenuItemClick: " + Constants.OrderPairLst.get(j));
                                if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity())) {
                                    ValidityLst.add(Constants.OrderPairLst.get(j).getValidity());
                                }
                            } else if(Constants.contractTemp.getGateway().toLowerCase().contains("TTFIX".toLowerCase())){
                                if(Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getGateway())){
                                    if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity().trim())) {
                                        ValidityLst.add(Constants.OrderPairLst.get(j).getValidity().trim());
                                    }
                                }
                            }
                        } else{
                            if (Constants.OrderPairLst.get(j).getBookType().equals("SL")) {
                                if(Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                                    if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity())) {
                                        ValidityLst.add(Constants.OrderPairLst.get(j).getValidity());
                                    }
                                }
                            }
                        }
                    }
                    // The menu is cleared before it is refilled, so validities from the previous
                    // type disappear. When no entry matched, the menu is left empty and the
                    // spinner and selectedValidityType keep their previous values.
                    validityTypePopupMenu.getMenu().clear();
                    for (int i = 0; i < ValidityLst.size(); i++) {
                        validityTypePopupMenu.getMenu().add(ValidityLst.get(i));
                    }
                    if (ValidityLst.size() > 0) {
                        ValiditySpinner.setText(ValidityLst.get(0));
                        selectedValidityType = ValidityLst.get(0);
                    }
                } catch (Exception e) {
                }
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        // Each validity pick first hides the GTD row and re-enables the disclosed-quantity field.
        // IOC then clears and disables disclosed quantity, while GTD shows the date row and sets
        // GTDTime from the date already displayed. Because sendData sends GtdTime only while the
        // row is visible, switching from GTD to another validity drops the date.
        validityTypePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectedValidityType = item.getTitle().toString();
                try {
                    ValiditySpinner.setText(selectedValidityType);
                    GTDLayout.setVisibility(View.INVISIBLE);
                    DisClosedQtyEdit.setEnabled(true);
                    DisClosedQtyEdit.setGravity(Gravity.LEFT);
                    DisClosedQtyEdit.setBackgroundResource(R.drawable.search_edittext);
                    if (selectedValidityType.equals("IOC")) {
                        DisClosedQtyEdit.setText("");
                        DisClosedQtyEdit.setEnabled(false);
                        DisClosedQtyEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        DisClosedQtyEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                        // IOC leaves DisClosedQty as "". Validation reads the now empty field
                        // again and turns an empty value into "0".
                        DisClosedQty = "";
                    } else if (selectedValidityType.equals("GTD")) {
                        GTDLayout.setVisibility(View.VISIBLE);
                        GTDTime = GtdDateValue.getText().toString()+" 23:59:59";
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });
        ValiditySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validityTypePopupMenu.show();
            }
        });
        // Editing the trigger clears its error and hides its mark, so the mark can come back only
        // after the next focus-loss check.
        TriggerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TriggerEdit.setError(null);
                imgTriggerPrice.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs only when focus leaves a non-empty trigger field, and reads the price field as
        // well. In Stoplimit with a side already chosen, a BUY needs trigger at most price and a
        // SELL needs trigger at least price. While BuySell is still "", the tick-multiple test
        // runs instead. A value that fails to parse, such as an empty price, ends in the empty
        // catch and sets no error.
        TriggerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        if(TriggerEdit.getText().toString() != null && !TriggerEdit.getText().toString().equals("")) {
                            TriggerPrice = TriggerEdit.getText().toString().trim();
                            strPrice = PriceEdit.getText().toString().trim();
                            Double trigger = Double.valueOf(TriggerPrice);
                            Double tick = Double.valueOf(Constants.contractTemp.getPriceTick());
                            String tickText = String.valueOf(tick);
                            // scale is 10 raised to the number of decimals in the tick's printed form.
                            // It scales price and tick to whole numbers so the multiple test is
                            // exact.
                            Double scale = Math.pow(10.0, Double.valueOf(tickText.split("\\.")[1].length()));
                            if (TriggerPrice.isEmpty()) {
                                Flag = false;
                                TriggerEdit.setError("Trigger Price Must be Non-Zero");
                                imgTriggerPrice.setVisibility(View.INVISIBLE);
                            }else if (selectedOrderType.trim().equals("Stoplimit")) {
                                if (!BuySell.equals("")) {
                                    if (BuySell.equals("BUY")) {
                                        if (Double.valueOf(TriggerPrice) > Double.valueOf(strPrice)) {
                                            Flag = false;
                                            TriggerEdit.setError("Trigger price must be less then order price");
                                            imgTriggerPrice.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (Double.valueOf(TriggerPrice) < Double.valueOf(strPrice)) {
                                            Flag = false;
                                            TriggerEdit.setError("Trigger price must be Gretter then order price");
                                            imgTriggerPrice.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }else{
                                    // Example with tick 0.25: the tick prints as "0.25", so scale
                                    // = 100 and the tick scales to 25. A trigger of 50.75 gives
                                    // 5075 % 25 = 0 and passes, while 50.80 gives 5080 % 25 = 5
                                    // and is flagged.
                                    if (Math.round(trigger * scale) % Math.round(tick * scale) != 0) {
                                        Flag = false;
                                        TriggerEdit.setError("Trigger Price Must be Multiple of  Price Tick=" + Constants.contractTemp.getPriceTick());
                                        imgTriggerPrice.setVisibility(View.INVISIBLE);
                                    }else{
                                        imgTriggerPrice.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception ex){}
            }
        });
        // Runs when focus leaves a non-empty price field. The tick test shows or hides imgPrice
        // and sets an error on failure. For Stoplimit the price is then saved in strPrice, so that
        // the trigger check compares against the latest value even before Validation runs.
        PriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus ) {
                        if(PriceEdit.getText().toString() != null && !PriceEdit.getText().toString().equals("")) {
                            if (Double.valueOf(PriceEdit.getText().toString().trim()) != 0) {
                                imgPrice.setVisibility(View.INVISIBLE);
                            }
                            Double price = Double.valueOf(PriceEdit.getText().toString().trim());
                            Double tick = Double.valueOf(Constants.contractTemp.getPriceTick());
                            String tickText = String.valueOf(tick);
                            Double scale = Math.pow(10.0, Double.valueOf(tickText.split("\\.")[1].length()));
                            // Same scaled tick-multiple test as for the trigger: with tick 0.05, scale
                            // = 100 and the scaled value must divide by 5.
                            if (Math.round(price * scale) % Math.round(tick * scale) != 0) {
                                Flag = false;
                                PriceEdit.setError("Price Must be Multiple of Tick Price=" + Constants.contractTemp.getPriceTick());
                                imgPrice.setVisibility(View.INVISIBLE);
                            }else{
                                imgPrice.setVisibility(View.VISIBLE);
                            }
                            if (selectedOrderType.trim().equals("Stoplimit")) {
                                // Stored untrimmed here; the trigger listener reads the field
                                // again and trims it.
                                strPrice = PriceEdit.getText().toString();
                                imgPrice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        PriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PriceEdit.setError(null);
                imgPrice.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Editing the disclosed quantity clears its error and hides its mark.
        DisClosedQtyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DisClosedQtyEdit.setError(null);
                imgDisQty.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs when focus leaves the disclosed-quantity field. The percentage comes from the last
        // MarketstatusLst entry whose exchange matches the contract, since the loop never stops
        // early. "- N.A. -", an empty value or "0" leaves DisClosedQty as "0" and skips the
        // checks. MCX is checked only against the order quantity. Other exchanges are checked for
        // a lot multiple and for the percentage bounds. Quantity is the value last saved by the
        // quantity listener or by Validation, and a null or non-numeric value ends in the catch
        // without an error.
        DisClosedQtyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus ) {
                    try {
                        String MktDiscPerc = "";
                        for (int j = 0; j < Constants.MarketstatusLst.size(); j++) {
                            if (Constants.contractTemp.getExchange().equals(Constants.MarketstatusLst.get(j).getExchange())) {
                                MktDiscPerc = Constants.MarketstatusLst.get(j).getDisclosedQtyPer().trim();
                            }
                        }
                        DisClosedQty = DisClosedQtyEdit.getText().toString().trim();
                        if(DisClosedQty.trim().equals("- N.A. -")){
                            DisClosedQty = "0";
                        }
                        if(!DisClosedQty.isEmpty() && !DisClosedQty.equals("0")) {
                            if (Constants.contractTemp.getExchange().trim().equals("MCX")) {
                                if (Integer.valueOf(DisClosedQty) > Integer.valueOf(Quantity)) {
                                    Flag = false;
                                    DisClosedQtyEdit.setError("Disclosed quantity should not be more than Order quantity " + Quantity);
                                }
                            } else {
                                // With lot size 25, a disclosed quantity of 30 leaves 30 % 25 = 5
                                // and is flagged, while 50 passes. The percentage test below still
                                // runs after a lot failure and can replace the error text.
                                if (Integer.valueOf(DisClosedQty) % Integer.valueOf(Constants.contractTemp.getLotSize()) != 0) {
                                    Flag = false;
                                    DisClosedQtyEdit.setError("Disclosed quantity should be in multiple of Market Lot." + Constants.contractTemp.getLotSize());
                                }
                                if (!MktDiscPerc.trim().equals("0")) {
                                    Double discShare = Double.valueOf(MktDiscPerc) / 100;
                                    double minDisclosed = (discShare * Integer.valueOf(Quantity));
                                    try {
                                        if (minDisclosed > Integer.valueOf(DisClosedQty)) {
                                            Flag = false;
                                            DisClosedQtyEdit.setError("Invalid Disclosed quantity. It should be >=  " + MktDiscPerc + "% Of Total quantity-" + Quantity);
                                        } else if (Integer.valueOf(DisClosedQty) > Integer.valueOf(Quantity)) {
                                            Flag = false;
                                            DisClosedQtyEdit.setError("Disclosed quantity should not be more than Order quantity " + Quantity);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }else{
                            DisClosedQty = "0";
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
        // Runs when focus leaves a non-empty quantity field and saves the trimmed text in
        // Quantity, which the disclosed-quantity check uses. An exchange name containing "FO"
        // needs a lot multiple; every exchange needs a positive value. For example, with lot 50,
        // 120 leaves 120 % 50 = 20 and fails. 0 passes the multiple test, since 0 % 50 = 0, and is
        // then caught by the non-zero test. Non-numeric text throws into the catch and shows
        // nothing.
        QuantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus ) {
                        if(QuantityEdit.getText().toString() != null && !QuantityEdit.getText().toString().equals("")) {
                            Quantity = QuantityEdit.getText().toString().trim();
                            if (Constants.contractTemp.getExchange().contains("FO")) {
                                if (Integer.valueOf(Quantity) % Integer.valueOf(Constants.contractTemp.getLotSize()) != 0) {
                                    Flag = false;
                                    QuantityEdit.setError("Quantity Must Be Multiple of Lot Size");
                                    imgQty.setVisibility(View.INVISIBLE);
                                }else if (Integer.valueOf(Quantity) <= 0) {
                                    Flag = false;
                                    QuantityEdit.setError("Quantity Must Be Non-Zero");
                                    imgQty.setVisibility(View.INVISIBLE);
                                }else{
                                    imgQty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (Integer.valueOf(Quantity) <= 0) {
                                    Flag = false;
                                    QuantityEdit.setError("Quantity Must Be Non-Zero");
                                    imgQty.setVisibility(View.INVISIBLE);
                                }else{
                                    imgQty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Editing the quantity clears its error and hides its mark.
        QuantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                QuantityEdit.setError(null);
                imgQty.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // BuySell is set before Validation because the Stoplimit trigger rule depends on the side.
        // sendData creates a new Constants.orderTemp, so the side can only be set on it
        // afterwards. The quote-snapshot delete request is sent synchronously here, before the
        // preview screen starts.
        BuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuySell="BUY";
                Validation();
                if (Flag) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                sendData();
                                Constants.orderTemp.setBuySell("BUY");
                                Global.broadCastMain.BoradcastSnapQuoteDeleteRequest();
                                Intent intent = new Intent(ActivityTrade.this, ActivityTradePreview.class);
                                intent.putExtra("OrderType", selectedOrderType);
                                intent.putExtra("Type", TypeOfOder);
                                intent.putExtra("LTP", SendLtp);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
        // monthOfYear is zero-based, hence the +1. Day 5 with month index 2 shows as 05/03
        // followed by the year, the same dd/MM/yyyy pattern setview uses for today's date. GTDTime
        // is refreshed at once, so a later sendData sends the picked day.
        final DatePickerDialog.OnDateSetListener dateselect = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    GtdDateValue.setText(String.format("%02d", dayOfMonth) + "/" +
                            String.format("%02d", monthOfYear + 1) + "/" + year);
                    GTDTime = GtdDateValue.getText().toString()+" 23:59:59";
                }catch (Exception ex){}
            }
        };
        // Opens the picker on the day captured when the activity was built.
        arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DatePickerDialog dialog = new DatePickerDialog(ActivityTrade.this, dateselect, yy, mm, dd);
                    // GTD date may range from today (from its start, which the picker's own date
                    // never precedes) up to the day before expiry
                    dialog.getDatePicker().setMinDate(new GregorianCalendar(yy, mm, dd).getTimeInMillis());
                    if (Constants.contractTemp.getExpiryDate() != null) {
                        try {
                            // The converted expiry is split on "-" and read as day, month and
                            // year, with the month turned zero-based. Stepping back one day makes
                            // the last allowed GTD date the day before expiry. Only the date
                            // fields of lastGtdDay are set, so it keeps the current time of day.
                            String split[] = GlobalFunctions.convertDateFormat(Constants.contractTemp.getExpiryDate()).split("-");
                            Calendar lastGtdDay = Calendar.getInstance();
                            lastGtdDay.set(Integer.valueOf(split[2]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[0]));
                            lastGtdDay.add(Calendar.DATE, -1);
                            // The upper limit applies only when the contract has an expiry
                            // date. A parse failure leaves the picker open-ended.
                            dialog.getDatePicker().setMaxDate(lastGtdDay.getTimeInMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.show();
                }catch (Exception ex){}
            }
        });
        // Same flow as Buy, with the side "SELL".
        SellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 BuySell="SELL";
                Validation();
                if (Flag) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                sendData();
                                Constants.orderTemp.setBuySell("SELL");
                                Global.broadCastMain.BoradcastSnapQuoteDeleteRequest();
                                Intent intent = new Intent(ActivityTrade.this, ActivityTradePreview.class);
                                intent.putExtra("OrderType", selectedOrderType);
                                intent.putExtra("LTP", SendLtp);
                                intent.putExtra("Type", TypeOfOder);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                }

            }
        });
        // Opens the symbol search for a quote and finishes this screen. The snapshot delete
        // request runs on the thread-pool executor, so the switch does not wait for it.
        ImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BoradcastSnapQuoteDeleteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                try {
                    Intent SearchIntent = new Intent(ActivityTrade.this, SearchSymbol.class); SearchIntent.putExtra("fromActivity", "getquotes");
                    startActivity(SearchIntent); finish();
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Finds the views and sets the default order type. It then replaces Constants.contractTemp by
     * a copy of the order, position or trade named by the "FromActivity" and "From" extras, fills in
     * the form for that source, and finally requests a quote snapshot.
     */
    public void setview() {
        try {
            // A missing "FromActivity" extra leaves FromActivity null; the branch selection
            // further down compares it without a null check.
            FromActivity = getIntent().getStringExtra("FromActivity");
            strOrderType = orderType.split(",");
        } catch (Exception ex) {
        }
        MainMenu = (ImageView) findViewById(R.id.newmainMenu);
        SellButton = (Button) findViewById(R.id.trsellButton);
        SellButton.setEnabled(true);
        BuyButton = (Button) findViewById(R.id.trbuyButton);
        BuyButton.setEnabled(true);
        heading = (TextView) findViewById(R.id.heading);
        ImgSearch=(ImageView)findViewById(R.id.newmenuRightImgBtn2);
        ImgSearch.setVisibility(View.VISIBLE);
        ImgSearch.setImageResource(R.drawable.search_normal);
        LeftImg = (ImageView) findViewById(R.id.trleftImg);
        RightImg = (ImageView) findViewById(R.id.trrightImg);
        SymbolName = (TextView) findViewById(R.id.trsymbolName);
        symolDetailsText = (TextView) findViewById(R.id.symolDetailsText);
        TimeText = (TextView) findViewById(R.id.trtimeText);
        LastText = (TextView) findViewById(R.id.trlastText);
        LotSize = (TextView) findViewById(R.id.lotSize);
        ChangeText = (ScrollingTextView) findViewById(R.id.trchageText);
        GtdDateValue = (TextView) findViewById(R.id.gtddateValue);
        TypeSpinner = (TextView) findViewById(R.id.typeSpinner);
        ValiditySpinner = (TextView) findViewById(R.id.validitySpinner);
        QuantityEdit = (EditText) findViewById(R.id.quantityEdit);
        DisClosedQtyEdit = (EditText) findViewById(R.id.disClosedQtyEdit);
        PriceEdit = (EditText) findViewById(R.id.priceEdit);
        TriggerEdit = (EditText) findViewById(R.id.triggerEdit);
        TextLotSize = (TextView) findViewById(R.id.TextlotSize);
        GTDLayout = (LinearLayout) findViewById(R.id.GTDLayout);
        arrow_img = (ImageView) findViewById(R.id.arrow_img);
        imgDisQty = (ImageView)findViewById(R.id.imgDisQty);
        trbidValue=(TextView)findViewById(R.id.trbidValue);
        traskValue=(TextView)findViewById(R.id.traskValue);
        imgQty = (ImageView)findViewById(R.id.imgQty);
        imgPrice = (ImageView)findViewById(R.id.imgPrice);
        imgTriggerPrice = (ImageView)findViewById(R.id.imgTriggerPrice);
        LastText.setVisibility(View.VISIBLE);
        // Opening the drawer resets the menu icon to the plain drawer image, as the MainMenu click
        // does.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                MainMenu.setImageResource(R.drawable.ic_drawer);
            }
            @Override
            public void onDrawerClosed(View drawerView) {}
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        try {
            // Today's date in dd/MM/yyyy, with an English locale, so the text matches the format
            // the date listener writes and GTDTime reads.
            GtdDateValue.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
            orderTypePopupMenu = new PopupMenu(this, TypeSpinner);
            // The inflated menu is cleared at once, so only the four order-type names added below
            // appear.
            orderTypePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, orderTypePopupMenu.getMenu());
            orderTypePopupMenu.getMenu().clear();
            for (int i = 0; i < strOrderType.length; i++) {
                orderTypePopupMenu.getMenu().add(strOrderType[i].trim());
            }
            // Entry 0, "Limit", becomes the default type on the spinner and in selectedOrderType.
            TypeSpinner.setText(strOrderType[0]);
            selectedOrderType = strOrderType[0];

            if (selectedOrderType.equals("Limit")) {
                TriggerEdit.setEnabled(false);
                TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                TriggerEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (selectedOrderType.equals("Market")) {
                TriggerEdit.setEnabled(false);
                PriceEdit.setEnabled(false);
                PriceEdit.setText("");
                TriggerEdit.setText("");
                TriggerEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
                PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (selectedOrderType.equals("Stop")) {
                PriceEdit.setEnabled(false);
                PriceEdit.setText("");
                PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
            } else {
                TriggerEdit.setEnabled(true);
                PriceEdit.setEnabled(true);
            }

            validityTypePopupMenu = new PopupMenu(this, ValiditySpinner);
            validityTypePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, validityTypePopupMenu.getMenu());
        } catch (Exception ex) {
        }

        // Repeats the enabled states for the default type outside the block above. Even if popup
        // creation threw there, the fields still match the default type.
        try {
            TriggerEdit.setEnabled(true);
            PriceEdit.setEnabled(true);
            if (strOrderType[0].equals("Limit")) {
                TriggerEdit.setEnabled(false);
            } else if (strOrderType[0].equals("Market")) {
                TriggerEdit.setEnabled(false);
                PriceEdit.setEnabled(false);
            } else if (strOrderType[0].equals("Stop")) {
                PriceEdit.setEnabled(false);
            } else {
                TriggerEdit.setEnabled(true);
                PriceEdit.setEnabled(true);
            }
        } catch (Exception ex) {
        }

        // Takes counter from 1 to 2. A Modify load then sets it to 0.
        counter++;
        ValidityLst.clear();
        // This first validity build uses contractTemp as it stands on entry, before any
        // FromActivity branch replaces it. The build near the end of this method repeats it for
        // the final contract and order type.
        try {
            for (int j = 0; j < Constants.OrderPairLst.size(); j++) {
                if (strOrderType[0].equals("Limit") || strOrderType[0].equals("Market")) {
                    if (Constants.OrderPairLst.get(j).getBookType().equals("RL")
                            && Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                        if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity().trim())) {
                            ValidityLst.add(Constants.OrderPairLst.get(j).getValidity().trim());
                        }
                    } else if(Constants.contractTemp.getGateway().toLowerCase().contains("TTFIX".toLowerCase())){
                        if (Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getGateway())) {
                            if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity().trim())) {
                                ValidityLst.add(Constants.OrderPairLst.get(j).getValidity().trim());
                            }
                        }
                    }
                } else {
                    if (Constants.OrderPairLst.get(j).getBookType().equals("SL")) {
                        if (Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                            if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity().trim())) {
                                ValidityLst.add(Constants.OrderPairLst.get(j).getValidity().trim());
                            }
                        }
                    }
                }
            }
            // Adds to the validity menu without clearing it. The later build clears the menu
            // before refilling it.
            for (int i = 0; i < ValidityLst.size(); i++) {
                validityTypePopupMenu.getMenu().add(ValidityLst.get(i));
            }
            Log.i(TAG, "SIZE: " + ValidityLst.size());
            if (ValidityLst.size() > 0) {
                ValiditySpinner.setText(ValidityLst.get(0));
                selectedValidityType = ValidityLst.get(0);
            }
        } catch (Exception e) {
        }
        // Both sides start visible; each branch below may hide one of them.
        BuyButton.setVisibility(View.VISIBLE);
        SellButton.setVisibility(View.VISIBLE);

        // Modify path: the contract is rebuilt from the order under modification. The Id takes the
        // form gateway_token, built from the trimmed gateway id and token, as in the other
        // branches.
        if (FromActivity.equals("Modify")) {
            TypeOfOder = "Modify";
            counter = 0;
            // A new object, so that the watch-list row contractTemp may point at stays as it is.
            Constants.contractTemp = new ContractdoRes();
            try {
                Constants.contractTemp.setExchange(Constants.orderTemp.getExchange());
                Constants.contractTemp.setGateway(Constants.orderTemp.getGatewayId());
                Constants.contractTemp.setInstrumentName(Constants.orderTemp.getInstrumentName());
                Constants.contractTemp.setSymbol(Constants.orderTemp.getSymbol());
                Constants.contractTemp.setExpiryDate(Constants.orderTemp.getExpiryDate());
                Constants.contractTemp.setStrikePrice(Constants.orderTemp.getStrikePrice());
                Constants.contractTemp.setSeries(Constants.orderTemp.getSeries());
                Constants.contractTemp.setTokenNo(Constants.orderTemp.getTokenNo());
                Constants.contractTemp.setMultiplier(Constants.orderTemp.getMultiplier());
                Constants.contractTemp.setLotSize(Constants.orderTemp.getLotsize());
                Constants.contractTemp.setDprLow(Constants.orderTemp.getDprLow());
                Constants.contractTemp.setDprHigh(Constants.orderTemp.getDprHigh());
                Constants.contractTemp.setPriceTick(Constants.orderTemp.getPriceTick());
                Constants.contractTemp.setExpiryDate(Constants.orderTemp.getExpiryDate());
                Constants.contractTemp.setGTDTime(Constants.orderTemp.getGtdTime());
                Constants.contractTemp.setId(Constants.orderTemp.getGatewayId().trim() + "_" + Constants.orderTemp.getTokenNo().trim());
            } catch (Exception e) {
            }
            try {
                // An RL order reopens as Limit. On MCX and MCXSX the type menu is cut to Limit and
                // Market, so such an order cannot be switched to a Stop type there.
                if (Constants.orderTemp.getBookType().trim().equals("RL")) {
                    selectedOrderType = "Limit";
                    TypeSpinner.setText("Limit");
                    TriggerEdit.setEnabled(false);
                    TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                    if(Constants.orderTemp.getExchange().trim().equals("MCX") || Constants.orderTemp.getExchange().trim().equals("MCXSX")){
                        orderTypePopupMenu.getMenu().clear();
                        for (int i = 0; i < 2; i++) {
                            orderTypePopupMenu.getMenu().add(strOrderType[i].trim());
                        }
                    }
                } else if (Constants.orderTemp.getBookType().trim().equals("SL")) {
                    // An SL order is shown as Stoplimit only when both its order price and trigger
                    // are above zero; otherwise it is Stop. A null price counts as 0, so an order
                    // with price "0" and trigger "101.5" reopens as Stop.
                    Double orderPrice = 0.0;
                    Double trigerPrice = 0.0;
                    if (Constants.orderTemp.getOrderPrice() != null) {
                        orderPrice = Double.valueOf(Constants.orderTemp.getOrderPrice().trim());
                    }
                    if (Constants.orderTemp.getTriggerPrice() != null) {
                        trigerPrice = Double.valueOf(Constants.orderTemp.getTriggerPrice().trim());
                    }
                    if (orderPrice > 0.0 && trigerPrice > 0.0) {
                        selectedOrderType = "Stoplimit";
                        TypeSpinner.setText("Stoplimit");
                        PriceEdit.setEnabled(true);
                        PriceEdit.setBackgroundResource(R.drawable.search_edittext);
                        TriggerEdit.setEnabled(true);
                        TriggerEdit.setBackgroundResource(R.drawable.search_edittext);
                    } else {
                        PriceEdit.setEnabled(false);
                        PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
                        TriggerEdit.setEnabled(true);
                        TriggerEdit.setBackgroundResource(R.drawable.search_edittext);
                        selectedOrderType = "Stop";
                        TypeSpinner.setText("Stop");
                    }
                }
            } catch (Exception e) {
            }

            // Each setText fires the field's text watcher, which hides its mark, so each mark is
            // made visible only after its text is set. Quantity shows what remains of the order,
            // not its original size. A disclosed quantity of "0" leaves that field blank.
            try {
                InternalOrderNo = Constants.orderTemp.getIntOrderNo();
                QuantityEdit.setText(Constants.orderTemp.getQtyRemaining());
                imgQty.setVisibility(View.VISIBLE);
                if(!Constants.orderTemp.getQtyDisclosed().trim().equals("0")) {
                    DisClosedQtyEdit.setText(Constants.orderTemp.getQtyDisclosed());
                }
                imgDisQty.setVisibility(View.VISIBLE);
                PriceEdit.setText(Constants.orderTemp.getOrderPrice());
                imgPrice.setVisibility(View.VISIBLE);
                TriggerEdit.setText(Constants.orderTemp.getTriggerPrice());
                imgTriggerPrice.setVisibility(View.VISIBLE);
                TriggerEdit.setGravity(Gravity.LEFT);
            } catch (Exception e) {
            }

            try {
                // A modified order keeps its side, so only the matching button remains.
                if (Constants.orderTemp.getBuySell().equals("BUY")) {
                    SellButton.setVisibility(View.GONE);
                } else if (Constants.orderTemp.getBuySell().equals("SELL")) {
                    BuyButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        } else if (FromActivity.equals("makebid")) {
            String from = "";
            try {
                from = getIntent().getStringExtra("From");
            } catch (Exception ex) {
            }
            Constants.contractTemp = new ContractdoRes();
            if (from.equals("holdings") || from.equals("position")) {
                try {
                    Constants.contractTemp.setExchange(Constants.NetbookTemp.getExchange());
                    Constants.contractTemp.setGateway(Constants.NetbookTemp.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.NetbookTemp.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.NetbookTemp.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.NetbookTemp.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.NetbookTemp.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.NetbookTemp.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.NetbookTemp.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.NetbookTemp.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.NetbookTemp.getLotSize());
                    Constants.contractTemp.setDprLow(Constants.NetbookTemp.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.NetbookTemp.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.NetbookTemp.getPriceTick());
                    Constants.contractTemp.setId(Constants.NetbookTemp.getGatewayId().trim() + "_" + Constants.NetbookTemp.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    // The sign of the carried-forward quantity decides which side is offered: the
                    // button for the position's own side is hidden. With CFQty -75 the position
                    // counts as SELL, so only Buy stays and the quantity field gets 75. A CFQty of
                    // 0 counts as BUY and leaves only Sell.
                    Double cfQty = Double.valueOf(Constants.NetbookTemp.getCFQty());
                    String value = "";
                    if (cfQty < 0)
                        value = "SELL";
                    else
                        value = "BUY";

                    if (value.equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (value.equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                try {
                    int qty = Integer.valueOf(Constants.NetbookTemp.getCFQty());
                    qty = Math.abs(qty);
                    QuantityEdit.setText(String.valueOf(qty));
                } catch (Exception e) {
                }
            } else {
                // A trade's own side is hidden, so only the opposite side can be chosen, with the
                // trade's total traded quantity as the default.
                try {
                    Constants.contractTemp.setExchange(Constants.TradebookTemp.order.getExchange());
                    Constants.contractTemp.setGateway(Constants.TradebookTemp.order.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.TradebookTemp.order.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.TradebookTemp.order.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.TradebookTemp.order.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.TradebookTemp.order.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.TradebookTemp.order.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.TradebookTemp.order.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.TradebookTemp.order.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.TradebookTemp.order.getLotsize());
                    Constants.contractTemp.setDprLow(Constants.TradebookTemp.order.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.TradebookTemp.order.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.TradebookTemp.order.getPriceTick());
                    Constants.contractTemp.setId(Constants.TradebookTemp.order.getGatewayId().trim() + "_" + Constants.TradebookTemp.order.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    if (Constants.TradebookTemp.order.getBuySell().equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (Constants.TradebookTemp.order.getBuySell().equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                QuantityEdit.setText(Constants.TradebookTemp.order.getQtyTradedTotal());
            }
            // makebid orders start as Limit with the trigger disabled and the price enabled.
            try {
                TypeSpinner.setText("Limit");
                selectedOrderType = "Limit";
                TriggerEdit.setEnabled(false);
                TriggerEdit.setText("");
                TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
                PriceEdit.setEnabled(true);
                PriceEdit.setBackgroundResource(R.drawable.search_edittext);
                TypeOfOder = "NEW";
            } catch (Exception ex) {
            }
        } else if (FromActivity.equals("squareOff")) {
            String from = "";
            try {
                from = getIntent().getStringExtra("From");
            } catch (Exception ex) {
            }
            Constants.contractTemp = new ContractdoRes();
            if (from.equals("position")) {
                try {
                    Constants.contractTemp.setExchange(Constants.NetbookTemp.getExchange());
                    Constants.contractTemp.setGateway(Constants.NetbookTemp.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.NetbookTemp.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.NetbookTemp.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.NetbookTemp.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.NetbookTemp.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.NetbookTemp.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.NetbookTemp.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.NetbookTemp.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.NetbookTemp.getLotSize());
                    Constants.contractTemp.setDprLow(Constants.NetbookTemp.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.NetbookTemp.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.NetbookTemp.getPriceTick());
                    Constants.contractTemp.setId(Constants.NetbookTemp.getGatewayId().trim() + "_" + Constants.NetbookTemp.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    Double cfQty = Double.valueOf(Constants.NetbookTemp.getCFQty());
                    String value = "";
                    if (cfQty < 0)
                        value = "SELL";
                    else
                        value = "BUY";
                    if (value.equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (value.equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                try {
                    int qty = Integer.valueOf(Constants.NetbookTemp.getCFQty());
                    qty = Math.abs(qty);
                    QuantityEdit.setText(String.valueOf(qty));
                } catch (Exception e) {
                }
            } else {
                try {
                    Constants.contractTemp.setExchange(Constants.TradebookTemp.order.getExchange());
                    Constants.contractTemp.setGateway(Constants.TradebookTemp.order.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.TradebookTemp.order.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.TradebookTemp.order.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.TradebookTemp.order.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.TradebookTemp.order.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.TradebookTemp.order.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.TradebookTemp.order.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.TradebookTemp.order.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.TradebookTemp.order.getLotsize());
                    Constants.contractTemp.setDprLow(Constants.TradebookTemp.order.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.TradebookTemp.order.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.TradebookTemp.order.getPriceTick());
                    Constants.contractTemp.setId(Constants.TradebookTemp.order.getGatewayId().trim() + "_" + Constants.TradebookTemp.order.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    if (Constants.TradebookTemp.order.getBuySell().equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (Constants.TradebookTemp.order.getBuySell().equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                try {
                    QuantityEdit.setText(Constants.TradebookTemp.order.getQtyTradedTotal());
                } catch (Exception e) {
                }
            }
            // A square-off is preset to Market, with price and trigger cleared and disabled.
            selectedOrderType = "Market";
            TypeSpinner.setText("Market");
            TriggerEdit.setEnabled(false);
            TriggerEdit.setText("");
            TriggerEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            TriggerEdit.setBackgroundResource(R.drawable.search_editext_disable);
            PriceEdit.setEnabled(false);
            PriceEdit.setText("");
            PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
            TypeOfOder = "NEW";
        } else if (FromActivity.equals("putStop")) {
            String from = "";
            try {
                from = getIntent().getStringExtra("From");
            } catch (Exception ex) {
            }
            Constants.contractTemp = new ContractdoRes();
            if (from.equals("position")) {
                try {
                    Constants.contractTemp.setExchange(Constants.NetbookTemp.getExchange());
                    Constants.contractTemp.setGateway(Constants.NetbookTemp.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.NetbookTemp.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.NetbookTemp.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.NetbookTemp.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.NetbookTemp.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.NetbookTemp.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.NetbookTemp.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.NetbookTemp.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.NetbookTemp.getLotSize());
                    Constants.contractTemp.setDprLow(Constants.NetbookTemp.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.NetbookTemp.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.NetbookTemp.getPriceTick());
                    Constants.contractTemp.setId(Constants.NetbookTemp.getGatewayId().trim() + "_" + Constants.NetbookTemp.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    Double cfQty = Double.valueOf(Constants.NetbookTemp.getCFQty());
                    String value = "";
                    if (cfQty < 0)
                        value = "SELL";
                    else
                        value = "BUY";

                    if (value.equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (value.equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                try {
                    int qty = Integer.valueOf(Constants.NetbookTemp.getCFQty());
                    qty = Math.abs(qty);
                    QuantityEdit.setText(String.valueOf(qty));
                } catch (Exception e) {
                }
            } else {
                try {
                    Constants.contractTemp.setExchange(Constants.TradebookTemp.order.getExchange());
                    Constants.contractTemp.setGateway(Constants.TradebookTemp.order.getGatewayId());
                    Constants.contractTemp.setInstrumentName(Constants.TradebookTemp.order.getInstrumentName());
                    Constants.contractTemp.setSymbol(Constants.TradebookTemp.order.getSymbol());
                    Constants.contractTemp.setExpiryDate(Constants.TradebookTemp.order.getExpiryDate());
                    Constants.contractTemp.setStrikePrice(Constants.TradebookTemp.order.getStrikePrice());
                    Constants.contractTemp.setSeries(Constants.TradebookTemp.order.getSeries());
                    Constants.contractTemp.setTokenNo(Constants.TradebookTemp.order.getTokenNo());
                    Constants.contractTemp.setMultiplier(Constants.TradebookTemp.order.getMultiplier());
                    Constants.contractTemp.setLotSize(Constants.TradebookTemp.order.getLotsize());
                    Constants.contractTemp.setDprLow(Constants.TradebookTemp.order.getDprLow());
                    Constants.contractTemp.setDprHigh(Constants.TradebookTemp.order.getDprHigh());
                    Constants.contractTemp.setPriceTick(Constants.TradebookTemp.order.getPriceTick());
                    Constants.contractTemp.setId(Constants.TradebookTemp.order.getGatewayId().trim() + "_" + Constants.TradebookTemp.order.getTokenNo());
                } catch (Exception e) {
                }
                try {
                    if (Constants.TradebookTemp.order.getBuySell().equals("BUY")) {
                        BuyButton.setVisibility(View.GONE);
                    } else if (Constants.TradebookTemp.order.getBuySell().equals("SELL")) {
                        SellButton.setVisibility(View.GONE);
                    }
                    QuantityEdit.setText(Constants.TradebookTemp.order.getQtyTradedTotal());
                } catch (Exception e) {
                }
            }
            // A stop order is preset to Stop, with the trigger enabled and empty and the price
            // disabled.
            selectedOrderType = "Stop";
            TypeSpinner.setText("Stop");
            TriggerEdit.setText("");
            TriggerEdit.setEnabled(true);
            TriggerEdit.setGravity(Gravity.LEFT);
            PriceEdit.setEnabled(false);
            PriceEdit.setText("");
            PriceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            PriceEdit.setBackgroundResource(R.drawable.search_editext_disable);
            TriggerEdit.setBackgroundResource(R.drawable.search_edittext);
            TypeOfOder = "NEW";
        } else if (FromActivity.equals("chart") || FromActivity.equals("Quotes")) {
            TypeOfOder = "NEW";
            String buysellchart = "";
            buysellchart = getIntent().getStringExtra("buysell");
            if (buysellchart.equals("BUY")) {
                SellButton.setVisibility(View.GONE);
            } else if (buysellchart.equals("SELL")) {
                BuyButton.setVisibility(View.GONE);
            }
            TypeOfOder = "NEW";
        } else {
            TypeOfOder = "NEW";
        }

        // Seeds LstLtp, so the first snapshot update has a price to compare with, then fills the
        // quote fields from whatever data contractTemp already holds.
        try {
            if(Constants.contractTemp.getLTP() != null && !Constants.contractTemp.getLTP().equals("")) {
                LstLtp = Double.valueOf(Constants.contractTemp.getLTP());
            }

            LastText.setText(Constants.contractTemp.getLTP());
            ChangeText.setText(Constants.contractTemp.getChange() + "(" + Constants.contractTemp.getChangePer() + " %)");
            if (Constants.contractTemp.getBuyQty() != null && !Constants.contractTemp.getBuyQty().isEmpty()) {
                trbidValue.setText(Constants.contractTemp.getBuyPrice() + "(" + Constants.contractTemp.getBuyQty() + ")");
            }
            if (Constants.contractTemp.getSellQty() != null && !Constants.contractTemp.getSellQty().isEmpty()) {
                traskValue.setText(Constants.contractTemp.getSellPrice() + "(" + Constants.contractTemp.getSellQty() + ")");
                if (Constants.contractTemp.getChange() != null && Constants.contractTemp.getChange() != null && !Constants.contractTemp.getChange().isEmpty()) {
                    if (Double.valueOf(Constants.contractTemp.getChange()) < 0) {
                        ChangeText.setTextColor(getResources().getColor(R.color.red));
                        RightImg.setImageResource(R.drawable.low_right);
                        LeftImg.setImageResource(R.drawable.low_left);
                    } else {
                        ChangeText.setTextColor(getResources().getColor(R.color.green));
                        RightImg.setImageResource(R.drawable.high_right);
                        LeftImg.setImageResource(R.drawable.high_left);
                    }
                }
            }
        } catch (Exception e) {
        }
        // NSECM and BSE hide the lot-size row. Other exchanges show it when a lot size is present.
        try {
            if(Constants.contractTemp.getExchange().trim().equals("NSECM") ||
                    Constants.contractTemp.getExchange().trim().equals("BSE")) {
                LotSize.setVisibility(View.GONE);
                TextLotSize.setVisibility(View.GONE);
            }else if(Constants.contractTemp.getLotSize() != null && !Constants.contractTemp.getLotSize().isEmpty()) {
                LotSize.setVisibility(View.VISIBLE);
                TextLotSize.setVisibility(View.VISIBLE);
                LotSize.setText(Constants.contractTemp.getLotSize());
            }
        }catch (Exception e){}
        try {
            // Constants.currentTradeExchange is set to this contract's gateway id.
            Constants.currentTradeExchange = Constants.contractTemp.getGateway().trim();
            SymbolName.setText(Constants.contractTemp.getSymbol());
            String SymbolDetails="";
            // The label starts with "NSE" or "BSE" when the exchange name contains either, and
            // otherwise with the whole exchange name in upper case. Outside NSECM and BSE, options
            // add CE or PE with expiry and strike, and everything else adds FUT, with the expiry
            // when there is one. For example, exchange "NSEFO", an instrument containing "OPT" and
            // a series containing "CE" give "NSE   CE_<expiry>_<strike>".
            if(Constants.contractTemp.getExchange().toUpperCase().contains("NSE")){
                SymbolDetails = "NSE";
            } else if(Constants.contractTemp.getExchange().toUpperCase().contains("BSE")) {
                SymbolDetails = "BSE";
            } else{
                SymbolDetails = Constants.contractTemp.getExchange().toUpperCase();
            }
            if(!Constants.contractTemp.getExchange().toUpperCase().equals("NSECM") &&
                    !Constants.contractTemp.getExchange().toUpperCase().equals("BSE")) {
                if (Constants.contractTemp.getInstrumentName().contains("OPT")) {
                    // Any series without "CE" is labelled PE.
                    if (Constants.contractTemp.getSeries().contains("CE")) {
                        SymbolDetails = SymbolDetails + "   CE_" + Constants.contractTemp.getExpiryDate().trim() + "_" + Constants.contractTemp.getStrikePrice().trim();
                    } else {
                        SymbolDetails = SymbolDetails + "   PE_" + Constants.contractTemp.getExpiryDate().trim() + "_" + Constants.contractTemp.getStrikePrice().trim();
                    }
                } else {
                    if (Constants.contractTemp.getExpiryDate() != null) {
                        SymbolDetails = SymbolDetails + "   FUT_" + Constants.contractTemp.getExpiryDate();
                    } else {
                        SymbolDetails = SymbolDetails + "   FUT";
                    }
                }
            }
            symolDetailsText.setText(SymbolDetails);
        } catch (Exception e) {
        }
        // Final validity build, using the contract and order type each branch settled on; putStop,
        // for example, now draws its validities from the SL entries.
        ValidityLst.clear();
        try {
            for (int j = 0; j < Constants.OrderPairLst.size(); j++) {
                if (selectedOrderType.equals("Limit") || selectedOrderType.equals("Market")) {
                    if (Constants.OrderPairLst.get(j).getBookType().equals("RL")
                            && Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                        if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity())) {
                            ValidityLst.add(Constants.OrderPairLst.get(j).getValidity());
                        }
                    } else if(Constants.contractTemp.getGateway().toLowerCase().contains("TTFIX".toLowerCase())){
                        if (Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getGateway())) {
                            if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity().trim())) {
                                ValidityLst.add(Constants.OrderPairLst.get(j).getValidity().trim());
                            }
                        }
                    }
                }else{
                    if (Constants.OrderPairLst.get(j).getBookType().equals("SL")) {
                        if (Constants.OrderPairLst.get(j).getExchange().equals(Constants.contractTemp.getExchange())) {
                            if (!ValidityLst.contains(Constants.OrderPairLst.get(j).getValidity())) {
                                ValidityLst.add(Constants.OrderPairLst.get(j).getValidity());
                            }
                        }
                    }
                }
            }
            validityTypePopupMenu.getMenu().clear();
            for (int i = 0; i < ValidityLst.size(); i++) {
                validityTypePopupMenu.getMenu().add(ValidityLst.get(i));
            }
            if (ValidityLst.size() > 0) {
                ValiditySpinner.setText(ValidityLst.get(0));
                selectedValidityType = ValidityLst.get(0);
            }
        } catch (Exception e) {
        }
        // Fills the menu again outside the try, so even when the loop above threw part way, the
        // menu and the spinner show the entries collected so far.
        validityTypePopupMenu.getMenu().clear();
        for (int i = 0; i < ValidityLst.size(); i++) {
            validityTypePopupMenu.getMenu().add(ValidityLst.get(i));
        }
        if (ValidityLst.size() > 0) {
            ValiditySpinner.setText(ValidityLst.get(0));
            selectedValidityType = ValidityLst.get(0);
        }
        // A modified order shows its own validity in place of the default. For GTD, the converted
        // date is split on "-" and rejoined with "/" in the same day, month, year order the picker
        // writes, and the GTD row is shown, so sendData sends the date again.
        if (FromActivity.equals("Modify")) {
            ValiditySpinner.setText(Constants.orderTemp.getValidityType());
            selectedValidityType = Constants.orderTemp.getValidityType().trim();
            if (Constants.orderTemp.getValidityType().equals("GTD")) {
                String Date = GlobalFunctions.convertDateFormat(Constants.orderTemp.getGtdTime());
                String[] ValidityDate = Date.split("-");
                String gtddate = ValidityDate[0] + "/" + ValidityDate[1] + "/" + ValidityDate[2];
                GtdDateValue.setText(gtddate);
                GTDTime = GtdDateValue.getText().toString()+" 23:59:59";
                GTDLayout.setVisibility(View.VISIBLE);
            }
        }
        // The snapshot request runs on the thread-pool executor. It reads contractTemp when it
        // runs, so it uses the contract this method settled on.
        runOnUiThread(new Runnable() {
            public void run() {
                new sendBroadcastSnapQuoteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // The order-type spinner gets its click listener here, after the menu has been filled.
        TypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTypePopupMenu.show();
            }
        });
        try {
            // Puts the cursor after any prefilled quantity.
            QuantityEdit.setSelection(QuantityEdit.getText().toString().length());
        }catch (Exception ex){}
    }

    /**
     * Repaints the time, LTP, bid, ask and change fields from contractTemp, on the UI thread
     * because it touches views. The LTP turns green only when it rose above LstLtp and red
     * otherwise. For example, with a stored 100.0, a new 100.5 is green and is stored; a second
     * 100.5 is red, because it is not higher.
     */
    public void FillSnapQuaot() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(Constants.contractTemp.getLastUpdateTime() != null) {
                        TimeText.setText("LastUpdate at " + Constants.contractTemp.getLastUpdateTime());
                    }
                    if (Constants.contractTemp.getLTP() != null && !Constants.contractTemp.getLTP().isEmpty()) {
                        LastText.setText(Constants.contractTemp.getLTP());
                        if (LstLtp < Double.valueOf(Constants.contractTemp.getLTP())) {
                            LastText.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            LastText.setTextColor(getResources().getColor(R.color.red));
                        }
                        LstLtp = Double.valueOf(Constants.contractTemp.getLTP());
                    }
                    if (Constants.contractTemp.getBuyQty() != null && !Constants.contractTemp.getBuyQty().isEmpty()) {
                        trbidValue.setText(Constants.contractTemp.getBuyPrice() + "(" + Constants.contractTemp.getBuyQty() + ")");
                    }
                    if (Constants.contractTemp.getSellQty() != null && !Constants.contractTemp.getSellQty().isEmpty()) {
                        traskValue.setText(Constants.contractTemp.getSellPrice() + "(" + Constants.contractTemp.getSellQty() + ")");
                    }
                    // As on entry, no change yet (null or empty) leaves the colours as they are.
                    if (Constants.contractTemp.getChange() != null && !Constants.contractTemp.getChange().isEmpty()) {
                        if (Double.valueOf(Constants.contractTemp.getChange()) < 0) {
                            ChangeText.setTextColor(getResources().getColor(R.color.red));
                            RightImg.setImageResource(R.drawable.low_right);
                            LeftImg.setImageResource(R.drawable.low_left);
                        } else {
                            ChangeText.setTextColor(getResources().getColor(R.color.green));
                            RightImg.setImageResource(R.drawable.high_right);
                            LeftImg.setImageResource(R.drawable.high_left);
                        }
                    }
                    // The change text is rewritten only when both change and percentage are
                    // non-null, so a partial update keeps the previous text.
                    if(Constants.contractTemp.getChangePer() != null && Constants.contractTemp.getChange() != null) {
                        ChangeText.setText(Constants.contractTemp.getChange() + "(" + Constants.contractTemp.getChangePer() + " %)");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Each resume points Global.ActivityTrade and Constants.GlobalContext at this screen again and
     * resets Constants.TimerCountDown to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Global.ActivityTrade = this;
        Constants.GlobalContext = this;
        try {
            Constants.TimerCountDown = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only down, up and move actions reset Constants.TimerCountDown. Every action is still passed
     * to the superclass, and its result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE){
            // any touch resets the inactivity countdown
            Constants.TimerCountDown = 0;
            return super.dispatchTouchEvent(event);
        }else{
            // Every other action, such as a cancel or a second-finger event, reaches the views too.
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the global reference, so code using Global.ActivityTrade finds null once this
        // screen is destroyed.
        super.onDestroy();
        Global.ActivityTrade = null;
    }

    /**
     * Hides the keyboard, sets Flag to true and reads all four fields fresh, then clears Flag on
     * any failed check. If getCurrentFocus returns null, the keyboard step throws into its own
     * catch and validation continues. The market-status and disclosed-percentage values come from
     * the last MarketstatusLst entry for the contract's exchange. A "Closed" status shows a toast
     * and returns at once, so no field errors are set. A check whose value fails to parse ends in
     * its catch without changing Flag.
     */
    public void Validation() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Flag = true;
        Quantity = QuantityEdit.getText().toString();
        DisClosedQty = DisClosedQtyEdit.getText().toString();
        strPrice = PriceEdit.getText().toString();
        TriggerPrice = TriggerEdit.getText().toString();
        String MarketStatus = "";
        String MktDiscPerc = "";
        try {
            for (int j = 0; j < Constants.MarketstatusLst.size(); j++) {
                if (Constants.contractTemp.getExchange().equals(Constants.MarketstatusLst.get(j).getExchange())) {
                    MarketStatus = Constants.MarketstatusLst.get(j).getMarketStatus().trim();
                    MktDiscPerc = Constants.MarketstatusLst.get(j).getDisclosedQtyPer().trim();
                }
            }
            if (MarketStatus.equals("Closed")) {
                Toast.makeText(ActivityTrade.this, "Market Is Closed for " + Constants.contractTemp.getExchange(), Toast.LENGTH_LONG).show();
                Flag = false;
                return;
            }
        } catch (Exception ex) {}

        if (Quantity.isEmpty()) {
            Flag = false;
            QuantityEdit.setError("Quantity Must be Non-Zero");
        } else {
            try {
                // MCX quantities only need to be positive. On other exchanges, a lot multiple is
                // checked first. With lot 25, 60 leaves 10 and fails, and 0 passes the multiple
                // test but fails the non-zero test.
                if (Constants.contractTemp.getExchange().trim().equals("MCX")) {
                    if (Integer.valueOf(Quantity) <= 0) {
                        Flag = false;
                        QuantityEdit.setError("Quantity Must Be Non-Zero");
                    }
                } else {
                    if (Integer.valueOf(Quantity) % Integer.valueOf(Constants.contractTemp.getLotSize()) != 0) {
                        Flag = false;
                        QuantityEdit.setError("Quantity Must Be Multiple of Lot Size");
                    } else if (Integer.valueOf(Quantity) <= 0) {
                        Flag = false;
                        QuantityEdit.setError("Quantity Must Be Non-Zero");
                    }
                }
            } catch (Exception ex) {
            }
        }
        if(DisClosedQty.trim().equals("- N.A. -")){
            DisClosedQty = "0";
        }
        if (!DisClosedQty.isEmpty() && !DisClosedQty.equals("0")) {
            try {
                // For MCX, only the percentage bounds apply to the disclosed quantity, with no
                // lot-multiple test. The focus listener checks MCX only against the order
                // quantity, so the two can disagree until Validation runs.
                if (Constants.contractTemp.getExchange().trim().equals("MCX")) {
                    if (!MktDiscPerc.trim().equals("0")) {
                        Double discShare = Double.valueOf(MktDiscPerc) / 100;
                        double minDisclosed = (discShare * Integer.valueOf(Quantity));
                        try {
                            if (minDisclosed > Integer.valueOf(DisClosedQty)) {
                                Flag = false;
                                DisClosedQtyEdit.setError("Invalid Disclosed quantity. It should be >=  " + MktDiscPerc + "% Of Total quantity-" + Quantity);
                            } else if (Integer.valueOf(DisClosedQty) > Integer.valueOf(Quantity)) {
                                Flag = false;
                                DisClosedQtyEdit.setError("Disclosed quantity should not be more than Order quantity " + Quantity);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if (Integer.valueOf(DisClosedQty) % Integer.valueOf(Constants.contractTemp.getLotSize()) != 0) {
                        Flag = false;
                        DisClosedQtyEdit.setError("Disclosed quantity should be in multiple of Market Lot." + Constants.contractTemp.getLotSize());
                    }
                    // Disclosed quantity must lie between MktDiscPerc percent of the order
                    // quantity and the full quantity. For example, with 10 and a quantity of 500,
                    // minDisclosed = 50: 40 fails, 50 passes and 600 fails. A percentage of "0" skips both
                    // bounds.
                    if (!MktDiscPerc.trim().equals("0")) {
                        Double discShare = Double.valueOf(MktDiscPerc) / 100;
                        double minDisclosed = (discShare * Integer.valueOf(Quantity));
                        try {
                            if (minDisclosed > Integer.valueOf(DisClosedQty)) {
                                Flag = false;
                                DisClosedQtyEdit.setError("Invalid Disclosed quantity. It should be >=  " + MktDiscPerc + "% Of Total quantity-" + Quantity);
                            } else if (Integer.valueOf(DisClosedQty) > Integer.valueOf(Quantity)) {
                                Flag = false;
                                DisClosedQtyEdit.setError("Disclosed quantity should not be more than Order quantity " + Quantity);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }else{
            DisClosedQty = "0";
        }

        // Market and Limit send a trigger of "0". For Stop and Stoplimit an empty trigger is an
        // error; for Stoplimit a BUY needs trigger at most price and a SELL at least price. The
        // tick test then runs on every non-empty trigger.
        if (selectedOrderType.trim().equals("Market") || selectedOrderType.trim().equals("Limit")) {
            TriggerPrice = "0";
        } else {
            try {
                if (TriggerPrice.isEmpty()) {
                    Flag = false;
                    TriggerEdit.setError("Trigger Price Must be Non-Zero");
                }else if(selectedOrderType.trim().equals("Stoplimit")){
                    if (BuySell.equals("BUY")) {
                        if (Double.valueOf(TriggerPrice) > Double.valueOf(strPrice)) {
                            Flag = false;
                            TriggerEdit.setError("Trigger price must be less then order price");
                        }
                    }else{
                        if (Double.valueOf(TriggerPrice) < Double.valueOf(strPrice)) {
                            Flag = false;
                            TriggerEdit.setError("Trigger price must be Gretter then order price");
                        }
                    }
                }
                Double trigger = Double.valueOf(TriggerPrice);
                Double tick = Double.valueOf(Constants.contractTemp.getPriceTick());
                String tickText = String.valueOf(tick);
                // scale by the tick's decimal places so the multiple check works on whole numbers
                Double scale = Math.pow(10.0, Double.valueOf(tickText.split("\\.")[1].length()));
                // Worked example: with tick 0.05 the string is "0.05", which has 2 decimals, so scale
                // = 100 and the tick scales to 5. A trigger of 101.35 rounds to 10135, and 10135 %
                // 5 = 0 passes. A trigger of 101.32 gives 10132 % 5 = 2 and is flagged. A tick of
                // 1 prints as "1.0", so scale = 10 and the tick scales to 10.
                if (Math.round(trigger * scale)%Math.round(tick * scale) != 0) {
                    Flag = false;
                    TriggerEdit.setError("Trigger Price Must be Multiple of  Price Tick=" + Constants.contractTemp.getPriceTick());
                }
            } catch (Exception ex) {
            }
        }
        // Market and Stop send a price of "0". Other types need a non-empty price that passes the
        // tick test.
        if (selectedOrderType.trim().equals("Market") || selectedOrderType.trim().equals("Stop")) {
            strPrice = String.valueOf(0);
        } else {
            try {
                if (strPrice.isEmpty()) {
                    Flag = false;
                    PriceEdit.setError("Price Must be Non-Zero");
                } else {
                    Double price = Double.valueOf(strPrice);
                    Log.i(TAG, "ValidationCHECK: " + strPrice);
                    Log.i(TAG, "Validation: " + Constants.contractTemp.getPriceTick()
                    );
                    Double tick = Double.valueOf(Constants.contractTemp.getPriceTick());
                    String tickText = String.valueOf(tick);
                    Double scale = Math.pow(10.0, Double.valueOf(tickText.split("\\.")[1].length()));
                    Log.i(TAG, "ValidationCHECKP: " + scale);
                    // price * scale can land slightly off a whole number in binary floating point.
                    // Formatting to five decimals and parsing back rounds that away, so a product
                    // such as 10134.999999999998 becomes 10135.0 before the modulo by tick * scale.
                    Double scaledPrice=Double.valueOf(String.format(Locale.US, "%.5f", price * scale));
                    // Unlike the trigger test, tick * scale is not rounded here. With tick 0.05, a
                    // price of 101.35 formats to 10135.0, and 10135.0 % 5.0 = 0 passes.
                    if (scaledPrice % (tick * scale) != 0) {
                        Flag = false;
                        PriceEdit.setError("Price Must be Multiple of Tick Price=" + Constants.contractTemp.getPriceTick());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new OrderBook_Do from the form and replaces Constants.orderTemp with it, so only
     * the fields set here, plus the side the caller adds afterwards, reach the preview. Book type
     * is "RL" for Limit and Market and "SL" for Stop and Stoplimit. The GTD time goes in only
     * while the GTD row is visible, and a Modify gets its saved InternalOrderNo back.
     */
    public void sendData() {
        Constants.orderTemp = new OrderBook_Do();
        try {
            Constants.orderTemp.setSymbol(Constants.contractTemp.getSymbol());
            Constants.orderTemp.setExchange(Constants.contractTemp.getExchange());
            Constants.orderTemp.setQty(Quantity);
            Constants.orderTemp.setMultiplier(Constants.contractTemp.getMultiplier());
            Constants.orderTemp.setQtyDisclosed(DisClosedQty);
        } catch (Exception ex) {
        }
        try {
            if (selectedOrderType.trim().equals("Limit") || selectedOrderType.trim().equals("Market")) {
                Constants.orderTemp.setBookType("RL");
            } else {
                Constants.orderTemp.setBookType("SL");
            }
        } catch (Exception ex) {
        }
        Constants.orderTemp.setValidityType(selectedValidityType);
        try{
            Constants.orderTemp.setOrderPrice(strPrice);
            Constants.orderTemp.setTriggerPrice(TriggerPrice);
            // The client code is the trimmed Constants.LoginId; a null LoginId throws into the
            // catch, and SendLtp on the next line is then skipped as well.
            Constants.orderTemp.setClientCode(Constants.LoginId.trim());
            SendLtp = LastText.getText().toString();
        }catch (Exception ex){}
        if(GTDLayout.getVisibility()==View.VISIBLE) {
            Constants.orderTemp.setGtdTime(GTDTime.trim());
        }
        if (FromActivity.equals("Modify")) {
            try {
                Constants.orderTemp.setIntOrderNo(InternalOrderNo);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the error shown on each of the four inputs.
     */
    public void SetErrorNull() {
        QuantityEdit.setError(null);
        DisClosedQtyEdit.setError(null);
        PriceEdit.setError(null);
        TriggerEdit.setError(null);
    }

    /**
     * super.onBackPressed runs first, and the snapshot delete request is then sent on the
     * thread-pool executor.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new BoradcastSnapQuoteDeleteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Highlights the drawer icon and puts the unread-message count from Constants.MsgUnreadCnt on
     * navigation item 7. This runs on the UI thread because it changes views and the list adapter.
     */
    @Override
    public void MsgReceived() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    MainMenu.setImageResource(R.drawable.ic_drawer_selected);
                    navDrawerItems.get(7).setCounterVisibility(true);
                    navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the quote-snapshot delete request off the UI thread; any exception is dropped in the
     * empty catch.
     */
    private class BoradcastSnapQuoteDeleteRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.broadCastMain.BoradcastSnapQuoteDeleteRequest();
            } catch (Exception ex) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Requests a quote snapshot for the gateway, exchange, token, symbol, price divisor and
     * instrument name of contractTemp, read when the task runs on the executor; any exception is
     * dropped in the empty catch.
     */
    private class sendBroadcastSnapQuoteRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Global.broadCastMain.BroadcastSnapQuoteRequest(Constants.contractTemp.getGateway(),Constants.contractTemp.getExchange(),
                        Constants.contractTemp.getTokenNo(),Constants.contractTemp.getSymbol(),Constants.contractTemp.getPriceDivisor(),
                        Constants.contractTemp.getInstrumentName());
            } catch (Exception ex) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
