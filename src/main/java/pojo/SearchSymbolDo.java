/*
 * Carries six text search criteria, each with a getter and setter that lock the instance. Each
 * call is atomic on its own. To read or change several fields as one consistent set, a caller must
 * synchronize on the object itself. Unset fields stay null.
 */
package pojo;

public class SearchSymbolDo {

	private String Exchange,Symbol,Instrument,StrikePrice,ExpiryDate,Series;

	public synchronized String getExchange() {
		return Exchange;
	}

	public synchronized void setExchange(String exchange) {
		this.Exchange = exchange;
	}

	public synchronized String getSymbol() {
		return Symbol;
	}

	public synchronized void setSymbol(String symbol) {
		this.Symbol = symbol;
	}

	public synchronized String getInstrument() {
		return Instrument;
	}

	public synchronized void setInstrument(String instrument) {
		this.Instrument = instrument;
	}
	
	public synchronized String getStrikePrice() {
		return StrikePrice;
	}

	public synchronized void setStrikePrice(String strikePrice) {
		this.StrikePrice = strikePrice;
	}
	
	public synchronized String getExpiryDate() {
		return ExpiryDate;
	}

	public synchronized void setExpiryDate(String expiryDate) {
		this.ExpiryDate = expiryDate;
	}
	
	public synchronized String getSeries() {
		return Series;
	}

	public synchronized void setSeries(String series) {
		this.Series = series;
	}

}
