/*
 * Contract with one method that takes and returns another IVOToVO.
 */
package nc.vo.wa.component;

public interface IVOToVO {

	public IVOToVO setNewVO(IVOToVO paraVo);

}
