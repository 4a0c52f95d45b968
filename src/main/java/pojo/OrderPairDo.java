/*
 * Holds three text settings as one unit. Each accessor locks the instance, but reading all three
 * as one consistent set needs the caller to hold that lock.
 */
package pojo;

public class OrderPairDo {

	private String Exchange,BookType,Validity;

	public synchronized String getExchange() {
		return Exchange;
	}

	public synchronized void setExchange(String exchange) {
		this.Exchange = exchange;
	}

	public synchronized String getBookType() {
		return BookType;
	}

	public synchronized void setBookType(String bookType) {
		this.BookType = bookType;
	}

	public synchronized String getValidity() {
		return Validity;
	}
	
	public synchronized void setValidity(String validity) {
		this.Validity = validity;
	}
	
}
