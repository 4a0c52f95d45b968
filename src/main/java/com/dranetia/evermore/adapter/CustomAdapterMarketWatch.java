/*
 * Fills market watch rows from a list of ContractdoRes that is held beside the ArrayAdapter's own
 * storage. getCount reads that list, and updateResults swaps it and redraws. Each row shows the
 * name, last price, best buy and sell with quantities, and the change in rupees and percent. The
 * change is red when negative and green otherwise. The price turns green or red by comparing it
 * with the price the recycled row last showed for the same contract.
 */
package com.dranetia.evermore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetia.evermore.R;

import java.util.ArrayList;

import pojo.ContractdoRes;

public class CustomAdapterMarketWatch extends ArrayAdapter<ContractdoRes>  {

	public CustomAdapterMarketWatch(Context context, ArrayList<ContractdoRes> lst) {    
		// The base adapter is given no items; getCount and getView use contractlst instead.
		super(context, R.drawable.icon);
		
		this.con = context;
		this.contractlst=lst;
		
	}

	Context con;
	ArrayList<ContractdoRes> contractlst = new ArrayList<ContractdoRes>();

	@Override
	public int getCount() {
		return contractlst.size();
	}

	/**
	 * The new list is kept by reference, so later changes the caller makes to it appear at the
	 * next redraw.
	 */
	public void updateResults(ArrayList<ContractdoRes> results) {
		contractlst = results;
		notifyDataSetChanged();            
	}


	@Override
	public View getView(int Position, View convertView, ViewGroup parent) {
		Double prevLtp=0.0,newLtp=0.0,change=0.0;
		View row = convertView;
		LayoutInflater layoutInflater = ((Activity) con).getLayoutInflater();

			if (row == null) {
				row = LayoutInflater.from(con).inflate(R.layout.listview_row,parent, false);
			}

			TextView contractName 	= (TextView) row.findViewById(R.id.row11);

			TextView ltp		= (TextView) row.findViewById(R.id.row21);

			TextView buy 		= (TextView) row.findViewById(R.id.row12);
			TextView sell		= (TextView) row.findViewById(R.id.row22);

			TextView change_rs	= (TextView) row.findViewById(R.id.row13);
			TextView change_prct= (TextView) row.findViewById(R.id.row23);

		try{

			///Instrument
			if(contractlst.get(Position).getDisplayName()!=null) {
				contractName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				contractName.setText(contractlst.get(Position).getDisplayName());
			}

			//ltp: the shown price is the old one only if the row showed this same contract
			if(!ltp.getText().toString().equals("") && row.getTag() == contractlst.get(Position)) {
				// If the shown text is not a number, parsing throws and the rest of this row keeps
				// what it showed before.
				prevLtp = Double.valueOf(ltp.getText().toString());
			}
			// The tag records which contract the row now shows, for the next redraw of this row.
			// Because getView compares it with ==, only the same instance counts. After
			// updateResults passes new objects, every previous price is 0.0 again.
			row.setTag(contractlst.get(Position));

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

				// The change is trimmed before parsing, and zero counts as a rise: " -1.25" gives
				// -1.25 and red, while "0" gives green.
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

				// With no earlier price, prevLtp is 0.0, so any positive price turns green. An
				// equal price keeps the color the recycled row already had.
				if (prevLtp < newLtp) {
					ltp.setTextColor(con.getResources().getColor(R.color.green));
				} else if (prevLtp > newLtp) {
					ltp.setTextColor(con.getResources().getColor(R.color.red));
				}
			}


		}catch(	Exception ex){
			ex.getStackTrace();
		}
			return row;
	}

	/**
	 * The position is ignored and the whole list is redrawn.
	 */
	public void notifyItemChanged(int position) {
		notifyDataSetChanged();
	}




}
