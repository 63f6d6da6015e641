/*
 * Kinds of session: the download event or an ordinary open.
 */
package com.cyvotia.app146231.session;

public enum SessionType {

	DOWNLOAD, OPEN;

}
