/*
 * Collects value objects into three separate lists for adds, modifications and deletes, so one
 * serializable object can carry a batch of changes. Each list starts empty. The add methods append
 * to whichever list is currently set.
 */
package nc.pub.billcode.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.SuperVO;

public class BatchProVO implements Serializable{
	private static final long serialVersionUID = 2751470246005980896L;
	private List<SuperVO> addList=new ArrayList<SuperVO>();
	private List<SuperVO> modList=new ArrayList<SuperVO>();
	private List<SuperVO> delList=new ArrayList<SuperVO>();

	public List<SuperVO> getAddList() {
		return addList;
	}

	/**
	 * Replaces the list object itself, so later addAddVO calls append to the list passed in here.
	 * Passing null makes those calls throw.
	 */
	public void setAddList(List<SuperVO> addList) {
		this.addList = addList;
	}

	public void addAddVO(SuperVO vo) {
		addList.add(vo);
	}

	public List<SuperVO> getModList() {
		return modList;
	}

	public void setModList(List<SuperVO> modList) {
		this.modList = modList;
	}

	public void addModVO(SuperVO vo) {
		modList.add(vo);
	}

	public List<SuperVO> getDelList() {
		return delList;
	}

	public void setDelList(List<SuperVO> delList) {
		this.delList = delList;
	}

	public void addDelVO(SuperVO vo) {
		delList.add(vo);
	}
}
