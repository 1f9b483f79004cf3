package com.daldatra.sdk_for_cocos;

/**
 * 游戏的订单类
 */
public class PayOrder {
	
	// 游戏的订单号
	public String OrderID;
	
	// 计费点的名称
	public String GoodsName;
	// 购买数量
	public int Count;
	// 购买金额
	public int Amount;
	// 商品id
	public String GoodsID;
	// 商品描述
	public String GoodsDesc;
	// 商品额外信息
	public String ExtrasParams;
	// 商品单价
	public float Price;
	// 服务器自定义的返回地址
	public String CallbackURL;

}
