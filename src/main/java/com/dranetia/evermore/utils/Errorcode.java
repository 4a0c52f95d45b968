/*
 * Turns numeric status codes from the server into text for the user through one static lookup. The
 * codes fall into blocks: 100 to 120 for sign-on and account checks, 210 to 215 for server-side
 * failures, 301 to 361 for order validation, 400 to 411 for gateway failures, and 500 to 520 for
 * session, admin and confirmation results. Code 0 yields an empty string and any unlisted code
 * yields a fixed fallback, so a non-null argument never produces null. A singleton instance
 * exists, but the lookup is static and needs no instance.
 */
package com.dranetia.evermore.utils;

/**
 * Holds no per-instance data; its only field is the static singleton below.
 */
public class Errorcode
{

	 /**
	  * Built eagerly during class initialization, so getInstance needs no locking and every call
	  * returns this same object.
	  */
	 private final static Errorcode current = new Errorcode();
	
	 /**
	  * Returns the shared instance; GetErrorMessage is static, so callers can use it through the
	  * class without this.
	  */
	 public static Errorcode getInstance() {
	        return current;
	    }
	 
	 /**
	  * Takes a boxed Short, and the switch unboxes it, so a null argument throws a
	  * NullPointerException before any case is tried. Every case label is an int constant that
	  * fits in a short, which lets the switch compile against this type. For example, 323 selects
	  * the market-lot text, while 121 matches no case and gets the fallback.
	  */
	 public static String GetErrorMessage(Short value)
	 {
		 // Starts empty, but every path through the switch, default included, assigns it before
		 // the return.
		 String MessageValue ="";
		 
		// Each case ends with break, so exactly one message is assigned. Without a break, control
		// would fall into the next case and overwrite the text with that code's message.
		switch(value)
		{
			// Zero gets an empty string rather than the fallback, so it yields no visible text
			// instead of "Message Not Defined."
			case 0:
						MessageValue = "";
						break;
   		   	// Start of the sign-on and account block, 100 to 120. Not every entry is a refusal:
   		   	// 115 only recommends a password change.
   		   	case 100: 
   		   			   MessageValue = "Maximum user connection! connection not avilable. Please contact provider";  
   		   			   break;
   		   	case 101: 
   		   			   MessageValue = "In ! Signon not allowed"; 
   		   			   break;
	    	case 102: 
	    				MessageValue = "Password Expired! Please change the password";
	    				 break;
	    	case 103: 
    					 MessageValue = "User already signon"; 
    					 break;
	    	case 104: 
	    				 MessageValue = "Account is not activated! Please contact to provider"; 
	    				 break;
	    	case 105: 
	    				  MessageValue = "Exchange permission not set! Please contact provider"; 
	    				  break;
	    	case 106: 
	    				  MessageValue = "IP not mapped in the system! Please contact provider"; 
	    				  break;
	    	case 107: 
	    				  MessageValue = "Contract file not available in manager"; 
	    				  break;
	    	case 108: 
	    				  MessageValue = "Invalid account! Please verify your account type from administrator"; 
	    				  break;
	    	case 109: 
	    				  MessageValue = "No Risk parameter found"; 
	    				  break;
	    	case 110: 
	    				  MessageValue = "Invalid exchangeId for order request.";
	    				  break;
	    	case 111: 
	    				 MessageValue = "Invalid transaction requested! Please contact provider"; 
	    				 break;
	    	case 112: 
	    				 MessageValue = "Gateway is offline! could not send order in offline mode";
	    				 break;
	    	case 113: 
	    				 MessageValue = "Passward updating failed.";
	    				 break;
	    	case 114: 
	    			     MessageValue = "Password must be different from last three."; 
	    			     break;
	    	case 115: 
	    			     MessageValue = "This is your first attempt to login. It is recommended to change password.";
	    			     break;
	    	case 116: 
	    				 MessageValue = "User not allowed to download data for the requested exchange!"; 
	    				 break;
	    	case 117: 
	    		         MessageValue = "Invalid Password.";
	    		         break;
	    	case 118: 
	    		         MessageValue = "Account is Locked ! Please contact to provider";
	    		         break;
	    	case 119: 
	    				 // The only entry in the sign-on block that asks the user to retry after a
	    				 // wait.
	    				 MessageValue = "Connection request is denied by manager! Please try after few minutes.";
	    				 break;
	    	case 120: 
						 MessageValue = "Account is deactived due to license expired !!";
						 break;
	       	// 210 to 215 report server-side processing failures. Codes 121 through 209 have no
	       	// case and return the fallback.
	       	case 210: 
	       				 MessageValue = "Server error in processing Rms request! Please contact provider";
	       				 break;
	       	case 211: 
	       				 MessageValue = "Server error in processing systeminformation download request! Please contact provider";
	       				 break;
	       	case 212: 
	       				 MessageValue = "Server error in processing LocationId response! Please contact provider";
	       				 break;
	       	case 213: 
	       				 MessageValue = "Server error in generating download response data! Please contact provider";
	       				 break;
	       	case 214: 
	       				 MessageValue = "Server error in processing order request! Please contact provider";
	       				 break;
	       	case 215: 
	       				 MessageValue = "Server error in processing transatction request! Please contact provider";
	       				 break; 
	       	// 301 to 361 cover order validation: market status, quantity, disclosed quantity,
	       	// price, trigger price and price-band checks. 357 reports an entry aborted by the user
	       	// at preview rather than a server rejection.
	       	case 301: 
	       				 MessageValue = "Order entry not allowed in current market status"; 
	       				 break;
	       	case 302: 
	       				 MessageValue = "Invalid order quantity details"; 
	       				 break;
	       	case 303: 
	       				 MessageValue = "Unique code is missing in request"; 
	       				 break;
	       	case 304: 
	       				 MessageValue = "LoginId is missing in the request"; 
	       				 break;
	       	case 305: 
	       				 MessageValue = "LocationId is not defined";
	       				 break; 
	       	case 306: 
	       				 MessageValue = "Invalid book type";
	       				 break;
	       	case 307: 
	       				 MessageValue = "Invalid validity type"; 
	       				 break;
	       	case 308: 
	       				 MessageValue = "Invalid buy/sell"; 
	       				 break;
	       	case 309: 
	       				 MessageValue = "Invalid modification time for order modification request"; 
	       				 break;
	       	case 310: 
	       				 MessageValue = "Invalid GatewayId for order! Please check with vendor";
	       				 break;
	       	case 311: 
	       				 MessageValue = "Invalid CtclId for order! Please check with vendor";
	       				 break;
	       	// 324 to 328 cover disclosed quantity: its validity, a cap at the order quantity, the
	       	// IOC case, a percentage floor and the lot multiple.
	       	case 312: 
	       				 MessageValue = "Invalid TokenNo"; 
	       				 break;
	       	case 313: 
	       				 MessageValue = "Invalid Symbol";  
	       				 break;
	       	case 314: 
	       				 MessageValue = "Invalid Multiplier"; 
	       				 break;
	       	case 315: 
	       				 MessageValue = "Invalid PriceDivisor";  
	       				 break;
	       	// 337 and 338 mirror each other. By their wording, a buy with price 101 needs a
	       	// trigger of 101 or less, while a sell with price 101 needs a trigger of 101 or more.
	       	case 316: 
	       				 MessageValue = "Invalid Series"; 
	       				 break;
	       	case 317: 
	       				 MessageValue = "Invalid AccountType";  
	       				 break;
	       	case 318: 
	       				 MessageValue = "Currently Market is closed for Exchange. "; 
	       				 break;
	       	case 319: 
	       				 MessageValue = "Invalid contract details"; 
	       				 break;
	       	case 320: 
	       				 MessageValue = "Invalid contract lotsize! "; 
	       				 break;
	       	// 352 to 355 apply the DprLow and DprHigh band first to the order price and then to
	       	// the trigger price.
	       	case 321: 
	       				 MessageValue = "Invalid Order Quantity."; 
	       				 break;
	       	case 322: 
	       				 MessageValue = "Order quantity more than MaxQty is not allowed! "; 
	       				 break;
	       	case 323: 
	       				 MessageValue = "Order quantity should be in multiple of Market Lot.";
	       				 break;
	       	case 324: 
	       				 MessageValue = "Invalid disclosed quantity"; 
	       				 break;
	       	case 325: 
	       				 MessageValue = "Disclosed quantity should not be more than Order quantity"; 
	       				 break;
	       	case 326: 
	       				 MessageValue = "Disclosed quantity is zero for IOC order"; 
	       				 break;
	       	case 327: 
	       				 MessageValue = "Invalid Disclosed quantity. It should be >= Allowed Disclosed % Of Total quantity."; 
	       				 break;
	       	case 328: 
	       				 MessageValue = " Disclosed quantity should be in multiple of Market Lot."; 
	       				 break;
	       	case 329: 
	       				 MessageValue = "Order price is too large. "; 
	       				 break;
	       	case 330: 
	       				 MessageValue = "Invalid order price. "; 
	       				 break;
	       	case 331: 
	       				 MessageValue = "GTD more than Expiry not allowed!"; 
	       				 break;
	       	case 332: 
	       				 MessageValue = "Order price is greater than MaxValue. "; 
	       				 break;
	       	case 333: 
	       				 MessageValue = "Order price should be in multiple of TickSize! "; 
	       				 break;
	       	case 334: 
	       				 MessageValue = "Trigger price is too large! "; 
	       				 break;
	       	case 335: 
	       				 MessageValue = "Invalid Trigger price. "; 
	       				 break;
	       	case 336: 
	       				 MessageValue = "Trigger price zero is not allowed! "; 
	       				 break;
	       	case 337: 
	       				 MessageValue = "Trigger price should be <= to Order price for Buy order!"; 
	       				 break;
	       	case 338: 
	       				 MessageValue = "Trigger price should be >= to Order price for Sell order!"; 
	       				 break;
	       	case 339: 
	       				 MessageValue = "Trigger price should be in multiple of TickSize."; 
	       				 break;
	       	case 340: 
	       				 MessageValue = "Invalid Market protection! "; 
	       				 break;
	       	case 341: 
	       				 MessageValue = "ClientCode is not mapped!"; 
	       				 break;
	       	case 342: 
	       				 MessageValue = "Order is Not Pending."; 
	       				 break;
	       	case 343: 
	       				 MessageValue = "For GTD Order Gtd Time Zero is  Not Allowed."; 
	       				 break;
	       	case 344: 
	       				 MessageValue = "Invalid Exchange."; 
	       				 break;
	       	case 345: 
	       				 MessageValue = "Invalid Order No For Modify Or Cancel."; 
	       				 break;
	       	case 346: 
	       				 MessageValue = "Invalid StrikePrice."; 
	       				 break;
	       	case 347: 
	       				 MessageValue = "Invalid ExpiryDate."; 
	       				 break;
	       	case 348: 
	       				 MessageValue = "IOC Order is Not Allowed in ATF Application."; 
	       				 break;
	       	case 349: 
	       				 MessageValue = "Market Order is Not Allowed in ATF Application.";
	       				 break;
	       	case 350: 
	       				 MessageValue = "Product is not mapped."; 
	       				 break;
	       	case 351: 
	       				 MessageValue = "StrategyID Zero is not allowed For ATF Application.";
	       				 break;
	       	case 352: 
	       				 MessageValue = "Order price below the Low Price not allowed. DprLow."; 
	       				 break;
	       	case 353: 
	       				 MessageValue = "Order price beyond the High Price not allowed. DprHigh."; 
	       				 break;
	       	case 354: 
	       				 MessageValue = "Trigger price below the Low Price not allowed. DprLow.";
	       				 break;
	       	case 355: 
	       				 MessageValue = "Trigger price beyond the High Price not allowed. DprHigh."; 
	       				 break;
	       	case 356: 
	       				 MessageValue = "Strategy Orders are Not Allowed in this Contract.";
	       				 break;
	       	case 357: 
	       				 MessageValue = "Order entry aborted by user for preview confirmation!";
	       				 break;
	       	case 358: 
	       				 MessageValue = "Trade ratio is greater than allowed Trade ratio.";
	       				 break;
	       	case 359: 
	       				 MessageValue = "Script is not allowed to trade for FII clients!";
	       				 break;
	       	case 360: 
	       				 MessageValue = "Market wide position limit exceeds the allowed limit!";
	       				 break;
	       	case 361: 
	       				 MessageValue = "Order reject becauseOf OrderPrice breach Market Price protection limit.";
	       				 break;
	       	// 400 to 411 are gateway failures, split into request and response for plain, spread,
	       	// 2L and 3L orders. Codes 362 to 399 have no case and take the default.
	       	case 400: 
	       				 MessageValue = "Invalid Gateway transaction requested! Please contact provider";
	       				 break;
	       	case 401: 
	       				 MessageValue = "Gateway error in processing order request! Please contact provider";
	       				 break;
	       	case 402: 
	       				 MessageValue = "Gateway error in processing order response! Please contact provider";
	       				 break;
	       	case 403: 
	       				 MessageValue = "Gateway error in processing order modify request! Please contact provider";
	       				 break;
	       	case 404: 
	       				 MessageValue = "Gateway error in processing order cancel request! Please contact provider";
	       				 break;
	       	case 405: 
	       				 MessageValue = "Gateway error in processing trade response! Please contact provider";
	       				 break;
	       	case 406: 
	       				 MessageValue = "Gateway error in processing spread order request! Please contact provider";
	       				 break;
	       	case 407: 
	       				 MessageValue = "Gateway error in processing spread order response! Please contact provider";
	       				 break;
	       	case 408: 
	       				 MessageValue = "Gateway error in processing 2L order request! Please contact provider";
	       				 break;
	       	case 409: 
	       				 MessageValue = "Gateway error in processing 2L order response! Please contact provider";
	       				 break;
	       	case 410: 
	       				 MessageValue = "Gateway error in processing 3L order request! Please contact provider";
	       				 break;
	       	case 411: 
	       				 MessageValue = "Gateway error in processing 3L order response! Please contact provider";
	       				 break;
	       	// The 500 to 520 block mixes success confirmations (500, 501, 503, 504 and 508 to 510)
	       	// with failures, so a non-empty result does not by itself mean an error.
	       	case 500: 
	       				 MessageValue = "Admin Login Successfully.";
	       				 break;
	       	case 501: 
	       				 MessageValue = "User Login Successfully.";
	       				 break;
	       	case 502: 
	       				 MessageValue = "Admin is Not Login."; 
	       				 break;
	       	case 503: 
	       				 MessageValue = "Admin Logout Successfully.";
	       				 break;
	       	case 504: 
	       				 MessageValue = "User Logout Successfully.";
	       				 break;
	       	case 505: 
	       				 MessageValue = "Please Login.";
	       				 break;
	       	case 506: 
	       				 MessageValue = "Please Pass valid Session Id.";
	       				 break;
	       	case 507: 
	       				 MessageValue = "Login Session is Expired , Please Login Again.";
	       				 break;
	       	case 508: 
	       				 MessageValue = "Modify Order Send Successfully.";
	       				 break;
	       	case 509: 
	       				 MessageValue = "Order Send Successfully.";
	       				 break;
	       	case 510: 
	       				 MessageValue = "Cancel Order Send Successfully.";
	       				 break;
	       	case 511: 
	       				 MessageValue = "Contact to Administrator.";
	       				 break;
	       	case 512: 
	       				 MessageValue = "Invalid Gateway Request."; 
	       				 break;
	       	case 513: 
	       				 MessageValue = "Gateway is not allowed.";
	       				 break;
	       	case 514: 
	       				 MessageValue = "Symbol is not available in Contract file."; 
	       				 break;
	       	case 515: 
	       				 MessageValue = "Please Wait ! Downloading is running.";
	       				 break;
	       	case 516: 
	       				 MessageValue = "Admin Already SignOn."; 
	       				 break;
	       	case 517: 
	       				 MessageValue = "Invalid Contract Request."; 
	       				 break;
	       	case 518: 
	       				 MessageValue = "Invalid Message Length."; 
	       				 break;
	       	case 519: 
	       				 MessageValue = "Email Sending Failed."; 
	       				 break;
	       	case 520: 
	       				 MessageValue = "Regisration details not updated.";
	       				 break;
		   // Catches every code not listed, including negatives, the gaps between blocks, and
		   // anything above 520. The text does not include the number, so a caller that needs to
		   // report the code must keep it separately.
		   default :    
		   						MessageValue = "Message Not Defined.";
			           
		}
	 
   // The only return point: the chosen text goes back unchanged, neither trimmed nor prefixed with
   // the code, so entries such as 318 keep their trailing space.
   return MessageValue; 
}
	 
}
