/*
 * Declares only public static final short constants, so each one is a compile-time constant that
 * can serve as a switch case label or be compared directly with a short. The names pair requests
 * with responses and broadcasts, and many pairs sit on neighbouring values. Every value lies
 * between 1 and 1204, and a new code must stay at or below 32767 to fit a short without a cast.
 */
package com.dranetia.evermore.utils;

public class TransCode {

    public final static short Nifty50Bse30Contract = 2;
    public final static short ReferenceMasterResponse = 140;
    public final static short ContractMasterResponse = 141;
    public final static short DownloadRequest = 131;
    public final static short DownloadEnd = 134;
    public final static short DownloadOrder = 143;
    public final static short DownloadTrade = 144;
    public final static short DownloadNetPosition = 145;
    public final static short IndexBCastAddReq = 31;
    public final static short IndexBCastDelReq = 32;
    public final static short IndexBroadCast = 302;
    public final static short MarketPicture = 300;
    public final static short MarketNotification = 102;
    public final static short TickerMessage = 105;
    public final static short AlertHistoryReqResp = 51;
    public final static short ChatHistoryReqResp = 50;
    public final static short ChatMessage = 108;
    public final static short DPStockResponse = 63;
    public final static short DPStockRequest = 62;
    public final static short HeartBeat = 101;
    public final static short ContractAddResponse = 23;
    /**
     * ContractAddRequest and ContractAddResponse take 22 and 23, and the SnapQuote add, response
     * and delete codes follow at 28, 29 and 30.
     */
    public final static short ContractAddRequest = 22;
    public final static short LogoffResponse = 123;
    public final static short LogoffRequest = 122;
    public final static short LogonResponse = 121;
    /**
     * Logon and logoff use the four consecutive values 120 to 123, with each request one below its
     * response.
     */
    public final static short LogonRequest = 120;
    public final static short MarginDetailResponse = 61;
    public final static short MarginDetailRequest = 60;
    public final static short ExchangeMessages = 66;
    public final static short SpotDetails = 65;
    public final static short ForgetPasswordOTPReqResp = 48;
    public final static short UserInfo = 47;
    public final static short VerifyForgetPasswordOTPReqResp = 49;
    public final static short PasswordChangeRequest = 149;
    public final static short ChangePasswordResponse = 150;
    public final static short AlertRequestSuccess = 52;
    public final static short RemoveAlertSuccess = 53;
    public final static short RemoveAlert = 46;
    public final static short SnapQuoteDeleteRequest = 30;
    public final static short SnapQuoteResponse = 29;
    public final static short SnapQuoteAddRequest = 28;
    public final static short PorfolioResponse = 109;
    public final static short ScriptSearchResponseEnd = 44;
    public final static short ScriptSearchResponse = 43;
    public final static short AlertResponse = 41;
    public final static short ScriptSearchRequest = 42;
    public final static short AlertRequest = 40;
    public final static short ErrorMessage = 104;
    public final static short LTPAddReq = 12;
    public final static short LTPDelReq = 13;
    public final static short ChartDownloadEnd = 35;
    public final static short ChartRequest = 33;
    public final static short ChartResponse = 34;
    public final static short PortFolioBCastAddReq = 10;
    public final static short PortFolioBCastDelReq = 11;
    /**
     * Order entry codes run from 151 to 154 with the request lowest. Modification (161 to 163) and
     * cancellation (166 to 169) keep the same request-first layout.
     */
    public final static short OrderEntryFreeze = 154;
    public final static short OrderEntryError = 153;
    public final static short OrderEntryConfirm = 152;
    public final static short OrderEntryRequest = 151;
    public final static short InvalidMessage = 100;
    public final static short ModificationError = 163;
    public final static short ModificationConfirm = 162;
    public final static short ModificationRequest = 161;
    /**
     * PortFolioRequest 3 and PortFolioDeleteRequest 4 sit beside PortFolioList 1 and
     * Nifty50Bse30Contract 2 at the bottom of the range.
     */
    public final static short PortFolioRequest = 3;
    public final static short PortFolioDeleteRequest = 4;
    public final static short SymbolResponse = 15;
    public final static short SymbolRequest = 14;
    public final static short ExpiryResponse = 17;
    public final static short StrikePriceResponse = 19;
    public final static short CancelError = 169;
    public final static short CancelFromExchange = 168;
    public final static short CancelConfirm = 167;
    public final static short CancelRequest = 166;
    public final static short BestFiveResponse = 25;
    public final static short IndexHistoryRespEnd = 37;
    public final static short IndexHistoryReqResp = 36;
    public final static short PortFolioList = 1;
    public final static short AdminWatch = 110;
    public final static short DownloadOrderPair = 27;
    /**
     * VerifyLoginReq and VerifyLoginResp (54, 55) and AccUnlockReq and AccUnlockRes (181, 182)
     * also place the request before the response.
     */
    public final static short VerifyLoginReq = 54;
    public final static short VerifyLoginResp = 55;
    public final static short SystemInfoUpdate = 1204;
    public final static short DprChangeNotification = 301;
    public final static short AccUnlockReq = 181;
    public final static short AccUnlockRes = 182;
    public final static short TradeConfirmation = 200;
    public final static short StopLossTriggerNotification = 201;
    /**
     * The lower-camel-case broadcast codes occupy 400 to 407: login request 400, logoff request
     * 401, token add 402 and delete 403, the login and logoff responses at 404 and 405, and the
     * market movement pair at 406 and 407.
     */
    public final static short bCastLoginRequest = 400;
    public final static short tokenAddRequest = 402;
    public final static short tokenDeleteRequest = 403;
    public final static short bCastLoginResponse = 404;
    public final static short bCastLogoffRequest = 401;
    public final static short bCastLogoffResponse = 405;
    public final static short marketMovementRequest = 406;
    public final static short marketMovementResponse = 407;
    /**
     * messageHistoryRequest and messageHistoryResponse sit in the low range at 106 and 107, next
     * to ChatMessage 108.
     */
    public final static short messageHistoryRequest = 106;
    public final static short messageHistoryResponse = 107;
    /**
     * The codes from 410 to 415 are the alert history pair at 410 and 411, flash message add 412
     * and its response 413, and the two delete requests at 414 and 415.
     */
    public final static short alertHistoryRequest = 410;
    public final static short alertHistoryResponse = 411;
    public final static short flashmessageAddRequest = 412;
    public final static short flashmessageDeleteRquest = 414;
    public final static short alertDeleteRquest = 415;
    public final static short flashmessageResponse = 413;

    /**
     * Instances carry no state, since every member is static and is read through the class.
     */
    public TransCode() {
    }
}
