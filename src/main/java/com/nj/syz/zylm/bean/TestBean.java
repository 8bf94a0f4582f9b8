/*
 * Declares a class with no fields, constructors or methods.
 */
package com.nj.syz.zylm.bean;

public class TestBean {
}
