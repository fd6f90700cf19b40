/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalbevex.xfbroker.xbui.fragment;

public class child1 {
}
