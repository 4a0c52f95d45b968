package com.dranetia.evermore.services;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.TransCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every request method except disconnect uses brodacastserverConnector directly, so init must run
 * while Constants.IsSocketConnect is true first.
 */
public class BroadCastMain
{

	public DelegateBroadcast brodacastserverConnector;
	
	
	
	private void LogOnToServer()
	{
		// The connector is created only when socket use is switched on. Otherwise it stays null.
		if(Constants.IsSocketConnect==true)
        {
			brodacastserverConnector = new DelegateBroadcast();
			brodacastserverConnector.ConnectSocket();
			 
        }
	}

	//Establishes socket connection on start and logs on the server
	public void init()
	{							
		// logon to server
		LogOnToServer();
	}
	
	// Sending Request to add Token
	public void TokenAddRequest(String Token,String Password,String TimeStamp)
	{
		// Add and delete share SendTokenRequest and differ only in the code: 402 here, 403 for
		// delete.
		brodacastserverConnector.SendTokenRequest(TransCode.tokenAddRequest,Token,Password, TimeStamp);
	}

	//Sending Request to delete a Token
	public void TokenDeleteRequest(String Token,String Password,String TimeStamp)
	{
		brodacastserverConnector.SendTokenRequest(TransCode.tokenDeleteRequest,Token,Password, TimeStamp);
	}

	public void AlertDeleteRequest()
	{
		brodacastserverConnector.AlertDeleteRequest("");
	}


	public void FlashMessageAddRequest(String MessageID, int MessageArea, String Subject,
                                       String MessageTime,String MessageText,String UserID)
	{
		// The pattern is day, English three-letter month and four-digit year with no
		// separators, so Constants.IndicatorDate must match it exactly.
		SimpleDateFormat dayMonthYearDateFormat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
        Date  date = null;
		try{
            date = dayMonthYearDateFormat.parse(Constants.IndicatorDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		
         Date todaysDate = new Date();
         // The parsed date is midnight at the start of that day. isBefore is true only up to that
         // instant, so it is already false during the indicator day itself, and false when the
         // date does not parse.
         boolean isBefore = date != null && !todaysDate.after(date);
		 
		boolean showExpiryDateMarket = false;

		// The expiry flag is set only when indicators are on and that day has not started yet.
		if(Constants.IsIndicator){
			if(isBefore){
				showExpiryDateMarket = true;
			}
		}


		// Fields are joined by '#' in a fixed order, for example
		// "id#subject#time#true#2#text#user". A '#' inside any field would shift the fields after
		// it.
		String MessageData = MessageID + "#" + Subject + "#" + MessageTime + "#" + showExpiryDateMarket
                               + "#" + MessageArea + "#" + MessageText + "#" + UserID;
		brodacastserverConnector.FlashMessageAddRequest(MessageData);
	}

	public void sendBrodAlertRequest(String Exchange,String Token,String Symbol,String Ltp,String DropValue, String RiseValue, String DropPer,String RisePer) {
		brodacastserverConnector.sendBrodAlertRequest(Exchange,Token,Symbol,Ltp,DropValue, RiseValue,DropPer,RisePer);
	}

	//Sending Request to delete flashmessag
	public void FlashMessageDeleteRequest()
	{
		// This is the only request here that catches its own exceptions. It logs them and goes on.
		try
		{
			brodacastserverConnector.FlashMessageDeleteRequest("");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}           
	}

	//Sending Request To Get Alert History
	public void SetAlertHistoryRequest()
	{
		brodacastserverConnector.SendAlertHistoryRequest();
	}

	//Sending Request To Add Snap Quote
	public void BroadCastSnapQuoteAddRequest(String Gateway,String Exchange,String Token, String Symbol, String PriceDivisor, String InstrumentName)
	{
		brodacastserverConnector.BoradcastSnapQuoteAddRequest(Gateway,Exchange, Token, Symbol, PriceDivisor, InstrumentName);
	}

	//Sending Request To Add Portfolio broadcast
	public void BroadCastPortFolioBCastReqRequest(String PortName)
	{
		brodacastserverConnector.BoradcastPortFolioBCastReqRequest(PortName);
	}

	//Sending Request To delete Snap Quote
	public void BoradcastSnapQuoteDeleteRequest()
	{
		brodacastserverConnector.BoradcastSnapQuoteDeleteRequest();
	}

	public void PortfolioBroadcastDelete()
	{
		brodacastserverConnector.PortfolioBroadcastDelete();
	}

	public void tokenDeleteRequest() {
		// The cached OHLC list is emptied before the delete is sent, so stale values are gone even
		// if sending fails.
		Constants.OHLCLst.clear();
		brodacastserverConnector.tokenDeleteRequest();
	}

	//Sending Request to delete broadcast ltp
	public void BoradcastLTPDelReq()
	{
		brodacastserverConnector.BoradcastLTPDelReq();
	}

	//Sending Request to delete broadcast Index
	public void BoradcastIndexBCastDelReq()
	{

		brodacastserverConnector.BoradcastIndexBCastDelReq();
	}

	//Sending Request to add broadcast Index
	public void BoradcastIndexBCastAddReq() {

		brodacastserverConnector.BoradcastIndexBCastAddReqt();
	}

	public void BoradcastDeleteChartRequest()
	{
		brodacastserverConnector.BoradcastDeleteChartRequest();
	}

	//Sending Request to get ChartData
	public void BoradcastChartRequest(String Gateway, String Exchange, String Token,
                                      String Symbol, String PriceDivisor, String InstrumentName)
	{
		brodacastserverConnector.BoradcastChartRequest(Gateway, Exchange, Token, Symbol, PriceDivisor, InstrumentName);
	}

	//Sending Request To Add Market Picture
		public void BoradcastMarketpictureAddRequest(String Gateway,String Exchange,String Token, String Symbol, String PriceDivisor, String InstrumentName)
		{
			brodacastserverConnector.BoradcastMarketpictureAddRequest(Gateway,Exchange, Token, Symbol, PriceDivisor, InstrumentName);
		}

	public void BroadcastSnapQuoteRequest(String Gateway,String Exchange,String Token, String Symbol, String PriceDivisor, String InstrumentName)
	{
		// This sends the same snap quote add request as BroadCastSnapQuoteAddRequest.
		brodacastserverConnector.BoradcastSnapQuoteAddRequest(Gateway,Exchange, Token, Symbol, PriceDivisor, InstrumentName);
	}

	public void MktMovementRequest(String Token,String TimeStamp)
	{
		brodacastserverConnector.SendMarketMovementRequest(TransCode.marketMovementRequest,Token, TimeStamp);
	}

	//Sending Request to add broadcast ltp
	public void BoradcastLTPRequest(String Gateway,String Exchange, String Token, String PriceDivisor)
	{
		brodacastserverConnector.BoradcastLTPRequest(Gateway,Exchange, Token, PriceDivisor);
	}

	//Sending Request to add broadcast alert history
	public void BoradcastAlertHistoryReq(String Exchange,String Token) {
		brodacastserverConnector.BoradcastAlertHistoryReq(Exchange, Token);
	}

	//Sending Request to add broadcast index chart
	public void BroadcastIndexChartReq(String GatewayId,String Exchange,String IndexName)
	{
		brodacastserverConnector.BroadcastIndexChartReq(GatewayId, Exchange, IndexName);
	}

	//Sending Request to delete broadcast alert
	public void BoradcastAlertDeleteRequest(String Exchange,String Token,String Symbol) {
		brodacastserverConnector.BoradcastAlertDeleteRequest(Exchange, Token, Symbol);
	}
	
	public void disconnect()
	{
		// The connector exists only if init ran with socket use on, so it may be null here.
		if(brodacastserverConnector!=null)
	     brodacastserverConnector.disconnect();		
	}
	

}
