/*
 * A serializable cache entry holding a completion flag, a key, MateData, display strings and
 * submit parameters. Instances sort newest-first by the first display string.
 */
package wa.android.libs.cache;

import java.io.Serializable;
import java.util.List;

public class DataItem implements Serializable,Comparable<DataItem>{
	/**
	 * Starts false, meaning unfinished, for both constructors.
	 */
	private boolean isfinish=false;//是否完成::false-未完成
	private String itemKey;//项目key值
	private MateData mateData;//元数据
	private List<String> descData;//跟前台页面数据相关，首项用于排序
	/**
	 * The four-argument constructor leaves this null; only the setter fills it.
	 */
	private List<String> paramItelist;//提交参数集合
	
	public DataItem(){}
	
	public DataItem(boolean isfinish,String itemKey,MateData mateData,List<String> descData){
		this.isfinish=isfinish;
		this.itemKey=itemKey;
		this.mateData=mateData;
		this.descData=descData;
	}
	
	public boolean isIsfinish() {
		return isfinish;
	}

	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public MateData getMateData() {
		return mateData;
	}

	public void setMateData(MateData mateData) {
		this.mateData = mateData;
	}

	public List<String> getParamItelist() {
		return paramItelist;
	}

	public void setParamItelist(List<String> paramItelist) {
		this.paramItelist = paramItelist;
	}

	@Override
	public String toString() {
		// paramItelist is left out of this text.
		return "DataItem [isfinish=" + isfinish + ", itemKey=" + itemKey
				+ ", mateData=" + mateData + ", descData=" + descData + "]";
	}

	public List<String> getDescData() {
		return descData;
	}

	public void setDescData(List<String> descData) {
		this.descData = descData;
	}


	/**
	 * The comparison is reversed, so sorting places the larger first string first. For example
	 * "03/07" sorts before "03/06". Both items need a non-null, non-empty descData, otherwise this
	 * throws.
	 */
	@Override
	public int compareTo(DataItem another) {
		String anotherDate=another.getDescData().get(0);
		String thisDate=this.getDescData().get(0);
		return anotherDate.compareTo(thisDate);
	}
}
