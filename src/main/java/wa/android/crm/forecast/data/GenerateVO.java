/*
 * Carries the inputs for generating a forecast: two optional figures and the list of stages to
 * predict, encoded together as a single parameter item.
 */
package wa.android.crm.forecast.data;

import java.util.ArrayList;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

public class GenerateVO {
	private String aveproduct;//非必传
	private String saleamount;//非必传
	private ArrayList<ForecastVO> predictlist;
	public String getAveproduct() {
		return aveproduct;
	}
	public void setAveproduct(String aveproduct) {
		this.aveproduct = aveproduct;
	}
	public String getSaleamount() {
		return saleamount;
	}
	public void setSaleamount(String saleamount) {
		this.saleamount = saleamount;
	}
	public ArrayList<ForecastVO> getPredictlist() {
		return predictlist;
	}
	public void setPredictlist(ArrayList<ForecastVO> predictlist) {
		this.predictlist = predictlist;
	}
	
	/**
	 * Returns a list with exactly one item. A null aveproduct or saleamount is sent as an empty
	 * string rather than left out; for example, setting only the stages gives {aveproduct:"",
	 * saleamount:"", predictcondition:[...]}.
	 */
	public static WAParValueList getParamsList(GenerateVO generate){
		WAParValueList list = new WAParValueList();
		WAParValueVO pv = new WAParValueVO();
		
		String aveproduct = generate.getAveproduct();
		String saleamount = generate.getSaleamount();
		
		if(aveproduct==null){
			aveproduct = "";
		}
		pv.addField("aveproduct", aveproduct);
		if(saleamount==null){
			saleamount = "";
		}
		pv.addField("saleamount", saleamount);
		
		pv.addField("predictcondition", ForecastVO.getParamsList(generate.getPredictlist()));
		
		list.addItem(pv);
		
		return list;
	}
}
