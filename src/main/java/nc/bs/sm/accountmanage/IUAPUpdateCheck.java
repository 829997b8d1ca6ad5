/*
 * Single check hook that signals a failed condition by throwing BusinessException.
 */
package nc.bs.sm.accountmanage;

import nc.vo.pub.BusinessException;

public interface IUAPUpdateCheck {
    public void check() throws BusinessException;
}
