/*
 * Serializable result object for the login monitor: online sessions, failed logins, locked users,
 * plus lookup maps for function nodes, user organizations, organizations and groups. Every field
 * is a plain reference behind a getter and setter; arrays and maps are stored and returned as
 * given, without copying, and stay null until set.
 */
package nc.bs.sm.sysmonitor.vo;

import java.io.Serializable;
import java.util.Map;

import nc.login.vo.FuncNodeRegInfo;
import nc.login.vo.LoginFailureVO;
import nc.login.vo.NCSession;
import nc.vo.sm.UserVO;

/**
 * nc.bs.sm.sysmonitor.vo.LogUserInfos 获取登陆用户信息VO
 * 
 * 
 */
public class LogUserInfos implements Serializable {
  private static final long serialVersionUID = -2370778655019956010L;

  // 登陆用户信息
  private NCSession[] onlineUsers;

  // 登陆失败用户信息
  private LoginFailureVO[] failUsers;

  // 用户锁定信息
  private UserVO[] lockedUsers;

  // 功能节点信息
  private Map<String, Map<String, FuncNodeRegInfo>> funcNodesMap;
  /**
   * This class puts no key or value constraints on the three string maps; their contents depend
   * entirely on whoever fills them.
   */
  private Map<String, String> userOrgMap;
  private Map<String, String> orgMap;
  private Map<String, String> groupMap;
  
  public NCSession[] getOnlineUsers() {
    return onlineUsers;
  }

  public void setOnlineUsers(NCSession[] onlineUsers) {
    this.onlineUsers = onlineUsers;
  }

  public LoginFailureVO[] getFailUsers() {
    return failUsers;
  }

  public void setFailUsers(LoginFailureVO[] failUsers) {
    this.failUsers = failUsers;
  }

  public UserVO[] getLockedUsers() {
    return lockedUsers;
  }

  public void setLockedUsers(UserVO[] lockedUsers) {
    this.lockedUsers = lockedUsers;
  }

  /**
   * Returns the live map, so edits by a caller are seen by every other holder of this object.
   */
  public Map<String, Map<String, FuncNodeRegInfo>> getFuncNodesMap() {
    return funcNodesMap;
  }

  public void setFuncNodesMap(Map<String, Map<String, FuncNodeRegInfo>> funcNodesMap) {
    this.funcNodesMap = funcNodesMap;
  }

  public Map<String, String> getUserOrgMap() {
    return userOrgMap;
  }

  public void setUserOrgMap(Map<String, String> userOrgMap) {
    this.userOrgMap = userOrgMap;
  }

  public Map<String, String> getOrgMap() {
    return orgMap;
  }

  public void setOrgMap(Map<String, String> orgMap) {
    this.orgMap = orgMap;
  }

  public Map<String, String> getGroupMap() {
    return groupMap;
  }

  public void setGroupMap(Map<String, String> groupMap) {
    this.groupMap = groupMap;
  }
}
