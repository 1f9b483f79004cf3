package com.daldatra.sdk_for_cocos;

/**
 * 游戏的角色信息
 */
public class RoleInfo {

	// 区服id
	public String ServerID;
	// 区服名称
	public String ServerName;
	// 角色名称
	public String RoleName;
	// 角色id
	public String RoleID;
	// 角色创建时间
	public String RoleCreateTime;
	// 角色等级
	public String UserLevel;
	// VIP等级
	public String VipLevel;
	// 角色余额
	public String Balance;
	// 公会名称
	public String PartyName;
	// 公会id
	public String PartyID;
	// 角色性别
	public String RoleGender;
	// 角色战力
	public String RolePower;
	// 公会职位id
	public String PartyRoleID;
	// 公会职位名称
	public String PartyRoleName;
	// 职业id
	public String ProfessionID;
	// 职业名称
	public String ProfessionName;
	// 好友列表
	public String FriendList;

}
