package com.example.sqzc.user;

/**
 * 短租与套餐的订单（OrderType "0"）：与顺风车订单同一个页面
 */
public class OtherOrderActivity extends OrderActivity {
}
