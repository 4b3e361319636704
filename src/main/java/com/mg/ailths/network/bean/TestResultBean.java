/*
 * Holds the text fields of one test result; each is public and null until assigned.
 */
package com.mg.ailths.network.bean;

public class TestResultBean {

    public String type;
    public String name;
    public String field; // 适合的职位
    public String characteristic;
    public String summary;
    public String job; // 适合的职业
}
