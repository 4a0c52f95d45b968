/*
 * Shows a live quote screen for the single contract held in Constants.contractTemp: a price
 * header, a three-page pager (details, market depth, chart) and buttons to trade, search, or add
 * the contract to a market watch or an alert. onCreate registers the activity in Global.quotes,
 * builds the views in setview and starts the market picture subscription on a background task.
 * Feed callbacks then call setMarketPicture, SetMarketDepth, updatechart, DisUpdateChart and
 * MsgReceived from other threads, and each reposts its work to the UI thread. State is shared
 * through static fields in Constants (contractTemp, contract_map, Market_alertLst,
 * IsChartDownload, TimerCountDown) and through the fields selectedMarketWatchName and Alert, which
 * the dialogs set before the async tasks read them. Leaving through search, buy, sell or back
 * first clears IsChartDownload and calls tokenDeleteRequest.
 */
package com.dranetia.evermore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.adapter.custom_searchsymbol;
import com.dranetia.evermore.chart.Chart_LineChart;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pojo.AlertSaveDo;
import pojo.MarketDepth_do;
import pojo.MarketPictureDo;
import pojo.OHLCDataDo;

/**
 * Acts as the pager's page listener, so each change in page scroll state shows the short progress
 * dialog in onPageScrollStateChanged; the other two page callbacks do nothing.
 */
public class Quotes extends CommonActivity implements
		ViewPager.OnPageChangeListener {

	int Chart_counter = 0;
	/**
	 * setview fills these header views from the cached contractTemp values, and each market
	 * picture in setMarketPicture overwrites them.
	 */
	TextView lastValue, changeValue, bidValue, askValue, lastUpdatedTime;
	ProgressBar pull_to_refresh_progress;
    /**
     * This table lives inside the details page. createPositionsRow appends rows to it, and
     * setMarketPicture empties and rebuilds it on every picture.
     */
    TableLayout detailsLayout;
	ViewPager pager;

	Button buyButton, sellButton;

	/**
	 * DisUpdateChart creates this chart. updatechart touches it only while IsChartDownload is
	 * true, and in this class that flag becomes true in the same UI-thread run that creates the
	 * chart.
	 */
	Chart_LineChart line;
	/**
	 * Tapping Layout toggles pullLayouts. chartScreenlayout holds the chart view, and
	 * customProgress stays visible on the chart page until DisUpdateChart hides it.
	 */
	LinearLayout Layout, pullLayouts, chartScreenlayout,customProgress;
	ImageView pull_to_refresh_images, imageleft, imageright,MainMenu;
	MyPagerAdapter adapter;
	TextView heading, symbolTextView, symolDetailsText;

	AnimationDrawable drawable;
	RotateAnimation flipAnimation;

	TabPageIndicator pager_title_strip;
	ImageView img2_add,img3_menu,img4_search;

	/**
	 * These are five depth levels, each with ask size, ask price, bid price and bid size. They are
	 * found in the market depth page in setview and written only by SetMarketDepth.
	 */
	TextView txtAskSize1, txtmdAskValue1, txtmdBidValue1,
			txtmdBidSize1, txtAskSize2, txtmdAskValue2, txtmdBidValue2,
			txtmdBidSize2, txtAskSize3, txtmdAskValue3, txtmdBidValue3,
			txtmdBidSize3, txtAskSize4, txtmdAskValue4, txtmdBidValue4,
			txtmdBidSize4, txtAskSize5, txtmdAskValue5, txtmdBidValue5,
			txtmdBidSize5;

    RelativeLayout img_msg;

	/**
	 * This is the record the alert dialog edits. It is either the matching entry from
	 * Market_alertLst, changed in place, or a new AlertSaveDo built from contractTemp.
	 */
	public AlertSaveDo Alert;
	/**
	 * This field has the same name as its type. Inside the class, "new Dialog(...)" still means
	 * the type, while Dialog.dismiss() and Dialog.show() use this field, which holds the current
	 * alert dialog.
	 */
	public Dialog Dialog;
    TextView menuRightImgBtn6;
    /**
     * setview reads this from the "FromActivity" intent extra. It is null when the extra is
     * absent.
     */
    String FromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating into the parent's frame_container puts the quote views into this activity's
		// hierarchy, so the findViewById calls in setview can find them.
		getLayoutInflater().inflate(R.layout.quotes, frame_container);
		// This is a static reference used by feed callbacks. It is set before setview sends the
		// market picture request, so the replies reach this screen. It is set again in onResume
		// and cleared in onDestroy.
		Global.quotes = this;
		Constants.GlobalContext = this;
		// setview assigns img2_add, MainMenu, the buttons and Layout, so it must run before the
		// listeners below are attached.
		setview();




        // Each tap builds a fresh dialog with three radio choices: add the contract to an existing
        // user market watch, create a new market watch holding it, or set a price alert. The
        // nested listeners capture this dialog's views as final locals.
        img2_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                final Dialog AddDialog = new Dialog(Quotes.this);
                AddDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                AddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AddDialog.setContentView(R.layout.custom_dialog_viewquotes);
                TextView headingText = (TextView) AddDialog.findViewById(R.id.alertHeading);


                Button failureButton = (Button) AddDialog.findViewById(R.id.alertFailure);
                Button successButton = (Button) AddDialog.findViewById(R.id.alertSuccess);
                RadioButton RBAddMarlet = (RadioButton) AddDialog.findViewById(R.id.RBAddMarlet);
                RadioGroup RBGroup = (RadioGroup) AddDialog
                        .findViewById(R.id.RadioGroup);
                RadioButton RBAlert = (RadioButton) AddDialog.findViewById(R.id.RBAlert);
                RadioButton RBAddNEWMarlet = (RadioButton) AddDialog.findViewById(R.id.RBAddNEWMarlet);
                TextView errorText = (TextView) AddDialog.findViewById(R.id.errorText);
                final ListView GroupListView = (ListView) AddDialog.findViewById(R.id.GroupListView);
                final EditText groupName = (EditText) AddDialog.findViewById(R.id.QuotesgroupName);


				final String[] groupNames;
				ArrayList<String> userGroups = new ArrayList<String>();
				// portfoliolist is a comma-separated string. Empty entries are dropped, and so are
				// NIFTY50 and BSE30, compared after toUpperCase. For example "NIFTY50,Tech,,bse30"
				// leaves userGroups as [Tech], while groupNames keeps all four raw entries.
				groupNames = Constants.portfoliolist.split(",");
				for (int i = 0; i < groupNames.length; i++) {

					if (!groupNames[i].isEmpty()
							&& !groupNames[i].toUpperCase().equals("NIFTY50") //NIFTY50 ,SENSEX30
							&& !groupNames[i].toUpperCase().equals("BSE30")) {
						userGroups.add(groupNames[i]);
					}
				}

                // With no user groups the list is hidden and errorText is shown in its place. The
                // radio listener below repeats the same size check.
                if (userGroups.size() != 0) {
                    // marketwatchGp is a field, so the item click listener can mark the chosen
                    // row. Each opening of the dialog that has groups replaces it.
                    marketwatchGp = new custom_searchsymbol(Quotes.this,
                            R.drawable.ic_drawer, userGroups);
                    GroupListView.setAdapter(marketwatchGp);
                    GroupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else {
                    GroupListView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);

                }

                final LinearLayout verticalLine = (LinearLayout) AddDialog.findViewById(R.id.verticalLine);
                successButton.setVisibility(View.VISIBLE);
                successButton.setText("Yes");
                headingText.setText("Please Select ");


                verticalLine.setVisibility(View.VISIBLE);

				failureButton.setText("No");
				failureButton.setVisibility(View.VISIBLE);
				// This is reset on every opening, so pressing Yes on the existing-group choice
				// without tapping a row gives the "Select One MarketWatch" toast instead of
				// reusing an earlier choice.
				selectedMarketWatchName = "";
                AddDialog.show();

				/*
                 * "RBAddMarlet" is used for Add to Exist Marletwatch
				 * 
				 * "RBAddNEWMarlet" is used for Add New MarketWatch
				 */



                GroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        // The adapter records the highlighted row, and the group name is taken by
                        // the same position from userGroups, the list the adapter was built from.
                        marketwatchGp.setSelectedIndex(position);
                        marketwatchGp.notifyDataSetChanged();
                        selectedMarketWatchName = userGroups.get(position);
                    }
                });



                groupName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Any edit clears the "Enter Group Name" error that the Yes handler sets
                        // on a blank name.
                        groupName.setError(null);

                    }
                });


                RBGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The switch works on the child's position within the RadioGroup, not on
                        // its id, so reordering the radio buttons in the layout changes which case
                        // runs. Case 1 shows the name field, case 2 shows the group list (or
                        // errorText when there are none), and case 0 hides all three.
                        int index = group.indexOfChild(group
                                .findViewById(checkedId));

                        Animation anim_out = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.anim_out);
                        Animation anim_in = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.anim_in);

                        switch (index) {
                            case 0:

                                groupName.startAnimation(anim_out);
                                groupName.setVisibility(View.GONE);



                                // Only views that are currently visible get the out animation, so
                                // a view that is already gone does not briefly animate into sight.
                                if (GroupListView.getVisibility() == View.VISIBLE) {
                                    GroupListView.startAnimation(anim_out);
                                    GroupListView.setVisibility(View.GONE);
                                }
                                if (errorText.getVisibility() == View.VISIBLE) {
                                    errorText.startAnimation(anim_out);
                                    errorText.setVisibility(View.GONE);
                                }

                                break;
                            case 1:
                                groupName.startAnimation(anim_in);
                                groupName.setVisibility(View.VISIBLE);


                                if (GroupListView.getVisibility() == View.VISIBLE) {
                                    GroupListView.startAnimation(anim_out);
                                    GroupListView.setVisibility(View.GONE);
                                }
                                if (errorText.getVisibility() == View.VISIBLE) {
                                    errorText.startAnimation(anim_out);
                                    errorText.setVisibility(View.GONE);
                                }

                                break;
                            case 2:
                                groupName.startAnimation(anim_out);
                                groupName.setVisibility(View.GONE);

                                // This uses the same empty test as when the dialog opened: with
                                // zero user groups, errorText is shown instead of an empty list.
                                if (userGroups.size() != 0) {

                                    GroupListView.startAnimation(anim_in);
                                    GroupListView.setVisibility(View.VISIBLE);

                                } else {
                                    errorText.startAnimation(anim_in);
                                    errorText.setVisibility(View.VISIBLE);

                                }


                                break;

                            default:
                                break;
                        }
                    }
                });

                failureButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddDialog.dismiss();

                    }
                });

                successButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The handler dispatches on the checked id rather than the index. If
                        // nothing is checked, getCheckedRadioButtonId returns -1, which matches no
                        // button, so the tap does nothing and the dialog stays open.
                        int selectedID = RBGroup.getCheckedRadioButtonId();
                        try {
                            if (selectedID == RBAddMarlet.getId()) {

                                /**
                                 * ADD EXIST
                                 * MARKETWATCH*
                                 **/

                                if (selectedMarketWatchName.equals("")) {
                                    Toast.makeText(Quotes.this,
                                            "Select One MarketWatch",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The dialog closes before the duplicate check, so an "Already
                                // Exists" toast appears after the dialog is gone.
                                AddDialog.dismiss();

                                Boolean canAdd = true;
                                // A group that is not yet in contract_map gets an empty list, so
                                // the get calls below do not return null.
                                if (!Constants.contract_map.containsKey(selectedMarketWatchName))
                                    Constants.contract_map.put(selectedMarketWatchName, new ArrayList<>());

                                // The duplicate test compares token numbers, and the loop stops at
                                // the first match. For example, with tokens [11, 22] and a current
                                // token of 22, canAdd becomes false at i = 1. An empty list, or a
                                // list with no equal token, leaves canAdd true.
                                if (Constants.contract_map.get(selectedMarketWatchName).size() > 0) {
                                    for (int i = 0; i < Constants.contract_map.get(selectedMarketWatchName).size(); i++) {
                                        if (Constants.contract_map.get(selectedMarketWatchName).get(i).getTokenNo().equals(Constants.contractTemp.getTokenNo())) {
                                            canAdd = false;
                                            break;
                                        } else
                                            canAdd = true;
                                    }
                                } else {
                                    canAdd = true;
                                }

                                if (canAdd) {
                                    // The display name is set before the shared contractTemp
                                    // object itself is added to the group's list, so later changes
                                    // to contractTemp also show through that list entry.
                                    Constants.contractTemp.setDisplayName();
                                    Constants.contract_map.get(selectedMarketWatchName).add(
                                            Constants.contractTemp);
                                    // The click already runs on the UI thread, so run executes at
                                    // once. The task then sends the add request for
                                    // selectedMarketWatchName off the UI thread.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            new SendAddMArketWatchContractReq()
                                                    .executeOnExecutor(
                                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                } else {
                                    Toast.makeText(Quotes.this,
                                            "Already Exists",
                                            Toast.LENGTH_LONG).show();
                                }

                            } else if (selectedID == RBAddNEWMarlet.getId()) {

                                /**
                                 * ADD NEW MARKETWATCH
                                 **/
                                try {
                                    // The limit of five counts only userGroups, the filtered list,
                                    // so the excluded index names do not use up any of the five
                                    // slots.
                                    if (userGroups.size() >= 5) {

                                        Toast.makeText(Quotes.this, "You can not create more then 5 custom market watch.",
                                                Toast.LENGTH_LONG).show();
                                        return;

                                    }
                                } catch (Exception e) {

                                }

                                try {
                                    // An empty or blank name, such as "   ", sets the field error
                                    // and leaves the dialog open for another try.
                                    if (groupName.getText().toString()
                                            .isEmpty()
                                            || groupName.getText()
                                            .toString().trim()
                                            .equals("")) {
                                        groupName
                                                .setError("Enter Group Name");
                                    } else {
                                        // AddMarketWatch is a static hand-off: sendAddMarketWatch
                                        // copies it into currentSelectedPorfolio before it sends
                                        // the create request.
                                        Constants.AddMarketWatch = groupName
                                                .getText().toString();
                                        // The comparison is exact and case-sensitive against the
                                        // raw groupNames, which still holds the entries that were
                                        // filtered out of userGroups. "Tech" is rejected if
                                        // present, but "tech" is not.
                                        for (int i = 0; i < groupNames.length; i++) {
                                            if (groupNames[i].equals(Constants.AddMarketWatch)) {
                                                Toast.makeText(Quotes.this, "Already exists this market watch", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                        AddDialog.dismiss();
                                        // This task first creates the market watch. Its
                                        // onPostExecute then adds contractTemp to the new group
                                        // and starts SendAddMArketWatchContractReq.
                                        new sendAddMarketWatch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                                    }

                                } catch (Exception e) {
                                }
                            } else if (selectedID == RBAlert.getId()) {

                                try {
                                    AddDialog.dismiss();
                                    Dialog = new Dialog(Quotes.this);
                                    Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    // Because the dialog is not cancelable, back and outside taps
                                    // do not close it. Only Cancel, or submitting with all four
                                    // fields empty, dismisses it here.
                                    Dialog.setCancelable(false);
                                    Dialog.setContentView(R.layout.custom_dialog_alert);

                                    TextView tvSymbol = (TextView) Dialog
                                            .findViewById(R.id.tvSymbol);

                                    EditText DropValue_editText = (EditText) Dialog
                                            .findViewById(R.id.etDropValue);
                                    EditText RiseValue_editText = (EditText) Dialog
                                            .findViewById(R.id.etRiseValue);
                                    EditText DropPercentage_editText = (EditText) Dialog
                                            .findViewById(R.id.etDropPer);
                                    EditText RisePercentage_editText = (EditText) Dialog
                                            .findViewById(R.id.etRisePer);

                                    tvSymbol.setText(Constants.contractTemp.getDisplayName());

                                    final Button AlertCancel = (Button) Dialog
                                            .findViewById(R.id.Cancel);

                                    final Button setAlert_button = (Button) Dialog
                                            .findViewById(R.id.setAlert);
                                    // i is declared outside the loop so that, after the loop, it
                                    // shows whether a matching alert was found (an early break) or
                                    // not (i equals the list size).
                                    int i;
                                    for (i = 0; i < Constants.Market_alertLst
                                            .size(); i++) {

                                        // Alerts are matched by contract id. A stored "0" means
                                        // that threshold is unset, so its field is left empty
                                        // instead of showing 0.
                                        if (Constants.contractTemp.getId()
                                                .equals(Constants.Market_alertLst
                                                        .get(i).getId())) {
                                            if (!Constants.Market_alertLst
                                                    .get(i).getDropValue()
                                                    .equals("0")) {
                                                DropValue_editText
                                                        .setText(Constants.Market_alertLst
                                                                .get(i)
                                                                .getDropValue());
                                            }
                                            if (!Constants.Market_alertLst
                                                    .get(i).getRisesValue()
                                                    .equals("0")) {
                                                RiseValue_editText
                                                        .setText(Constants.Market_alertLst
                                                                .get(i)
                                                                .getRisesValue());
                                            }
                                            if (!Constants.Market_alertLst
                                                    .get(i).getDropPer()
                                                    .equals("0")) {
                                                DropPercentage_editText
                                                        .setText(Constants.Market_alertLst
                                                                .get(i)
                                                                .getDropPer());
                                            }
                                            if (!Constants.Market_alertLst
                                                    .get(i).getRisesPer()
                                                    .equals("0")) {
                                                RisePercentage_editText
                                                        .setText(Constants.Market_alertLst
                                                                .get(i)
                                                                .getRisesPer());
                                            }

                                            // The existing entry is reused, so the setters in the
                                            // submit handler modify the object that is already in
                                            // Market_alertLst.
                                            Alert = Constants.Market_alertLst
                                                    .get(i);
                                            break;
                                        }

                                    }
                                    // No match was found, so a new record is built from
                                    // contractTemp with open interest and status "0". The time
                                    // uses the pattern ddMMMyyyy HH:mm:ss in the device's default
                                    // locale and time zone.
                                    if (i == Constants.Market_alertLst.size()) {
                                        Alert = new AlertSaveDo();
                                        Alert.setId(Constants.contractTemp
                                                .getId());
                                        Alert.setSymbol(Constants.contractTemp
                                                .getSymbol());
                                        Alert.setExchange(Constants.contractTemp
                                                .getExchange());
                                        Alert.setGatewayId(Constants.contractTemp
                                                .getGateway());
                                        Alert.setTokenNumber(Constants.contractTemp
                                                .getTokenNo());
                                        Alert.setBaseLtp(Constants.contractTemp
                                                .getLTP());
                                        SimpleDateFormat formatter = new SimpleDateFormat(
                                                "ddMMMyyyy HH:mm:ss");
                                        String currentTimeStamp = formatter
                                                .format(new Date());
                                        Alert.setTime(currentTimeStamp);
                                        Alert.setOpenInterest("0");
                                        Alert.setStatus("0");
                                    }

                                    // Submit Button
                                    setAlert_button
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    // An empty field becomes "0", the same marker the
                                                    // prefill code above treats as unset. For example,
                                                    // filling only the drop percentage with "2" sends
                                                    // "0", "0", "2", "0".
                                                    String DropValue = (DropValue_editText
                                                            .getText().toString()
                                                            .equals("")) ? "0"
                                                            : DropValue_editText
                                                            .getText()
                                                            .toString();
                                                    String RiseValue = (RiseValue_editText
                                                            .getText().toString()
                                                            .equals("")) ? "0"
                                                            : RiseValue_editText
                                                            .getText()
                                                            .toString();
                                                    String DropPercentage = (DropPercentage_editText
                                                            .getText().toString()
                                                            .equals("")) ? "0"
                                                            : DropPercentage_editText
                                                            .getText()
                                                            .toString();
                                                    String RisePercentage = (RisePercentage_editText
                                                            .getText().toString()
                                                            .equals("")) ? "0"
                                                            : RisePercentage_editText
                                                            .getText()
                                                            .toString();

                                                    // When all four fields are empty, the dialog closes
                                                    // without sending anything and Alert is left
                                                    // unchanged.
                                                    if (DropValue_editText.getText().toString().equals("") &&
                                                            RiseValue_editText.getText().toString().equals("") &&
                                                            DropPercentage_editText.getText().toString().equals("") &&
                                                            RisePercentage_editText.getText().toString().equals("")) {

                                                        Dialog.dismiss();
                                                        return;
                                                    }


                                                    // These setters write the thresholds onto Alert, so
                                                    // an existing Market_alertLst entry is updated in
                                                    // place.
                                                    Alert.setDropValue(DropValue);
                                                    Alert.setRisesValue(RiseValue);
                                                    Alert.setDropPer(DropPercentage);
                                                    Alert.setRisesPer(RisePercentage);

                                                    // The request carries contractTemp's exchange,
                                                    // token, symbol and current LTP along with the four
                                                    // threshold strings, in that order.
                                                    Global.broadCastMain
                                                            .sendBrodAlertRequest(
                                                                    Constants.contractTemp
                                                                            .getExchange(),
                                                                    Constants.contractTemp
                                                                            .getTokenNo(),
                                                                    Constants.contractTemp
                                                                            .getSymbol(),
                                                                    Constants.contractTemp
                                                                            .getLTP(),
                                                                    DropValue, RiseValue,
                                                                    DropPercentage,
                                                                    RisePercentage);

                                            // After the request is sent, the dialog stays on
                                            // screen, and Cancel is disabled from then on.
                                            AlertCancel
                                                        .setEnabled(false);

                                                }
                                            });

                                    // Cancel closes the alert dialog without sending anything. The
                                    // thresholds typed so far are not written to Alert.
                                    AlertCancel
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    Dialog.dismiss();
                                                }
                                            });
                                    // To display the alert
                                    Dialog.show();


                                } catch (Exception e) {
                                }


                            }
                        }

                        catch (Exception e) {


                        }
                    }
                });

            }


        });

		// Each tap resets the icon from the unread-message state that MsgReceived sets, then asks
		// the drawer for its current state and opens or closes it.
		MainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                MainMenu.setImageResource(R.drawable.ic_drawer);
                // The drawer's own state decides, so a tap toggles the drawer.
                if(mDrawerLayout.isDrawerOpen(mDrawerList))
                {
                    mDrawerLayout.closeDrawer(mDrawerList);

                }else
                {
                    mDrawerLayout.openDrawer(mDrawerList);
                }

			}
		});

		// Search clears the chart flag and calls tokenDeleteRequest before it opens SearchSymbol
		// with fromActivity "trade". finish then removes this screen, so back from search does not
		// return to it.
		img4_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Constants.IsChartDownload = false;
					Global.broadCastMain.tokenDeleteRequest();
					Intent i = new Intent(Quotes.this, SearchSymbol.class);
					i.putExtra("fromActivity", "trade");
					startActivity(i);
					finish();

				} catch (Exception e) {
				}
			}
		});

		/*********
		 * BUY AND SELL BUTTON CLICK EVENT
		 **********************************************************************/
		sellButton.setOnClickListener(new View.OnClickListener() {
			// The click already runs on the UI thread, so wrapping the work in runOnUiThread runs
			// it immediately.
			public void onClick(View v) {
				try {
					Quotes.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // FromTrade and the "FromActivity" extra both tell the trade screen
                            // that it was opened from Quotes. The screen is started for a result
                            // with request code 0, and this activity stays on the back stack,
                            // unlike the search path.
                            Constants.FromTrade = "Quotes";
                            Constants.IsChartDownload = false;
                            Global.broadCastMain.tokenDeleteRequest();
                            Intent startmain = new Intent(Quotes.this,
                                    ActivityTrade.class);
                            startmain.putExtra("FromActivity", "Quotes");
                            startmain.putExtra("buysell", "SELL");
                            startActivityForResult(startmain, 0);

                        }
                    });
				} catch (Exception e) {
				}
			}
		});
        // Tapping the heading opens the indices dialog through GlobalFunctions on the UI thread.
        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quotes.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        GlobalFunctions.indicesDialog();
                    }
                });

            }
        });
		// Buy repeats the sell steps exactly, except that the "buysell" extra is "BUY".
		buyButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Quotes.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              Constants.FromTrade = "Quotes";
              Constants.IsChartDownload = false;
              Global.broadCastMain.tokenDeleteRequest();
              Intent startmain = new Intent(Quotes.this,
                  ActivityTrade.class);
              startmain.putExtra("FromActivity", "Quotes");
              startmain.putExtra("buysell", "BUY");
              startActivityForResult(startmain, 0);

            }
          });
				} catch (Exception e) {
				}
			}
		});

		/****** Pull to Slide up and down **************************/
		Layout.setOnClickListener(new View.OnClickListener() {

			// Showing pullLayouts also shows the progress bar and flips the arrow 180 degrees
			// about its centre over 250 ms. fillAfter keeps the arrow flipped. Hiding only sets
			// GONE and does not turn the arrow back.
			public void onClick(View v) {
				if (pullLayouts.getVisibility() == View.GONE) {
					pullLayouts.setVisibility(View.VISIBLE);
					pull_to_refresh_progress.setVisibility(View.VISIBLE);
					pull_to_refresh_progress.setProgress(2);

					flipAnimation = new RotateAnimation(0, 180,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					flipAnimation.setInterpolator(new LinearInterpolator());
					flipAnimation.setDuration(250);
					flipAnimation.setFillAfter(true);
					// clearAnimation drops any earlier flip, so each show starts again from 0
					// degrees.
					pull_to_refresh_images.clearAnimation();
					pull_to_refresh_images.startAnimation(flipAnimation);

				} else {
					pullLayouts.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Finds the header views, fills them from contractTemp, builds the three pager pages, then
	 * starts the market picture subscription. Runs once from onCreate, before any listener that
	 * uses these fields is attached.
	 */
	@SuppressLint("DefaultLocale")
	public void setview() {
		try {
			// Clearing the flag makes updatechart ignore ticks until DisUpdateChart builds a new
			// chart for this contract.
			Constants.IsChartDownload = false;
			FromActivity = getIntent().getStringExtra("FromActivity");
		} catch (Exception e) {
		}
		heading = (TextView) findViewById(R.id.heading);
		MainMenu = (ImageView) findViewById(R.id.newmainMenu);

		Layout = (LinearLayout) findViewById(R.id.qtLayout);
		lastValue = (TextView) findViewById(R.id.lastValue);
		changeValue = (TextView) findViewById(R.id.changeValue);
		bidValue = (TextView) findViewById(R.id.bidValue);
		askValue = (TextView) findViewById(R.id.askValue);

		pullLayouts = (LinearLayout) findViewById(R.id.pullLayouts);
		symbolTextView = (TextView) findViewById(R.id.symbolTextView);
		lastUpdatedTime = (TextView) findViewById(R.id.qtlastUpdatedTime);

		buyButton = (Button) findViewById(R.id.qtbuyButton);
		sellButton = (Button) findViewById(R.id.qtsellButton);

		pull_to_refresh_images = (ImageView) findViewById(R.id.pull_to_refresh_images);
		pull_to_refresh_progress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		imageleft = (ImageView) findViewById(R.id.imageleft);
		imageright = (ImageView) findViewById(R.id.imageright);
		pager = (ViewPager) findViewById(R.id.qtpager);
		symolDetailsText = (TextView) findViewById(R.id.symolDetailsText);
		pager_title_strip = (TabPageIndicator) findViewById(R.id.pager_title_strip);
		img2_add = (ImageView) findViewById(R.id.newmenuRightImgBtn2); // add

		img2_add.setVisibility(View.VISIBLE);
		img2_add.setImageResource(R.drawable.add_normal);

		img4_search = (ImageView) findViewById(R.id.newmenuRightImgBtn4); // search
		img4_search.setVisibility(View.VISIBLE);
		img4_search.setImageResource(R.drawable.search_normal);

		symbolTextView.setTextColor(Color.WHITE);

		// The label is "NSE" when the uppercase exchange contains NSE, "BSE" when it contains BSE,
		// and the uppercase exchange otherwise. For example, "nsefo" gives "NSE", while "MCX"
		// stays "MCX". Any exception here, such as a null exchange, is swallowed and leaves the
		// layout's default text.
		try {
			symbolTextView.setText(Constants.contractTemp.getSymbol());
			String Exchange;
			if (Constants.contractTemp.getExchange().toUpperCase().contains("NSE")) {
				Exchange = "NSE";
			} else if (Constants.contractTemp.getExchange().toUpperCase().contains("BSE")) {
				Exchange = "BSE";
			} else {
				Exchange = Constants.contractTemp.getExchange().toUpperCase();
			}
			// Only exchanges equal to NSECM or BSE show the bare label. For other exchanges, an
			// instrument name containing "OPT" gives "NSE   CE_<expiry>_<strike>", or PE for any
			// series without CE, for example "NSE   CE_X_100". Other instruments show FUT, with
			// the expiry when it is set. A null instrument name leaves the text unset.
			if (Constants.contractTemp.getExchange().toUpperCase().equals("NSECM")
					|| Constants.contractTemp.getExchange().toUpperCase().equals("BSE")) {
				symolDetailsText.setText(Exchange);
			} else {
				if (null != Constants.contractTemp.getInstrumentName()) {
					if (Constants.contractTemp.getInstrumentName().contains("OPT")) {
						if (Constants.contractTemp.getSeries().contains("CE")) {
							symolDetailsText.setText(Exchange + "   CE_" + Constants.contractTemp.getExpiryDate().trim() + "_"
									+ Constants.contractTemp.getStrikePrice().trim());
						} else {
							symolDetailsText.setText(Exchange + "   PE_" + Constants.contractTemp.getExpiryDate().trim() + "_"
									+ Constants.contractTemp.getStrikePrice().trim());
						}
					} else {
						if (null != Constants.contractTemp.getExpiryDate()) {
							symolDetailsText.setText(Exchange + "   FUT_" + Constants.contractTemp.getExpiryDate());
						} else {
							symolDetailsText.setText(Exchange + "   FUT");
						}
					}
				}
			}
		} catch (Exception e) {
		}

        // The page is inflated detached, with a null parent; MyPagerAdapter attaches it when the
        // pager creates the page.
        View detailsView = LayoutInflater.from(this).inflate(R.layout.quote_details, null, false);
/******************************************Details Page**********************************************************/
		detailsLayout = (TableLayout) detailsView.findViewById(R.id.detailsTableLayout);
		// Until the first market picture arrives, the header shows the values cached on
		// contractTemp. Bid and ask appear only when their quantity is non-empty, formatted as
		// price(qty), for example "101.5(200)".
		if (null != Constants.contractTemp.getLTP()) {
			lastValue.setText(Constants.contractTemp.getLTP());
		}
		if (null != Constants.contractTemp.getChange()) {
			changeValue.setText(Constants.contractTemp.getChange() + "(" + Constants.contractTemp.getChangePer() + " %)");
		}
		if (null != Constants.contractTemp.getSellQty() && !Constants.contractTemp.getSellQty().isEmpty()) {
			askValue.setText(Constants.contractTemp.getSellPrice() + "(" + Constants.contractTemp.getSellQty() + ")");
		}
		if (null != Constants.contractTemp.getBuyQty() && !Constants.contractTemp.getBuyQty().isEmpty()) {
			bidValue.setText(Constants.contractTemp.getBuyPrice() + "(" + Constants.contractTemp.getBuyQty() + ")");
		}

        // These placeholder rows have empty values. setMarketPicture removes them all and rebuilds
        // the table in its own order on the first picture.
        createPositionsRow("Volume", "");
        createPositionsRow("Close", "");
        createPositionsRow("Open", "");
        createPositionsRow("High", "");
        createPositionsRow("Low", "");
        createPositionsRow("Average Trade Price", "");
        createPositionsRow("Open Interest", "");
        createPositionsRow("52 Week Range", "");
        // This DPR row is built before the Dpr_updateMap override further down, so it shows
        // contractTemp's earlier bounds. The rebuilt row in setMarketPicture shows the updated
        // ones. A failure here skips only this row.
        try {
            createPositionsRow("DPR", Constants.contractTemp.getDprLow() + "-" + Constants.contractTemp.getDprHigh());
        }catch (Exception e){}
        createPositionsRow("Total Buy Qty", "");
        createPositionsRow("Total Sell Qty", "");

/*********************************MarketDepth Page******************************************************************/
        View marketDepthView = LayoutInflater.from(this).inflate(R.layout.marketdepth_details, null, false);

		txtAskSize1 = (TextView) marketDepthView.findViewById(R.id.txtAskSize1);
		txtmdAskValue1 = (TextView) marketDepthView.findViewById(R.id.txtmdAskValue1);
		txtmdBidSize1 = (TextView) marketDepthView.findViewById(R.id.txtmdBidSize1);
		txtmdBidValue1 = (TextView) marketDepthView.findViewById(R.id.txtmdBidValue1);

		txtAskSize2 = (TextView) marketDepthView.findViewById(R.id.txtAskSize2);
		txtmdAskValue2 = (TextView) marketDepthView.findViewById(R.id.txtmdAskValue2);
		txtmdBidSize2 = (TextView) marketDepthView.findViewById(R.id.txtmdBidSize2);
		txtmdBidValue2 = (TextView) marketDepthView.findViewById(R.id.txtmdBidValue2);

		txtAskSize3 = (TextView) marketDepthView.findViewById(R.id.txtAskSize3);
		txtmdAskValue3 = (TextView) marketDepthView.findViewById(R.id.txtmdAskValue3);
		txtmdBidSize3 = (TextView) marketDepthView.findViewById(R.id.txtmdBidSize3);
		txtmdBidValue3 = (TextView) marketDepthView.findViewById(R.id.txtmdBidValue3);

		txtAskSize4 = (TextView) marketDepthView.findViewById(R.id.txtAskSize4);
		txtmdAskValue4 = (TextView) marketDepthView.findViewById(R.id.txtmdAskValue4);
		txtmdBidSize4 = (TextView) marketDepthView.findViewById(R.id.txtmdBidSize4);
		txtmdBidValue4 = (TextView) marketDepthView.findViewById(R.id.txtmdBidValue4);

		txtAskSize5 = (TextView) marketDepthView.findViewById(R.id.txtAskSize5);
		txtmdAskValue5 = (TextView) marketDepthView.findViewById(R.id.txtmdAskValue5);
		txtmdBidSize5 = (TextView) marketDepthView.findViewById(R.id.txtmdBidSize5);
		txtmdBidValue5 = (TextView) marketDepthView.findViewById(R.id.txtmdBidValue5);

/*********************************************************************************************************************/
        View chartsView = LayoutInflater.from(this).inflate(R.layout.charts_layout, null, false);
        chartScreenlayout = (LinearLayout) chartsView.findViewById(R.id.chartScreenlayout);
        customProgress = (LinearLayout) chartsView.findViewById(R.id.customProgress);
        // The progress view stays on the chart page until DisUpdateChart hides it and puts in the
        // chart.
        customProgress.setVisibility(View.VISIBLE);




		/********** Adding page for View pager ****************/
        ArrayList<View> pageViews = new ArrayList<View>();

        // The page order has to match the title order below, because the adapter pairs views and
        // titles by index: 0 details, 1 market depth, 2 charts.
        pageViews.add(detailsView);
        pageViews.add(marketDepthView);
        pageViews.add(chartsView);
		/*********Adding page title******************************************************************/
		ArrayList<String> listString = new ArrayList<String>();
		listString.add(getResources().getString(R.string.details));
		listString.add(getResources().getString(R.string.market_depth));
		listString.add(getResources().getString(R.string.charts));

		adapter = new MyPagerAdapter(pageViews, listString, Quotes.this);
		// The page listener is set before the adapter, and the indicator is bound only after
		// setAdapter, so it reads a pager that already has its pages.
		pager.setOnPageChangeListener(Quotes.this);
		pager.setAdapter(adapter);
		pager_title_strip.setViewPager(pager);

		// setview runs on the UI thread, so run executes at once. The subscription then goes out
		// on the thread pool and does not wait behind other AsyncTasks.
		runOnUiThread(new Runnable() {

			public void run() {

				new sendMarketpictureAddRequest()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		try {
			// A newer DPR band cached under the contract id overrides contractTemp's high and low.
			// setMarketPicture later uses these values in its DPR row.
			if (Constants.Dpr_updateMap.containsKey(Constants.contractTemp.getId())) {
				Constants.contractTemp.setDprHigh(Constants.Dpr_updateMap.get(Constants.contractTemp.getId()).getHighPrice());
				Constants.contractTemp.setDprLow(Constants.Dpr_updateMap.get(Constants.contractTemp.getId()).getLowPrice());
			}
		} catch (Exception e) {
		}

        // Opening the drawer also resets the menu icon from the unread-message state. The other
        // drawer callbacks do nothing.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                MainMenu.setImageResource(R.drawable.ic_drawer);

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * After the default back handling, the chart flag is cleared and the contract token is
     * released, the same as on the search, buy and sell paths.
     */
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		Constants.IsChartDownload = false;
		Global.broadCastMain.tokenDeleteRequest();
    }
    /**
     * Appends one two-cell row to detailsLayout: the label on the left and the value
     * right-aligned. Both cells have weight 1, so each takes half the width, and a 1 pixel bottom
     * margin separates rows. Padding is in raw pixels. The second setTypeface call replaces the
     * bold one, so values are drawn in normal weight.
     */
    private void createPositionsRow(String label, String value) {

        TableRow rowCriteria = new TableRow(this);
        TextView tvCriteria = new TextView(this);
        tvCriteria.setPadding(5, 8, 5, 8);
        tvCriteria.setText(label);
        tvCriteria.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCriteria.setTextColor(getResources().getColor(R.color.black));
        tvCriteria.setBackgroundColor(getResources().getColor(R.color.white));
        tvCriteria.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tvCriteria.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        TableRow.LayoutParams tvCriteriaParams = (TableRow.LayoutParams) tvCriteria.getLayoutParams();
        tvCriteriaParams.weight = 1;
        tvCriteriaParams.bottomMargin = 1;

        TextView tvValue = new TextView(this);
        tvValue.setPadding(10, 8, 5, 8);
        tvValue.setText(value);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvValue.setTypeface(Typeface.DEFAULT_BOLD);
        tvValue.setGravity(Gravity.RIGHT);
        tvValue.setTextColor(getResources().getColor(R.color.black));
        tvValue.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        tvValue.setBackgroundColor(getResources().getColor(R.color.white));

        tvValue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TableRow.LayoutParams tvValueParams = (TableRow.LayoutParams) tvValue.getLayoutParams();
        tvValueParams.weight = 1;
        tvValueParams.bottomMargin = 1;


        rowCriteria.addView(tvCriteria);
        rowCriteria.addView(tvValue);


        detailsLayout.addView(rowCriteria);
    }
	/**
	 * Coming back to this screen registers it again as the target for feed callbacks and the
	 * global context, and zeroes the inactivity counter.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Global.quotes = this;
		Constants.GlobalContext = this;
		Constants.TimerCountDown = 0;

	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference keeps later feed callbacks from reaching the destroyed
		// activity through Global.quotes.
		super.onDestroy();
		Global.quotes = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction keeps the pointer index bits, so only single-pointer down, up and move match
		// and reset the counter. Every action, cancel and second pointers too, reaches the views.
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			Constants.TimerCountDown = 0;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The pager calls this on every scroll state change, such as dragging, settling and idle, so
	 * one swipe usually runs it several times. Each run builds a new progress dialog in pd, shows
	 * it, starts a counting thread, and then dismisses the dialog at the end of this same call.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

		progressStatus = 0;
		pd = new Dialog(Quotes.this);

		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pd.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pd.getWindow().setBackgroundDrawableResource(R.color.transparent);
		View progressView = getLayoutInflater().inflate(R.layout.remove_border, null);
		pd.setContentView(progressView);
		TextView tvautho = (TextView) pd.findViewById(R.id.tvautho);
		tvautho.setVisibility(View.INVISIBLE);

		ImageView img_progress_ = (ImageView) pd
				.findViewById(R.id.img_progress_);
		// This cast assumes the layout's image drawable is an AnimationDrawable. Starting it
		// animates the spinner frames while the dialog is shown.
		AnimationDrawable progressAnimation = (AnimationDrawable) img_progress_.getDrawable();
		progressAnimation.start();

		pd.show();

		new Thread() {

			@Override
			public void run() {
				try {
					// The thread counts progressStatus from 0 to 100, sleeping 50 ms per step,
					// which is about 5 seconds in total. The runnables it posts through handler do
					// nothing.
					while (progressStatus < 100) {
						progressStatus += 1;
						handler.post(new Runnable() {
							@Override
							public void run() {

							}
						});
						try {
							Thread.sleep(50);
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
					// The loop only exits at 100, so this branch runs every time. It closes
					// whatever dialog pd holds at that moment, which may be one made by a later
					// state change.
					if (progressStatus >= 100) {

						pd.cancel();
						pd.dismiss();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
		// This dismiss runs on the UI thread right after the thread starts, so the dialog shown
		// above closes within this call.
		pd.dismiss();
	}

	/**
	 * Holds the most recent market picture. It is set on the UI thread inside setMarketPicture.
	 */
	MarketPictureDo Market_Picture;

	/**
	 * Called by the feed with each market picture. All of the work is reposted to the UI thread.
	 * It updates contractTemp and the header, then rebuilds every details row from the picture.
	 * The surrounding try covers only the post, not the work inside run.
	 */
	public void setMarketPicture(final MarketPictureDo picture)
    {
		try {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Market_Picture = picture;
					lastUpdatedTime.setText("Last Update at "
							+ picture.getLastUpdateTime() + " / Trade at "
							+ picture.getLastTradeTime());

                    if (detailsLayout.getChildCount() > 0) {
                        detailsLayout.removeAllViews();
                    }

					// The colour compares the price shown before with the new one. For example,
					// "101.5" followed by "102" turns green, "102" followed by "101.5" turns red,
					// and an equal value turns white. An empty label counts as 0.0, so the first
					// positive price shows green.
					Double shownLtp = 0.0;
					if (!lastValue.getText().toString().equals("")) {
						shownLtp = Double.valueOf(lastValue.getText().toString());
					}

					Constants.contractTemp.setLTP(picture.getLtp());
					lastValue.setText(picture.getLtp());
					if (shownLtp < Double.valueOf(picture.getLtp())) {

						lastValue.setTextColor(getResources().getColor(
								R.color.green));

					} else if (shownLtp > Double.valueOf(picture.getLtp())) {
						lastValue.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						lastValue.setTextColor(getResources().getColor(
								R.color.white));
					}

					Constants.contractTemp.setChange(picture.getChange());
					changeValue.setText(picture.getChange() + "("
							+ picture.getChangeper() + " %)");

					// A negative change gives red text and the low arrows. Zero or a positive
					// change gives green and the high arrows, so "0.00" shows green.
					if (Double.valueOf(picture.getChange()) < 0) {
						changeValue.setTextColor(getResources().getColor(
								R.color.red));

						imageleft.setImageResource(R.drawable.low_left);
						imageright.setImageResource(R.drawable.low_right);

					} else {
						changeValue.setTextColor(getResources().getColor(
								R.color.green));
						imageleft.setImageResource(R.drawable.high_left);
						imageright.setImageResource(R.drawable.high_right);
					}

					// Storing the bid and ask on contractTemp keeps it in step with what is shown.
					// setview reads these fields the next time the screen is built.
					Constants.contractTemp.setBuyPrice(picture.getBuyprice());
					Constants.contractTemp.setBuyQty(picture.getBuyqty());
					Constants.contractTemp.setSellPrice(picture.getSellprice());
					Constants.contractTemp.setSellQty(picture.getSellqty());
					bidValue.setText(picture.getBuyprice() + "("
							+ picture.getBuyqty() + ")");
					askValue.setText(picture.getSellprice() + "("
							+ picture.getSellqty() + ")");

					// The rows are rebuilt in a fixed order, and the rows that follow depend on
					// the exchange. The exchange is compared after trim and is case-sensitive
					// here, unlike the toUpperCase checks in setview.
					createPositionsRow("Volume", picture.getTotalQtyTraded());
					createPositionsRow("Open", picture.getOpen());
					createPositionsRow("High", picture.getHigh());
					createPositionsRow("Low", picture.getLow());
					createPositionsRow("Close", picture.getCloseprice());
					createPositionsRow("Trading Unit",
								Constants.contractTemp.getTradingUnit());
					createPositionsRow("Average Trade Price",
								picture.getAtp());

					// NSECM and BSE get the yearly range as "low-high". NSEFO and BSEFO get market
					// lot and open interest. NSECD adds a spot price only for the four listed
					// symbols. Any other exchange gets open interest.
					if (Constants.contractTemp.getExchange().trim()
							.equals("NSECM") ||
							Constants.contractTemp.getExchange().trim().equals("BSE")) {

						createPositionsRow("52 Week Range", picture.getYearlylow() + "-" + picture.getYearlyhigh());

					} else if (Constants.contractTemp.getExchange().trim()
							.equals("NSEFO") || Constants.contractTemp.getExchange().trim()
							.equals("BSEFO")) {

						createPositionsRow("Market Lot",
								Constants.contractTemp.getLotSize());
						createPositionsRow("Open Interest",
								picture.getOpenInterest());

					} else if (Constants.contractTemp.getExchange().trim()
							.equals("NSECD")) {
						if (Constants.contractTemp.getSymbol().trim()
								.equals("USDINR")
								|| Constants.contractTemp.getSymbol().trim()
								.equals("EURINR")
								|| Constants.contractTemp.getSymbol().trim()
								.equals("GBPINR")
								|| Constants.contractTemp.getSymbol().trim()
								.equals("JPYINR")) {

							createPositionsRow("Spot Price",
									picture.getSpotPrice());

						}
					} else {
						createPositionsRow("Open Interest",
								picture.getOpenInterest());
					}

                    // DPR comes from contractTemp, which setview already updated from
                    // Dpr_updateMap, not from the picture.
                    createPositionsRow("DPR", Constants.contractTemp.getDprLow() + "-" + Constants.contractTemp.getDprHigh());
                    createPositionsRow("Total Buy Qty", picture.getTotalBuyQty());
                    createPositionsRow("Total Sell Qty", picture.getTotalSellQty());
                    // A null or blank corporate action shows "-", so the row is present on every
                    // rebuild.
                    if (Constants.contractTemp.getCorporateAction() != null && !Constants.contractTemp.getCorporateAction().trim().equals("")) {
                        createPositionsRow("Corporate Action", Constants.contractTemp.getCorporateAction());
                    } else {
                        createPositionsRow("Corporate Action", "-");
                    }
                    // The pager adapter is told to refresh after the rows change.
                    adapter.notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Lets feed or network code on any thread show a long toast on this screen.
	 */
	public void ToastDisplay(final String Message) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(Quotes.this, Message, Toast.LENGTH_LONG)
							.show();

				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Ticks arriving before DisUpdateChart builds the chart are dropped by the flag check. Any
	 * exception from the chart is printed and the tick is skipped.
	 */
	public void updatechart(final OHLCDataDo ohlc) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (Constants.IsChartDownload) {
						line.UpdateChart(ohlc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Writes the five depth levels from the feed object into the market depth page on the UI
	 * thread. Level 1 uses the getters without a suffix, and levels 2 to 5 use the numbered ones.
	 */
	public void SetMarketDepth(final MarketDepth_do MarketDepth) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					txtAskSize1.setText(MarketDepth.getSellQty());
					txtmdAskValue1.setText(MarketDepth.getSellPrice());
					txtmdBidSize1.setText(MarketDepth.getBuyQty());
					txtmdBidValue1.setText(MarketDepth.getBuyPrice());
					txtAskSize2.setText(MarketDepth.getSellQty2());
					txtmdAskValue2.setText(MarketDepth.getSellPrice2());
					txtmdBidSize2.setText(MarketDepth.getBuyQty2());
					txtmdBidValue2.setText(MarketDepth.getBuyPrice2());
					txtAskSize3.setText(MarketDepth.getSellQty3());
					txtmdAskValue3.setText(MarketDepth.getSellPrice3());
					txtmdBidSize3.setText(MarketDepth.getBuyQty3());
					txtmdBidValue3.setText(MarketDepth.getBuyPrice3());
					txtAskSize4.setText(MarketDepth.getSellQty4());
					txtmdAskValue4.setText(MarketDepth.getSellPrice4());
					txtmdBidSize4.setText(MarketDepth.getBuyQty4());
					txtmdBidValue4.setText(MarketDepth.getBuyPrice4());
					txtAskSize5.setText(MarketDepth.getSellQty5());
					txtmdAskValue5.setText(MarketDepth.getSellPrice5());
					txtmdBidSize5.setText(MarketDepth.getBuyQty5());
					txtmdBidValue5.setText(MarketDepth.getBuyPrice5());
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Creates the new market watch, then adds the current contract to it.
	 */
	private class sendAddMarketWatch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The new group's name moves from AddMarketWatch into currentSelectedPorfolio
				// before the create request, and onPostExecute reads it back from there.
				Constants.currentSelectedPorfolio = Constants.AddMarketWatch;
				Global.interactiveMain.setAddMArketWatchReq();

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// onPostExecute runs on the UI thread, and the name it stores here is the one the
				// following SendAddMArketWatchContractReq sends. If the group's list is missing,
				// the add is skipped silently, but the contract request still starts.
				selectedMarketWatchName = Constants.currentSelectedPorfolio;
				// sendAddMarketWatch has created the new group's list and cleared AddMarketWatch,
				// so the group is found by the name kept above.
				Constants.contract_map.get(selectedMarketWatchName).add(
						Constants.contractTemp);
			} catch (Exception e) {
			}
			// This is already the UI thread, so run executes at once and starts the contract
			// request on the thread pool.
			Quotes.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new SendAddMArketWatchContractReq()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);

				}
			});
           }
    }
	/**
	 * Subscribes to the market picture of the current contract.
	 */
	private class sendMarketpictureAddRequest extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The previous contract's OHLC data, with the ticks held back for it, is cleared
				// before subscribing, so the chart does not mix two contracts. The id is gateway,
				// underscore, token, for example "2_1234".
				Constants.OHLCLst.clear();
				Constants.TempOHLCLst.clear();
				Constants.MarketPictureId = Constants.contractTemp.getGateway()
						+ "_" + Constants.contractTemp.getTokenNo();

				// The subscription is sent with the contract's gateway, exchange, token, symbol,
				// price divisor and instrument name, in that order. The replies come back through
				// setMarketPicture, SetMarketDepth and the chart methods, by way of Global.quotes.
				Global.broadCastMain.BoradcastMarketpictureAddRequest(
						Constants.contractTemp.getGateway(),
						Constants.contractTemp.getExchange(),
						Constants.contractTemp.getTokenNo(),
						Constants.contractTemp.getSymbol(), 
						Constants.contractTemp.getPriceDivisor(),
						Constants.contractTemp.getInstrumentName());

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Adds the current contract to the selected market watch.
	 */
	private class SendAddMArketWatchContractReq extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The field is read when the task runs, not when it is created, so it uses
				// whatever selectedMarketWatchName holds then: either the tapped row or the name
				// set in sendAddMarketWatch.onPostExecute.
				Global.interactiveMain
						.setAddMArketWatchContractReq(selectedMarketWatchName);

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * progressStatus is shared between the UI thread and every counting thread. Each page scroll
	 * state change sets it back to 0.
	 */
	int progressStatus = 0;
	/**
	 * Created when the activity is constructed, on the main thread, so runnables posted through it
	 * run on the UI thread.
	 */
	Handler handler = new Handler();

	Dialog pd;

	/**
	 * Marks unread messages: the menu icon switches to its selected image, and drawer item 7 shows
	 * Constants.MsgUnreadCnt. Quotes.super.adapter names the parent's drawer adapter, because this
	 * class's own adapter field, the pager adapter, hides it.
	 */
	@Override
	public void MsgReceived() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {

                    MainMenu.setImageResource(R.drawable.ic_drawer_selected);
                    navDrawerItems.get(7).setCounterVisibility(true);
                    navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
                    Quotes.super.adapter.notifyDataSetChanged();



				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * An empty string means no group is chosen. A tap in the group list or sendAddMarketWatch sets
	 * it, and SendAddMArketWatchContractReq reads it.
	 */
	String selectedMarketWatchName = "";

    custom_searchsymbol marketwatchGp;

	/**
	 * Called once chart data is ready. It sets IsChartDownload, hides the progress view, and puts
	 * a new Chart_LineChart into the chart page. removeAllViews first means repeated calls replace
	 * the chart instead of stacking charts.
	 */
	public void DisUpdateChart() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The flag is set before the chart is created, but both steps happen in one
					// UI-thread run. So an updatechart runnable, which also runs on the UI thread,
					// never sees the flag set before the chart exists.
					Constants.IsChartDownload = true;
					customProgress.setVisibility(View.GONE);
					chartScreenlayout.removeAllViews();								
					try {
						line = new Chart_LineChart(Quotes.this);
						chartScreenlayout.addView(line.openChart());
					} catch (Exception e1) {
					}
				}
			});

		} catch (Exception e) {
			Log.i("DisUpdateChart", e.getMessage());
		}
	}

}
