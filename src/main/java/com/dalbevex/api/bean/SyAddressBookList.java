/*
 * Typed ArrayList of SyAddressBook; contains, indexOf and remove match entries by Id and Na only.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

public class SyAddressBookList extends ArrayList<SyAddressBook> {

	private static final long serialVersionUID = -1169155924108062803L;
}
