/*
 * Records one trade as text fields plus a public reference to an OrderBook_Do. Only the TradeNo
 * and TradePrice accessors are synchronized; the others take no lock, so locking the instance does
 * not guard them against other writers.
 */
package pojo;

public class TradeBookDo {

	private String TradeNo,TradePrice,Qty,QtyRemaining,QtyTraded,QtyTradedTotal,QtyDisclosed,QtyDiscRemaining,TradeTime,GatewayId;
	/**
	 * This field is public, assigned directly and has no accessor. The trade holds the same order
	 * object as any other holder of that reference, so a change made through either is seen by
	 * both.
	 */
	public OrderBook_Do order;

	public synchronized String getTradeNo() {
		return TradeNo;
	}

	public synchronized void setTradeNo(String tradeNo) {
		this.TradeNo = tradeNo;
	}

	public synchronized String getTradePrice() {
		return TradePrice;
	}

	public synchronized void setTradePrice(String tradePrice) {
		this.TradePrice = tradePrice;
	}
	
	/**
	 * These quantities are set independently of those inside order, and nothing keeps the two sets
	 * in step.
	 */
	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		this.Qty = qty;
	}

	public String getQtyRemaining() {
		return QtyRemaining;
	}

	public void setQtyRemaining(String qtyRemaining) {
		this.QtyRemaining = qtyRemaining;
	}
	
	public String getQtyTraded() {
		return QtyTraded;
	}

	public void setQtyTraded(String qtyTraded) {
		this.QtyTraded = qtyTraded;
	}
	
	public String getQtyTradedTotal() {
		return QtyTradedTotal;
	}

	public void setQtyTradedTotal(String qtyTradedTotal) {
		this.QtyTradedTotal = qtyTradedTotal;
	}
	
	public String getQtyDisclosed() {
		return QtyDisclosed;
	}

	public void setQtyDisclosed(String qtyDisclosed) {
		this.QtyDisclosed = qtyDisclosed;
	}

	public String getQtyDiscRemaining() {
		return QtyDiscRemaining;
	}

	public void setQtyDiscRemaining(String qtyDiscRemaining) {
		this.QtyDiscRemaining = qtyDiscRemaining;
	}
	
	public String getTradeTime() {
		return TradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.TradeTime = tradeTime;
	}
}
