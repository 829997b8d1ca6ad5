/*
 * Holds the counters for one cached business code: its module, the allowed number of stored
 * objects, and the current file count and total byte size. CacheManager rebuilds these from disk
 * when loading and updates them after each put or partial delete.
 */
package wa.android.yonyoucrm.h5.services.cache;

import java.io.Serializable;

public class CacheConfig implements Serializable{

	private static final long serialVersionUID = 1L;
	private String module;				//模块名
	private String businessCode;		//业务编号
	private int number;					//对象个数上限
	private int currentNumber;			//当前对象个数
	private long currentSize;			//当前对象所占空间大小
	
	public CacheConfig(){
		
	}
	
	/**
	 * A new configuration starts with zero files and zero bytes.
	 */
	public CacheConfig(String module,String businessCode,int num){
		this.module=module;
		this.businessCode=businessCode;
		this.number=num;
		this.currentNumber=0;
		this.currentSize=0;
	}
	
	public long getCurrentSize() {
		return currentSize;
	}

	public String getModule() {
		return module;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public int getNumber() {
		return number;
	}

	public int getCurrentNumber() {
		return currentNumber;
	}
	
	public void setModule(String moduleName) {
		this.module = moduleName;
	}
	
	public void setBusinessCode(String businessId) {
		this.businessCode = businessId;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}

	public void setCurrentNumber(int currentNumber) {
		this.currentNumber = currentNumber;
	}
	
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
}
