/*
 * Constant interface of operation-type strings, each equal to its own name, with a Chinese gloss
 * beside it. Classes such as TopUpHistoryItem implement it so they can use the constants without
 * qualification. A value read from elsewhere matches only through equals with exactly the same
 * case and spelling, so "order" would not match ORDER.
 */
package com.lanrotor.cherryroam.model;

public interface OperateType {
	String TOPUP_RECHARGE = "TOPUP_RECHARGE";// 充值
	String CREATE_TOPUPCODEBATCH = "CREATE_TOPUPCODEBATCH";// 生成充值卡
	String SELL_TOPUPCODEBATCH = "SELL_TOPUPCODEBATCH";// 激活充值卡
	String ABOLISH_TOPUPCODEBATCH = "ABOLISH_TOPUPCODEBATCH";// 作废整批充值卡
	String ORDER = "ORDER";// 订单
	String REWARD = "REWARD";// 奖励
	String COMPENSATION = "COMPENSATION";// 补偿
	String REVERSE_PACKAGE = "REVERSE_PACKAGE";// 手动激活
	String AMOUNT_CHARGE = "AMOUNT_CHARGE";// 后付费资费
	String AMOUNT_CHARGE_CAP_AMOUNT = "AMOUNT_CHARGE_CAP_AMOUNT";// 后付费达到资费上限
	String ORGANIZATION_QUOTA = "ORGANIZATION_QUOTA";// 授信额度
	String DEVICE_CONTRACT_ACTIVE = "DEVICE_CONTRACT_ACTIVE";// 合约机激活
	String CYCLE_DEDUCTION_MONTH = "CYCLE_DEDUCTION_MONTH";// 周期扣费(每月)
	String CYCLE_DEDUCTION_DAY = "CYCLE_DEDUCTION_DAY";// 周期扣费(每天)
	String DIRECT_RECHARGE = "DIRECT_RECHARGE";// 后台直充
	String BATCH_PROXYRECHARGE = "BATCH_PROXYRECHARGE";// 大客户批量直充
	String PROXY_RECHARGE = "PROXY_RECHARGE";// 代理商直充
	String PROXY_DEDUCT = "PROXY_DEDUCT";// 代理商直充扣款
	String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";// 余额转增
	String TRANSFER_REWARD = "TRANSFER_REWARD";// 奖励转增
	String TRANSFER_COMPENSATE = "TRANSFER_COMPENSATE";// 补偿转增
}
