/*
 * Holds a single key with an arbitrary value of any type.
 */
package wa.android.common.network;

/**
 * 参数值
 */
class WAParKV {

	/**
	 * KEY
	 */
	String key = null;

	/**
	 * 值
	 */
	Object value = null;

	WAParKV(String key, Object value){
		this.key = key;
		this.value = value;
	}

}
