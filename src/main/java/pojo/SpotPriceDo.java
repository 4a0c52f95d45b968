/*
 * Holds a spot quote as text and derives a string Id from the symbol each time setSymbol runs.
 */
package pojo;

public class SpotPriceDo {

	private String Symbol,Exchange,Gateway,Id,TokenNo,Price;
	/**
	 * It starts at "0.00" rather than null, so getChange returns a value before any update.
	 */
	private String change = "0.00";

	public String getGateway() {
		return Gateway;
	}

	public void setGateway(String gateway) {
		this.Gateway = gateway;
	}
	
	public String getExchange() {
		return Exchange;
	}

	public void setExchange(String exchange) {
		this.Exchange = exchange;
	}
	
	public String getSymbol() {
		return Symbol;
	}

	public void setSymbol(String symbol) {
		this.Symbol = symbol;
		
		// Id is derived from the currency pair
		if(symbol.equals("USDINR"))
		{
			this.Id = "1";
		}
		else if(symbol.equals("EURINR"))
		{
			this.Id = "2";
		}
		else if(symbol.equals("GBPINR"))
		{
			this.Id = "3";
		}
		else
		{
			this.Id = "4";
		}
	}

	public String getTokenNo() {
		return TokenNo;
	}

	public void setTokenNo(String tokenNo) {
		this.TokenNo = tokenNo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	/**
	 * Id has no setter. It is null until setSymbol first runs.
	 */
	public String getId() {
		return Id;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

}
