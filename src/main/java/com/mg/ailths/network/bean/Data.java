/*
 * Wraps the product list so that the reply parses into ChargeInfo entries.
 */
package com.mg.ailths.network.bean;

import com.mg.ailths.manager.bean.ChargeInfo;

import java.util.List;

/**
 * Reply of the VIP product list.
 */
public class Data {
    public List<ChargeInfo> product;
}
