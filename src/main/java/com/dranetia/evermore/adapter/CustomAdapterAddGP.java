/*
 * Lists group names, one row per string, each with a button that opens the symbol search screen.
 * NIFTY50 and BSE30 are shown as NIFTY and SENSEX. Those two and SPOT have their button hidden, so
 * symbols can be added only to the other groups. A click stores the row's shown name in
 * Constants.currentSelectedPorfolio before starting SearchSymbol, so that screen learns the target
 * group from shared state.
 */
package com.dranetia.evermore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dranetia.evermore.R;
import com.dranetia.evermore.SearchSymbol;
import com.dranetia.evermore.utils.Constants;

public class CustomAdapterAddGP extends ArrayAdapter<String> {

	Context context ;
	String [] strValue;

	int pos;
	public CustomAdapterAddGP(Context con, int resource, String[] strValue) {

		super(con, resource,strValue);

		context = con;
		this.strValue=strValue;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)  {

		// The cast requires the constructor's context to be an Activity. A new row is inflated on
		// every call and convertView is not reused, so no button keeps the visibility or listener
		// of another group.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row=inflater.inflate(R.layout.add_group_list_item, null, false);

		final TextView groupNameText	=	(TextView)row.findViewById(R.id.groupNameText);
		final Button addSymbolBtn		=	(Button)row.findViewById(R.id.groupNameBtn);

		pos=position;
		try{
			if(strValue[position].equals("NIFTY50")) {
				groupNameText.setText("NIFTY");
				addSymbolBtn.setVisibility( View.INVISIBLE);
			} else if(strValue[position].equals("BSE30")) {
				addSymbolBtn.setVisibility( View.INVISIBLE);
				groupNameText.setText("SENSEX");
			} else if(strValue[position].equals("SPOT")) {
				groupNameText.setText(strValue[position]);
				addSymbolBtn.setVisibility( View.INVISIBLE);
			}else {
				groupNameText.setText(strValue[position]);
			}
		}catch(Exception ex){

		}

		addSymbolBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(context, SearchSymbol.class);
				searchIntent.putExtra("fromActivity","marketwatch");
				// The trimmed display text, not the raw array entry, becomes the selected group.
				// It must be stored before startActivity so the search screen finds it already
				// set.
				Constants.currentSelectedPorfolio =	groupNameText.getText().toString().trim();
				context.startActivity(searchIntent);
			}
		});


		return row;
	}
}
