package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): the entity handed to client listeners; the app
 * never reads it.
 */
public class SocializeEntity {
}
