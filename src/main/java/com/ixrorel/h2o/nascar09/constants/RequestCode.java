/*
 * Distinct integer codes that let a result handler tell which request a returned result answers.
 */
package com.ixrorel.h2o.nascar09.constants;

public class RequestCode {

	/*
	 * Intent Request Code (onActivityResult)
	 */

	public static final int SELECT_A_FANTASY_DRIVER = 0x1FE;
	public static final int REMOVE_A_FANTASY_DRIVER = 0x1FF;

	public static final int SELECT_A_DRIVER = 0xD0;
}
