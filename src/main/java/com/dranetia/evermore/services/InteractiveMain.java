/*
 * Wraps a DelegateInteractive so callers can send interactive-server requests without handling it
 * directly. init opens the link by creating the delegate and calling ConnectSocket. Every other
 * method passes its arguments unchanged to one delegate method and returns nothing. Because the
 * delegate is created only in init, init must run first.
 */
package com.dranetia.evermore.services;

public class InteractiveMain
{
	/**
	 * This is null until init runs, so calling any forwarding method before then, disconnect
	 * included, throws a NullPointerException.
	 */
	DelegateInteractive delegateSend;
	private void LogOnToServer()
	{
		// Each call builds a new delegate and stores it here without disconnecting the one held
		// before.
		delegateSend = new DelegateInteractive();
		delegateSend.ConnectSocket();
	}
	public void init()
	{
		LogOnToServer();
	}
	public  void disconnect()
	{
		delegateSend.disconnect();
	}
	//Sending Message History Request
	public void SetMessageHistoryRequest()
	{
		delegateSend.SendMessageHistoryRequest();
	}

	//Sending Request To get OTP
	public void OTPRequest(String Userid)
	{
		delegateSend.OTPRequest(Userid);
	}

	//Sending Forget Password Request with OTP
	public void ForgetPasswordOTPReqResp(String Password,String OTP)
	{
		// This two-argument overload sends the new password together with the OTP, while the
		// no-argument overload below calls a different delegate method.
		delegateSend.ForgetPasswordReqResp(Password,OTP);
	}

	//Sending Forget Password OTP Request
	public void ForgetPasswordOTPReqResp()
	{
		delegateSend.ForgetPasswordOTPReqResp();

	}

	//Sending Password Change Request
	public void PasswordChangeRequest(String oldPwd,String newPwd)
	{
		delegateSend.SendPasswordChangeRequest(oldPwd,newPwd);
	}

	public void setAddMArketWatchReq()
	{
		// This and the market watch add, remove and save methods below pass their single string
		// straight through; this class never inspects it.
		delegateSend.sendAddMarketWatch();
	}

	public void setAddMArketWatchContractReq(String s)
	{
		delegateSend.sendAddMarketWatchContract(s);
	}

	public void setRemoveMArketWatchReq(String s)
	{
		delegateSend.RemoveMarketWatch(s);
	}

	public void setRemoveMArketWatchContractReq(String s)
	{
		delegateSend.RemoveMarketWatchContract(s);
	}

	public void setSaveMArketWatchContractReq(String xml)
	{
		delegateSend.SaveMarketWatchContract(xml);
	}

	public void ShowError(String str)
	{
		// Showing the error is handed to the delegate rather than done here.
		delegateSend.showErrorMessage(str);
	}

	public void sendContractAddReq(String Gateway, String Exchange, String TokenNo)
	{
		delegateSend.sendContractAddReq(Gateway,Exchange,TokenNo);
	}

	//Sending Symbol Request
	public void SymbolRequest(String Gateway,String Symbol)
	{
		delegateSend.symbolRequest(Gateway,Symbol);
	}

	public void SendScriptSearchRequest(String Gateway,String Symbol,String Instrument,String StrikePrice, String Expiry, String Series) {
		delegateSend.SendScriprSearchRequest(Gateway, Symbol, Instrument, StrikePrice, Expiry, Series);
	}

	//Sending Cancel Order Request
	public void SendCancelOrderRequest(String OrderNumber)
	{
		delegateSend.SendCancelOrderRequest(OrderNumber);
	}

	//Sending Balance Request
	public void BalanceRequest()
	{
		delegateSend.SendBalanceRequest();
	}
	//Sending chat history Request
	public void chatHistoryReq(){
		delegateSend.chatHistoryReq();
	}

	//Sending Log Off Request
	public void LogoffRequest()
	{
		delegateSend.LogoffRequest();
	}

	//Sending New Order Request
	public void SendOrderRequest(String SourceFlag, String TradingID, String Password,String ExchangeSegment,String PremiumMode,
			String TimeStamp, String OrderAction, String ProductCode, String PriceType, String PriceValue,
			String TriggerPrice, String OrderQty, String DisclosedQty, String GoodforDays, String GoodTillDate, String RemoteOrderID)
	{
		// The sixteen order fields reach the delegate in the same order they arrive, so callers
		// must match that positional order exactly.
		delegateSend.SendOrderRequest(SourceFlag, TradingID, Password, ExchangeSegment, PremiumMode, TimeStamp, OrderAction, ProductCode,
				PriceType, PriceValue, TriggerPrice, OrderQty, DisclosedQty, GoodforDays, GoodTillDate, RemoteOrderID);
	}

	public void SendOrderModifyRequest(String IntOrderNo,String Qty,String QtyDisclosed,String OrderPrice,String TriggerPrice,String BookType,String ValidityType,String GtdTime)
	{
		// The order number comes first of the eight arguments, and all of them are forwarded as
		// strings in the order given.
		delegateSend.SendOrderModifyRequest(IntOrderNo,Qty,QtyDisclosed,OrderPrice,TriggerPrice,BookType,ValidityType,GtdTime);
	}

}
