/*
 * Models one forecast stage: its id, its name and the columns under it. decode builds stages from
 * response maps and hands each stage's "item" list to ForecastColumnVO.decode. getParamsList does
 * the reverse for requests and nests each stage's column pairs under that stage.
 */
package wa.android.crm.forecast.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

public class ForecastVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String stagename;
	private String stageid;
	private ArrayList<ForecastColumnVO> columnlist;
	
	public String getStagename() {
		return stagename;
	}
	public void setStagename(String stagename) {
		this.stagename = stagename;
	}
	public String getStageid() {
		return stageid;
	}
	public void setStageid(String stageid) {
		this.stageid = stageid;
	}
	public ArrayList<ForecastColumnVO> getColumnlist() {
		return columnlist;
	}
	public void setColumnlist(ArrayList<ForecastColumnVO> columnlist) {
		this.columnlist = columnlist;
	}
	
	/**
	 * Each map supplies "stagename", "stageid" and a list under "item", which is decoded into that
	 * stage's columns.
	 */
	public static ArrayList<ForecastVO> decode(List<?> data){
		ArrayList<ForecastVO> list = new ArrayList<ForecastVO>();
		for(Object obj:data){
			Map<?,?> map = (Map<?,?>) obj;
			String stagename = (String) map.get("stagename");
			String stageid = (String) map.get("stageid");
			List<?> items = (List<?>) map.get("item");
			ArrayList<ForecastColumnVO> decode = ForecastColumnVO.decode(items);
			
			ForecastVO forecastVO = new ForecastVO();
			forecastVO.setStageid(stageid);
			forecastVO.setStagename(stagename);
			forecastVO.setColumnlist(decode);
			
			list.add(forecastVO);
		}
		return list;
	}
	
	/**
	 * Each stage becomes {stageid, columnlist:[{key,value},...]}; the stage name is not sent, and
	 * every stage's column list must be non-null.
	 */
	public static WAParValueList getParamsList(List<ForecastVO> columns){
		WAParValueList list = new WAParValueList();
		for(ForecastVO forecast:columns){
			WAParValueVO pv = new WAParValueVO();
			pv.addField("stageid", forecast.getStageid());
			pv.addField("columnlist", ForecastColumnVO.getParamsList(forecast.getColumnlist()));
			
			list.addItem(pv);
		}
		return list;
	}
	
	
}
