package nc.bs.sm.accountmanage;

import java.io.Serializable;

/**
 * 代码调整类注册信息类
 */
class ClassUpdateRegs implements Serializable{

    /**
     * 代码调整类注册信息
     */
    public ClassAdjustSupport.ClassUpdateReg[] regs=null;
}
