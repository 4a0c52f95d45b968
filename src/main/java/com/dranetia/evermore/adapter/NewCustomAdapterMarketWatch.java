/*
 * Fills market watch rows in two forms. Cash contracts on NSECM or BSE hide the second line. Every
 * other exchange shows that line with a derivative label built from option type, expiry and
 * strike. Rows come from contractlst rather than the base adapter's storage. The previous price is
 * carried on the recycled row through its tag, so price ticks can be colored green or red.
 */
package com.dranetia.evermore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetia.evermore.R;
import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.structures.LogFile;

import java.util.ArrayList;
import java.util.List;

import pojo.ContractdoRes;

public class NewCustomAdapterMarketWatch extends ArrayAdapter<ContractdoRes>  {

	@SuppressLint("ResourceType")
	public NewCustomAdapterMarketWatch(Context context, ArrayList<ContractdoRes> lst,List<Integer> images) {
		super(context, R.drawable.ic_drawer);
		
		this.con = context;
		// Both lists are kept by reference, and the base adapter holds no items; getCount and
		// getView read contractlst.
		this.contractlst=lst;
		this.Images=images;
		
	}

	Context con;
	List<Integer> Images = new ArrayList<Integer>();
	ArrayList<ContractdoRes> contractlst = new ArrayList<ContractdoRes>();

	@Override
	public int getCount() {
		return contractlst.size();
	}

	@Override
	public View getView(int Position, View convertView, ViewGroup parent) {
		Double prevLtp=0.0,newLtp=0.0,change=0.0;
		View row = convertView;
		LayoutInflater layoutInflater = ((Activity) con).getLayoutInflater();

			if (row == null) {
				row = LayoutInflater.from(con).inflate(R.layout.listview_row,parent, false);
			}

			ScrollingTextView contractName 	= (ScrollingTextView) row.findViewById(R.id.row11);

			TextView symbol	    = (TextView) row.findViewById(R.id.row21);

			TextView ltp		= (TextView) row.findViewById(R.id.row31);

			TextView buy 		= (TextView) row.findViewById(R.id.row12);
			TextView sell		= (TextView) row.findViewById(R.id.row22);

			TextView change_rs	= (TextView) row.findViewById(R.id.row13);
			TextView change_prct= (TextView) row.findViewById(R.id.row23);

		try{

			LogFile.InteractivelogMessage("Set Market Watch::"+contractlst.get(Position).getExchange());

			// The exchange is uppercased before comparing, so "nsecm" or "Bse" also take the cash
			// branch. A null exchange throws here, before any field of the row is set.
			if(contractlst.get(Position).getExchange().toUpperCase().equals("NSECM")||contractlst.get(Position).getExchange().toUpperCase().equals("BSE")){

				///Instrument
				if(contractlst.get(Position).getDisplayName()!=null) {
					contractName.setText(contractlst.get(Position).getDisplayName());
				}

				//ltp
				if(!ltp.getText().toString().equals("") && row.getTag() == contractlst.get(Position)) {
					// The old price is read from the row's text before it is overwritten. A fresh
					// row, or one recycled from another contract, leaves the old price at 0.0.
					prevLtp = Double.valueOf(ltp.getText().toString());
				}
				// The tag ties the shown price to this contract instance, so only the next redraw
				// of the same object reads it as the old price.
				row.setTag(contractlst.get(Position));

				// The second line's visibility is set in both branches, because a recycled row may
				// come from the other kind of contract.
				symbol.setVisibility(View.GONE);

				if(contractlst.get(Position).getLTP()!=null) {
					ltp.setText(contractlst.get(Position).getLTP());
				}

				//buy
				if(contractlst.get(Position).getBuyPrice()!=null&&contractlst.get(Position).getBuyQty()!=null) {
					buy.setText(contractlst.get(Position).getBuyPrice()+"("+contractlst.get(Position).getBuyQty()+")");
				}

				//Sell
				if(contractlst.get(Position).getSellPrice()!=null&&contractlst.get(Position).getSellQty()!=null) {
					sell.setText(contractlst.get(Position).getSellPrice() + "(" + contractlst.get(Position).getSellQty() + ")");
				}

				//Change
				if(contractlst.get(Position).getChange()!=null) {
					change_rs.setText(contractlst.get(Position).getChange());

				}

				//ChangePer
				if(contractlst.get(Position).getChangePer()!=null) {
					change_prct.setText(contractlst.get(Position).getChangePer() + " %");
				}


				//Changecolor
				if(contractlst.get(Position).getChange()!=null) {

					change = Double.valueOf(contractlst.get(Position).getChange().trim());
					if (change < 0.0) {

						change_rs.setTextColor(con.getResources().getColor(R.color.red));
						change_prct.setTextColor(con.getResources().getColor(R.color.red));

					} else {
						change_rs.setTextColor(con.getResources().getColor(R.color.green));
						change_prct.setTextColor(con.getResources().getColor(R.color.green));
					}
				}



				//Ltp color

				if(contractlst.get(Position).getLTP()!=null) {
					newLtp = Double.valueOf(contractlst.get(Position).getLTP());

					// An equal price keeps whatever color the recycled row had. On a first showing
					// the comparison is against 0.0, so a positive price turns green.
					if (prevLtp < newLtp) {
						ltp.setTextColor(con.getResources().getColor(R.color.green));
					} else if (prevLtp > newLtp) {
						ltp.setTextColor(con.getResources().getColor(R.color.red));
					}
				}


			}else{
				symbol.setVisibility(View.VISIBLE);


				///Instrument
				if(contractlst.get(Position).getDisplayName()!=null) {
					// Only this branch sets the capitalizing input type, so a recycled row keeps
					// it if it later shows a cash contract.
					contractName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					contractName.setText(contractlst.get(Position).getDisplayName());
				}

				//ltp
				if(!ltp.getText().toString().equals("") && row.getTag() == contractlst.get(Position)) {
					prevLtp = Double.valueOf(ltp.getText().toString());
				}
				row.setTag(contractlst.get(Position));

				if(contractlst.get(Position).getLTP()!=null) {
					ltp.setText(contractlst.get(Position).getLTP());
				}

				//Display
				if(contractlst.get(Position).getInstrumentName().contains("OPT")){
					if(contractlst.get(Position).getSeries().contains("CE")){
						symbol.setText("CE_"+contractlst.get(Position).getExpiryDate().trim()+"_"+contractlst.get(Position).getStrikePrice().trim());
					}else{
						symbol.setText("PE_"+contractlst.get(Position).getExpiryDate().trim()+"_"+contractlst.get(Position).getStrikePrice().trim());
					}
				}else{
					// Every contract that is not an option is labelled FUT. Its expiry is used
					// untrimmed here, unlike in the option labels.
					symbol.setText("FUT_"+contractlst.get(Position).getExpiryDate());
				}


				//buy
				if(contractlst.get(Position).getBuyPrice()!=null&&contractlst.get(Position).getBuyQty()!=null) {
					buy.setText(contractlst.get(Position).getBuyPrice()+"("+contractlst.get(Position).getBuyQty()+")");
				}

				//Sell
				if(contractlst.get(Position).getSellPrice()!=null&&contractlst.get(Position).getSellQty()!=null) {
					sell.setText(contractlst.get(Position).getSellPrice() + "(" + contractlst.get(Position).getSellQty() + ")");
				}

				//Change
				if(contractlst.get(Position).getChange()!=null) {
					change_rs.setText(contractlst.get(Position).getChange());

				}

				//ChangePer
				if(contractlst.get(Position).getChangePer()!=null) {
					change_prct.setText(contractlst.get(Position).getChangePer() + " %");
				}


				//Changecolor
				if(contractlst.get(Position).getChange()!=null) {

					// A zero change counts as a rise and is shown green.
					change = Double.valueOf(contractlst.get(Position).getChange().trim());
					if (change < 0.0) {

						change_rs.setTextColor(con.getResources().getColor(R.color.red));
						change_prct.setTextColor(con.getResources().getColor(R.color.red));

					} else {
						change_rs.setTextColor(con.getResources().getColor(R.color.green));
						change_prct.setTextColor(con.getResources().getColor(R.color.green));
					}
				}



				//Ltp color

				if(contractlst.get(Position).getLTP()!=null) {
					newLtp = Double.valueOf(contractlst.get(Position).getLTP());

					if (prevLtp < newLtp) {
						ltp.setTextColor(con.getResources().getColor(R.color.green));
					} else if (prevLtp > newLtp) {
						ltp.setTextColor(con.getResources().getColor(R.color.red));
					}
				}

			}


		}catch(	Exception ex){
            // Any failure, such as a non-numeric price or change, is logged, and the row is
            // returned only partly filled.
            LogFile.InteractiveErrorlogMessage("Error When Dispaly Contract", ex);
		}
			return row;
	}

}
