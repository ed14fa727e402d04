package com.obdazo.Lists;

/**
 * A list as the listing of all lists gives it.
 */
public class PTLists extends PTList {
}
