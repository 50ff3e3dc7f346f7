/*
 * Exposes the list of strings behind a contact-style adapter.
 */
package com.torvetec.feilinwebsocket.adapter;

import java.util.List;

public interface IContactAdapter {
	List<String> getData();
}
