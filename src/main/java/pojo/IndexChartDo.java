/*
 * Holds one point of an index chart: the gateway, exchange and index name it belongs to, and a
 * value with its time, all as unparsed strings set and read through plain, unsynchronized
 * accessors.
 */
package pojo;

public class IndexChartDo{

	private String Gateway;
	private String Exchange;
	private String IndexName;
	private String Value;
	private String Time;
	
	public String getGateway() {
		return Gateway;
	}
	public void setGateway(String p_Gateway) {
		Gateway = p_Gateway;
	}
	public String getExchange() {
		return Exchange;
	}
	public void setExchange(String p_Exchange) {
		Exchange = p_Exchange;
	}
	public String getIndexName() {
		return IndexName;
	}
	public void setIndexName(String p_IndexName) {
		IndexName = p_IndexName;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String p_IndexValue) {
		Value = p_IndexValue;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String p_Time) {
		Time = p_Time;
	}
}
