/*
 * Holds a currency type and its symbol, decoded from the server's response maps.
 */
package wa.android.crm.forecast.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CurrencyVO implements Serializable{
	private static final long serialVersionUID = 1L;
	String type;
	String symbol;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	
	/**
	 * Expects each element of data to be a map with string values under "type" and "symbol". One
	 * CurrencyVO is produced per element, in input order, and a missing key leaves that field
	 * null.
	 */
	public static List<CurrencyVO> decode(List<?> data){
		ArrayList<CurrencyVO> result = new ArrayList<CurrencyVO>();
		for(Object obj:data){
			CurrencyVO cur = new CurrencyVO();
			Map<?,?> map = (Map<?,?>) obj;
			String type = (String) map.get("type");
			String symbol = (String) map.get("symbol");
			
			cur.setSymbol(symbol);
			cur.setType(type);
			
			result.add(cur);
		}
		return result;
	}
}
