package com.torvetec.feilinwebsocket.base;

/**
 * Base of the pages of the "my contacts" pager (friends, circles, chambers).
 */
public abstract class BaseMyContactFragment extends BaseFragment {
}
