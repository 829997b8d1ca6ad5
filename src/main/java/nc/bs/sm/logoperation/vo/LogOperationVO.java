/*
 * Persistent record for one log operation type, mapped by its SuperVO overrides to table
 * sm_log_operation with primary key field pk_operation and no parent table. It carries a code, an
 * operation name, the owning metadata key, a timestamp and a deletion flag through plain getters
 * and setters, and uses the operation name as its string form.
 */
package nc.bs.sm.logoperation.vo;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 日志操作实体类
 * 
 * 
 */
public class LogOperationVO extends SuperVO {

  /**
   * Field-name constants; PK_OPERATION must equal the name getPKFieldName returns, since both
   * identify the same key field.
   */
  public static final String CODE = "code"; //逻辑操作编号
  public static final String OPERATIONNAME = "operationname";//逻辑名称
  public static final String PK_METADATA = "pk_metadata";//操作的业务类型
  public static final String PK_OPERATION = "pk_operation";//逻辑操作类型的主键

  private String code;
  private String operationname;
  private String pk_metadata;
  private String pk_operation;
  private UFDateTime ts; //时间戳
  /**
   * Starts at 0 instead of null, so a newly built record is marked not deleted until setDr says
   * otherwise.
   */
  private Integer dr = 0; //逻辑删除标示位

  /**
   * 返回主键
   * 
   * @return String
   */

  public String getPk_operation() {
    return pk_operation;
  }

  /**
   * 自定义主键赋值
   * 
   * @param newPk_operation String
   */

  public void setPk_operation(String newPk_operation) {
    pk_operation = newPk_operation;
  }

  public String getPk_metadata() {
    return pk_metadata;
  }

  public void setPk_metadata(String newPk_metadata) {
    pk_metadata = newPk_metadata;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String newCode) {
    code = newCode;
  }

  public String getOperationname() {
    return operationname;
  }

  public void setOperationname(String newOperationname) {
    operationname = newOperationname;
  }

  public Integer getDr() {
    return dr;
  }

  public void setDr(Integer newDr) {
    dr = newDr;
  }

  public UFDateTime getTs() {
    return ts;
  }

  public void setTs(UFDateTime newTs) {
    ts = newTs;
  }

  /**
   * 返回父表主键名，无父表
   * 
   * @return String
   */

  @Override
  public String getParentPKFieldName() {
    return null;
  }

  /**
   * 返回主键名
   * 
   * @return String
   */

  @Override
  public String getPKFieldName() {
    return "pk_operation";
  }

  /**
   * 返回表名称
   * 
   * @return String
   */

  @Override
  public String getTableName() {
    return "sm_log_operation";
  }

  /**
   * 采用操作名称作为toString
   * 
   * @return String
   */

  @Override
  public String toString() {
    // Yields null while no operation name is set.
    return getOperationname();
  }
}
