/*
 * Declares a type with no members of its own, so it has exactly the members it inherits from
 * OptionBean.
 */
package com.open.carts.beans;

public class BrandsBean extends OptionBean {
}
