/*
 * Declares queries that return auto-unloading configuration records by group, by group and object
 * type with a filter flag, by enable state with object type, or by object type.
 */
package nc.bs.sm.busilog.itf;

import nc.bs.sm.unloadinglog.vo.AutoUnloadingVO;
import nc.vo.pub.BusinessException;

/**
 * Query for autoUnloadinglog
 *
 */
public interface IAutoUnloadingQryService {

		public AutoUnloadingVO[] qryVOByPk_Group(String pk_group) throws BusinessException;
		
		public AutoUnloadingVO[] qryVOByPk_GroupAndObjType(String pk_group,int objtype,boolean isFilter) throws BusinessException;
	

		public AutoUnloadingVO[] qryVOByEnableStateAndObjType(int enable,int objtype) throws BusinessException;
		
		public AutoUnloadingVO[] qryVOByObjType(int objtype) throws BusinessException ;
}
