/*
 * Declares no members; all behaviour is inherited from ListsManager's static methods.
 */
package com.obdazo.Lists;

public class PTFieldResponse extends ListsManager {

}
