package nc.bs.uap.sfapp.util;

/**
 * 包含常量
 * 
 * 
 */
public interface ISFAppConst {

  /**
   * 创建组织和集团，添加的预制组id
   */
  public static final String PRESETGROUPPK = "presetdatagrouppk000";

}
