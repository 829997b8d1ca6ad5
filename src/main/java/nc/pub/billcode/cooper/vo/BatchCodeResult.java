/*
 * Collects BatchCodeEntity objects in a HashMap keyed by string, so that one lookup can serve many
 * keys. Callers fill it with putBatchCodeEntity, then read a whole entry, only its CodeEntityVO,
 * or only its reflect string for a key. Storing the same key again replaces the earlier entry.
 */
package nc.pub.billcode.cooper.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import nc.pub.billcode.vo.CodeEntityVO;

/**
 * 批量返回编码实体结果封装类
 *
 */
public class BatchCodeResult implements Serializable {

	private static final long serialVersionUID = -5737745489869978536L;

	private Map<String, BatchCodeEntity> resultmap = new HashMap<String,BatchCodeEntity>() ;

	/**
	 * 往结果map中添加数据
	 * @param key
	 * @param batchce
	 */
	public void putBatchCodeEntity(String key, BatchCodeEntity batchce){
		this.resultmap.put(key, batchce);
	}

	/**
	 * 获取结果类
	 * @param key
	 * @return BatchCodeEntity 包含了实体和映射值
	 */
	public BatchCodeEntity getBatchCodeEntity(String key){
		return this.resultmap.get(key);
	}

	/**
	 * 根据key获取实体
	 * @param key
	 * @return CodeEntityVO 编码实体
	 */
	public CodeEntityVO getCodeEntity(String key){
		// Returns null both when the key is absent and when its entry holds no CodeEntityVO, so
		// callers cannot tell these cases apart.
		return this.resultmap.get(key) != null ? this.resultmap.get(key).getCevo() : null;
	}

	/**
	 * 根据key获取实体值
	 * @param key
	 * @return String 映射值
	 */
	public String getReflectValue(String key){
		return this.resultmap.get(key) != null ? this.resultmap.get(key).getReflect() : null;
	}

	/**
	 * 返回结果Map的文字描述,结果为空时返回null
	 */
	@Override
	public String toString() {
		// An empty map yields null rather than an empty string, so callers must handle null;
		// otherwise each key adds one newline-ended line, in HashMap order.
		if(this.resultmap == null || this.resultmap.size() == 0){
			return null;
		}else{
			StringBuilder sbd = new StringBuilder();
			for(String metaid : this.resultmap.keySet()){
				sbd.append("实体"+metaid+"#对应的编码实体为: "+this.getCodeEntity(metaid)+"#对应的映射值为: "+this.getReflectValue(metaid)+"\n");
			}
			return sbd.toString();
		}
	}
	
}
