/*
 * One line of a cost breakdown, holding a name and an amount string that are fixed at
 * construction.
 */
package com.example.sqzc.shortrent;

/**
 * 费用明细的一行：名称与金额
 */
public class OrderBean {
	private String name;
	private String fee;

	public OrderBean(String name, String fee) {
		this.name = name;
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public String getFee() {
		return fee;
	}
}
