/*
 * A serializable record of one stored item: a finished flag, a key, a MateData and a list of
 * description strings. Its natural ordering sorts items by itemKey in descending order.
 */
package wa.android.localstorage;

import java.io.Serializable;
import java.util.List;

public class DataItem implements Serializable,Comparable<DataItem>{
	private boolean isfinish = false;//是否下载完成
	private String itemKey;
	private MateData mateData;
	private List<String> descData;
	


	/**
	 * Leaves isfinish false and every reference field null.
	 */
	public DataItem() {
	}
	
	

	public DataItem(boolean isfinish, String itemKey, MateData mateData, List<String> descData) {
		this.isfinish = isfinish;
		this.itemKey = itemKey;
		this.mateData = mateData;
		this.descData = descData;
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

	@Override
	public String toString() {
		return "DataItem [isfinish=" + isfinish + ", itemKey=" + itemKey + ", mateData=" + mateData + ", descData=" + descData + "]";
	}

	public List<String> getDescData() {
		return descData;
	}

	public void setDescData(List<String> descData) {
		this.descData = descData;
	}

	/*
	 * 用于排序按itemkey从大到小
	 */
	@Override
	public int compareTo(DataItem another) {
		
		// The operands are swapped, so sorting puts larger keys first: with keys "a" and "b", "b"
		// comes first. A null itemKey on either item throws NullPointerException.
		return another.itemKey.compareTo(this.itemKey);
	}

	

	

	
}
